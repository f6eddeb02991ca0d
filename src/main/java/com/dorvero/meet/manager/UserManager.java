package com.dorvero.meet.manager;

import com.dorvero.meet.been.User;

/**
 * Holds the signed-in user, which the server sends with the IM token.
 */
public class UserManager {

    private static UserManager instance;
    private User user_2;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public User getUser_2() {
        return user_2;
    }

    public void setUser_2(User user) {
        this.user_2 = user;
    }
}
