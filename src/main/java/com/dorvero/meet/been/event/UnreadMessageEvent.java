/*
 * Event for unread counts. The one-argument constructor fills only allUnread, the two-argument one
 * only unread and conversationId. Fields not given stay 0.
 */
package com.dorvero.meet.been.event;

public class UnreadMessageEvent {
    int  unread = 0;
    int  allUnread = 0;
    /**
     * Left at 0 when the one-argument constructor is used.
     */
    int  conversationId;
    public UnreadMessageEvent(int allUnread ){
        this.allUnread = allUnread;
    }

    public UnreadMessageEvent(int unread ,int conversationId ) {
        this.unread = unread;
        this.conversationId = conversationId;
    }
    public int getAllUnread() {
        return allUnread;
    }
    public  void setAllUnread(int unread){
        this.allUnread = unread;
    }

    public int getUnread() {
        return unread;
    }
    public int getConversationId() {
        return conversationId;
    }
}
