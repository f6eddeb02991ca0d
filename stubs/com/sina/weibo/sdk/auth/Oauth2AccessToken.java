/*
 * Stand-in for the old Weibo SDK's access token (Weibo can't be had here).
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private final String uid;
    private final long expiresTime;

    public Oauth2AccessToken(String token, String uid, long expiresTime) {
        this.token = token;
        this.uid = uid;
        this.expiresTime = expiresTime;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /**
     * When the token expires, in milliseconds since the epoch.
     */
    public long getExpiresTime() {
        return expiresTime;
    }
}
