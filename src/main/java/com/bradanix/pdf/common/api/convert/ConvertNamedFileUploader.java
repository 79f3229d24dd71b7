/*
 * Passes a PDF and a presets string to ConvertApi.compressPdf and maps the JSON reply onto an
 * EventBusUtils message for whichever screen is listening. Its failure path posts code 3001
 * without any toast, unlike most uploaders here. Any message to the user therefore has to come
 * from the receiver.
 */
package com.bradanix.pdf.common.api.convert;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.common.bean.ConvertBean;

import app.util.Constants;
import app.util.EventBusUtils;

import netapi.JsonObjectCallback;
import netapi.JsonUtils;

import api.ConvertApi;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a PDF with its compression presets. It posts 3000 after storing the parsed list in
 * PDFFormat, and 3001 on failure.
 */
public class ConvertNamedFileUploader {

    public static void notifyFailure() {
        sendFailure();
    }

    /**
     * Only posts, with no toast, so nothing is shown if no receiver handles 3001.
     */
    public static void sendFailure() {
        Message message = Message.obtain();
        message.what = 3001;
        EventBusUtils.post(message);
    }

    /**
     * presets is forwarded to ConvertApi as given, with no checks here.
     */
    public static void convert(File file, String presets) {
        ConvertApi.compressPdf(file, presets, new JsonObjectCallback() {
            @Override
            public void onError(String msg) {
                notifyFailure();
            }

            @Override
            public void onSuccess(JSONObject obj) {
                if (obj != null) {
                    // A value of 1 means success; any other value takes the failure branch.
                    int success = JsonUtils.getInt(obj, "ConversionCost");
                    if (success == 1) {
                        try {
                            String files = obj.getString("Files");
                            // A null or empty Files string counts as a failure.
                            if (!TextUtils.isEmpty(files)) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<ConvertBean.FileData>>() {}.getType();
                                List<ConvertBean.FileData> fileDataList = gson.fromJson(files, type);
                                // Stored before the post, so the receiver finds it through
                                // getConvertFiles.
                                PDFFormat.setConvertFiles(fileDataList);

                                Message message = Message.obtain();
                                message.what = Constants.MSG_FILE_LIST;
                                EventBusUtils.post(message);
                            } else {
                                notifyFailure();
                            }
                        } catch (JSONException e) {
                            // A missing Files key ends here: the failure is posted, then rethrown
                            // wrapped in a RuntimeException.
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
}
