/*
 * Covers the split-by-ranges screen, reached from the imported-file screen with one five-page
 * document. open() builds that document, picks the range option, taps the operate button and
 * launches the started screen; range() reads row i of its container. The first test edits rows and
 * checks the ranges and the split type handed to the convert screen. The second checks that page
 * numbers outside 1 to 5 are reset, that the last row cannot be removed, and that removing a row
 * renumbers the rest.
 */
package com.bradanix.pdf.modules.split;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.pdf.R;
import com.bradanix.pdf.ToolFlowCase;
import com.bradanix.pdf.common.view.ScopeItemView;
import com.bradanix.pdf.modules.convert.ConvertActivity;
import com.bradanix.pdf.modules.imported.ImportedFileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Split by ranges: the ranges screen and the limits of its rows. */
public class SplitScopeActivityTest extends ToolFlowCase {

    private static SplitScopeActivity open() throws Exception {
        File file = pdf(new File(Environment.getExternalStorageDirectory(), "five.pdf"), 5);
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(file.getPath()));
        // The imported screen receives the path list under filesList, while the convert screen
        // later receives it under fileStringList.
        ImportedFileActivity imported = launch(new Intent(RuntimeEnvironment.getApplication(), ImportedFileActivity.class)
                .putExtra("titleName", RuntimeEnvironment.getApplication().getString(R.string.tv_split))
                .putStringArrayListExtra("filesList", paths));
        // The range option is chosen before the operate tap, so the started screen is the ranges
        // screen.
        imported.findViewById(R.id.layout_split_scope).performClick();
        imported.findViewById(R.id.tv_operate).performClick();
        return launch(nextStarted(imported));
    }

    private static ScopeItemView range(SplitScopeActivity screen, int index) {
        // Rows are the container's children in order, so index 0 is the first range.
        return (ScopeItemView) ((LinearLayout) screen.findViewById(R.id.layout_scope_container)).getChildAt(index);
    }

    @Test
    public void rangesGoToTheConversion() throws Exception {
        SplitScopeActivity screen = open();
        assertEquals("总页数：5页", ((TextView) screen.findViewById(R.id.tv_total_pages)).getText().toString());
        // Ending range 1 at page 2 makes the added row start at page 3, the next page, with the
        // title of range 2.
        range(screen, 0).toPageEdit.setText("2");
        screen.findViewById(R.id.button_add_scope).performClick();
        assertEquals("3", range(screen, 1).getFromPage());
        assertEquals("范围2", range(screen, 1).scopeTitle.getText().toString());
        screen.findViewById(R.id.tv_scope_split).performClick();

        Intent convert = nextStarted(screen);
        assertEquals(ConvertActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(1, convert.getIntExtra("splitType", -1));
        // Rows are joined as from-to pairs separated by commas: rows 1-2 and 3-5 give 1-2,3-5. The
        // second row was never edited, yet it ends at the last page, 5.
        assertEquals("1-2,3-5", convert.getStringExtra("splitScope"));
        assertEquals(1, convert.getStringArrayListExtra("fileStringList").size());
    }

    @Test
    public void rowsKeepTheirPagesWithinTheDocumentAndOneRowAtLeast() throws Exception {
        SplitScopeActivity screen = open();
        ScopeItemView first = range(screen, 0);
        // Page 9 is beyond the five pages, so the edit is refused with a toast and the value reset
        // to 5.
        first.toPageEdit.setText("9");
        assertEquals(screen.getString(R.string.tv_edit_num), latestToast());
        assertEquals("5", first.getToPage());
        // A start page past the end (6 > 5) resets the start to 1; no toast is checked for this
        // case.
        first.fromPageEdit.setText("6");
        assertEquals("1", first.getFromPage());

        // Deleting the only row is refused with tv_keep_num.
        first.findViewById(R.id.iv_delete).performClick();
        assertEquals(screen.getString(R.string.tv_keep_num), latestToast());
        screen.findViewById(R.id.button_add_scope).performClick();
        // With a second row present the first can be removed; the remaining row becomes range 1,
        // and its range, 5-5, is what the split sends.
        first.findViewById(R.id.iv_delete).performClick();
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.layout_scope_container)).getChildCount());
        assertEquals("范围1", range(screen, 0).scopeTitle.getText().toString());
        screen.findViewById(R.id.tv_scope_split).performClick();
        assertEquals("5-5", nextStarted(screen).getStringExtra("splitScope"));
    }
}
