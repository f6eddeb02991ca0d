package com.dorvero.meet.been;

/**
 * The signed-in user, as the server sends it with the IM token.
 */
public class User {
    int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
