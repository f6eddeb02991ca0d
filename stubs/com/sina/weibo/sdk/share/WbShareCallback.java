/*
 * Stand-in for the old Weibo SDK's share listener (Weibo can't be had here).
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
