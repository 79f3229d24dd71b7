/*
 * Tests of HomeActivity's backend calls, run against a server whose replies come from the JSON
 * file named by the pdf.server.data system property. serve writes that file, and rows reads back
 * the SQLite tables that the background sync fills. Each test starts the activity through
 * Robolectric and polls with waitFor until the stored rows or the UpdateDialog appear. The tests
 * also cover the offline fallbacks for prices and support amounts, and the version check with its
 * update, later and no-URL paths.
 */
package com.bradanix.pdf.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bradanix.pdf.AppTestCase;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.dialog.UpdateDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * HomeActivity's calls to the backend: the daily pay sync into the three SQLite tables (with the
 * offline fallbacks) and the version check with UpdateDialog.
 */
public class HomeServerTest extends AppTestCase {

    /**
     * Gives each test fresh data files, deleted when the test ends.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Clears the data file setting so the next test gets the server's default data.
     */
    @After
    public void defaultData() {
        System.clearProperty("pdf.server.data");
    }

    @Test
    public void dailySyncStoresBackendAnswersOncePerDay() throws Exception {
        // Code 603, an empty URL, prices 9.90 and 3.30, and a single support amount of 1.5.
        serve(603, "", "9.90", "3.30", "1.5");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The sync runs in the background, so the test polls until all three tables hold a row.
        assertTrue(waitFor(() -> !rows("Support", "SupportMoney").isEmpty() && !rows("PayMoney", "PayMoney").isEmpty()
                && !rows("PayStatusApp", "PayStatusApp").isEmpty()));
        // The two prices sit in one row, joined by the space that rows puts between columns.
        assertEquals(List.of("9.90 3.30"), rows("PayMoney", "PayMoney"));
        assertEquals(List.of("1"), rows("PayStatusApp", "PayStatusApp"));
        // The support amounts are stored as the JSON array text itself.
        assertEquals(List.of("[\"1.5\"]"), rows("Support", "SupportMoney"));
        // 603 is the app's own code: no update
        assertNull(ShadowDialog.getLatestDialog());

        // the same day: prices and support amounts are not fetched again
        serve(603, "", "1.00", "1.00", "1.0");
        // A second launch on the same day: the status table is awaited, then a further 500 ms idle
        // gives any other fetch time to land before the unchanged rows are checked.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(waitFor(() -> !rows("PayStatusApp", "PayStatusApp").isEmpty()));
        idle(500);
        assertEquals(List.of("9.90 3.30"), rows("PayMoney", "PayMoney"));
        assertEquals(List.of("[\"1.5\"]"), rows("Support", "SupportMoney"));
    }

    @Test
    public void serverDownKeepsFallbacks() throws Exception {
        // Binds a free port and closes it at once, so nothing is listening at the URL the app is
        // then given.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("pdf.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(waitFor(() -> !rows("Support", "SupportMoney").isEmpty() && !rows("PayMoney", "PayMoney").isEmpty()
                && !rows("PayStatusApp", "PayStatusApp").isEmpty()));
        // With the server unreachable the prices fall back to 6.03 and 2.68, the status to 1, and
        // the support amounts to the tv_support_money string.
        assertEquals(List.of("6.03 2.68"), rows("PayMoney", "PayMoney"));
        assertEquals(List.of("1"), rows("PayStatusApp", "PayStatusApp"));
        assertEquals(List.of(context.getString(R.string.tv_support_money)), rows("Support", "SupportMoney"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        // the stand-in's own data file: code 604, above the app's 603
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no serve call the default data's code is 604, so the version check shows an
        // UpdateDialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is tv_renew_version formatted with the reply's version name.
        assertEquals(String.format(context.getString(R.string.tv_renew_version), "6.04"),
                ((TextView) dialog.findViewById(R.id.tv_dialog_version)).getText().toString());

        // a phone with a browser
        String url = ((UpdateDialog) dialog).version.url;
        // Registers a browser for a browsable VIEW of the update URL, so the update button can
        // resolve it and start a chooser that wraps that VIEW Intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "Browser";
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE), browser);
        dialog.findViewById(R.id.tv_dialog_update).performClick();
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // Later only dismisses the dialog.
        dialog.findViewById(R.id.tv_dialog_later).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateWithoutUrlToasts() throws Exception {
        // Code 604 with an empty URL: update toasts tv_renew_fail and starts nothing.
        serve(604, "", "6.03", "2.68", "6");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_update).performClick();
        assertEquals(context.getString(R.string.tv_renew_fail), latestToast());
        assertNull(nextStarted(home));
    }

    @Test
    public void nonObjectOrLateRepliesKeepFallbacksAndNoDialog() throws Exception {
        // replies that are not JSON objects: the prices get the offline pair, and no update shows
        File data = temp.newFile();
        // version and pay_money are strings here rather than objects, while support stays a valid
        // array.
        Files.writeString(data.toPath(), "{\"version\":\"busy\",\"pay_money\":\"busy\",\"support\":[\"1.5\"]}");
        System.setProperty("pdf.server.data", data.getPath());
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Polls until the prices hold the offline pair 6.03 and 2.68.
        assertTrue(waitFor(() -> rows("PayMoney", "PayMoney").equals(List.of("6.03 2.68"))));

        // the version reply (604) reaches a screen already destroyed: no dialog on its dead window
        System.clearProperty("pdf.server.data");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Destroys the activity first and then calls checkUpdate on it; the 1000 ms idle lets the
        // reply arrive, and no showing dialog may result.
        controller.destroy().get().checkUpdate();
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /** Points the stand-in at a data file of its own (it reads the file on each request). */
    private void serve(int code, String url, String payMoney, String unlockMoney, String support) throws Exception {
        // Each call makes a new file, so serve can switch the replies mid-test without touching
        // the earlier data.
        File data = temp.newFile();
        // For example, serve(603, "", "9.90", "3.30", "1.5") writes code 603, an empty url,
        // pay_money 9.90, pay_unlock_money 3.30 and support ["1.5"]; the version name is always
        // 6.04.
        Files.writeString(data.toPath(), String.format("{\"version\":{\"code\":%d,\"version\":\"6.04\",\"message\":\"新\",\"url\":\"%s\"},"
                + "\"pay_money\":{\"pay_money\":\"%s\",\"pay_unlock_money\":\"%s\"},\"support\":[\"%s\"]}",
                code, url, payMoney, unlockMoney, support));
        System.setProperty("pdf.server.data", data.getPath());
    }

    /** The rows of one of the app's tables, columns after the id joined by a space. */
    private List<String> rows(String database, String table) {
        List<String> rows = new ArrayList<>();
        // Database files are named androidx.work.yxl.pdf. plus the database name.
        File file = context.getDatabasePath("androidx.work.yxl.pdf." + database);
        // A missing file means nothing has been synced yet, so an empty list is returned rather
        // than opening a database that does not exist.
        if (!file.exists()) {
            return rows;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select * from " + table, null)) {
            while (cursor.moveToNext()) {
                // Starts at column 1 to skip the id in column 0.
                StringBuilder row = new StringBuilder(cursor.getString(1));
                for (int i = 2; i < cursor.getColumnCount(); i++) {
                    row.append(' ').append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
