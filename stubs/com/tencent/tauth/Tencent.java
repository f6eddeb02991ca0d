/*
 * Plain stand-in for the QQ SDK (a sign-in and share service that can't be had here). login and
 * the shares start the QQ app's screen for a result with the request codes the app checks;
 * onActivityResultData turns the Intent that screen returns into the listener's calls. Nothing is
 * answered without that result. The returned Intent carries "response" (JSON) on success, or
 * "error_code" and "error_msg".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static final String ACTION_LOGIN = "com.tencent.qq.action.LOGIN";
    public static final String ACTION_SHARE = "com.tencent.qq.action.SHARE";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra("app_id", appId).putExtra("scope", scope);
        return start(activity, intent, REQUEST_LOGIN, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, new Intent(ACTION_SHARE).putExtras(params).putExtra("app_id", appId), REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, new Intent(ACTION_SHARE).putExtras(params).putExtra("app_id", appId).putExtra("qzone", true),
                REQUEST_QZONE_SHARE, listener);
    }

    private int start(final Activity activity, final Intent intent, final int requestCode, final IUiListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException e) {
                    listener.onError(new UiError(-1, "QQ is not installed", null));
                }
            }
        });
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != 10102
                && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error_code")) {
            listener.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg"), null));
        } else {
            listener.onComplete(data.getStringExtra("response"));
        }
        return true;
    }
}
