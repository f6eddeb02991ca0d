/*
 * Stand-in for the old Weibo SDK's sign-in listener (Weibo can't be had here).
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
