/*
 * Runs a server-side split and downloads the resulting files. convertWithOptions sends a file to
 * ConvertApi.splitPdf. On success it stores the returned file list in PDFFormat and posts
 * Constants.MSG_FILE_LIST through EventBusUtils. downloadAll then writes each listed file under
 * Constants.OUTPUT_DIR, each on its own background thread. Callers learn every outcome only from
 * posted Message objects, never from return values, and this class's failure path posts 3001
 * without showing a toast.
 */
package com.bradanix.pdf.common.api.convert;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.common.base.BaseApplication;
import com.bradanix.pdf.common.bean.ConvertBean;

import app.util.Constants;
import app.util.EventBusUtils;

import netapi.JsonObjectCallback;
import netapi.JsonUtils;

import api.ConvertApi;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertDownloader {

    public static void notifyFailure() {
        sendFailure();
    }

    /**
     * Returns as soon as the thread is started; the transfer then reports only failures, as
     * Constants.MSG_FAILURE.
     */
    public static void download(String url, String name, String folderName) throws IOException {
        // Parsed on the caller's thread, so a malformed URL reaches the caller as an IOException
        // before any thread starts.
        URL fileUrl = new URL(url);
        new Thread(() -> {
            try {
                // OUTPUT_DIR and folderName are joined as plain strings, so any separator between
                // them must already be part of one of them.
                File file = resolveInFolder(new File(Constants.OUTPUT_DIR + folderName), name);

                HttpURLConnection urlConn = (HttpURLConnection) fileUrl.openConnection();
                urlConn.setRequestMethod("GET");
                urlConn.setDoInput(true);
                urlConn.connect();
                // Exceptions from getInputStream, such as one caused by an HTTP error status, are
                // also caught by this try's handler. Both streams are closed whether the copy
                // finishes or fails.
                try (BufferedInputStream bis = new BufferedInputStream(urlConn.getInputStream());
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((byteRead = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteRead);
                    }
                    // let the media scanner index the saved file
                    BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (IOException e) {
                    Message failureMsg = Message.obtain();
                    failureMsg.what = Constants.MSG_FAILURE;
                    EventBusUtils.post(failureMsg);
                }
            } catch (IOException e) {
                // Reached when the name resolves outside the folder, or when opening or connecting
                // fails.
                Message failureMsg = Message.obtain();
                failureMsg.what = Constants.MSG_FAILURE;
                EventBusUtils.post(failureMsg);
            }
        }).start();
    }

    /**
     * Resolves name inside dir and rejects any name whose canonical path leaves it. For example,
     * dir "/out/A" gives the prefix "/out/A/", and the name "../b.pdf" resolves to "/out/b.pdf".
     * That path lacks the prefix, so an IOException is thrown.
     */
    private static File resolveInFolder(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling path such as "/out/AB/x" from matching the folder
        // "/out/A".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    public static void sendFailure() {
        Message message = Message.obtain();
        message.what = 3001;
        EventBusUtils.post(message);
    }

    /**
     * The splitBy and range are passed through to ConvertApi. Success stores the parsed list and
     * posts 3000, and every other path posts 3001.
     */
    public static void convertWithOptions(File file, String splitBy, String range) {
        ConvertApi.splitPdf(splitBy, range, file, new JsonObjectCallback() {
            @Override
            public void onError(String msg) {
                notifyFailure();
            }

            @Override
            public void onSuccess(JSONObject obj) {
                if (obj != null) {
                    // A ConversionCost of 1 is taken as success; any other value posts a failure.
                    int success = JsonUtils.getInt(obj, "ConversionCost");
                    if (success == 1) {
                        try {
                            String files = obj.getString("Files");
                            // An empty Files string is treated as a failure rather than as an
                            // empty list.
                            if (!TextUtils.isEmpty(files)) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<ConvertBean.FileData>>() {}.getType();

                                List<ConvertBean.FileData> fileDataList = gson.fromJson(files, type);
                                // Stored before the post, so receivers of MSG_FILE_LIST can read
                                // it from PDFFormat.getConvertFiles.
                                PDFFormat.setConvertFiles(fileDataList);

                                Message message = Message.obtain();
                                message.what = Constants.MSG_FILE_LIST;
                                EventBusUtils.post(message);
                            } else {
                                notifyFailure();
                            }
                        } catch (JSONException e) {
                            // The failure is posted first, then the exception is rethrown out of
                            // the callback.
                            notifyFailure();
                            throw new RuntimeException(e);
                        }
                    } else {
                        notifyFailure();
                    }
                } else {
                    notifyFailure();
                }
            }
        });
    }

    /**
     * Each entry gets its own thread through download; a null list throws NullPointerException.
     */
    public static void downloadAll(List<ConvertBean.FileData> files, String fileFolderName) {
        for (ConvertBean.FileData file : files) {
            try {
                download(file.Url, file.FileName, fileFolderName);
            } catch (IOException e) {
                Message failureMsg = Message.obtain();
                failureMsg.what = Constants.MSG_FAILURE;
                EventBusUtils.post(failureMsg);
            }
        }

        // download returns once its thread has started, so this message is posted while transfers
        // may still be running.
        Message message = Message.obtain();
        message.what = Constants.MSG_SUCCESS;
        EventBusUtils.post(message);
    }
}
