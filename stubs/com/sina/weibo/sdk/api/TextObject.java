/*
 * Stand-in for the old Weibo SDK's text part of a share (Weibo can't be had here).
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
