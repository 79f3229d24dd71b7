/*
 * Checks the web page screen: it loads the url extra, shows the title extra and hides its loading
 * layout once the page reports finished. It also refuses an empty url. open() builds the screen
 * with both extras, and pressBack() sends a back key press as a down event followed by an up
 * event. The back test gives the view two history entries so that back steps through history
 * instead of closing. It then shows that tapping the title closes the screen without another step
 * back.
 */
package com.bradanix.pdf.modules.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.bradanix.pdf.AppTestCase;
import com.bradanix.pdf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends AppTestCase {

    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "用户协议");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static void pressBack(WebViewActivity web) {
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsUrlUnderTitle() {
        WebViewActivity web = open("https://www.app.example/privacy/terms");
        assertEquals("https://www.app.example/privacy/terms", Shadows.shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(web.webView.isShown());
        assertEquals("用户协议", web.titleBar.titleText.getText().toString());
        // The loading layout stays visible until the page reports finished.
        assertTrue(web.loadLayout.isShown());
        // the engine's report of the finished page
        web.webViewClient.onPageFinished(web.webView, "https://www.app.example/privacy/terms");
        assertFalse(web.loadLayout.isShown());
    }

    @Test
    public void backWalksHistoryThenCloses() {
        WebViewActivity web = open("https://www.app.example/privacy/terms");
        ShadowWebView shadow = Shadows.shadowOf(web.webView);
        // Two history entries let the view go back, so back calls goBack once instead of closing
        // the screen.
        shadow.pushEntryToHistory("https://www.app.example/privacy/terms");
        shadow.pushEntryToHistory("https://www.app.example/privacy/pdf");
        pressBack(web);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        // Tapping the title closes the screen directly; the goBack count staying at 1 shows that
        // history is not walked.
        web.titleBar.titleText.performClick();
        assertTrue(web.isFinishing());
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void emptyUrlGivesToastAndCloses() {
        // An empty url gives the crash-error toast and closes the screen without loading anything.
        WebViewActivity web = open("");
        assertEquals(web.getString(R.string.tv_crash_error), latestToast());
        assertTrue(web.isFinishing());
        assertEquals(null, Shadows.shadowOf(web.webView).getLastLoadedUrl());
    }
}
