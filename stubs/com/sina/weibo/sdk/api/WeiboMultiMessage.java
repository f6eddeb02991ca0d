/*
 * Stand-in for the old Weibo SDK's share message (Weibo can't be had here).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
