package com.dorvero.meet.been.event;

import com.dorvero.meet.been.AppMessage;

/**
 * A message that arrived from the IM, or one of ours that the IM accepted.
 */
public class ReceiveEvent {
    AppMessage appMessage;

    public ReceiveEvent(AppMessage appMessage) {
        this.appMessage = appMessage;
    }

    public AppMessage getAppMessage() {
        return appMessage;
    }
}
