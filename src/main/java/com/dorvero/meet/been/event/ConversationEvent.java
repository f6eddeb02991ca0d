/*
 * Event describing a change to one conversation, tagged with an UPDATE_ACTION that decides which
 * fields matter. The two-argument constructor sets only the action and conversation id. The
 * four-argument one also sets role id and name. The lock and valid flags stay false until a setter
 * fills them.
 */
package com.dorvero.meet.been.event;

import java.io.Serializable;

public class ConversationEvent implements Serializable {
    public  enum UPDATE_ACTION {
        ROLE_INFO,LOCK,VALID
    }

    UPDATE_ACTION action;
    int roleId;
    int conversationId;

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    String roleName;
    /**
     * False unless setLock is called, as neither constructor takes it.
     */
    boolean isLock;

    public UPDATE_ACTION getAction() {
        return action;
    }

    public void setAction(UPDATE_ACTION action) {
        this.action = action;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    /**
     * setValid and setIsValid write the same field, so either may be used.
     */
    public void setValid(boolean valid) {
        isValid = valid;
    }

    boolean isValid;

    public  boolean  isValid(){
        return  isValid;
    }
    public  void setIsValid(boolean isvalid){
        this.isValid = isvalid;
    }
    public  void setConversationId(int conversationId){
        this.conversationId = conversationId;
    }

    /**
     * Role id stays 0 and role name null with this constructor.
     */
    public ConversationEvent(UPDATE_ACTION action, int id){
        this.action = action;
        this.conversationId = id;
    }
    public ConversationEvent(UPDATE_ACTION action, int roleId, int conversationId, String roleName){
        this.action = action;
        this.conversationId = conversationId;
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public  int getRoleId(){
        return this.roleId;
    }

    public  String getRoleName(){
        return this.roleName;
    }

    public  int getConversationId(){
        return conversationId;
    }

}
