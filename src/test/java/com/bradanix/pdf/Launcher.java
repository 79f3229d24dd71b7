package com.bradanix.pdf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradanix.pdf.modules.welcome.WelcomeActivity;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here, where Robolectric is its host (not a test): creates the app from the
 * manifest, launches the launcher activity, lets it run and writes a PNG of what is shown, each
 * time it changes, to target/screens/. Run: mvn -q test -Dtest=Launcher [-Dlauncher.seconds=8]
 * [-Dlauncher.script=file], the script holding one user action a line: "tap <view id> [text]"
 * (with a text: the row showing it), "type <view id> <text>", "back" (the back key) or
 * "wait <ms>" (a tap or the back key goes to a dialog shown over the top screen first); the file
 * is read as the run goes, and once its lines are used up the app runs on for launcher.seconds,
 * taking any line added meanwhile (each starts that wait again). The phone's shared storage
 * is the folder -Dlauncher.storage (default target/storage), and the settings screen for
 * all-files access grants it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    private final Deque<Activity> screens = new ArrayDeque<>();
    private int shots;
    private Bitmap lastShot;

    @Test
    public void run() throws Exception {
        server.Server.ensureRunning();
        // the phone creates the manifest's providers before the app starts; Robolectric does not
        Robolectric.setupContentProvider(PicassoProvider.class);
        File storage = new File(System.getProperty("launcher.storage", "target/storage")).getAbsoluteFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.addExternalDir(storage.getPath());
        // a new install: all-files access is not granted yet
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        screens.push(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        shoot();
        String script = System.getProperty("launcher.script");
        long wait = Long.getLong("launcher.seconds", 8) * 1000;
        int done = 0;
        for (long idle = 0; idle < wait; ) {
            List<String> steps = script != null ? Files.readAllLines(Paths.get(script)) : Collections.emptyList();
            if (done < steps.size()) {
                step(steps.get(done++).trim().split(" ", 3));
                idle = 0;
            } else {
                run(250);
                idle += 250;
            }
        }
        System.out.println("Launcher: " + shots + " screens in target/screens/, last: " + screens.peek().getClass().getSimpleName()
                + (screens.peek().isFinishing() ? " (finishing)" : ""));
    }

    /** One user action, given to the dialog in front if it shows the view, else to the top screen. */
    private void step(String[] words) throws Exception {
        Dialog dialog = frontDialog();
        View root = dialog != null && dialog.findViewById(id(words)) != null
                ? dialog.getWindow().getDecorView() : screens.peek().getWindow().getDecorView();
        if (words[0].equals("tap")) {
            (words.length > 2 ? find(root, id(words), words[2]) : root.findViewById(id(words))).performClick();
        } else if (words[0].equals("type")) {
            ((TextView) root.findViewById(id(words))).setText(words[2]);
        } else if (words[0].equals("back")) {
            View front = dialog != null ? dialog.getWindow().getDecorView() : root;
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        run(words[0].equals("wait") ? Long.parseLong(words[1]) : 500);
    }

    /** The showing dialog, when the screen it was opened on (its context, under Dialog's theme wrapper) is the top screen. */
    private Dialog frontDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog != null && dialog.isShowing() ? dialog.getContext() : null;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == screens.peek() ? dialog : null;
    }

    private static int id(String[] words) {
        return words.length < 2 ? 0 : RuntimeEnvironment.getApplication().getResources().getIdentifier(words[1], "id", "com.bradanix.pdf");
    }

    /** The view with the id showing the text, or the clickable row holding it. */
    private static View find(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the app run, following the screens it opens and closes. */
    private void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 250) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
            String toast = AppTestCase.latestToast();
            if (toast != null) {
                System.out.println("Launcher: toast " + toast);
                ShadowToast.reset();
            }
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                screens.pop();
            }
            if (next != null && Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(next.getAction())) {
                allFilesAccess(AppOpsManager.MODE_ALLOWED);
                // the settings screen sets no result
                Shadows.shadowOf(screens.peek()).receiveResult(next, Activity.RESULT_CANCELED, null);
            } else if (next != null && next.getComponent() != null) {
                screens.push(AppTestCase.launch(next));
            } else if (next != null) {
                System.out.println("Launcher: intent " + next);
            }
            shoot();
        }
    }

    private static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** Writes the window, with a showing dialog drawn over it, whenever what is shown changes. */
    private void shoot() throws Exception {
        Activity activity = screens.peek();
        Dialog dialog = frontDialog();
        Object shown = dialog != null ? dialog : activity;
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
        if (lastShot != null && bitmap.sameAs(lastShot)) {
            return;
        }
        lastShot = bitmap;
        File png = new File("target/screens/" + (++shots) + "-" + shown.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
