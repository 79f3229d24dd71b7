/*
 * Tests of the account tab inside a real HomeActivity. Each test opens the tab, clicks its views
 * and reads the Intent started next, or the latest toast. Signing in goes through LoginActivity's
 * device login, which the tab reflects afterwards. The home and tab fields are set by
 * openAccountTab and must be set before tap or signedOutLook is used.
 */
package com.bradanix.pdf.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.pdf.AppTestCase;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.bean.AppLoginUser;
import com.bradanix.pdf.common.dialog.SupportDialog;
import com.bradanix.pdf.modules.content.ContentActivity;
import com.bradanix.pdf.modules.login.LoginActivity;
import com.bradanix.pdf.modules.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.database.PaySupportHelper;

/** The account tab as HomeActivity shows it: login entry, user info, pages, logout, support. */
public class CenterFragmentTest extends AppTestCase {

    /**
     * Set by openAccountTab; tap reads the started Intent from this activity.
     */
    private HomeActivity home;
    /**
     * Root view of the center fragment, where all the tab's views are looked up.
     */
    private View tab;

    /**
     * Switches the pager to the account tab by its bottom button, then idles 100 ms before taking
     * the fragment's view.
     */
    private void openAccountTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_center).performClick();
        idle(100);
        tab = home.fragments[HomeActivity.TAB_CENTER].getView();
    }

    /**
     * Returns null when the click started nothing, which several asserts rely on.
     */
    private Intent tap(int id) {
        tab.findViewById(id).performClick();
        idle(100);
        return nextStarted(home);
    }

    /**
     * True only when the login entry is visible and both the user info and the logout rows are
     * gone.
     */
    private boolean signedOutLook() {
        return tab.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.layout_user_info).getVisibility() == View.GONE
                && tab.findViewById(R.id.layout_logout).getVisibility() == View.GONE;
    }

    /** Signs in from the tab's login entry by device, as a user would. */
    private void signInFromTab() throws Exception {
        // Ticks the check box first and then taps the device login; the 100 ms idle lets the tab
        // update before the next asserts.
        LoginActivity login = launch(tap(R.id.layout_login));
        login.findViewById(R.id.check_box_login).performClick();
        login.findViewById(R.id.layout_login_device).performClick();
        idle(100);
    }

    @Test
    public void loginEntryThenUserInfoAndPages() throws Exception {
        openAccountTab();
        assertTrue(signedOutLook());
        // The shown version is 6.03, the same version the backend tests treat as the app's own.
        assertEquals("6.03", ((TextView) tab.findViewById(R.id.tv_version)).getText().toString());
        signInFromTab();
        assertFalse(signedOutLook());
        // After device login the nickname is the device model and the account row shows the stored
        // user's phone.
        assertEquals(android.os.Build.MODEL, ((TextView) tab.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals(PDFFormat.getLoginUser().phone, ((TextView) tab.findViewById(R.id.tv_user_account)).getText().toString());
        // Tapping the login entry while signed in starts nothing and toasts tv_has_logged instead.
        assertNull(tap(R.id.layout_login));
        assertEquals(home.getString(R.string.tv_has_logged), latestToast());

        ContentActivity content = launch(tap(R.id.tv_content));
        assertEquals(home.getString(R.string.tv_content), ((TextView) content.findViewById(R.id.tv_top_title)).getText().toString());
        // Each of these three rows opens WebViewActivity, titled with the tapped row's own text.
        for (int id : new int[]{R.id.tv_policy, R.id.tv_service, R.id.tv_pay_service}) {
            Intent page = tap(id);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(((TextView) tab.findViewById(id)).getText().toString(), page.getStringExtra("title"));
        }
        // The code row starts a plain ACTION_VIEW with tv_link_string as its data.
        Intent link = tap(R.id.tv_code);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(home.getString(R.string.tv_link_string), link.getDataString());
    }

    @Test
    public void logoutShowsSignedOutLook() throws Exception {
        openAccountTab();
        // Logout while signed out does nothing but toast tv_not_logged_in.
        tap(R.id.tv_logout);
        assertEquals(home.getString(R.string.tv_not_logged_in), latestToast());

        signInFromTab();
        tap(R.id.tv_logout);
        // Logout while signed in first shows a waiting dialog, which must be gone once the
        // signed-out look returns.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertTrue(waitFor(this::signedOutLook));
        assertFalse(waiting.isShowing());
        assertEquals(home.getString(R.string.tv_logged_out), latestToast());
        AppLoginUser user = PDFFormat.getLoginUser();
        // After logout the stored user is a visitor that is not logged in.
        assertTrue(!user.isLoggedIn() && user.isVisitor);
    }

    @Test
    public void supportNeedsLoginAndAnswersUnpaid() throws Exception {
        openAccountTab();
        // Support while signed out sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), tap(R.id.tv_support).getComponent().getClassName());
        signInFromTab();
        // Waits for the stored support data to contain 18.88 before the dialog is opened.
        waitFor(() -> PaySupportHelper.querySupportData().contains("18.88"));
        SupportDialog support = launch(tap(R.id.tv_support));
        RecyclerView amounts = support.findViewById(R.id.support_recycler);
        // The dialog lists four amounts, and the first shows as ¥2.68.
        assertEquals(4, amounts.getAdapter().getItemCount());
        TextView first = amounts.getChildAt(0).findViewById(R.id.tv_amount);
        assertEquals("¥2.68", first.getText().toString());
        // Tapping an amount without a completed payment toasts tv_support_fail and keeps the
        // dialog open; only the close button finishes it.
        amounts.getChildAt(0).performClick();
        idle(100);
        assertEquals(support.getString(R.string.tv_support_fail), latestToast());
        assertFalse(support.isFinishing());
        support.findViewById(R.id.tv_support_close).performClick();
        assertTrue(support.isFinishing());
    }
}
