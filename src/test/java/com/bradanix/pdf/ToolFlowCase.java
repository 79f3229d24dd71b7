package com.bradanix.pdf;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.Constants;

/** Test data and row lookup for the tool flow's screens. */
public abstract class ToolFlowCase extends AppTestCase {

    /**
     * Each test gets new shared storage from Robolectric, while the app's folders and the
     * FileProvider's roots were fixed on first use (a phone keeps one storage for the process):
     * point them at this test's.
     */
    @Before
    public void appFoldersOnThisStorage() {
        Constants.APP_DIR = Environment.getExternalStorageDirectory().getPath() + "/CoolPDF";
        Constants.OUTPUT_DIR = Constants.APP_DIR + "/";
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A PDF of blank pages, written to the file. */
    protected static File pdf(File file, int pages) throws Exception {
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(file);
        }
        return file;
    }

    /** The names on the shown rows of the list, top down (after a layout pass). */
    protected static List<String> names(RecyclerView list) {
        idle(100);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_file_name)).getText().toString());
        }
        return names;
    }

    /** The shown row of the list whose tv_file_name reads the text (after a layout pass). */
    protected static View row(RecyclerView list, String name) {
        int index = names(list).indexOf(name);
        if (index < 0) {
            throw new AssertionError("no row " + name);
        }
        return list.getChildAt(index);
    }
}
