/*
 * Image chat message holding a thumbnail URI, an original-image URI and a local file path on top
 * of the shared message fields.
 */
package com.dorvero.meet.been;

import android.net.Uri;

public class AppImageMessage extends  AppMessage {
    /**
     * 缩略图
     */
    Uri thumbnail;

    /**
     * 原图
     */
    Uri localUri;

    /**
     * Neither constructor assigns this, so it stays null until setLocalFile is called.
     */
    String localFile;





    public AppImageMessage(){
    }
    /**
     * Fills the shared fields, with the message set to null and status NULL, and tags the type
     * IMAGE.
     */
    public AppImageMessage(Uri thumbnail, Uri localUri, MessageDirection direction, Role fp, int conversationId){
        this.thumbnail = thumbnail;
        this.localUri = localUri;
        this.setDirection(direction);
        this.setConversationId(conversationId);
        this.setMessage(null);
        this.setStatue(MessageStatue.NULL);
        this.setRole(fp);
        this.setType(MessageType.IMAGE);
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public Uri getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Uri thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }
}
