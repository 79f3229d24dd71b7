/*
 * Tests of the screen between the picker and the conversion. They launch it with file paths and a
 * tool title, drive its list, option views and pay locks, and check the Intent that the operate
 * button starts. They also check the PayInfoDialog shown for locked features, or the toast shown
 * when nothing starts. The drag and the swipe are sent straight to the list's ItemTouchHelper
 * callback, which the test fetches by reflection.
 */
package com.bradanix.pdf.modules.imported;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.pdf.R;
import com.bradanix.pdf.ToolFlowCase;
import com.bradanix.pdf.common.dialog.PayInfoDialog;
import com.bradanix.pdf.modules.convert.ConvertActivity;
import com.bradanix.pdf.modules.split.SplitScopeActivity;
import com.bradanix.pdf.modules.web.WebViewActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The selected files, the tool's options and the locks over paid features. */
public class ImportedFileActivityTest extends ToolFlowCase {

    /**
     * Resolves the title resource into the titleName extra and passes the files as paths in
     * filesList.
     */
    private static ImportedFileActivity open(int title, File... files) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        return launch(new Intent(RuntimeEnvironment.getApplication(), ImportedFileActivity.class)
                .putExtra("titleName", RuntimeEnvironment.getApplication().getString(title)).putStringArrayListExtra("filesList", paths));
    }

    /**
     * Returns null when the operate button started nothing.
     */
    private static Intent operate(ImportedFileActivity screen) {
        screen.findViewById(R.id.tv_operate).performClick();
        return nextStarted(screen);
    }

    /**
     * Fails unless the latest dialog is a PayInfoDialog that is still showing.
     */
    private static PayInfoDialog payDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayInfoDialog && dialog.isShowing());
        return (PayInfoDialog) dialog;
    }

    @Test
    public void listsTheFilesReordersRemovesAndStartsTheTool() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File a = pdf(new File(root, "a.pdf"), 2);
        File b = pdf(new File(root, "b.pdf"), 1);
        ImportedFileActivity screen = open(R.string.tv_merge, a, b);
        RecyclerView list = screen.findViewById(R.id.imported_recycler);
        // The size label ends with the page count, here " | 2页" for the two-page a.pdf.
        assertTrue(((TextView) row(list, "a.pdf").findViewById(R.id.tv_file_size)).getText().toString().endsWith(" | 2页"));
        // A small file gets no lock row.
        assertEquals(View.GONE, row(list, "a.pdf").findViewById(R.id.layout_lock).getVisibility());

        // the drag and the swipe as the list's touch helper reports them
        ItemTouchHelper.Callback touch = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        // Moving row 0 onto row 1 swaps them, so the merge receives b before a.
        touch.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        Intent convert = operate(screen);
        assertEquals(ConvertActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(screen.getString(R.string.tv_merge), convert.getStringExtra("titleName"));
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), convert.getStringArrayListExtra("fileStringList"));
        // Merge sends split type 0, an empty split scope and an empty option bundle.
        assertEquals(0, convert.getIntExtra("splitType", -1));
        assertEquals("", convert.getStringExtra("splitScope"));
        assertTrue(convert.getBundleExtra("paramMap").isEmpty());

        idle(100);
        // Swiping row 0, which is b after the move, removes it and leaves only a.pdf; merge then
        // refuses a single file with the tv_files_number toast.
        touch.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals(Arrays.asList("a.pdf"), names(list));
        assertNull(operate(screen));
        assertEquals(screen.getString(R.string.tv_files_number), latestToast());
    }

    @Test
    public void theToolsOptionsGoToTheConversion() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File photo = new File(root, "photo.jpg");
        // A blank 40 by 20 JPEG, enough for the image tool to list it.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ImportedFileActivity screen = open(R.string.tv_jpg_pdf, photo);
        // Letter size, landscape and a big margin; landscape turns the preview by 90 degrees.
        for (int id : new int[]{R.id.tv_page_letter, R.id.tv_landscape, R.id.tv_margin_big}) {
            screen.findViewById(id).performClick();
        }
        assertEquals(90f, screen.adapter.previewRotation, 0f);
        Bundle page = operate(screen).getBundleExtra("paramMap");
        assertEquals(Arrays.asList("letter", "landscape", "big"),
                Arrays.asList(page.getString("PageSize"), page.getString("PageOrientation"), page.getString("PageMargin")));

        File a = pdf(new File(root, "a.pdf"), 3);
        // Compression defaults to the less preset.
        assertEquals("less", operate(open(R.string.tv_compress, a)).getBundleExtra("paramMap").getString("Presets"));

        screen = open(R.string.tv_split, a);
        // Split starts as type 0 and goes straight to ConvertActivity; after the scope row is
        // tapped, operate opens SplitScopeActivity with the file list instead.
        assertEquals(0, operate(screen).getIntExtra("splitType", -1));
        screen.findViewById(R.id.layout_split_scope).performClick();
        Intent ranges = operate(screen);
        assertEquals(SplitScopeActivity.class.getName(), ranges.getComponent().getClassName());
        assertEquals(Arrays.asList(a.getPath()), ranges.getStringArrayListExtra("fileStringList"));
    }

    @Test
    public void unpaidLocksLargeFilesAndHigherCompressionBehindPayment() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File small = pdf(new File(root, "small.pdf"), 1);
        File large = pdf(new File(root, "large.pdf"), 1);
        // Stretches large.pdf to 600 KiB (614400 bytes), which is enough to lock it for an unpaid
        // user while small.pdf stays unlocked.
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            file.setLength(600 * 1024);
        }
        ImportedFileActivity screen = open(R.string.tv_compress, small, large);
        RecyclerView list = screen.findViewById(R.id.imported_recycler);
        assertEquals(View.GONE, row(list, "small.pdf").findViewById(R.id.layout_lock).getVisibility());
        // High compression shows its lock row for an unpaid user.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_high_lock).getVisibility());

        // Medium compression is also paid: the tap opens the pay dialog, and dismissing it leaves
        // the less preset checked.
        screen.findViewById(R.id.layout_medium_compress).performClick();
        PayInfoDialog dialog = payDialog();
        assertEquals(screen.getString(R.string.tv_pay_medium_compress_ratio_entitlement), dialog.entitlement);
        dialog.dismiss();
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_less_compress)).isChecked());

        View lock = row(list, "large.pdf").findViewById(R.id.layout_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        dialog = payDialog();
        assertEquals(screen.getString(R.string.tv_pay_file_limit_entitlement), dialog.entitlement);
        // Paying without a completed payment toasts tv_unlock_fail, and the pay service row opens
        // WebViewActivity.
        dialog.findViewById(R.id.tv_pay).performClick();
        idle(100);
        assertEquals(screen.getString(R.string.tv_unlock_fail), latestToast());
        dialog.findViewById(R.id.layout_pay_service).performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        dialog.dismiss();

        // While a locked file remains, operate starts nothing and shows the file-limit pay dialog
        // again.
        assertNull(operate(screen));
        assertEquals(screen.getString(R.string.tv_pay_file_limit_entitlement), payDialog().entitlement);
    }
}
