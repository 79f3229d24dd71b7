/*
 * Sends a list of files to ConvertApi.mergePdf in one request and reports the outcome as an
 * EventBusUtils message. On success it stores the returned file list in PDFFormat and posts
 * Constants.MSG_FILE_LIST. Every other path shows the tv_operate_failed toast and posts code 3001.
 * Results arrive only through the callback.
 */
package com.bradanix.pdf.common.api.convert;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;
import com.bradanix.pdf.common.bean.ConvertBean;

import app.util.Constants;
import app.util.EventBusUtils;

import netapi.JsonObjectCallback;
import netapi.JsonUtils;

import api.ConvertApi;

import toast.ToastUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertListUploader {

    /**
     * Takes the same path as sendFailure; callers may use either name.
     */
    public static void notifyFailure() {
        sendFailure();
    }

    public static void sendFailure() {
        ToastUtil.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.tv_operate_failed));
        Message message = Message.obtain();
        message.what = 3001;
        EventBusUtils.post(message);
    }

    /**
     * The list is handed over as given, so ConvertApi receives the files in this order.
     */
    public static void convert(List<File> files) {
        ConvertApi.mergePdf(files, new JsonObjectCallback() {
            @Override
            public void onError(String msg) {
                notifyFailure();
            }

            @Override
            public void onSuccess(JSONObject obj) {
                if (obj != null) {
                    // Only a ConversionCost of 1 continues; every other value reports failure.
                    int success = JsonUtils.getInt(obj, "ConversionCost");
                    if (success == 1) {
                        try {
                            // The JSON string of results; a missing key throws JSONException.
                            String filesJson = obj.getString("Files");
                            // An empty string and null both fail at this check.
                            if (!TextUtils.isEmpty(filesJson)) {
                                Gson gson = new Gson();
                                // The type token keeps the element type FileData through erasure,
                                // so Gson builds FileData objects.
                                Type type = new TypeToken<List<ConvertBean.FileData>>() {}.getType();
                                List<ConvertBean.FileData> fileDataList = gson.fromJson(filesJson, type);
                                // Overwrites whatever list a previous conversion left in
                                // PDFFormat.
                                PDFFormat.setConvertFiles(fileDataList);

                                Message message = Message.obtain();
                                message.what = Constants.MSG_FILE_LIST;
                                EventBusUtils.post(message);
                            } else {
                                notifyFailure();
                            }
                        } catch (JSONException e) {
                            // The failure is posted before the rethrow, so subscribers still hear
                            // of it.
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
