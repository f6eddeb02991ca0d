/*
 * Event carrying one reload flag, set when created and changeable later.
 */
package com.dorvero.meet.been.event;

public class UserinfoEvent {
    boolean  reload;
    public UserinfoEvent(boolean _reload){
        reload = _reload;
    }

    public boolean isReload(){
        return  reload;
    }

    public void setReload(boolean value){
        this.reload = value;
    }
}
