/*
 * Stand-in for the online conversion service (with Server.java, which also stands in for the
 * app's backend), which can't be had here: the nine conversions, done for real with PDFBox and
 * Apache POI. Each returns its result files by name, in order; bad input throws.
 */
package server;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class Conversions {
    /** JPEG quality and scale of the images, by Presets value. */
    private static final Map<String, float[]> PRESETS = Map.of(
            "less", new float[]{0.7f, 1f}, "medium", new float[]{0.5f, 0.75f}, "high", new float[]{0.3f, 0.5f});
    private static final Map<String, PDRectangle> PAGE_SIZES = Map.of("a4", PDRectangle.A4, "letter", PDRectangle.LETTER);
    private static final Map<String, Float> MARGINS = Map.of("none", 0f, "small", 20f, "big", 50f);
    /** Fonts for text put into a PDF where the machine has them (Latin, CJK); Helvetica after them. */
    private static final String[] FONTS = {
            "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
            "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf"};

    private Conversions() {
    }

    static Map<String, byte[]> run(String kind, Map<String, Server.Part> form) throws IOException {
        if (kind.equals("merge")) {
            return merge(form);
        }
        Server.Part file = form.get("File");
        if (file == null) {
            throw new IOException("no File");
        }
        String base = baseName(file);
        byte[] data = file.data();
        switch (kind) {
            case "split":
                return split(data, base, text(form, "SplitBy", ""), text(form, "SplitByCustomRange", ""));
            case "compress":
                return Map.of(base + "_compress.pdf", compress(data, text(form, "Presets", "")));
            case "pdf-jpg":
                return pdfToJpg(data, base);
            case "jpg-pdf":
                return Map.of(base + ".pdf", imageToPdf(data, text(form, "PageSize", "a4"),
                        text(form, "PageOrientation", "portrait"), text(form, "PageMargin", "none")));
            case "pdf-word":
                return Map.of(base + ".docx", pdfToWord(data));
            case "word-pdf":
                return Map.of(base + ".pdf", textToPdf(wordText(data)));
            case "excel-pdf":
                return Map.of(base + ".pdf", textToPdf(cellsText(data)));
            case "ppt-pdf":
                return Map.of(base + ".pdf", slidesToPdf(data));
            default:
                throw new IOException("unknown conversion " + kind);
        }
    }

    private static String baseName(Server.Part file) {
        String name = file.fileName() == null ? "file" : new File(file.fileName()).getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    private static String text(Map<String, Server.Part> form, String name, String fallback) {
        Server.Part part = form.get(name);
        return part == null ? fallback : part.text().trim();
    }

    private static Map<String, byte[]> merge(Map<String, Server.Part> form) throws IOException {
        PDFMergerUtility merger = new PDFMergerUtility();
        String first = null;
        for (int i = 0; form.containsKey("Files[" + i + "]"); i++) {
            Server.Part part = form.get("Files[" + i + "]");
            if (first == null) {
                first = baseName(part);
            }
            merger.addSource(new RandomAccessReadBuffer(part.data()));
        }
        if (first == null) {
            throw new IOException("no Files[0]");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        merger.setDestinationStream(out);
        merger.mergeDocuments(IOUtils.createMemoryOnlyStreamCache());
        return Map.of(first + "_merge.pdf", out.toByteArray());
    }

    private static Map<String, byte[]> split(byte[] pdf, String base, String splitBy, String ranges) throws IOException {
        Map<String, byte[]> out = new LinkedHashMap<>();
        try (PDDocument source = Loader.loadPDF(pdf)) {
            int count = source.getNumberOfPages();
            List<int[]> parts = new ArrayList<>();
            if (splitBy.equals("pages")) {
                for (int i = 1; i <= count; i++) {
                    parts.add(new int[]{i, i});
                }
            } else {
                for (String range : ranges.split(",")) {
                    String[] ends = range.split("-");
                    int from = Integer.parseInt(ends[0].trim());
                    int to = Integer.parseInt(ends[ends.length - 1].trim());
                    if (from < 1 || from > to || to > count) {
                        throw new IOException("bad range " + range);
                    }
                    parts.add(new int[]{from, to});
                }
            }
            for (int[] part : parts) {
                try (PDDocument doc = new PDDocument()) {
                    for (int page = part[0]; page <= part[1]; page++) {
                        doc.importPage(source.getPage(page - 1));
                    }
                    out.put(base + "_" + (out.size() + 1) + ".pdf", save(doc));
                }
            }
        }
        return out;
    }

    private static byte[] compress(byte[] pdf, String preset) throws IOException {
        float[] level = PRESETS.get(preset);
        if (level == null) {
            throw new IOException("unknown Presets " + preset);
        }
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            Set<COSBase> done = Collections.newSetFromMap(new IdentityHashMap<>());
            for (PDPage page : doc.getPages()) {
                compressImages(doc, page.getResources(), level, done);
            }
            byte[] out = save(doc);
            return out.length < pdf.length ? out : pdf;
        }
    }

    /** Re-encodes the images as JPEG of the level's quality and scale where that is smaller. */
    private static void compressImages(PDDocument doc, PDResources resources, float[] level, Set<COSBase> done) throws IOException {
        if (resources == null) {
            return;
        }
        for (COSName name : resources.getXObjectNames()) {
            PDXObject object = resources.getXObject(name);
            if (object == null || !done.add(object.getCOSObject())) {
                continue;
            }
            if (object instanceof PDFormXObject) {
                compressImages(doc, ((PDFormXObject) object).getResources(), level, done);
            } else if (object instanceof PDImageXObject) {
                PDImageXObject image = (PDImageXObject) object;
                // masked images would lose their transparency as JPEG
                if (image.isStencil() || image.getSoftMask() != null || image.getCOSObject().containsKey(COSName.MASK)) {
                    continue;
                }
                BufferedImage original = image.getImage();
                int width = Math.max(1, Math.round(original.getWidth() * level[1]));
                int height = Math.max(1, Math.round(original.getHeight() * level[1]));
                BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = scaled.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(original, 0, 0, width, height, null);
                g.dispose();
                PDImageXObject jpeg = JPEGFactory.createFromImage(doc, scaled, level[0]);
                if (jpeg.getCOSObject().getLength() < image.getCOSObject().getLength()) {
                    done.add(jpeg.getCOSObject());
                    resources.put(name, jpeg);
                }
            }
        }
    }

    private static Map<String, byte[]> pdfToJpg(byte[] pdf, String base) throws IOException {
        Map<String, byte[]> out = new LinkedHashMap<>();
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(renderer.renderImageWithDPI(i, 150, ImageType.RGB), "jpg", jpeg);
                out.put(base + "_" + (i + 1) + ".jpg", jpeg.toByteArray());
            }
        }
        return out;
    }

    private static byte[] imageToPdf(byte[] data, String size, String orientation, String margin) throws IOException {
        Float edge = MARGINS.get(margin);
        if (edge == null || !(size.equals("fit") || PAGE_SIZES.containsKey(size))
                || !(orientation.equals("portrait") || orientation.equals("landscape"))) {
            throw new IOException("bad page fields " + size + ", " + orientation + ", " + margin);
        }
        try (PDDocument doc = new PDDocument()) {
            PDImageXObject image = PDImageXObject.createFromByteArray(doc, data, "image");
            PDRectangle box;
            if (size.equals("fit")) {
                box = new PDRectangle(image.getWidth() + 2 * edge, image.getHeight() + 2 * edge);
            } else {
                PDRectangle paper = PAGE_SIZES.get(size);
                box = orientation.equals("landscape") ? new PDRectangle(paper.getHeight(), paper.getWidth()) : paper;
            }
            float scale = Math.min((box.getWidth() - 2 * edge) / image.getWidth(), (box.getHeight() - 2 * edge) / image.getHeight());
            float width = image.getWidth() * scale;
            float height = image.getHeight() * scale;
            PDPage page = new PDPage(box);
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.drawImage(image, (box.getWidth() - width) / 2, (box.getHeight() - height) / 2, width, height);
            }
            return save(doc);
        }
    }

    private static byte[] pdfToWord(byte[] pdf) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf); XWPFDocument word = new XWPFDocument()) {
            PDFTextStripper stripper = new PDFTextStripper();
            for (int i = 1; i <= doc.getNumberOfPages(); i++) {
                stripper.setStartPage(i);
                stripper.setEndPage(i);
                String[] lines = stripper.getText(doc).split("\\R");
                for (int j = 0; j < lines.length; j++) {
                    XWPFParagraph paragraph = word.createParagraph();
                    paragraph.setPageBreak(i > 1 && j == 0);
                    paragraph.createRun().setText(lines[j].replaceAll("[\\p{Cntrl}&&[^\t]]", ""));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            word.write(out);
            return out.toByteArray();
        }
    }

    private static List<String> wordText(byte[] data) throws IOException {
        InputStream in = new ByteArrayInputStream(data);
        if (FileMagic.valueOf(data) == FileMagic.OLE2) {
            try (WordExtractor extractor = new WordExtractor(in)) {
                return List.of(extractor.getText().split("\\R"));
            }
        }
        try (XWPFWordExtractor extractor = new XWPFWordExtractor(new XWPFDocument(in))) {
            return List.of(extractor.getText().split("\\R"));
        }
    }

    /** Each sheet: its name, then a line a row with the cells' text as shown in the sheet. */
    private static List<String> cellsText(byte[] data) throws IOException {
        InputStream in = new ByteArrayInputStream(data);
        List<String> lines = new ArrayList<>();
        try (Workbook book = FileMagic.valueOf(data) == FileMagic.OLE2 ? new HSSFWorkbook(in) : new XSSFWorkbook(in)) {
            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = book.getCreationHelper().createFormulaEvaluator();
            for (Sheet sheet : book) {
                lines.add(sheet.getSheetName());
                for (Row row : sheet) {
                    StringBuilder line = new StringBuilder();
                    for (int i = 0; i < row.getLastCellNum(); i++) {
                        line.append(i > 0 ? "    " : "").append(formatter.formatCellValue(row.getCell(i), evaluator));
                    }
                    lines.add(line.toString());
                }
                lines.add("");
            }
        }
        return lines;
    }

    /** A4 pages of text, wrapped at the margins. */
    private static byte[] textToPdf(List<String> lines) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            List<PDFont> fonts = new ArrayList<>();
            for (String path : FONTS) {
                if (new File(path).isFile()) {
                    fonts.add(PDType0Font.load(doc, new File(path)));
                }
            }
            fonts.add(new PDType1Font(Standard14Fonts.FontName.HELVETICA));
            float fontSize = 11;
            float leading = 16;
            float margin = 50;
            PDRectangle paper = PDRectangle.A4;
            float top = paper.getHeight() - margin;
            PDPageContentStream content = null;
            float y = 0;
            for (String line : wrap(lines, fonts, fontSize, paper.getWidth() - 2 * margin)) {
                if (content == null || y < margin) {
                    if (content != null) {
                        content.endText();
                        content.close();
                    }
                    PDPage page = new PDPage(paper);
                    doc.addPage(page);
                    content = new PDPageContentStream(doc, page);
                    content.beginText();
                    content.setLeading(leading);
                    content.newLineAtOffset(margin, top);
                    y = top;
                }
                // runs of characters that one font has
                PDFont current = null;
                StringBuilder run = new StringBuilder();
                for (int cp : (line + "\n").codePoints().toArray()) {
                    String c = new String(Character.toChars(cp));
                    PDFont font = c.equals("\n") ? null : fontFor(fonts, c);
                    if (font != current && run.length() > 0) {
                        content.setFont(current, fontSize);
                        content.showText(run.toString());
                        run.setLength(0);
                    }
                    current = font;
                    run.append(c);
                }
                content.newLine();
                y -= leading;
            }
            if (content == null) {
                doc.addPage(new PDPage(paper));
            } else {
                content.endText();
                content.close();
            }
            return save(doc);
        }
    }

    /** The first of the fonts that has the character, or null. */
    private static PDFont fontFor(List<PDFont> fonts, String c) throws IOException {
        for (PDFont font : fonts) {
            try {
                font.encode(c);
                return font;
            } catch (IllegalArgumentException e) {
                // not in this font
            }
        }
        return null;
    }

    /** Lines that fit the width, broken at a space where there is one; characters no font has become '?'. */
    private static List<String> wrap(List<String> lines, List<PDFont> fonts, float fontSize, float width) throws IOException {
        List<String> out = new ArrayList<>();
        for (String text : lines) {
            StringBuilder line = new StringBuilder();
            List<Float> widths = new ArrayList<>();
            float lineWidth = 0;
            for (int cp : text.replace("\t", "    ").replaceAll("\\p{Cntrl}", "").codePoints().toArray()) {
                String c = new String(Character.toChars(cp));
                PDFont font = fontFor(fonts, c);
                if (font == null) {
                    c = "?";
                    font = fontFor(fonts, c);
                }
                float w = font.getStringWidth(c) / 1000 * fontSize;
                if (lineWidth + w > width && line.length() > 0) {
                    int space = line.lastIndexOf(" ");
                    int cut = space > 0 ? space + 1 : line.length();
                    String head = line.substring(0, cut);
                    out.add(head);
                    line.delete(0, cut);
                    widths.subList(0, head.codePointCount(0, head.length())).clear();
                    lineWidth = 0;
                    for (float kept : widths) {
                        lineWidth += kept;
                    }
                }
                line.append(c);
                widths.add(w);
                lineWidth += w;
            }
            out.add(line.toString());
        }
        return out;
    }

    /** Each slide drawn as an image on a page of the slide's size. */
    private static byte[] slidesToPdf(byte[] data) throws IOException {
        InputStream in = new ByteArrayInputStream(data);
        try (SlideShow<?, ?> show = FileMagic.valueOf(data) == FileMagic.OLE2 ? new HSLFSlideShow(in) : new XMLSlideShow(in);
             PDDocument doc = new PDDocument()) {
            Dimension size = show.getPageSize();
            for (Slide<?, ?> slide : show.getSlides()) {
                BufferedImage image = new BufferedImage(size.width * 2, size.height * 2, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setPaint(Color.WHITE);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.scale(2, 2);
                slide.draw(g);
                g.dispose();
                PDPage page = new PDPage(new PDRectangle(size.width, size.height));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.drawImage(JPEGFactory.createFromImage(doc, image, 0.85f), 0, 0, size.width, size.height);
                }
            }
            if (doc.getNumberOfPages() == 0) {
                throw new IOException("no slides");
            }
            return save(doc);
        }
    }

    private static byte[] save(PDDocument doc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        return out.toByteArray();
    }
}
