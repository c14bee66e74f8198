/*
 * Checks the screens reached from the Home tab of MainActivity. Each check taps a Home view, reads
 * the intent Robolectric recorded and builds the requested activity from that intent. Records
 * seeds the stored list and collects visible texts, so each screen is judged by what it shows and
 * by the id, title or page it passes on. JUnit makes a new instance for each test, so every test
 * gets its own freshly set-up home.
 */
package com.dalritor.listing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritor.listing.ui.ArchiveListingActivity;
import com.dalritor.listing.ui.DetailsActivity;
import com.dalritor.listing.ui.QueryActivity;
import com.dalritor.listing.ui.SettingsActivity;
import com.dalritor.listing.ui.WebViewActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens Home opens: archive list, query, settings, and the web page settings links to. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Taps the Home view and starts the activity it asks for, as Android would. */
    private <T extends Activity> T open(int viewId, Class<T> type) {
        home.findViewById(viewId).performClick();
        // Records.started fails the test if the next recorded intent targets another activity. A
        // tap that starts nothing, or the wrong screen, therefore stops here.
        return Robolectric.buildActivity(type, Records.started(type)).setup().get();
    }

    private static String tapFirstRow(Activity activity) {
        activity.<RecyclerView>findViewById(R.id.recyclerview).getChildAt(0).performClick();
        // Rows open DetailsActivity with the record id in the "id" extra. Returning that id shows
        // which record the first row holds.
        return Records.started(DetailsActivity.class).getStringExtra("id");
    }

    @Test
    public void archiveListShowsOnlyArchivedRecords() {
        Records.store(Records.record("1", false, "张三"), Records.record("2", true, "李四"));
        ArchiveListingActivity archive = open(R.id.tv_listing, ArchiveListingActivity.class);
        // Record 1 is unarchived and left out. The single row shows record 2's time field, demand
        // company and supply company.
        assertEquals(List.of("归档时间：t2", "需方：需2", "供方：供2"), Records.texts(archive.findViewById(R.id.recyclerview)));
        assertEquals("2", tapFirstRow(archive));
    }

    @Test
    public void queryShowsMatchesOrEverythingWithoutFilters() {
        // Record 3 has no delivery date, like one saved without picking a date; the empty date filter must not match it.
        Records.store(Records.record("1", false, "张三"), Records.record("2", true, "李四"),
                Records.record("3", false, "王五").replace("2024-3-5", ""));
        home.<EditText>findViewById(R.id.et_supply_contact).setText("李四");
        QueryActivity query = open(R.id.tv_query, QueryActivity.class);
        // The supply contact typed on Home filters the query. The visible texts of the resulting
        // rows total 8, and the first row is record 2.
        assertEquals(8, Records.texts(query.findViewById(R.id.recyclerview)).size());
        assertEquals("2", tapFirstRow(query));
        home.<EditText>findViewById(R.id.et_supply_contact).setText("");
        query = open(R.id.tv_query, QueryActivity.class);
        // With the contact cleared there is no filter. The query lists all three records, archived
        // or not, including the one with an empty date.
        assertEquals(3, query.<RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void settingsShowsVersionAndOpensBothPages() {
        SettingsActivity settings = open(R.id.iv_settings, SettingsActivity.class);
        assertEquals("版本：1.0", settings.<TextView>findViewById(R.id.tv_version).getText().toString());
        int[] links = {R.id.tv_user_agreement, R.id.tv_privacy_policy};
        String[][] pages = {{"用户协议", "serviceAgreement.html"}, {"隐私政策", "privacyPolicy.html"}};
        for (int i = 0; i < 2; i++) {
            settings.findViewById(links[i]).performClick();
            Intent intent = Records.started(WebViewActivity.class);
            assertEquals(pages[i][0], intent.getStringExtra("title"));
            // The html extra is a fixed base address followed by each page's file name.
            assertEquals("https://docs.example/app/" + pages[i][1], intent.getStringExtra("html"));
        }
    }

    @Test
    public void webPageShowsTitleAndLoadsTheUrl() {
        Intent intent = new Intent(home, WebViewActivity.class).putExtra("title", "用户协议")
                .putExtra("html", "https://docs.example/app/serviceAgreement.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", page.<TextView>findViewById(R.id.navigation_title).getText().toString());
        ViewGroup parent = page.findViewById(R.id.flWeb);
        // The web helper adds its progress indicator to the parent before the WebView, so the
        // WebView is the parent's last child.
        WebView web = (WebView) parent.getChildAt(parent.getChildCount() - 1);
        assertEquals("https://docs.example/app/serviceAgreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
