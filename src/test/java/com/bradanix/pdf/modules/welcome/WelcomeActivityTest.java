package com.bradanix.pdf.modules.welcome;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bradanix.pdf.AppTestCase;
import com.bradanix.pdf.common.dialog.PolicyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActivityTest extends AppTestCase {

    @Test
    public void firstStartShowsConsentDialog() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyDialog && dialog.isShowing());
    }
}
