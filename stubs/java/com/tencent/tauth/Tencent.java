/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), which can't be had here. login answers on the
 * main thread as a QQ user who agreed would: a new openid, access_token and expires_in; the app then
 * sets them, and the session is valid until it expires or logout clears it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject response = new JSONObject();
                response.put("openid", hex());
                response.put("access_token", hex());
                response.put("expires_in", "7776000");
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage()));
            }
        });
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    public boolean isSessionValid() {
        return token.openId != null && token.accessToken != null && System.currentTimeMillis() < token.expiresAt;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public String getOpenId() {
        return token.openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.openId = null;
        token.accessToken = null;
        token.expiresAt = 0;
    }

    // login answers its listener directly, so no activity result belongs to it.
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }
}
