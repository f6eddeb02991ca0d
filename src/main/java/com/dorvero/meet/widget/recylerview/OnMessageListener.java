/*
 * Callback receiving an AppMessage when an operation reports success.
 */
package com.dorvero.meet.widget.recylerview;

import com.dorvero.meet.been.AppMessage;

public interface OnMessageListener {
    void onSuccess(AppMessage message);
}
