/*
 * Stand-in for the QQ sign-in SDK's token (what Tencent.getQQToken returns), which can't be had
 * here: the signed-in user's openid and access token with its expiry time.
 */
package com.tencent.connect;

public class QQToken {
    public String openId;
    public String accessToken;
    public long expiresAt;
}
