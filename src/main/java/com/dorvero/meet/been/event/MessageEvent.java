/*
 * Event carrying a message-list action and an optional untyped extra; the one-argument constructor
 * leaves extra null.
 */
package com.dorvero.meet.been.event;

public class MessageEvent {
    public enum  EVENT_MESSAGE_ACTION{
        CLEAR, LOAD, DELETE, UPDATE
    }
    EVENT_MESSAGE_ACTION  action;
    /**
     * Untyped, so each receiver must cast it to what the sender put there.
     */
    Object extra;
    public MessageEvent(EVENT_MESSAGE_ACTION action ){
        this.action = action;
    }
    public MessageEvent(EVENT_MESSAGE_ACTION action ,Object extra ) {
        this.action = action;
        this.extra = extra;
    }


    public EVENT_MESSAGE_ACTION getAction(){
        return this.action;
    }

    public  void setAction(EVENT_MESSAGE_ACTION newAction){
        this.action = newAction;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
