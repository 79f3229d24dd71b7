package com.bradanix.pdf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradanix.pdf.common.bean.AppLoginUser;
import com.bradanix.pdf.modules.login.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.database.DatabaseHelperRegistry;
import app.database.PayMoneyDatabase;
import app.database.PayStatusAppDatabase;
import app.database.PayStatusDatabase;
import app.database.SupportMoneyDatabase;
import server.Server;

/**
 * Base of the app's tests: the phone's providers, the server stand-in on a free loopback port,
 * and the process-wide statics that a phone would lose with its process put back between tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    protected static Server server;

    @Before
    public void startHost() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        if (server == null) {
            server = Server.start(0);
        }
        System.setProperty("pdf.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void endProcess() throws Exception {
        DatabaseHelperRegistry.helpers.clear();
        PayMoneyDatabase.instance = null;
        PayStatusAppDatabase.instance = null;
        PayStatusDatabase.instance = null;
        SupportMoneyDatabase.instance = null;
        for (Object[] pair : new Object[][]{{AppLoginUser.class, "instance"}, {EventBus.class, "defaultInstance"}}) {
            Field field = ((Class<?>) pair[0]).getDeclaredField((String) pair[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper for the given time, letting background threads finish their part. */
    protected static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits (up to 20 s) until the condition holds, running the main looper meanwhile. */
    protected static boolean waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        return condition.getAsBoolean();
    }

    /** The text of the latest toast (ToastUtil's own view). */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view != null ? ((TextView) view.findViewById(R.id.tv_base_message)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Creates and shows the activity that the intent names, as the phone would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Signs in through the login screen by device, as a user would. */
    protected static void signIn() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().findViewById(R.id.check_box_login).performClick();
        controller.get().findViewById(R.id.layout_login_device).performClick();
        idle(100);
        controller.destroy();
    }
}
