/*
 * Text chat message: the full constructor stores the text, fills the shared fields with a null
 * message and NULL status, and tags the type TEXT.
 */
package com.dorvero.meet.been;

public class AppTextMessage extends  AppMessage {
    String text;

    public AppTextMessage(){
    }

    public AppTextMessage(String text, MessageDirection direction,Role fp,int conversationId){
        this.text = text;
        this.setDirection(direction);
        this.setConversationId(conversationId);
        this.setMessage(null);
        this.setStatue(MessageStatue.NULL);
        this.setRole(fp);
        this.setType(MessageType.TEXT);
    }
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
