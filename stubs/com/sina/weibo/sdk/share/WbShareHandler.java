/*
 * Plain stand-in for the old Weibo SDK's sharing (Weibo can't be had here): shareMessage starts
 * the Weibo app's share screen, which answers by starting the sharing activity again; its Intent
 * ("share_result": 0 done, 1 cancelled, 2 failed) goes to doResultIntent.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public static final String ACTION_SHARE = "com.sina.weibo.action.SHARE";
    public static final String EXTRA_RESULT = "share_result";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    /**
     * clientOnly is ignored here. Without the Weibo app, this stub always reports failure. The
     * SDK, given false, falls back to sharing through a web page instead.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(ACTION_SHARE).putExtra("caller", activity.getComponentName());
        if (message.textObject != null) {
            intent.putExtra("text", message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra("image", message.imageObject.getBitmap());
        }
        if (message.mediaObject != null) {
            intent.putExtra("title", message.mediaObject.title)
                    .putExtra("description", message.mediaObject.description)
                    .putExtra("url", message.mediaObject.actionUrl)
                    .putExtra("thumb", message.mediaObject.getThumbImage());
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent failed = new Intent().putExtra(EXTRA_RESULT, 2);
            activity.startActivity(failed.setComponent(activity.getComponentName()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (!registered || intent == null || !intent.hasExtra(EXTRA_RESULT)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_RESULT, 2)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
