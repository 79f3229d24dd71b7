/*
 * Stand-in for the QQ sign-in SDK's error (com.tencent.tauth), which can't be had here: a code and
 * the message the app shows.
 */
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
