/*
 * Shares links to QQ chats and Qzone through one shared instance. getInstance must be called
 * first: it lazily creates the singleton and a static Tencent client, then binds the caller's
 * context. Each share method packs its arguments into a Bundle and hands it to the Tencent client,
 * casting the stored context to an Activity. The Qzone path issues its call from a new background
 * thread.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dorvero.meet.config.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.widget.AppToast;

import java.util.ArrayList;

public class QQShareUtil {

    public static QQShareUtil qqShareUtil;

    private static Tencent mTencent;
    private Context context;


    /**
     * The Tencent client is built only with the first context passed in. Every later call keeps
     * that client but overwrites context, so shares run through whichever caller asked last.
     */
    public static QQShareUtil getInstance(Context ctx) {
        if (null == qqShareUtil) {
            qqShareUtil = new QQShareUtil();
        }
        if (null == mTencent) {
            mTencent = Tencent.createInstance(Constants.QQ_APP_ID, ctx);
        }
        qqShareUtil.context = ctx;
        return qqShareUtil;
    }


    /*
    分享网址到QQ聊天窗口
    */
    public void shareToQQ(String title, String summary, String link, String imgUrl,IUiListener iUiListener) {
        Bundle bundle = new Bundle();
        bundle.clear();
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 2);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", link);
        bundle.putString("imageUrl", imgUrl);
        // context must be an Activity, or this cast throws ClassCastException.
        mTencent.shareToQQ((Activity) context, bundle, iUiListener);
    }


    /*
   * 分享照片到QQ空间
   * */
    public void shareToQzone(String title, String summary, String link, ArrayList<String> imgUrls, IUiListener iUiListener) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", link);
        params.putString("summary", summary);
        params.putStringArrayList("imageUrl", imgUrls);
        doShareToQzone(params, iUiListener);
    }
    private void doShareToQzone(final Bundle params, final IUiListener iUiListener) {
        // Runs the Qzone call on a fresh thread instead of the caller's thread, with params and
        // listener captured as finals.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQzone((Activity) context, params, iUiListener);
            }
        }).start();
    }

    /**
     * Shows a toast on cancel and on completion, using the current context. Errors produce no
     * feedback.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AppToast.showText(context,"取消分享到空间", AppToast.LENGTH_SHORT);
        }

        @Override
        public void onError(UiError e) {

        }
        @Override
        public void onComplete(Object response) {
            AppToast.showText(context,"分享到空间成功", AppToast.LENGTH_SHORT);
        }
    };
}
