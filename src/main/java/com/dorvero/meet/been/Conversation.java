/*
 * Mutable record of one conversation with plain getter and setter pairs and no checks. It combines
 * fields named as the server sends them with local display fields for last time, preview text and
 * unread count. Nothing is validated, so nulls and negative numbers are kept as given.
 */
package com.dorvero.meet.been;

import java.io.Serializable;

/**
 * Serializing also writes the members array, so it succeeds only if every Role in it is
 * serializable.
 */
public class Conversation implements Serializable {
    int  conversation_id;
    int expires_in;
    String icon;
    String im_id;
    boolean is_lock;
    boolean is_valid;
    Role[] members;
    int  t_type;
    String title;
    long lastTime;
    String preText;
    /**
     * Starts at 0 and changes only through setUnread.
     */
    int unread;

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getLastTime() {
        return lastTime;
    }
    public  void setLastTime(long lastTime){
        this.lastTime = lastTime;
    }
    public String getPreText() {
        return preText;
    }
    public  void setPreText(String preText){
        this.preText = preText;
    }

    public int getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public boolean is_lock() {
        return is_lock;
    }

    public void setIs_lock(boolean is_lock) {
        this.is_lock = is_lock;
    }

    public boolean is_valid() {
        return is_valid;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    /**
     * Returns the stored array itself, so editing its elements changes this conversation.
     */
    public Role[] getMembers() {
        return members;
    }

    public void setMembers(Role[] members) {
        this.members = members;
    }

    public int getT_type() {
        return t_type;
    }

    public void setT_type(int t_type) {
        this.t_type = t_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
