/*
 * Uploads a file with ConvertApi.uploadFile and reports the result only through event-bus
 * messages. On success, the "Files" array of the reply is parsed into ConvertBean.FileData objects
 * and stored in PDFFormat, and then Constants.MSG_FILE_LIST is posted. Each failure path calls
 * handleFailure, which shows a toast and posts a message whose what is 3001. These paths are a
 * callback error, a null reply, ConversionCost not equal to 1, an empty "Files" string or a
 * JSONException.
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

public class FileConvertHelper {

    public static void handleFailure() {
        notifyConvertFailed();
    }

    /**
     * This depends on BaseApplication.getInstance() being non-null, because both the toast context
     * and the string lookup go through it.
     */
    public static void notifyConvertFailed(){
        ToastUtil.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.tv_operate_failed));
        Message message = Message.obtain();
        message.what = 3001;
        EventBusUtils.post(message);
    }

    //文件转换
    public static void convertFile(File file) {
        ConvertApi.uploadFile(file, new JsonObjectCallback() {
            @Override
            public void onError(String error) {
                handleFailure();
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    int conversionCost = JsonUtils.getInt(json, "ConversionCost");
                    // Only ConversionCost == 1 is treated as a finished conversion. For example, a
                    // reply with ConversionCost 0 ends in handleFailure without reading "Files".
                    if (conversionCost == 1) {
                        try {
                            String filesJson = json.getString("Files");
                            if (!TextUtils.isEmpty(filesJson)) {
                                Gson gson = new Gson();
                                // Gson needs the TypeToken to know the list holds FileData rather
                                // than untyped maps.
                                List<ConvertBean.FileData> list = gson.fromJson(filesJson, new TypeToken<List<ConvertBean.FileData>>() {
                                }.getType());
                                // PDFFormat is updated before the success message goes out, so
                                // listeners see the fresh list.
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
                            // After the failure toast and message, the JSONException still escapes
                            // as a RuntimeException.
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
