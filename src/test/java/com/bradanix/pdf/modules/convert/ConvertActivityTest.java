/*
 * Starts ConvertActivity once per tool with intents built by start, waits for it to finish,
 * follows it to SaveActivity and reads the saved files from Constants.OUTPUT_DIR plus the tool's
 * folder, then checks them with PDFBox, POI or ImageIO. save empties that folder first and takes
 * file names and sizes from PDFFormat.getConvertFiles, waiting until each file on disk reaches its
 * reported size. assertFails expects the activity to finish without starting anything and to show
 * the tv_operate_failed toast. pdf and image build small inputs in a TemporaryFolder.
 */
package com.bradanix.pdf.modules.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.bradanix.pdf.AppTestCase;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.bean.ConvertBean;
import com.bradanix.pdf.modules.save.SaveActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import app.util.Constants;

/**
 * The nine conversions through ConvertActivity and the server stand-in, started with the extras
 * that ImportedFileActivity and SplitScopeActivity send, each followed to SaveActivity and the
 * files it saves; then the failure paths (3001).
 */
public class ConvertActivityTest extends AppTestCase {

    /**
     * Input files live in a folder that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Runs before every test, since the activity is built directly here without HomeActivity.
     */
    @Before
    public void showHome() {
        // HomeActivity builds the HTTP client before any tool screen can open
        PDFFormat.initHttpClient();
    }

    @Test
    public void mergeKeepsFileOrder() throws Exception {
        // The merged text reads in file order: a.pdf's one page, then b.pdf's two.
        List<File> out = save(R.string.tv_merge, Constants.FOLDER_MERGE, new Bundle(), 0, pdf("a.pdf", "First"), pdf("b.pdf", "Second", "Third"));
        assertEquals(1, out.size());
        assertEquals("First Second Third", text(out.get(0)));
    }

    @Test
    public void splitEveryPage() throws Exception {
        // splitType 0 with an empty scope yields one file per page, so three pages give three
        // files, the second holding "Two".
        List<File> out = save(R.string.tv_split, Constants.FOLDER_SPLIT, new Bundle(), 0, pdf("s.pdf", "One", "Two", "Three"));
        assertEquals(3, out.size());
        assertEquals("Two", text(out.get(1)));
    }

    @Test
    public void splitByRanges() throws Exception {
        // splitType 1 with "1-2,3-3", the form SplitScopeActivity builds, gives one file for pages
        // 1–2 and one for page 3.
        List<File> out = save(R.string.tv_split, Constants.FOLDER_SPLIT, new Bundle(), 1, "1-2,3-3", pdf("r.pdf", "One", "Two", "Three"));
        assertEquals(2, out.size());
        assertEquals("One Two", text(out.get(0)));
        assertEquals("Three", text(out.get(1)));
    }

