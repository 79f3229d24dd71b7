/*
 * Gathers file and PDF helpers: listing folder files and sorting them by the numbers in their
 * names, reading page counts and rendering pages with Android's PdfRenderer, zipping files,
 * downloading converted files on background threads, and classifying paths. Output goes under
 * Constants.OUTPUT_DIR plus a type folder. Download outcomes reach subscribers as Messages posted
 * through EventBusUtils, with MSG_SUCCESS or MSG_FAILURE in what. New files are announced to the
 * media scanner by a broadcast sent through the BaseApplication instance.
 */
package app.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;
import com.bradanix.pdf.common.bean.ConvertBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PdfUtils {
    // 工具类，提取字符串中的所有数字
    public static List<Long> extractNumbers(String str) {
        // Digit runs are collected in order, so "scan_12_page3.jpg" gives [12, 3]. A run longer
        // than 19 digits exceeds the long range, and parseLong throws NumberFormatException.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(str);
        List<Long> numbers = new ArrayList<>();
        while (matcher.find()) {
            numbers.add(Long.parseLong(matcher.group()));
        }
        return numbers;
    }

    public static List<File> listFilesSorted(File directory) {
        File[] fileArray = directory.listFiles();
        List<File> files = new ArrayList<>();
        if (fileArray != null) {
            for (File file : fileArray) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }

        // Compares the number lists element by element, so "page2.jpg" [2] sorts before
        // "page10.jpg" [10], where plain text order would reverse them. When one list is a prefix
        // of the other, the shorter list sorts first. Names without digits compare equal and keep
        // their listFiles order, because List.sort is stable. Subdirectories are left out.
        files.sort((file1, file2) -> {
            List<Long> nums1 = extractNumbers(file1.getName());
            List<Long> nums2 = extractNumbers(file2.getName());
            int minLength = Math.min(nums1.size(), nums2.size());
            for (int i = 0; i < minLength; i++) {
                int cmp = Long.compare(nums1.get(i), nums2.get(i));
                if (cmp != 0) {
                    return cmp;
                }
            }
            return Integer.compare(nums1.size(), nums2.size());
        });

        return files;
    }

    /**
     * Returns null when the path is missing or not a directory, and an empty array for a directory
     * with no plain files. The paths are absolute and come unsorted, in listFiles order.
     */
    public static String[] listFilePaths(String imageFolderPath) {
        File directory = new File(imageFolderPath);
        if (directory.exists() && directory.isDirectory()) {
            List<String> filePaths = new ArrayList<>();
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        filePaths.add(file.getAbsolutePath());
                    }
                }
            }
            return filePaths.toArray(new String[0]);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when the file cannot be opened or parsed as a PDF, so callers cannot tell an
     * unreadable file from an empty one.
     */
    public static int getPageCount(String filePath) {
        File targetFile = new File(filePath);
        int pageCount = 0;
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(targetFile, ParcelFileDescriptor.MODE_READ_ONLY)) {
            PdfRenderer renderer = new PdfRenderer(pfd);
            pageCount = renderer.getPageCount();
            renderer.close();
        } catch (IOException e) {
        }
        return pageCount;
    }

    /**
     * The bitmap gets the page's width and height in PDF points at ARGB_8888. On IOException the
     * app's default PDF icon is returned instead, so the result is an image either way.
     */
    public static Bitmap renderFirstPage(String filePath) {
        File targetFile = new File(filePath);
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(targetFile, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(pfd);
            PdfRenderer.Page page = renderer.openPage(0);
            bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            renderer.close();
            pfd.close();
        } catch (IOException e) {
            bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.icon_pdf_default);
        }
        return bitmap;
    }

    /**
     * pageIndex must lie in 0..pageCount-1; openPage rejects other values with an unchecked
     * exception, which this catch does not handle.
     */
    public static Bitmap renderPage(String filePath, int pageIndex) {
        File targetFile = new File(filePath);
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(targetFile, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(pfd);
            PdfRenderer.Page page = renderer.openPage(pageIndex);
            bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            renderer.close();
            pfd.close();
        } catch (IOException e) {
            bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.icon_pdf_default);
        }
        return bitmap;
    }

    /**
     * The stream must be closed before the scan broadcast, because closing writes the zip's
     * central directory and the archive is unreadable until then. The broadcast names the type
     * folder, not the new zip. An IOException is only logged, so callers get no failure signal.
     */
    public static void zipFiles(String[] srcFiles, String type) {
        try {
            ZipOutputStream zos = createZipStream(srcFiles, type);
            zos.close();
            File file = new File(Constants.OUTPUT_DIR + type);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            BaseApplication.getInstance().sendBroadcast(intent);
            return;
        } catch (IOException e) {
            LogUtils.debug("zipFiles：" + e);
        }
    }

    @NonNull
    public static ZipOutputStream createZipStream(String[] srcFiles, String type) throws IOException {
        // The type folder must already exist, or FileOutputStream throws FileNotFoundException.
        // Two calls within the same second get the same name, and the second call truncates the
        // first archive.
        FileOutputStream fos = new FileOutputStream(Constants.OUTPUT_DIR + type + "/" + SystemUtils.formatDate(Constants.DATE_FORMAT_SECONDS) + ".zip");
        ZipOutputStream zos = new ZipOutputStream(fos);

        // 将每个文件添加到ZIP
        for (String pdfFile : srcFiles) {
            FileInputStream fis = new FileInputStream(pdfFile);
            // The entry keeps only the text after the last "/", so "/x/a/b.pdf" becomes "b.pdf".
            // Two sources with the same base name make putNextEntry throw ZipException, which ends
            // the whole call.
            ZipEntry zipEntry = new ZipEntry(pdfFile.substring(pdfFile.lastIndexOf("/") + 1));
            zos.putNextEntry(zipEntry);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                zos.write(buffer, 0, length);
            }
            fis.close();
            zos.closeEntry();
        }
        // The stream is returned still open, so the caller must close it to finish the archive.
        return zos;
    }

    /**
     * Starts one thread per file and returns at once; results arrive later as EventBus Messages. A
     * null list posts MSG_FAILURE immediately, and an empty list starts no threads and posts
     * nothing.
     */
    public static void downloadFiles(List<ConvertBean.FileData> fileDataList, String type) {
        if (fileDataList != null) {
            // 尚未完成的下载数
            AtomicInteger remaining = new AtomicInteger(fileDataList.size());
            for (int i = 0; i < fileDataList.size(); i++) {
                ConvertBean.FileData fileData = fileDataList.get(i);
                // 启动新线程来执行下载操作
                new Thread(() -> {
                    try {
                        URL url = new URL(fileData.Url);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        conn.connect();

                        // resolveInside throws for names that would land outside the type folder,
                        // and the catch below turns that into MSG_FAILURE for this file.
                        File file = resolveInside(new File(Constants.OUTPUT_DIR + type), fileData.FileName);
                        try (InputStream is = new BufferedInputStream(conn.getInputStream());
                             FileOutputStream fos = new FileOutputStream(file)) {
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, bytesRead);
                            }
                            // Each completed file is announced to the media scanner separately, as
                            // soon as its bytes are written.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            BaseApplication.getInstance().sendBroadcast(intent);
                        }
                        // 最后一个下载完成后，构造成功消息并通过EventBus发送
                        if (remaining.decrementAndGet() == 0) {
                            Message successMsg = Message.obtain();
                            successMsg.what = Constants.MSG_SUCCESS;
                            EventBusUtils.post(successMsg);
                        }
                    } catch (IOException e) {
                        Message msg = Message.obtain();
                        msg.what = Constants.MSG_FAILURE;
                        EventBusUtils.post(msg);
                    }
                }).start();
            }
        } else {
            // 如果fileDataList为null，立即发送失败消息
            Message failMsg = Message.obtain();
            failMsg.what = Constants.MSG_FAILURE;
            EventBusUtils.post(failMsg);
        }
    }



    /**
     * Canonical paths resolve ".." and links before the prefix test. With dir ".../Merge", the
     * name "../a.pdf" resolves to ".../a.pdf" and is rejected. Appending the separator keeps a
     * sibling such as ".../Merge2/a.pdf" from passing the test.
     */
    private static File resolveInside(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    // 检查文件是否是Excel文件
    public static boolean isExcelFile(String path) {
        // These suffix checks are case-sensitive, so "report.XLSX" returns false; the image, PPT,
        // Word and archive checks below work the same way.
        if (path == null) return false;
        return path.endsWith(".xls") || path.endsWith(".xlsx") || path.endsWith(".csv") || path.endsWith(".xlsb") || path.endsWith(".xltx");
    }

    // 检查文件是否是图片文件
    public static boolean isImageFile(String path) {
        if (path == null) return false;
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".bmp") || path.endsWith(".mdi") || path.endsWith(".gif") || path.endsWith(".ico") || path.endsWith(".heic") || path.endsWith(".webp");
    }

    // 检查文件是否是PPT文件
    public static boolean isPptFile(String path) {
        if (path == null) return false;
        return path.endsWith(".potx") || path.endsWith(".pps") || path.endsWith(".ppsx") || path.endsWith(".ppt") || path.endsWith(".pptx");
    }

    // 检查文件是否是PDF文件
    public static boolean isPdfFile(String filePath) {
        // Unlike the suffix checks, this one opens the file and needs PdfRenderer to read at least
        // one page, so the extension does not matter. The path must not be null, because there is
        // no null guard.
        File file = new File(filePath);
        try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
            PdfRenderer renderer = new PdfRenderer(fileDescriptor);
            if (renderer.getPageCount() > 0) {
                // 文件被识别为PDF，页数大于0
                renderer.close();
                return true;
            }
            renderer.close();
        } catch (IOException e) {
            // 可能不是PDF文件，或者文件损坏
        }
        return false;
    }

    // 检查文件是否是Word文档
    public static boolean isWordFile(String path) {
        if (path == null) return false;
        return path.endsWith(".doc") || path.endsWith(".docx");
    }

    // 检查文件是否是压缩文件
    public static boolean isArchiveFile(String path) {
        if (path == null) return false;

        return path.endsWith(".zip") ||
                path.endsWith(".rar") ||
                path.endsWith(".7z") ||
                path.endsWith(".tar") ||
                path.endsWith(".gz") ||
                path.endsWith(".war");
    }

    public static long getDefaultSizeLimit() {
        // 500 * 1024 = 512000 bytes.
        return 500 * 1024; // 默认限制：500KB
    }

    public static long megabytesToBytes(long megabytes) {
        // The multiplication is done in long, so 2 gives 2097152 without int overflow.
        return megabytes * 1024 * 1024;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is a new bitmap sized to the rotated bounds, so 90 degrees turns 800x600 into
        // 600x800. Passing true applies bilinear filtering to smooth the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}
