package com.bradanix.pdf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bradanix.pdf.modules.welcome.WelcomeActivity;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start here, where Robolectric is its host (not a test): creates the app from the
 * manifest, launches the launcher activity, lets it run for -Dlauncher.seconds (default 8) and
 * writes a PNG of each screen shown to target/screens/. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    private int shots;
    private Object lastShown;

    @Test
    public void run() throws Exception {
        server.Server.ensureRunning();
        // the phone creates the manifest's providers before the app starts; Robolectric does not
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        long seconds = Long.getLong("launcher.seconds", 8);
        for (int tick = 0; tick < seconds * 4; tick++) {
            shoot(activity);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        System.out.println("Launcher: " + shots + " screens in target/screens/, last: " + activity.getClass().getSimpleName());
    }

    /** Writes the window, with a showing dialog drawn over it, whenever what is shown changes. */
    private void shoot(Activity activity) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Object shown = dialog != null && dialog.isShowing() ? dialog : activity;
        if (shown == lastShown) {
            return;
        }
        lastShown = shown;
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (shown == dialog) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File("target/screens/" + (++shots) + "-" + shown.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
