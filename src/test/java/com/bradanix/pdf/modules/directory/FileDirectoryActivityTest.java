/*
 * Robolectric tests of the file picker: each test creates files under the emulated external
 * storage root, launches FileDirectoryActivity with a convert mode and a multi-select flag, and
 * clicks rows of its RecyclerView by their shown names. Navigation is checked through the rows
 * listed after each click. The import button is checked through the Intent it starts for
 * ImportedFileActivity, or through the toast it shows when it starts nothing.
 */
package com.bradanix.pdf.modules.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.pdf.R;
import com.bradanix.pdf.ToolFlowCase;
import com.bradanix.pdf.modules.imported.ImportedFileActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The file picker. */
public class FileDirectoryActivityTest extends ToolFlowCase {

    /**
     * Builds the launch Intent with the three extras the picker reads: titleName, convertMode (0
     * and 4 in these tests) and isMultiSelectMode.
     */
    private static FileDirectoryActivity open(int convertMode, boolean multiSelect) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), FileDirectoryActivity.class)
                .putExtra("titleName", "PDF合并").putExtra("convertMode", convertMode).putExtra("isMultiSelectMode", multiSelect));
    }

    @Test
    public void walksFoldersShowsTheModesFilesAndImportsTheSelection() throws Exception {
        // The tree is a.pdf and notes.txt at the root, and Docs holding b.pdf, c.pdf and an empty
        // Inner folder.
        File root = Environment.getExternalStorageDirectory();
        pdf(new File(root, "a.pdf"), 1);
        new File(root, "notes.txt").createNewFile();
        File b = pdf(new File(root, "Docs/b.pdf"), 1);
        File c = pdf(new File(root, "Docs/c.pdf"), 1);
        new File(root, "Docs/Inner").mkdirs();
        String toRoot = RuntimeEnvironment.getApplication().getString(R.string.tv_return_root);
        String up = RuntimeEnvironment.getApplication().getString(R.string.tv_return_level);

        FileDirectoryActivity picker = open(0, true);
        RecyclerView list = picker.findViewById(R.id.file_recycler);
        // In mode 0 the root lists a.pdf and the Docs folder but not notes.txt; sets are compared,
        // so row order is not checked here.
        assertEquals(new HashSet<>(Arrays.asList("a.pdf", "Docs")), new HashSet<>(names(list)));
        // a.pdf is picked here but is not in the files sent at the end, so this pick does not
        // survive the navigation that follows.
        row(list, "a.pdf").performClick();
        row(list, "Docs").performClick();
        row(list, "Inner").performClick();
        // Inner is empty, so only the two navigation rows show, in this order: back to the root,
        // then up one level.
        assertEquals(Arrays.asList(toRoot, up), names(list));
        row(list, up).performClick();
        assertEquals(new HashSet<>(Arrays.asList(toRoot, up, "b.pdf", "c.pdf", "Inner")), new HashSet<>(names(list)));
        row(list, toRoot).performClick();
        // The root has no navigation rows, leaving only a.pdf and Docs.
        assertEquals(2, names(list).size());
        row(list, "Docs").performClick();
        row(list, "b.pdf").performClick();
        row(list, "c.pdf").performClick();
        picker.findViewById(R.id.tv_file_import).performClick();

        Intent next = nextStarted(picker);
        assertEquals(ImportedFileActivity.class.getName(), next.getComponent().getClassName());
        // Compared as sets, so the order in which b and c were picked is not checked.
        assertEquals(new HashSet<>(Arrays.asList(b.getPath(), c.getPath())), new HashSet<>(next.getStringArrayListExtra("filesList")));
    }

    @Test
    public void singleSelectKeepsTheLastFileAndNothingSelectedToasts() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        pdf(new File(root, "a.pdf"), 1);
        new File(root, "x.docx").createNewFile();
        File y = new File(root, "y.doc");
        y.createNewFile();

        FileDirectoryActivity picker = open(4, false);
        // Nothing is selected yet, so import toasts tv_not_support and starts no screen.
        picker.findViewById(R.id.tv_file_import).performClick();
        assertEquals(picker.getString(R.string.tv_not_support), latestToast());
        assertNull(nextStarted(picker));

        RecyclerView list = picker.findViewById(R.id.file_recycler);
        // Mode 4 lists only the .docx and .doc files and hides a.pdf.
        assertEquals(new HashSet<>(Arrays.asList("x.docx", "y.doc")), new HashSet<>(names(list)));
        row(list, "x.docx").performClick();
        // In single-select mode the second click replaces the first, so only y.doc's path is sent.
        row(list, "y.doc").performClick();
        picker.findViewById(R.id.tv_file_import).performClick();
        List<String> files = nextStarted(picker).getStringArrayListExtra("filesList");
        assertEquals(Arrays.asList(y.getPath()), files);
    }
}
