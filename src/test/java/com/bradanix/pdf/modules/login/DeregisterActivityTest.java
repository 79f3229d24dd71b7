/*
 * Drives account deregistration from the home screen's center tab and checks both the signed-in
 * and the signed-out outcome. open() builds the home screen, switches to the center tab, taps its
 * deregister entry and launches the screen that was started. It keeps home in a field so the tab
 * can be inspected after the flow. confirm() taps a button, checks whether the resulting dialog
 * shows one or two buttons, confirms it and checks that it closed.
 */
package com.bradanix.pdf.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bradanix.pdf.AppTestCase;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.bean.AppLoginUser;
import com.bradanix.pdf.modules.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DeregisterActivityTest extends AppTestCase {

    /**
     * Set by open() and read after deregistering, to check that the center tab is redrawn for a
     * signed-out user.
     */
    private HomeActivity home;

    private DeregisterActivity open() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_center).performClick();
        // The idle lets the tab switch settle before the fragment's view is read.
        idle(100);
        home.fragments[HomeActivity.TAB_CENTER].getView().findViewById(R.id.tv_deregister).performClick();
        return launch(nextStarted(home));
    }

    /** Taps the button and returns the dialog it shows, after tapping its confirm button. */
    private Dialog confirm(DeregisterActivity screen, int button, boolean oneButton) {
        screen.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // oneButton must be true exactly when the cancel button is GONE; an INVISIBLE cancel
        // button counts as two buttons here.
        assertEquals(oneButton, dialog.findViewById(R.id.tv_deregister_cancel).getVisibility() == View.GONE);
        dialog.findViewById(R.id.tv_deregister_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The idle lets work posted by the confirm tap run, so the caller can read the next dialog
        // or toast.
        idle(100);
        return dialog;
    }

    @Test
    public void deregisterSignsOutAndOpensDeregistered() throws Exception {
        signIn();
        DeregisterActivity screen = open();
        // The remind button shows a notice with a single button labelled tv_clarified.
        Dialog notice = confirm(screen, R.id.tv_app_remind, true);
        assertEquals(screen.getString(R.string.tv_clarified), ((TextView) notice.findViewById(R.id.tv_deregister_confirm)).getText().toString());
        confirm(screen, R.id.tv_app_deregister, false);
        // The latest dialog is now a new one shown after the deregister confirm, and it must stay
        // open until the screen finishes.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Waits for the screen to finish; the waiting dialog must have been dismissed by then.
        assertTrue(waitFor(screen::isFinishing));
        assertFalse(waiting.isShowing());
        assertEquals(DeregisteredActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        AppLoginUser user = PDFFormat.getLoginUser();
        // After deregistering, the stored user is signed out and marked as a visitor.
        assertTrue(!user.isLoggedIn() && user.isVisitor);
        // The home screen kept from open() must show the login entry again and hide the logout
        // block.
        View tab = home.fragments[HomeActivity.TAB_CENTER].getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layout_logout).getVisibility());
    }

    @Test
    public void signedOutGetsToast() throws Exception {
        // No signIn() is done here, so the deregister request is made without an account.
        DeregisterActivity screen = open();
        confirm(screen, R.id.tv_app_deregister, false);
        assertEquals(screen.getString(R.string.tv_not_logged_in), latestToast());
        // Unlike the signed-in path, the screen stays open.
        assertFalse(screen.isFinishing());
    }
}
