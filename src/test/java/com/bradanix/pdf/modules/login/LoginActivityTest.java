/*
 * Exercises the login screen's routes: phone plus SMS code, device, layout_login_qq, the agreement
 * check, the links and the back button. open() builds a fresh screen and stores it in login, which
 * type() and tap() act on. A test that reopens the screen therefore works on the new screen from
 * then on. requestCode() captures standard output during the get-code tap and pulls the six-digit
 * code from the printed line, so the phone test can type a real code. Each test ends by reading
 * PDFFormat's stored login user or the latest toast.
 */
package com.bradanix.pdf.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.bradanix.pdf.AppTestCase;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.bean.AppLoginUser;
import com.bradanix.pdf.modules.web.WebViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class LoginActivityTest extends AppTestCase {

    private LoginActivity login;

    /**
     * agree ticks the agreement box, which every login route requires.
     */
    private LoginActivity open(boolean agree) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (agree) {
            login.findViewById(R.id.check_box_login).performClick();
        }
        return login;
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        login.findViewById(id).performClick();
        // Each click is followed by a 100 idle so that posted work and toasts land before the
        // assertion.
        idle(100);
    }

    /** Taps get code and returns the code the SMS service sends to the phone (printed). */
    private String requestCode(String phone) {
        type(R.id.edit_login_phone, phone);
        assertTrue(login.findViewById(R.id.get_login_code).isEnabled());
        // System.out is swapped only around the tap and restored in finally, so a failing tap
        // cannot leave the test run writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream phoneScreen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(phoneScreen, true));
        try {
            tap(R.id.get_login_code);
        } finally {
            System.setOut(out);
        }
        // The pattern must match the printed line exactly: "SMS code for 13812345678: 123456"
        // yields 123456. When nothing matches, as when the request is refused, the method returns
        // null.
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher(phoneScreen.toString());
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void phoneAndSmsCodeLogsIn() {
        open(true);
        String code = requestCode("13812345678");
        TextView getCode = login.findViewById(R.id.get_login_code);
        // The button shows the seconds left and stays disabled for the countdown; one idle second
        // takes it from 60 to 59.
        assertEquals("获取验证码(60s)", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        idle(1000);
        assertEquals("获取验证码(59s)", getCode.getText().toString());
        // Advancing the main looper a full minute ends the countdown and restores the original
        // label.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(login.getString(R.string.tv_get_code), getCode.getText().toString());

        type(R.id.edit_login_code, code);
        // The login button is enabled once both the phone and the code are typed.
        assertTrue(login.findViewById(R.id.layout_login_sms).isEnabled());
        tap(R.id.layout_login_sms);
        assertEquals(login.getString(R.string.tv_login_success), latestToast());
        assertTrue(login.isFinishing());
        AppLoginUser user = PDFFormat.getLoginUser();
        assertTrue(user.isLoggedIn() && !user.isVisitor);
        // The account is the phone number with its middle four digits masked, so 13812345678
        // becomes 138****5678; phone keeps all eleven digits.
        assertEquals("138****5678", user.account);
        assertEquals("13812345678", user.phone);
    }

    @Test
    public void smsErrorsShowTheirToasts() {
        open(true);
        // A seven-digit number is rejected before any code is sent, so nothing is printed and
        // requestCode returns null.
        assertEquals(null, requestCode("1381234"));
        assertEquals(login.getString(R.string.tv_phone_null), latestToast());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back below; with no active network, both
        // the code request and the login report a network error.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(null, requestCode("13812340001"));
        assertEquals(login.getString(R.string.tv_network_error), latestToast());
        // No code was sent, so one is typed by hand; the login must still report the network
        // error.
        type(R.id.edit_login_code, "123456");
        tap(R.id.layout_login_sms);
        assertEquals(login.getString(R.string.tv_network_error), latestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // The screen is reopened, and from here login refers to the new screen.
        open(true);
        String code = requestCode("13812340002");
        // The typed code is chosen to differ from the sent code: 000000, unless the sent code is
        // 000000, in which case 111111.
        type(R.id.edit_login_code, code.equals("000000") ? "111111" : "000000");
        tap(R.id.layout_login_sms);
        assertEquals(login.getString(R.string.tv_code_error), latestToast());
        // no account is built in: this number and code also need the SMS check
        type(R.id.edit_login_phone, "13900000000");
        type(R.id.edit_login_code, "654321");
        tap(R.id.layout_login_sms);
        assertEquals(login.getString(R.string.tv_code_error), latestToast());
        // a second request within the minute is stopped by the screen itself
        tap(R.id.get_login_code);
        assertEquals(login.getString(R.string.tv_busy_hint), latestToast());
        assertFalse(login.isFinishing() || PDFFormat.getLoginUser().isLoggedIn());
    }

    @Test
    public void deviceAndQqLogin() {
        open(true);
        tap(R.id.layout_login_device);
        AppLoginUser user = PDFFormat.getLoginUser();
        assertTrue(login.isFinishing() && user.isLoggedIn() && !user.isVisitor);
        // Device login needs nothing beyond the ticked box and names the user after Build.MODEL.
        assertEquals(android.os.Build.MODEL, user.name);

        // The layout_login_qq route uses the object set up here, and its open id becomes the
        // user's uid.
        PDFFormat.initTencent(login);
        open(true);
        tap(R.id.layout_login_qq);
        assertEquals(login.getString(R.string.tv_login_success), latestToast());
        // user is still the object read after the device login, so these checks hold only if this
        // login updates that same instance.
        assertTrue(login.isFinishing() && !user.isVisitor);
        assertEquals(PDFFormat.getTencent().getOpenId(), user.uid);
        assertTrue(user.name.startsWith("QQ用户") && user.user_avatar.startsWith("https://"));
    }

    @Test
    public void agreeBoxRequired() {
        open(false);
        type(R.id.edit_login_phone, "13812345678");
        type(R.id.edit_login_code, "123456");
        // Phone and code are filled in, so the unticked box is the only thing that can refuse each
        // route.
        for (int id : new int[]{R.id.layout_login_device, R.id.layout_login_qq, R.id.layout_login_sms}) {
            tap(id);
            assertEquals(login.getString(R.string.tv_un_checkbox), latestToast());
        }
        assertFalse(login.isFinishing() || PDFFormat.getLoginUser().isLoggedIn());
    }

    @Test
    public void linksAndBack() {
        open(false);
        tap(R.id.tv_login_service);
        // Each started intent is taken right after its own tap, so the terms and policy intents
        // are not mixed up.
        Intent terms = nextStarted(login);
        tap(R.id.tv_login_policy);
        Intent policy = nextStarted(login);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(login.getString(R.string.tv_terms_service), terms.getStringExtra("title"));
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(login.getString(R.string.tv_privacy_policy), policy.getStringExtra("title"));
        tap(R.id.image_register_back);
        assertTrue(login.isFinishing());
    }
}
