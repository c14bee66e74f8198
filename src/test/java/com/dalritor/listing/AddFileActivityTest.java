/*
 * Drives the add-record screen from start to finish. `add` fills every form field with a prefixed
 * value, picks a delivery date through the date dialog and taps save. It then checks the toast and
 * that the activity finishes. The test saves twice and reads the JSON kept under SharedPreferences
 * "data"/"listData". It checks that both records were appended in order, each keeping every typed
 * field, the chosen date, an unarchived flag, a timestamp and its own id.
 */
package com.dalritor.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import com.dalritor.listing.ui.AddFileActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFileActivityTest {
    /**
     * FIELDS and KEYS are parallel arrays: the EditText at index i must be saved under the JSON
     * key at index i. A new field has to be added to both at the same position, or the loops below
     * pair the wrong view with the wrong key.
     */
    private static final int[] FIELDS = {R.id.et_demand_company, R.id.et_demand_contact, R.id.et_demand_phone,
            R.id.et_demand_address, R.id.et_supply_company, R.id.et_supply_contact, R.id.et_supply_phone,
            R.id.et_supply_address, R.id.et_product_name, R.id.et_product_model, R.id.et_product_unit,
            R.id.et_product_unit_price, R.id.et_product_number, R.id.et_note};
    private static final String[] KEYS = {"demandCompany", "demandContact", "demandPhone", "demandAddress",
            "supplyCompany", "supplyContact", "supplyPhone", "supplyAddress", "productName", "productModel",
            "productUnit", "productUnitPrice", "productNumber", "note"};

    private void add(String prefix, int day) {
        AddFileActivity activity = Robolectric.buildActivity(AddFileActivity.class).setup().get();
        for (int i = 0; i < FIELDS.length; i++) {
            activity.<EditText>findViewById(FIELDS[i]).setText(prefix + KEYS[i]);
        }
        activity.findViewById(R.id.tv_delivery_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // The month argument is zero-based, so month 2 with day 5 is stored as month 3 with day 5,
        // written without zero padding, as the expected "-3-5" shows.
        picker.updateDate(2024, 2, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's confirm button left on the main looper, so the chosen date is
        // applied before save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Advances the looper clock by a second, running any delayed tasks this activity posted
        // and spacing the two saves apart in time.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void eachSaveAppendsARecordWithEveryField() {
        add("a-", 5);
        add("b-", 16);
        // The stored value is a JSON object whose "list" array holds the records in the order they
        // were saved.
        JsonArray list = new Gson().fromJson(Records.data().getString("listData", ""), JsonObject.class).getAsJsonArray("list");
        assertEquals(2, list.size());
        String[] prefixes = {"a-", "b-"};
        String[] dates = {"2024-3-5", "2024-3-16"};
        for (int r = 0; r < 2; r++) {
            JsonObject record = list.get(r).getAsJsonObject();
            for (String key : KEYS) {
                assertEquals(prefixes[r] + key, record.get(key).getAsString());
            }
            assertEquals(dates[r], record.get("deliveryDate").getAsString());
            assertEquals(false, record.get("isArchive").getAsBoolean());
            // The save time must be a full timestamp with a four-digit year and two-digit month,
            // day, hour, minute and second.
            assertTrue(record.get("time").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }
        assertNotEquals(list.get(0).getAsJsonObject().get("id"), list.get(1).getAsJsonObject().get("id"));
    }
}
