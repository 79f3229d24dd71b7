/*
 * Uploads a file with a map of options to ConvertApi.imageToPdf and converts the JSON reply into
 * an EventBusUtils message. Success stores the parsed FileData list in PDFFormat and posts
 * Constants.MSG_FILE_LIST. Each failure path shows the tv_operate_failed toast and posts 3001.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertParamsUploader {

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
     * params goes to ConvertApi unchanged; no keys are required or checked here.
     */
    public static void convert(File file, Map<String, String> params){
        ConvertApi.imageToPdf(file, params, new JsonObjectCallback() {
            @Override
            public void onError(String msg) {
                notifyFailure();
            }

            @Override
            public void onSuccess(JSONObject obj) {
                if (obj != null) {
                    // ConversionCost must be exactly 1 for the reply to count as a success.
                    int success = JsonUtils.getInt(obj, "ConversionCost");
                    if (success == 1) {
                        try {
                            String files = obj.getString("Files");
                            // An empty string and null both count as failure.
                            if (!TextUtils.isEmpty(files)) {
                                Gson gson = new Gson();
                                // The generic type is captured by an anonymous TypeToken, so Gson
                                // produces a List of FileData.
                                Type type = new TypeToken<List<ConvertBean.FileData>>() {}.getType();
                                List<ConvertBean.FileData> fileDataList  = gson.fromJson(files, type);
                                // Replaces the shared list before announcing it.
                                PDFFormat.setConvertFiles(fileDataList);

                                Message message = Message.obtain();
                                message.what = Constants.MSG_FILE_LIST;
                                EventBusUtils.post(message);
                            } else {
                                notifyFailure();
                            }
                        } catch (JSONException e) {
                            // Posts the failure, then rethrows as a RuntimeException out of the
                            // callback.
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
