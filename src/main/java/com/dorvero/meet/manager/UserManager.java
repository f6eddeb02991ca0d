package com.dorvero.meet.manager;

import com.dorvero.meet.been.User;

/**
 * Holds the signed-in user, which the server sends with the IM token.
 */
public class UserManager {

    private static UserManager instance;
    private User user;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
