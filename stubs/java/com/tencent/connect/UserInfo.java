/*
 * Stand-in for the QQ sign-in SDK's user info call (com.tencent.connect), which can't be had here.
 * getUserInfo answers on the main thread with a nickname made from the openid and an avatar URL on
 * loopback (nothing need serve it), or an error when the token holds no session.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null || token.openId == null || token.accessToken == null) {
                listener.onError(new UiError(-1, "未登录"));
                return;
            }
            try {
                JSONObject response = new JSONObject();
                response.put("ret", 0);
                response.put("nickname", "QQ用户" + token.openId.substring(token.openId.length() - 4));
                response.put("figureurl_qq_2", "http://127.0.0.1:8765/avatar/" + token.openId + ".png");
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage()));
            }
        });
    }
}
