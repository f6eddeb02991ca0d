/*
 * Serializable bean for one member of a conversation; its snake_case fields and accessors let
 * fastjson map keys of the same names.
 */
package com.dorvero.meet.been;

import java.io.Serializable;

/**
 * One member of a conversation: the user behind it and the name and avatar shown for it there.
 */
public class Role implements Serializable {
    String avatar;
    /**
     * Compared with the signed-in user's id to tell the partner from oneself when a role is
     * renamed.
     */
    int user_id;
    String role_name;
    String im_id;
    /**
     * Matched against the role id of a ROLE_INFO ConversationEvent.
     */
    int role_id;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }
}
