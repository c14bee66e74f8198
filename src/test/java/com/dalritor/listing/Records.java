package com.dalritor.listing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dalritor.listing.bean.RecordListBean;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the records in SharedPreferences "data"/"listData" and what the screens show. */
final class Records {
    private Records() {
    }

    static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** A stored record: id, archive flag, and the fields the list rows and queries read. */
    static String record(String id, boolean archived, String supplyContact) {
        // Built by plain concatenation with no escaping, so arguments must hold no quotes or
        // backslashes. record("2", true, "李四") gives demandCompany "需2", supplyCompany "供2" and
        // time "t2".
        return "{\"id\":\"" + id + "\",\"isArchive\":" + archived + ",\"supplyContact\":\"" + supplyContact
                + "\",\"demandCompany\":\"需" + id + "\",\"supplyCompany\":\"供" + id + "\",\"productNumber\":\"5\","
                + "\"productUnit\":\"台\",\"productModel\":\"X1\",\"deliveryDate\":\"2024-3-5\",\"time\":\"t" + id + "\"}";
    }

    static void store(String... records) {
        // commit writes before returning, so an activity created next reads these records.
        data().edit().putString("listData", "{\"list\":[" + String.join(",", records) + "]}").commit();
    }

    static RecordListBean stored() {
        // With no "listData" key this parses "", for which Gson returns null.
        return new Gson().fromJson(data().getString("listData", ""), RecordListBean.class);
    }

    static Intent nextStarted() {
        // Null when nothing was started; each call removes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity's intent, after checking that it starts the given activity. */
    static Intent started(Class<?> type) {
        Intent intent = nextStarted();
        // With no started activity the intent is null and this throws instead of failing the
        // assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Every visible text under the view, in layout order, once the main looper has run. */
    static List<String> texts(View view) {
        // Runs posted work first, such as adapter updates and layout, so the rows exist.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their texts count too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
