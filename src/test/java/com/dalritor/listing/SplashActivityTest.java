/*
 * Tests SplashActivity's delayed start. After the delay it shows the consent dialog, or, when
 * consent is already stored under "security" in SharedPreferences "data", opens MainActivity and
 * finishes. Agreeing stores the flag and opens MainActivity, declining finishes without storing
 * anything, and leaving before the delay shows nothing. The two bracketed names in the notice text
 * open WebViewActivity with the matching title and page.
 */
package com.dalritor.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.dalritor.listing.ui.SplashActivity;
import com.dalritor.listing.ui.WebViewActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SplashActivity startAndWait() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At two seconds neither the dialog nor MainActivity has appeared, so the delay is longer
        // than two seconds. The extra second then lets the delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(Records.nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void agreeingStoresConsentAndOpensMain() {
        SplashActivity activity = startAndWait();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sercurity_tv_positive).performClick();
        // Agreeing writes true under "security", which later starts skip the dialog on.
        assertTrue(Records.data().getBoolean("security", false));
        Records.started(MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningClosesWithoutConsent() {
        SplashActivity activity = startAndWait();
        ShadowDialog.getLatestDialog().findViewById(R.id.sercurity_tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Declining must not store the key at all, not even as false, and it starts no activity.
        assertFalse(Records.data().contains("security"));
        assertNull(Records.nextStarted());
    }

    @Test
    public void storedConsentSkipsTheDialog() {
        // Consent stored before the activity is created makes the delayed step open MainActivity
        // without a dialog.
        Records.data().edit().putBoolean("security", true).commit();
        SplashActivity activity = startAndWait();
        assertNull(ShadowDialog.getLatestDialog());
        Records.started(MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheDelayShowsNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        // The activity goes through pause, stop and destroy. No dialog shows after the full delay,
        // so the delayed step must not run once the screen is gone.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noticeLinksOpenAgreementAndPolicy() {
        startAndWait();
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.sercurity_tv_msgnotice);
        Spanned text = (Spanned) notice.getText();
        String[][] links = {{"《用户协议》", "用户协议", "serviceAgreement.html"}, {"《隐私政策》", "隐私政策", "privacyPolicy.html"}};
        // Character offsets where each bracketed name begins in the notice. Each name is six
        // characters long, brackets included, which sets the span range searched.
        int[] starts = {22, 29};
        for (int i = 0; i < 2; i++) {
            ClickableSpan[] spans = text.getSpans(starts[i], starts[i] + 6, ClickableSpan.class);
            assertEquals(1, spans.length);
            // Exactly one clickable span must cover the whole bracketed name, from its first
            // bracket to its last.
            assertEquals(links[i][0], text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
            spans[0].onClick(notice);
            Intent intent = Records.started(WebViewActivity.class);
            assertEquals(links[i][1], intent.getStringExtra("title"));
            // Only the page file name is checked here; the settings test in HomeScreensTest checks
            // the full address.
            assertTrue(intent.getStringExtra("html").endsWith(links[i][2]));
        }
    }
}
