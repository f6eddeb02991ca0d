/*
 * Keeps one IWXAPI, created and registered with the WeChat app id on the first getInstance call,
 * and sends web-page messages through it. A thumbnail is first turned into JPEG bytes within
 * WeChat's size limit. Each getInstance call replaces the stored context, which shareUrl uses for
 * its not-installed notice, so get the instance from the current screen before sharing.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorvero.meet.R;
import com.dorvero.meet.config.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.widget.AppToast;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page through the WeChat app. The scene is 0 for a chat, 1 for Moments and 2 for
 * favourites; the reply comes back to WXEntryActivity.
 */
public class WeChatShareUtil {

    /**
     * WeChat refuses a thumbnail over 64 KB.
     */
    private static final int THUMB_SIZE_LIMIT = 64 * 1024;

    /**
     * Static, so the API object and the last context passed in live as long as the process.
     */
    private static WeChatShareUtil weChatShareUtil;
    private IWXAPI api;
    private Context context;

    public static WeChatShareUtil getInstance(Context context) {
        if (weChatShareUtil == null) {
            weChatShareUtil = new WeChatShareUtil();
            // The application context lets the API object outlive the screen that first asked for
            // it.
            weChatShareUtil.api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constants.WX_APP_ID, true);
            weChatShareUtil.api.registerApp(Constants.WX_APP_ID);
        }
        // Replaced on every call, including calls that reuse the existing instance.
        weChatShareUtil.context = context;
        return weChatShareUtil;
    }

    public boolean shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        // Without the WeChat app installed, nothing is sent; the user sees a notice and the caller
        // gets false.
        if (!api.isWXAppInstalled()) {
            AppToast.showText(context, context.getString(R.string.weixin_not_installed), AppToast.LENGTH_SHORT);
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.thumbData = thumbData(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time in milliseconds keeps transactions from successive shares apart; WeChat hands
        // the value back with its reply.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // The boolean from sendReq is passed back unchanged.
        return api.sendReq(req);
    }

    /**
     * The thumbnail as JPEG, halved until it fits under the limit.
     */
    static byte[] thumbData(Bitmap bitmap) {
        // Each pass encodes the current size. For example, a 400 by 300 bitmap that comes to 90 KB
        // is halved to 200 by 150 and encoded again, repeating until it fits.
        Bitmap scaled = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 85 of 100 is used for every size tried.
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
            // A width under 2 ends the loop even when the bytes are still over the limit, since
            // halving would give a width of 0.
            if (out.size() <= THUMB_SIZE_LIMIT || scaled.getWidth() < 2) {
                return out.toByteArray();
            }
            // Math.max keeps the height at least 1, because createScaledBitmap rejects a height of
            // 0. The width is at least 1 here, as the check above returned for widths under 2.
            scaled = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, Math.max(1, scaled.getHeight() / 2), true);
        }
    }
}
