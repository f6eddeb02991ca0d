/*
 * Turns each incoming group chat message into the app's own message type and stores it through
 * RongYunManager. It posts a ReceiveEvent on the EventBus for messages received from others, and
 * vibrates if the stored setting allows. Sender details come from the JSON in the message's extra
 * field, which also replaces the conversation id. Other conversation types are ignored, and false
 * is returned in every path.
 */
package com.listener;

import android.content.Context;
import android.os.Vibrator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvero.meet.been.AppImageMessage;
import com.dorvero.meet.been.AppMessage;
import com.dorvero.meet.been.AppTextMessage;
import com.dorvero.meet.been.AppVoiceMessage;
import com.dorvero.meet.been.Role;
import com.dorvero.meet.been.event.ReceiveEvent;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.manager.RongYunManager;
import com.dorvero.meet.ui.base.ActivityManager;
import com.utils.LocalStoreKeeper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.greenrobot.eventbus.EventBus;

public class RongOnReceivedListener implements RongIMClient.OnReceiveMessageListener{

    private Vibrator vibrator = null;

    @Override
    public boolean onReceived(Message message, int left) {
        MessageContent messageContent = message.getContent();
        String sentString = message.getExtra();
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            // The target id must be numeric, or Integer.valueOf throws NumberFormatException.
            int conversationId = Integer.valueOf(message.getTargetId());
            AppMessage newAppMessage = null;
            JSONObject data = JSON.parseObject(sentString);
            Role role = null;
            if (data != null) {
                role = new Role();
                role.setAvatar(data.getString("avatar"));
                role.setUser_id(data.getIntValue("uid"));
                role.setRole_name(data.getString("role_name"));
                role.setIm_id(data.getString("from_im_id"));
                // getIntValue yields 0 for a missing key, so an extra without conversation_id
                // stores the message under conversation 0 rather than the target id.
                conversationId = data.getIntValue("conversation_id");
            }
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage)messageContent;
                newAppMessage = new AppTextMessage(textMessage.getContent(), AppMessage.MessageDirection.RECEIVE, role, conversationId);

            }
            else if(messageContent instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage)messageContent;
                // Without a local copy, the thumbnail URI is used with a null local URI; otherwise
                // the media URL and remote URI are passed.
                if (imageMessage.getLocalUri() == null){
                    newAppMessage = new AppImageMessage(imageMessage.getThumUri(), imageMessage.getLocalUri(), AppMessage.MessageDirection.RECEIVE, role, conversationId);
                }else {
                    newAppMessage = new AppImageMessage(imageMessage.getMediaUrl(), imageMessage.getRemoteUri(), AppMessage.MessageDirection.RECEIVE, role, conversationId);
                }
            }
            else if(messageContent instanceof VoiceMessage) {
                VoiceMessage voiceMessage = (VoiceMessage)messageContent;
                // Duration arrives in seconds and is stored in milliseconds: 3 becomes 3000.
                newAppMessage = new AppVoiceMessage(voiceMessage.getUri().getPath(),voiceMessage.getDuration()*1000, AppMessage.MessageDirection.RECEIVE, role, conversationId);
            }
            // Other content (a notification, say) has no app message to become.
            if (newAppMessage == null) {
                return false;
            }
            newAppMessage.setStatue(AppMessage.MessageStatue.RECEIVED);
            newAppMessage.setMessage(message);
            RongYunManager.getInstance().pushAppMessage(newAppMessage, conversationId);
            // Only the incoming direction posts the event, but the vibration below runs for every
            // stored group message.
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                EventBus.getDefault().post(new ReceiveEvent(newAppMessage));
            }
            this.shake();
        }
        return false;
    }

    public void shake(){
        this.initVibrator();
        // A missing setting counts as "true"; any stored text other than "true" (ignoring case)
        // turns the shake off.
        boolean authShake = Boolean.valueOf(LocalStoreKeeper.getInfo(Constants.STORE_APP_AUTH_SHAKE, "true"));
        if (authShake) {
            // Starts at once, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms; the -1 repeat
            // index plays it once.
            long[] pattern = {0, 180, 80, 120};
            vibrator.vibrate(pattern, -1);
        }
    }

    private void initVibrator(){
        if (vibrator == null){
            // The vibrator is fetched once from the top activity and reused afterwards.
            vibrator = (Vibrator)ActivityManager.getTopActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }
}
