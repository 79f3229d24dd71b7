/*
 * Checks the launch screen's consent dialog and what follows it. On a first start the dialog
 * appears. Agreeing with the box ticked records consent in preferences, creates the HTTP client
 * and the PDFFormat.getTencent() object, and starts a countdown that opens home. The dialog's
 * links open web pages while it stays up, and its exit button ends the process with status 0,
 * caught here by a temporary security manager. A start with consent already stored shows no
 * dialog, and the close icon goes home at once.
 */
package com.bradanix.pdf.modules.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;

import com.bradanix.pdf.AppTestCase;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.dialog.PolicyDialog;
import com.bradanix.pdf.modules.home.HomeActivity;
import com.bradanix.pdf.modules.web.WebViewActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActivityTest extends AppTestCase {

    private static WelcomeActivity start() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsConsentDialog() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A start with no consent stored shows the consent dialog.
        assertTrue(dialog instanceof PolicyDialog && dialog.isShowing());
    }

    @Test
    public void agreeStartsSdksAndCountsDownToHome() throws InterruptedException {
        // Both are cleared first, so the non-null checks below prove that agreeing created them.
        PDFFormat.httpClient = null;
        PDFFormat.tencent = null;
        WelcomeActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.check_box_policy).performClick();
        dialog.findViewById(R.id.tv_policy_agree).performClick();
        assertFalse(dialog.isShowing());
        // The default passed is true, so reading false proves the key was written as false rather
        // than simply missing.
        assertFalse(PDFFormat.getPreferences().getBoolean("is_agree_policy", true));
        assertFalse(PDFFormat.getPreferences().getBoolean("first_time_launch", true));
        assertNotNull(PDFFormat.getHttpClient());
        assertNotNull(PDFFormat.getTencent());
        // the countdown runs on the Timer thread in real time: 3, 2, 1, then home
        List<String> shown = new ArrayList<>();
        Intent next = null;
        // The loop runs up to 200 rounds of 50 ms sleep plus 50 of looper time, about 10 s of real
        // time, and stops as soon as an activity is started.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            idle(50);
            String text = activity.skipView.getText().toString();
            // A text is recorded only when it changes, so each countdown step appears once however
            // many rounds it lasts.
            if (!text.equals(shown.isEmpty() ? null : shown.get(shown.size() - 1))) {
                shown.add(text);
            }
            next = nextStarted(activity);
        }
        // The skip label shows first, then each remaining second, and then home is started.
        assertEquals(List.of(activity.getString(R.string.tv_skip), "跳过 3", "跳过 2", "跳过 1"), shown);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeWithoutTickGivesToast() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_policy_agree).performClick();
        assertEquals(dialog.getContext().getString(R.string.tv_un_checkbox), latestToast());
        assertTrue(dialog.isShowing());
        // The value is still the default, so nothing was written.
        assertTrue(PDFFormat.getPreferences().getBoolean("is_agree_policy", true));
    }

    @Test
    public void linksOpenWebPages() {
        WelcomeActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each pair holds a link view id and the title string its web page must carry.
        int[][] links = {{R.id.tv_dialog_service, R.string.tv_terms_service},
                {R.id.tv_dialog_policy, R.string.tv_privacy_policy}, {R.id.tv_scope_pay_service, R.string.tv_pay_service}};
        for (int[] link : links) {
            dialog.findViewById(link[0]).performClick();
            Intent intent = nextStarted(activity);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("url").startsWith("https://"));
            assertEquals(activity.getString(link[1]), intent.getStringExtra("title"));
        }
        assertTrue(dialog.isShowing());
    }

    @Test
    public void exitClosesApp() {
        WelcomeActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager previous = System.getSecurityManager();
        // The manager allows every permission check and turns only System.exit into an exception,
        // so the exit status can be read without ending the test run.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.tv_policy_exit).performClick();
            // This is reached only if the tap returned without calling System.exit.
            fail("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is restored in finally, so later tests run under the previous one.
            System.setSecurityManager(previous);
        }
        // The exception from exit cut the tap short, so the dialog was dismissed and the screen
        // finished before the exit call.
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondStartHasNoDialogAndCloseGoesHomeAtOnce() {
        // These are the same values that agreeing writes, so this start behaves as a later start;
        // commit writes them before the screen reads them.
        PDFFormat.getPreferences().edit().putBoolean("is_agree_policy", false).putBoolean("first_time_launch", false).commit();
        PDFFormat.httpClient = null;
        WelcomeActivity activity = start();
        assertNull(ShadowDialog.getLatestDialog());
        // A start with consent already stored creates the HTTP client by itself.
        assertNotNull(PDFFormat.getHttpClient());
        activity.findViewById(R.id.iv_ads_close).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
