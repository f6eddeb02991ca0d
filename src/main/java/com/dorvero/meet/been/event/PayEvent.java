/*
 * Event carrying one payment success flag, set when created and changeable later.
 */
package com.dorvero.meet.been.event;

public class PayEvent {
    boolean  isSuccess;
    public PayEvent(boolean _success){
        isSuccess = _success;
    }

    public boolean isSuccess(){
        return  isSuccess;
    }

    public void setIsSuccess(boolean value){
        this.isSuccess = value;
    }
}
