/*
 * Voice chat message holding a file path and a length; the full constructor also fills the shared
 * fields and tags the type VOICE.
 */
package com.dorvero.meet.been;

public class AppVoiceMessage extends  AppMessage {
    String file;
    /**
     * The recording length is stored as the caller passes it; this class neither converts nor
     * checks its unit.
     */
    long  time;

    public AppVoiceMessage(){
    }

    public AppVoiceMessage(String file, long time, MessageDirection direction , Role fp, int conversationId){
        this.file = file;
        this.time = time;
        this.setDirection(direction);
        this.setConversationId(conversationId);
        this.setMessage(null);
        this.setStatue(MessageStatue.NULL);
        this.setRole(fp);
        this.setType(MessageType.VOICE);
    }

    public String getFile() {
        return file;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFile(String file) {
        this.file = file;
    }

}
