package com.bradanix.pdf.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bradanix.pdf.AppTestCase;
import com.bradanix.pdf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests of HomeActivity's two-tab pager, its double-back exit and the restore of the chosen tab
 * after recreate. They read the activity's fields directly: viewPager, the two tab TextViews,
 * lastBackPressTime, contentLayout, loadLayout and titleBar. assertTab checks the page index, the
 * tab colors and which fragment the pager reports as visible.
 */
public class HomeActivityTest extends AppTestCase {

    /**
     * The selected tab's text uses color_D4237A and the other tab's uses color_666666, so both
     * colors are checked for each position.
     */
    private static void assertTab(HomeActivity home, int position) {
        assertEquals(position, home.viewPager.getCurrentItem());
        int selected = home.getColor(R.color.color_D4237A);
        int other = home.getColor(R.color.color_666666);
        assertEquals(position == HomeActivity.TAB_CONVERTER ? selected : other, home.converterTab.getCurrentTextColor());
        assertEquals(position == HomeActivity.TAB_CENTER ? selected : other, home.centerTab.getCurrentTextColor());
        // the pager marks its current page visible to the user (after a recreate its pages are the restored fragments)
        Fragment shown = null;
        // Keeps the last fragment whose user-visible hint is set; if none has it, shown stays null
        // and the getClass call below throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            shown = fragment.getUserVisibleHint() ? fragment : shown;
        }
        assertEquals(position == HomeActivity.TAB_CONVERTER ? ConverterFragment.class : CenterFragment.class, shown.getClass());
        assertTrue(shown.getView().isShown());
    }

    /**
     * Back is sent as a down and up pair, as a real key press would be.
     */
    private static void pressBack(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsShowAndSwitch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // After setup the content is shown and the loading layout is gone.
        assertTrue(home.contentLayout.isShown());
        assertEquals(View.GONE, home.loadLayout.getVisibility());
        assertEquals(home.getString(R.string.app_name), home.titleBar.titleText.getText().toString());
        assertTab(home, HomeActivity.TAB_CONVERTER);
        // card_merge belongs to the converter page and tv_version to the center page, so each
        // lookup proves that page's view is attached.
        assertNotNull(home.findViewById(R.id.card_merge));
        home.centerTab.performClick();
        assertTab(home, HomeActivity.TAB_CENTER);
        assertNotNull(home.findViewById(R.id.tv_version));
        home.converterTab.performClick();
        assertTab(home, HomeActivity.TAB_CONVERTER);
    }

    @Test
    public void backTwiceWithinTwoSecondsSendsTaskBack() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pressBack(home);
        // The first back only toasts tv_exit_tip and leaves the task in front.
        assertEquals(home.getString(R.string.tv_exit_tip), latestToast());
        assertFalse(Shadows.shadowOf(home).isTaskMovedToBack());
        pressBack(home);
        // The second press, within the window, moves the task back without finishing the activity.
        assertTrue(Shadows.shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsShowsTipAgain() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pressBack(home);
        // Moves the first press 2100 ms into the past, beyond the two-second window, so the next
        // press counts as a first press again: two toasts and no move to back.
        home.lastBackPressTime -= 2100;
        pressBack(home);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(Shadows.shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void savedTabComesBackAfterRecreate() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().centerTab.performClick();
        // Recreate rebuilds the activity from its saved state, and the center tab must still be
        // selected.
        controller.recreate();
        assertTab(controller.get(), HomeActivity.TAB_CENTER);
    }
}
