/*
 * Uploads a file through ConvertApi.pptToPdf and turns the JSON reply into a list of
 * converted-file records, stored with PDFFormat.setConvertFiles. Results are never returned to the
 * caller; they go out as event-bus messages. Success posts Constants.MSG_FILE_LIST. Every failure
 * posts a message with what 3001 after a toast: a network error, a null body, a ConversionCost
 * other than 1, an empty "Files" value or a JSON parse error.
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

import java.io.File;
import java.util.List;

import netapi.JsonObjectCallback;
import netapi.JsonUtils;
import api.ConvertApi;
import org.json.JSONException;
import org.json.JSONObject;
import toast.ToastUtil;
import app.util.Constants;
import app.util.EventBusUtils;

/**
 * Same flow as FileConvertHelper, but the upload goes through ConvertApi.pptToPdf.
 */
public class FileConvertAltHelper {

    public static void handleFailure() {
        notifyConvertFailed();
    }

    /**
     * The toast uses the application instance as its context, so it works without an activity, but
     * BaseApplication.onCreate must already have run.
     */
    public static void notifyConvertFailed(){
        ToastUtil.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.tv_operate_failed));
        Message message = Message.obtain();
        message.what = 3001;
        EventBusUtils.post(message);
    }

    //文件转换
    public static void convertFile(File file) {
        ConvertApi.pptToPdf(file, new JsonObjectCallback() {
            @Override
            public void onError(String error) {
                handleFailure();
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    // Only a ConversionCost of exactly 1 counts as success. Any other value goes
                    // to handleFailure.
                    int conversionCost = JsonUtils.getInt(json, "ConversionCost");
                    if (conversionCost == 1) {
                        try {
                            // getString throws JSONException when "Files" is missing, which is
                            // handled by the catch below.
                            String filesJson = json.getString("Files");
                            if (!TextUtils.isEmpty(filesJson)) {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds ConvertBean.FileData objects for each array
                                // entry.
                                List<ConvertBean.FileData> list = gson.fromJson(filesJson, new TypeToken<List<ConvertBean.FileData>>() {
                                }.getType());
                                // The list is stored before the message is posted, so subscribers
                                // that react to MSG_FILE_LIST can already read the new files.
                                PDFFormat.setConvertFiles(list);
                                //通知转换成功
                                Message message = Message.obtain();
                                message.what = Constants.MSG_FILE_LIST;
                                EventBusUtils.post(message);
                            } else {
                                handleFailure();
                            }
                        } catch (JSONException e) {
                            handleFailure();
                            // The failure is reported first, and then the exception is rethrown
                            // unchecked out of onSuccess to whatever invoked the callback.
                            throw new RuntimeException(e);
                        }
                    } else {
                        handleFailure();
                    }
                } else {
                    handleFailure();
                }
            }
        });
    }
}
