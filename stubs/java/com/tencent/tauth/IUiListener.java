/*
 * Stand-in for the QQ sign-in SDK's listener (com.tencent.tauth), which can't be had here: the
 * callback that Tencent.login and UserInfo.getUserInfo answer.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
