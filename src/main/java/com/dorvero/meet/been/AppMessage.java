package com.dorvero.meet.been;

import io.rong.imlib.model.Message;

/**
 * Base of the text, image and voice messages shown in a chat: who sent it, in which conversation,
 * the IM message behind it once it exists, and where it is in sending or receiving.
 */
public class AppMessage {

    public enum MessageDirection {
        RECEIVE, SEND
    }

    public enum MessageStatue {
        NULL, RECEIVED, RECEIVING, SEND, SENDING, FAIL
    }

    public enum MessageType {
        TEXT, IMAGE, VOICE, FILE
    }

    MessageDirection direction;
    int conversationId;
    Message message;
    MessageStatue statue = MessageStatue.NULL;
    Role role;
    MessageType type;

    public AppMessage() {
    }

    public MessageDirection getDirection() {
        return direction;
    }

    public void setDirection(MessageDirection direction) {
        this.direction = direction;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public MessageStatue getStatue() {
        return statue;
    }

    public void setStatue(MessageStatue statue) {
        this.statue = statue;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }
}