    @Test
    public void compressShrinksImages() throws Exception {
        File in = temp.newFile("photo.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                // A 300×300 patterned image is drawn losslessly at 300×300 points, so the "less"
                // preset has image data to shrink.
                content.drawImage(LosslessFactory.createFromImage(doc, image(300, 300)), 50, 300, 300, 300);
            }
            doc.save(in);
        }
        Bundle params = new Bundle();
        params.putString("Presets", "less");
        List<File> out = save(R.string.tv_compress, Constants.FOLDER_COMPRESS, params, 0, in);
        assertEquals(1, pages(out.get(0)));
        // Size is compared against the input file, and the page count must stay 1.
        assertTrue(out.get(0).length() < in.length());
    }

    @Test
    public void pdfToJpgOneImageAPage() throws Exception {
        // Two pages give two JPEGs, each of which must decode with a non-zero width.
        List<File> out = save(R.string.tv_pdf_jpg, Constants.CONVERT_TYPE_PDF_IMAGE, new Bundle(), 0, pdf("p.pdf", "One", "Two"));
        assertEquals(2, out.size());
        for (File jpg : out) {
            assertTrue(ImageIO.read(jpg).getWidth() > 0);
        }
    }

    @Test
    public void jpgToPdfHonoursPageFields() throws Exception {
        File in = temp.newFile("pic.jpg");
        ImageIO.write(image(40, 30), "jpg", in);
        Bundle params = new Bundle();
        // Letter in landscape puts the long side across, so the media box width must equal
        // Letter's height (792 points) within 0.1.
        params.putString("PageSize", "letter");
        params.putString("PageOrientation", "landscape");
        params.putString("PageMargin", "small");
        List<File> out = save(R.string.tv_jpg_pdf, Constants.CONVERT_TYPE_IMAGE_PDF, params, 0, in);
        try (PDDocument doc = Loader.loadPDF(out.get(0))) {
            PDRectangle box = doc.getPage(0).getMediaBox();
            assertEquals(PDRectangle.LETTER.getHeight(), box.getWidth(), 0.1);
            // At least one XObject on the page shows the picture was placed.
            assertTrue(doc.getPage(0).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    @Test
    public void pdfToWordKeepsText() throws Exception {
        // The page text must survive into the paragraphs that XWPFWordExtractor reads from the
        // output.
        List<File> out = save(R.string.tv_pdf_word, Constants.CONVERT_TYPE_PDF_WORD, new Bundle(), 0, pdf("w.pdf", "Hello Word"));
        try (XWPFWordExtractor extractor = new XWPFWordExtractor(new XWPFDocument(Files.newInputStream(out.get(0).toPath())))) {
            assertTrue(extractor.getText().contains("Hello Word"));
        }
    }

    @Test
    public void wordToPdfKeepsText() throws Exception {
        File in = temp.newFile("doc.docx");
        try (XWPFDocument doc = new XWPFDocument(); OutputStream os = new FileOutputStream(in)) {
            doc.createParagraph().createRun().setText("Docx text");
            doc.write(os);
        }
        // text trims and collapses whitespace, so the single run must come back exactly.
        assertEquals("Docx text", text(save(R.string.tv_word_pdf, Constants.CONVERT_TYPE_WORD_PDF, new Bundle(), 0, in).get(0)));
    }

    @Test
    public void excelToPdfKeepsCells() throws Exception {
        File in = temp.newFile("book.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream os = new FileOutputStream(in)) {
            // The cell text only has to appear somewhere in the PDF text, since table layout may
            // add other words.
            book.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("Cell42");
            book.write(os);
        }
        assertTrue(text(save(R.string.tv_excel_pdf, Constants.CONVERT_TYPE_XLS_PDF, new Bundle(), 0, in).get(0)).contains("Cell42"));
    }

    @Test
    public void pptToPdfOnePageASlide() throws Exception {
        File in = temp.newFile("show.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); OutputStream os = new FileOutputStream(in)) {
            show.createSlide();
            show.createSlide();
            show.write(os);
        }
        // Two empty slides must give a two-page PDF.
        assertEquals(2, pages(save(R.string.tv_ppt_pdf, Constants.CONVERT_TYPE_PPT_PDF, new Bundle(), 0, in).get(0)));
    }

    @Test
    public void rejectedInputFails() throws Exception {
        File in = temp.newFile("broken.pdf");
        // The bytes are not a PDF, so the tool is expected to fail.
        Files.write(in.toPath(), "not a pdf".getBytes());
        Bundle params = new Bundle();
        params.putString("Presets", "less");
        assertFails(R.string.tv_compress, params, in);
    }

    @Test
    public void serverDownFails() throws Exception {
        // Opening a socket on port 0 gets a free port; it is closed on leaving the try block, so
        // pdf.server then points at a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("pdf.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        assertFails(R.string.tv_merge, new Bundle(), pdf("a.pdf", "A"), pdf("b.pdf", "B"));
    }

    private void assertFails(int tool, Bundle params, File... inputs) {
        // Failure runs use splitType 0 and an empty scope.
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class, start(tool, params, 0, "", inputs)).setup().get();
        assertTrue(waitFor(convert::isFinishing));
        assertNull(nextStarted(convert));
        assertEquals(context.getString(R.string.tv_operate_failed), latestToast());
    }

    /**
     * The extras use the keys SplitScopeActivity sends: splitType 0 takes all pages, 1 uses the
     * splitScope ranges.
     */
    private Intent start(int tool, Bundle params, int splitType, String scope, File... inputs) {
        ArrayList<String> paths = new ArrayList<>();
        for (File input : inputs) {
            paths.add(input.getPath());
        }
        return new Intent(context, ConvertActivity.class)
                .putExtra("titleName", context.getString(tool))
                .putStringArrayListExtra("fileStringList", paths)
                .putExtra("splitType", splitType)
                .putExtra("splitScope", scope)
                .putExtra("paramMap", params);
    }

    private List<File> save(int tool, String folder, Bundle params, int splitType, File... inputs) throws Exception {
        // Every tool except range splitting runs with an empty scope.
        return save(tool, folder, params, splitType, "", inputs);
    }

    /** Runs the tool, follows 3000 to SaveActivity and returns the files it saved, in the server's order. */
    private List<File> save(int tool, String folder, Bundle params, int splitType, String scope, File... inputs) throws Exception {
        // Old files are removed first, so leftovers from an earlier test cannot pass for this
        // run's output.
        File dir = new File(Constants.OUTPUT_DIR + folder);
        // listFiles returns null when the folder does not exist yet, which is treated as empty.
        for (File old : dir.listFiles() == null ? new File[0] : dir.listFiles()) {
            old.delete();
        }
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class, start(tool, params, splitType, scope, inputs)).setup().get();
        assertTrue(waitFor(convert::isFinishing));
        Intent next = nextStarted(convert);
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        launch(next);
        List<File> out = new ArrayList<>();
        // out follows the order of the list the server returned, which tests such as splitByRanges
        // rely on.
        for (ConvertBean.FileData data : PDFFormat.getConvertFiles()) {
            File file = new File(dir, data.FileName);
            // Each file must reach the size the server reported, within waitFor's 20 s limit; the
            // file name is the assertion message.
            assertTrue(data.FileName, waitFor(() -> file.length() == data.FileSize));
            out.add(file);
        }
        return out;
    }

    private File pdf(String name, String... pageTexts) throws Exception {
        File file = temp.newFile(name);
        try (PDDocument doc = new PDDocument()) {
            for (String line : pageTexts) {
                // A6 pages are about 420 points tall, so text placed at (20, 200) lands inside the
                // page.
                PDPage page = new PDPage(PDRectangle.A6);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                    content.newLineAtOffset(20, 200);
                    content.showText(line);
                    content.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    private static BufferedImage image(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Each pixel's colour mixes x and y and is masked to 24 bits: at (1, 1), 7 XOR 13
                // = 10, and 10 × 0x010203 = 0x0A141E, so neighbouring pixels differ.
                image.setRGB(x, y, (x * 7 ^ y * 13) * 0x010203 & 0xffffff);
            }
        }
        return image;
    }

    private static int pages(File pdf) throws Exception {
        // The document is closed after counting, so the file is not held open.
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            return doc.getNumberOfPages();
        }
    }

    private static String text(File pdf) throws Exception {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // Text is trimmed and every whitespace run becomes one space, so pages split by line
            // breaks compare as "First Second Third".
            return new PDFTextStripper().getText(doc).trim().replaceAll("\\s+", " ");
        }
    }
}
