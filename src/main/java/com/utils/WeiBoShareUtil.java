/*
 * Shares text, images and web pages to Weibo. The constructor installs the SDK with the app's
 * credentials and registers a share handler bound to the context, which must be an Activity.
 * shareText and shareWeb build a WeiboMultiMessage and send it through that handler. The outcome
 * comes back as an Intent that the host Activity must pass to onNewIntent. That method routes the
 * result through doResultIntent into the WbShareCallback methods here, which forward it to the
 * optional WbShareListener.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dorvero.meet.config.Constants;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WeiBoShareUtil implements WbShareCallback {

    public static String KEY_SHARE_TYPE = "key_share_type";
    public final int SHARE_CLIENT = 1;
    public final int SHARE_ALL_IN_ONE = 2;
    private WbShareHandler wbShareHandler;
    private Context context;
    private WbShareListener wbShareListener;


    /**
     * The SDK is installed before the handler is created and registered. The cast means context
     * must be an Activity.
     */
    public WeiBoShareUtil(Context context, WbShareListener wbShareListener) {
        this.context = context;
        AuthInfo authInfo = new AuthInfo(context, Constants.WB_APP_ID, Constants.WB_REDIRECT_URL, Constants.WB_SCOPE);
        WbSdk.install(context, authInfo);
        this.wbShareListener = wbShareListener;
        wbShareHandler = new WbShareHandler((Activity) context);
        wbShareHandler.registerApp();
    }

    /**
     * The host Activity must call this from its own onNewIntent, or no success, cancel or fail
     * callback ever fires.
     */
    public void onNewIntent(Intent intent) {
        if (wbShareHandler != null) {
            wbShareHandler.doResultIntent(intent, this);
        }
    }

    /**
     * Each callback does nothing when no listener was supplied.
     */
    @Override
    public void onWbShareSuccess() {
        if (wbShareListener != null) {
            wbShareListener.OnSuccess();
        }
    }

    @Override
    public void onWbShareCancel() {
        if (wbShareListener != null) {
            wbShareListener.OnCancel();
        }
    }

    @Override
    public void onWbShareFail() {
        if (wbShareListener != null) {
            wbShareListener.OnFail();
        }
    }

    public interface WbShareListener {
        public void OnSuccess();

        public void OnCancel();

        public void OnFail();
    }


    /**
     * A null text or bitmap is left out of the message. With both null, an empty message is still
     * sent.
     */
    public void shareText(String text, Bitmap bitmap) {

        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();//初始化微博的分享消息
        if (text != null) {
            TextObject textObject = new TextObject();
            textObject.text = text;
            weiboMultiMessage.textObject = textObject;
        }


        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            weiboMultiMessage.imageObject = imageObject;
        }
        wbShareHandler.shareMessage(weiboMultiMessage, false);
    }

    /**
     * The title is used both as the page title and as the default text.
     */
    public void shareWeb(String title, String desc, String link, Bitmap thumb) {
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.actionUrl = link;
        webpageObject.defaultText = title;
        webpageObject.description = desc;
        webpageObject.title = title;
        webpageObject.setThumbImage(thumb);

        weiboMultiMessage.mediaObject = webpageObject;
        wbShareHandler.shareMessage(weiboMultiMessage, false);

    }
}
