/*
 * Runs a merge conversion end to end, then checks that the save screen downloads the result, lists
 * it, opens its folder and shares it. The convert screen is launched with two source files, and
 * the intent it starts is launched as the save screen. The downloaded file is found from the first
 * entry of PDFFormat's convert-file list. The wait ends once the file's size on disk equals the
 * size that entry reports. The second test fills that list by hand with one entry pointing at a
 * missing file and waits for the failure toast.
 */
package com.bradanix.pdf.modules.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.ToolFlowCase;
import com.bradanix.pdf.common.bean.ConvertBean;
import com.bradanix.pdf.modules.browse.BrowseActivity;
import com.bradanix.pdf.modules.convert.ConvertActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.util.Constants;

/** The results of a conversion saved, browsed and shared. */
public class SaveActivityTest extends ToolFlowCase {

    @Test
    public void savesTheResultsOpensTheirFolderAndShares() throws Exception {
        PDFFormat.initHttpClient(); // as HomeActivity does on start
        File root = Environment.getExternalStorageDirectory();
        ArrayList<String> files = new ArrayList<>(Arrays.asList(pdf(new File(root, "a.pdf"), 1).getPath(),
                pdf(new File(root, "b.pdf"), 2).getPath()));
        String merge = RuntimeEnvironment.getApplication().getString(R.string.tv_merge);
        ConvertActivity convert = launch(new Intent(RuntimeEnvironment.getApplication(), ConvertActivity.class)
                .putExtra("titleName", merge).putStringArrayListExtra("fileStringList", files));
        // peek leaves the started intent in place, so nextStarted below still receives it once the
        // convert screen has started its next screen.
        assertTrue(waitFor(() -> Shadows.shadowOf(convert).peekNextStartedActivity() != null));
        SaveActivity save = launch(nextStarted(convert));

        String name = PDFFormat.getConvertFiles().get(0).FileName;
        File saved = new File(Constants.OUTPUT_DIR + Constants.FOLDER_MERGE, name);
        // The waits ends only when the file's length equals the reported FileSize, meaning the
        // download completed rather than just started.
        assertTrue(waitFor(() -> saved.length() == PDFFormat.getConvertFiles().get(0).FileSize));
        // row() looks the name up in the save list, and null would mean the result is not shown.
        assertNotNull(row(save.findViewById(R.id.save_recycler), name));

        save.findViewById(R.id.layout_save).performClick();
        Intent browse = nextStarted(save);
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The folder paths are compared after passing through File, so a trailing separator on
        // either side does not matter.
        assertEquals(saved.getParent(), new File(browse.getStringExtra("filePath")).getPath());
        assertEquals("CoolPDF/Merge", browse.getStringExtra("titlePath"));

        save.findViewById(R.id.image_share).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, so the send action and the
        // stream are read from that inner intent.
        Intent share = nextStarted(save).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedDownloadToasts() throws Exception {
        ConvertBean.FileData missing = new ConvertBean.FileData();
        missing.FileName = "gone.pdf";
        // Only a name and a URL are set; the URL is built from the pdf.server system property and
        // names a file the test expects to fail to download.
        missing.Url = System.getProperty("pdf.server") + "files/gone";
        PDFFormat.setConvertFiles(Collections.singletonList(missing));
        // No conversion runs here; the save screen works from the list set above.
        SaveActivity save = launch(new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("titleName", RuntimeEnvironment.getApplication().getString(R.string.tv_compress)));
        String failed = save.getString(R.string.tv_save_failed);
        // The toast is polled for rather than read once, because the failure arrives after launch.
        assertTrue(waitFor(() -> failed.equals(latestToast())));
    }
}
