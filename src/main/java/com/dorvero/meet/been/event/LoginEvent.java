/*
 * Event carrying one login flag, set when created and changeable later.
 */
package com.dorvero.meet.been.event;

public class LoginEvent {
    boolean  isLogin;
    public LoginEvent(boolean _isLogin){
        isLogin = _isLogin;
    }

    public boolean isLogin(){
        return  isLogin;
    }

    public void setIsLogin(boolean value){
        this.isLogin = value;
    }
}
