/*
 * Sends PDF-related HTTP requests through the shared client from PDFFormat.getHttpClient() and
 * reports results on the main thread through JsonObjectCallback or JsonArrayCallback. Each method
 * builds either a multipart form POST or a plain GET. The POST carries the file or files, a
 * StoreFile=true field and any options. Each method enqueues its request and returns at once, so
 * the network work runs on the client's threads. Every handler follows one pattern: a network
 * failure goes to onError with the exception message. A response with a body is read in full,
 * parsed with JsonUtils and handed to onSuccess without looking at the HTTP status. Exceptions
 * thrown by a callback are caught and only logged.
 */
package netapi;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bradanix.pdf.PDFFormat;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.LogUtils;

public class PdfRequestService {

    /**
     * Content types declared on file parts; each part's header carries the type passed with it,
     * whatever the file actually holds.
     */
    public static final MediaType PDF_TYPE = MediaType.parse("application/pdf");
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType JPEG_TYPE = MediaType.parse("image/jpeg");

    /**
     * Bound to the main Looper when the class loads, so every posted result runs on the UI thread
     * whichever thread enqueued the call.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 单个压缩
     */
    public static void compressPdf(String url, File file, String presets, JsonObjectCallback callback) {
        // Parts go out in the order added: File, Presets, StoreFile. The file is read from disk
        // when the body is written, so it must still exist when the call actually runs.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("File", file.getName(), RequestBody.create(PDF_TYPE, file))
                .addFormDataPart("Presets", presets)
                .addFormDataPart("StoreFile", "true")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue returns immediately; onFailure and onResponse run on an OkHttp worker thread,
        // which is why each result is posted to mainHandler.
        PDFFormat.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // e.getMessage() may be null, and onError receives it unchanged.
                getMainHandler().post(() -> {
                    // The request is sent even when callback is null; the check only skips
                    // delivery.
                    if (callback != null){
                        try {
                            callback.onError(e.getMessage());
                        }catch (Exception exception){
                            LogUtils.debug("compressPost-->onFailure-->" + exception);
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // If response.body() is null, neither callback fires.
                if (response.body() != null){
                    // string() reads the whole body into memory and closes it, so this happens
                    // here on the worker thread rather than inside the posted lambda.
                    String json = response.body().string();
                    // A non-JSON body, such as an HTML error page, gives null, which still goes to
                    // onSuccess; a 500 reply with a JSON body also arrives as success.
                    final JSONObject jsonObject = JsonUtils.parseObject(json);
                    getMainHandler().post(() -> {
                        if (callback != null){
                            try {
                                // A thrown exception is caught here so it does not propagate into
                                // the main looper; it is only logged.
                                callback.onSuccess(jsonObject);
                            }catch (Exception e){
                                LogUtils.debug("compressPost-->onResponse-->" + e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 单个格式转换
     */
    public static void convertPdf(String url, File file, JsonObjectCallback callback) {
        // Same shape as compressPdf without Presets: File, then StoreFile, with the file part
        // labelled JSON_TYPE.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("File", file.getName(), RequestBody.create(JSON_TYPE, file))
                .addFormDataPart("StoreFile", "true")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        PDFFormat.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Failure and success delivery match compressPdf, including a null object for an
                // unparsable body.
                getMainHandler().post(() -> {
                    if (callback != null){
                        try {
                            callback.onError(e.getMessage());
                        }catch (Exception exception){
                            LogUtils.debug("convertPost-->onFailure-->" + exception);
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null){
                    String json = response.body().string();
                    final JSONObject jsonObject = JsonUtils.parseObject(json);
                    getMainHandler().post(() -> {
                        if (callback != null){
                            try {
                                callback.onSuccess(jsonObject);
                            }catch (Exception e){
                                LogUtils.debug("convertPost-->onResponse-->" + e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A GET with no body. The reply must be a top-level JSON array, otherwise onSuccess receives
     * null.
     */
    public static void getJsonArray(String url, JsonArrayCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        PDFFormat.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // e.getMessage() is passed on unchanged and may be null.
                getMainHandler().post(() -> {
                    if (callback != null){
                        try {
                            callback.onError(e.getMessage());
                        }catch (Exception exception){
                            LogUtils.debug("getJsonArray-->onFailure-->" + exception);
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null){
                    String json = response.body().string();
                    // parseArray, not parseObject: an object reply such as {"error":1} yields null
                    // here.
                    final JSONArray jsonArray = JsonUtils.parseArray(json);
                    getMainHandler().post(() -> {
                        if (callback != null){
                            try {
                                callback.onSuccess(jsonArray);
                            }catch (Exception e){
                                LogUtils.debug("getJsonArray-->onResponse-->" + e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 图片转PDF
     */
    public static void imageToPdf(String url, File imageFile, Map<String,String> params, JsonObjectCallback callback) {
        // File and StoreFile come first, then one text part per params entry in the map's
        // iteration order; a null map adds nothing.
        MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("File", imageFile.getName(), RequestBody.create(JPEG_TYPE, imageFile))
                .addFormDataPart("StoreFile", "true");

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys are not checked against the fixed parts, so a params entry named StoreFile
                // adds a second part with that name.
                formBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        MultipartBody requestBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        PDFFormat.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Results are delivered as in compressPdf: on the main thread, with callback
                // exceptions only logged.
                getMainHandler().post(() -> {
                    if (callback != null){
                        try {
                            callback.onError(e.getMessage());
                        }catch (Exception exception){
                            LogUtils.debug("imageToPdfPost-->onFailure-->" + exception);
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null){
                    String json = response.body().string();
                    final JSONObject jsonObject = JsonUtils.parseObject(json);
                    getMainHandler().post(() -> {
                        if (callback != null){
                            try {
                                callback.onSuccess(jsonObject);
                            }catch (Exception e){
                                LogUtils.debug("imageToPdfPost-->onResponse-->" + e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 合并转换
     */
    public static void mergePdf(String url, List<File> files, JsonObjectCallback callback) {
        // Here StoreFile is the first part, ahead of the files.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("StoreFile", "true");

        // Each file's part name comes from its list position, so three files are sent as Files[0],
        // Files[1], Files[2]. An empty list sends only StoreFile, and files must not be null.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String partName = "Files[" + i + "]";
            multipartBuilder.addFormDataPart(partName, file.getName(), RequestBody.create(PDF_TYPE, file));
        }
        MultipartBody requestBody = multipartBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        PDFFormat.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                getMainHandler().post(() -> {
                    if (callback != null){
                        try {
                            callback.onError(e.getMessage());
                        }catch (Exception exception){
                            LogUtils.debug("mergePost-->onFailure-->" + exception);
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null){
                    String json = response.body().string();
                    // A body that is not a JSON object gives null, which still reaches onSuccess.
                    final JSONObject jsonObject = JsonUtils.parseObject(json);
                    getMainHandler().post(() -> {
                        if (callback != null){
                            try {
                                callback.onSuccess(jsonObject);
                            }catch (Exception e){
                                LogUtils.debug("mergePost-->onResponse-->" + e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * JSON 对象查询
     */
    public static void getJsonObject(String url, JsonObjectCallback callback) {
        // GET counterpart of getJsonArray for replies that are a JSON object; a top-level array
        // reply gives null.
        Request request = new Request.Builder()
                .url(url)
                .build();
        PDFFormat.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // e.getMessage() may be null and reaches onError as-is.
                getMainHandler().post(() -> {
                    if (callback != null){
                        try {
                            callback.onError(e.getMessage());
                        }catch (Exception exception){
                            LogUtils.debug("pdfGet-->onFailure-->" + exception);
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null){
                    String json = response.body().string();
                    final JSONObject jsonObject = JsonUtils.parseObject(json);
                    getMainHandler().post(() -> {
                        if (callback != null){
                            try {
                                callback.onSuccess(jsonObject);
                            }catch (Exception e){
                                // Unlike the other handlers, this log line includes the url, so a
                                // consumer failure can be traced to its request.
                                LogUtils.debug("pdfGet-->onResponse-->" + url + "---" + e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 切分转换
     */
    public static void splitPdf(String url, String splitBy, String splitByCustomRange, File file, JsonObjectCallback callback) {
        // Parts go File, SplitBy, SplitByCustomRange, StoreFile; both split values are passed
        // through unchanged as text fields.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("File", file.getName(),RequestBody.create(PDF_TYPE, file))
                .addFormDataPart("SplitBy", splitBy)
                .addFormDataPart("SplitByCustomRange", splitByCustomRange)
                .addFormDataPart("StoreFile", "true")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        PDFFormat.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Failure handling matches the other POST methods: onError on the main thread,
                // exceptions only logged.
                getMainHandler().post(() -> {
                    if (callback != null){
                        try {
                            callback.onError(e.getMessage());
                        }catch (Exception exception){
                            LogUtils.debug("splitPost-->onFailure-->" + exception);
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null){
                    String json = response.body().string();
                    // A non-object body gives null, which still goes to onSuccess.
                    final JSONObject jsonObject = JsonUtils.parseObject(json);
                    getMainHandler().post(() -> {
                        if (callback != null){
                            try {
                                callback.onSuccess(jsonObject);
                            }catch (Exception e){
                                LogUtils.debug("splitPost-->onResponse-->" + e);
                            }
                        }
                    });
                }
            }
        });
    }


}
