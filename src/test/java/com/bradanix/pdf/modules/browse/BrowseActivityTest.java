/*
 * Fills a CoolPDF/pdf.image folder with a two-page PDF, two JPGs, a Word file and a zip, opens
 * BrowseActivity on it and checks the row order and what tapping each row starts. The PDF opens
 * ReadPDFActivity, an image opens ImageBrowseDialog with paging, share and close, the Word file
 * starts ACTION_VIEW and the zip a share. Row reuse in the adapter and a phone with no app for
 * Word files are checked as well.
 */
package com.bradanix.pdf.modules.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bradanix.pdf.R;
import com.bradanix.pdf.ToolFlowCase;
import com.bradanix.pdf.common.dialog.ImageBrowseDialog;
import com.bradanix.pdf.modules.pdf.ReadPDFActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** A results folder listed in number order, each kind of file opened. */
public class BrowseActivityTest extends ToolFlowCase {

    @Test
    public void listsInNumberOrderAndOpensEachKindOfFile() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "CoolPDF/pdf.image");
        // ToolFlowCase.pdf writes blank pages of the default PDPage size, 612 points wide.
        pdf(new File(folder, "file1.pdf"), 2);
        for (String image : new String[]{"img2.jpg", "img10.jpg"}) {
            ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, image));
        }
        new File(folder, "doc3.docx").createNewFile();
        new File(folder, "pack4.zip").createNewFile();
        BrowseActivity browse = launch(new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)
                .putExtra("titleName", "PDF转JPG").putExtra("filePath", folder.getPath()).putExtra("titlePath", "CoolPDF/pdf.image"));
        RecyclerView list = browse.findViewById(R.id.browse_recycler);
        // The list fills after launch, so the test waits for all five rows before reading names.
        assertTrue(waitFor(() -> list.getChildCount() == 5));
        // Names are ordered by their numbers 1, 2, 3, 4, 10; a plain text sort would put img10.jpg
        // before img2.jpg.
        assertEquals(Arrays.asList("file1.pdf", "img2.jpg", "doc3.docx", "pack4.zip", "img10.jpg"), names(list));

        row(list, "file1.pdf").performClick();
        // The reader is built from the intent the row tap started.
        ReadPDFActivity reader = launch(nextStarted(browse));
        assertEquals("file1.pdf", ((TextView) reader.findViewById(R.id.tv_top_title)).getText().toString());
        ViewPager2 pages = reader.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getItemCount());
        idle(100);
        ImageView page = pages.findViewById(R.id.image_view);
        // The page bitmap is 612 pixels wide, the width in points of the page pdf wrote.
        assertEquals(612, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());

        row(list, "img2.jpg").performClick();
        ImageBrowseDialog dialog = (ImageBrowseDialog) ShadowDialog.getLatestDialog();
        TextView name = dialog.findViewById(R.id.tv_file_name);
        assertEquals("img2.jpg", name.getText().toString());
        ((ViewPager2) dialog.findViewById(R.id.view_pager)).setCurrentItem(4, false);
        assertEquals("img10.jpg", name.getText().toString());
        dialog.findViewById(R.id.image_share).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = nextStarted(browse).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("img10.jpg"));
        dialog.findViewById(R.id.image_close).performClick();
        assertFalse(dialog.isShowing());
        // opened on a later image, share sends that image before any swipe
        row(list, "img10.jpg").performClick();
        // The dialog was opened on img10.jpg and shared without paging, so the stream must already
        // name that file.
        ShadowDialog.getLatestDialog().findViewById(R.id.image_share).performClick();
        share = nextStarted(browse).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("img10.jpg"));

        row(list, "doc3.docx").performClick();
        Intent view = nextStarted(browse);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("doc3.docx"));
        row(list, "pack4.zip").performClick();
        share = nextStarted(browse).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("pack4.zip"));

        // a row that showed the archive, reused for the PDF, hides the share button again
        BrowseAdapter adapter = (BrowseAdapter) list.getAdapter();
        // A holder is made outside the list and bound first to position 3 (the zip, which has a
        // share button) and then to 0 (the PDF), as recycling would.
        BrowseAdapter.BrowseHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 3);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.shareButton.getVisibility());

        // a phone with no app for Word files: the tap opens nothing and the screen stays
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(list, "doc3.docx").performClick();
        // Nothing was started and the screen is not finishing, so the failure was handled in the
        // activity.
        assertNull(nextStarted(browse));
        assertFalse(browse.isFinishing());
    }
}
