/*
 * Checks the route from a home tool card to that tool's import screen, and from the import screen
 * to the file picker. The first test confirms that a signed-out tap is sent to login, signs in,
 * and then walks parallel arrays. For each card it checks the single intent the click produces,
 * then launches that intent to read the info text. The second test starts with all-files access
 * refused and follows the prompt dialog to the system settings action. It then feeds two settings
 * results back, and the picker opens only on the one that arrives after access has been allowed.
 */
package com.bradanix.pdf.modules.imported;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.bradanix.pdf.AppTestCase;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.dialog.PromptDialog;
import com.bradanix.pdf.modules.directory.FileDirectoryActivity;
import com.bradanix.pdf.modules.home.HomeActivity;
import com.bradanix.pdf.modules.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The tool cards, the tool's import screen and the storage access before the picker. */
public class ToolEntryTest extends AppTestCase {

    @Test
    public void toolCardsNeedSignInThenOpenTheirImportScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.card_split).performClick();
        // The home screen was built signed out, so this card tap must start the login screen
        // instead of the tool.
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        signIn();
        // The four arrays are read by the same index, so card i is checked against title i, info i
        // and mode i. A card added to one array must be added to all of them in the same place, or
        // the loop pairs wrong values or runs past the end.
        int[] cards = {R.id.card_merge, R.id.card_split, R.id.card_compress, R.id.card_pdf_jpg, R.id.card_jpg_pdf,
                R.id.card_pdf_word, R.id.card_word_pdf, R.id.card_excel_pdf, R.id.card_ppt_pdf};
        int[] titles = {R.string.tv_merge, R.string.tv_split, R.string.tv_compress, R.string.tv_pdf_jpg, R.string.tv_jpg_pdf,
                R.string.tv_pdf_word, R.string.tv_word_pdf, R.string.tv_excel_pdf, R.string.tv_ppt_pdf};
        int[] infos = {R.string.tv_merge_info, R.string.tv_split_info, R.string.tv_compress_info, R.string.tv_pdf_jpg_info,
                R.string.tv_jpg_pdf_info, R.string.tv_pdf_word_info, R.string.tv_word_pdf_info, R.string.tv_excel_pdf_info,
                R.string.tv_ppt_pdf_info};
        // These are the expected convertMode extras, compared as plain ints. The default of -1
        // used below means a missing extra cannot pass as any listed mode.
        int[] modes = {0, 0, 0, 0, 2, 0, 4, 1, 3};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            Intent intent = nextStarted(home);
            assertEquals(home.getString(titles[i]), intent.getStringExtra("titleName"));
            assertEquals(modes[i], intent.getIntExtra("convertMode", -1));
            // Only index 0, the merge card, must ask for several files; every other card must send
            // false or leave the extra out.
            assertEquals(i == 0, intent.getBooleanExtra("isMultiSelectMode", false));
            // Launching the intent shows that its extras alone are enough for the import screen to
            // pick its info text.
            Activity screen = launch(intent);
            assertEquals(home.getString(infos[i]), ((TextView) screen.findViewById(R.id.tv_converter_info)).getText().toString());
        }
    }

    @Test
    public void importAsksForStorageAccessThenOpensThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone's shared storage, and all-files access not yet granted
        ShadowEnvironment.addExternalDir("storage");
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // The app op is set for this app's uid and package, so the screen's all-files check reads
        // it as refused (MODE_ERRORED) rather than unset.
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // the explanation is only shown on this channel
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "\u534e\u4e3a");

        // The import screen is launched directly with the three merge extras that a merge card
        // sends, so the picker can later be checked for carrying them on.
        Intent intent = new Intent(app, ImportFileActivity.class).putExtra("titleName", app.getString(R.string.tv_merge))
                .putExtra("convertMode", 0).putExtra("isMultiSelectMode", true);
        ImportFileActivity screen = launch(intent);
        screen.findViewById(R.id.layout_import_pdf).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The prompt appears in response to the import tap; it must be a PromptDialog and showing,
        // because the confirm tap below reads from it.
        assertTrue(dialog instanceof PromptDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_prompt_confirm).performClick();
        Intent settings = nextStarted(screen);
        // Confirming the prompt leads to the system all-files settings screen, not to a runtime
        // permission request.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());

        // the settings screen sets no result
        Shadows.shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // While access is still refused, the result gives a storage toast and starts no picker.
        // Both deliveries use RESULT_CANCELED, so the screen must decide from the app op, not from
        // the result code.
        assertEquals(app.getString(R.string.tv_permission_storage), latestToast());
        assertEquals(null, nextStarted(screen));

        // The same cancelled result arrives again, now after access is allowed, and that alone
        // must be enough to open the picker.
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Shadows.shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent picker = nextStarted(screen);
        assertEquals(FileDirectoryActivity.class.getName(), picker.getComponent().getClassName());
        // The title and multi-select mode travel from the import screen's intent to the picker's
        // intent.
        assertEquals(app.getString(R.string.tv_merge), picker.getStringExtra("titleName"));
        assertTrue(picker.getBooleanExtra("isMultiSelectMode", false));
    }
}
