/*
 * Maps each backend and conversion call to a fixed relative path under one base address and hands
 * the request, with the caller's callback, to PdfRequestService. No method returns a result: JSON
 * arrives through the JsonObjectCallback or JsonArrayCallback passed in. The only state they share
 * is the system property read in url().
 */
package api;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import netapi.JsonArrayCallback;
import netapi.JsonObjectCallback;
import netapi.PdfRequestService;

/**
 * The app's backend and the conversion service, both at one base address: the system property
 * "pdf.server", by default the server stand-in (stubs/java/server) on loopback.
 */
public class ConvertApi {

    /**
     * The property is read on every call, so a change takes effect on the next request. The paths
     * carry no leading slash, so the base must end with one or the two run together.
     */
    private static String url(String path) {
        return System.getProperty("pdf.server", "http://127.0.0.1:8765/") + path;
    }

    public static void getVersion(JsonObjectCallback callback) {
        PdfRequestService.getJsonObject(url("app/version"), callback);
    }

    public static void getPayMoney(JsonObjectCallback callback) {
        PdfRequestService.getJsonObject(url("app/pay_money"), callback);
    }

    public static void getPayStatus(JsonObjectCallback callback) {
        PdfRequestService.getJsonObject(url("app/pay_status"), callback);
    }

    public static void getSupportData(JsonArrayCallback callback) {
        // Among these calls, only the support list is answered as a JSON array, hence getJsonArray
        // and its own callback type.
        PdfRequestService.getJsonArray(url("app/support"), callback);
    }

    // 合并
    public static void mergePdf(List<File> files, JsonObjectCallback callback) {
        PdfRequestService.mergePdf(url("convert/merge"), files, callback);
    }

    // 拆分：splitBy "pages" 逐页，否则按 range（如 "1-2,3-5"）
    public static void splitPdf(String splitBy, String range, File file, JsonObjectCallback callback) {
        PdfRequestService.splitPdf(url("convert/split"), splitBy, range, file, callback);
    }

    // 压缩
    public static void compressPdf(File file, String presets, JsonObjectCallback callback) {
        PdfRequestService.compressPdf(url("convert/compress"), file, presets, callback);
    }

    /**
     * PDF to JPG for a PDF, Word to PDF for anything else.
     */
    public static void uploadFile(File file, JsonObjectCallback callback) {
        // Locale.ROOT keeps the lower-casing independent of the device language. So "REPORT.PDF"
        // matches ".pdf" and goes to pdf-jpg, while "notes.docx" goes to word-pdf.
        boolean pdf = file.getName().toLowerCase(Locale.ROOT).endsWith(".pdf");
        PdfRequestService.convertPdf(url(pdf ? "convert/pdf-jpg" : "convert/word-pdf"), file, callback);
    }

    // 图片转PDF
    public static void imageToPdf(File file, Map<String, String> params, JsonObjectCallback callback) {
        PdfRequestService.imageToPdf(url("convert/jpg-pdf"), file, params, callback);
    }

    // PDF转Word
    public static void pdfToWord(File file, JsonObjectCallback callback) {
        PdfRequestService.convertPdf(url("convert/pdf-word"), file, callback);
    }

    // Excel转PDF
    public static void excelToPdf(File file, JsonObjectCallback callback) {
        PdfRequestService.convertPdf(url("convert/excel-pdf"), file, callback);
    }

    // PPT转PDF
    public static void pptToPdf(File file, JsonObjectCallback callback) {
        PdfRequestService.convertPdf(url("convert/ppt-pdf"), file, callback);
    }
}
