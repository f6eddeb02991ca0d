package com.dorvero.meet.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dorvero.meet.been.AppMessage;
import com.dorvero.meet.been.User;
import com.dorvero.meet.been.event.UnreadMessageEvent;
import com.dorvero.meet.widget.Alert;
import com.dorvero.meet.widget.recylerview.OnMessageListener;
import com.listener.RongOnReceivedListener;
import com.listener.SynDataListener;
import com.network.HttpClient;
import com.network.HttpConstant;
import com.network.HttpResultHandler;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's side of the IM: connects with the token the server issues, keeps the messages that
 * arrive and each conversation's unread count, and reads the latest message of a conversation.
 */
public class RongYunManager {

    private static Context context;
    private static RongYunManager instance;

    private final Map<Integer, List<AppMessage>> receivedMessages = new HashMap<>();
    private final Map<Integer, Integer> unreadCounts = new HashMap<>();

    public static void initContext(Context _context) {
        context = _context;
    }

    public static synchronized RongYunManager getInstance() {
        if (instance == null) {
            instance = new RongYunManager();
        }
        return instance;
    }

    /**
     * Asks the server for the IM token and the signed-in user, then connects the IM with the
     * receive listener registered. The listener hears of the connection.
     */
    public void connect(final SynDataListener listener) {
        HttpClient.getInstance().request(HttpConstant.LOGIN_RONGYUN_IM_TOKEN, new HttpResultHandler() {
            @Override
            public void onSuccess(Object result) {
                JSONObject data = (JSONObject) result;
                UserManager.getInstance().setUser(data.getObject("user", User.class));
                RongIMClient.setOnReceiveMessageListener(new RongOnReceivedListener());
                RongIMClient.connect(data.getString("token"), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String userId) {
                        if (listener != null) {
                            listener.success(userId);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Alert.showErrorDialog(String.valueOf(errorCode));
                    }

                    @Override
                    public void onTokenIncorrect() {
                        Alert.showErrorDialog(String.valueOf(RongIMClient.ErrorCode.TOKEN_INCORRECT));
                    }
                });
            }
        });
    }

    /**
     * Keeps a message of the conversation; one received and not yet read counts as unread.
     */
    public void pushAppMessage(AppMessage appMessage, int conversationId) {
        List<AppMessage> messages = receivedMessages.get(conversationId);
        if (messages == null) {
            messages = new ArrayList<>();
            receivedMessages.put(conversationId, messages);
        }
        messages.add(appMessage);
        Message message = appMessage.getMessage();
        if (appMessage.getDirection() == AppMessage.MessageDirection.RECEIVE
                && (message == null || !message.getReceivedStatus().isRead())) {
            int unread = getUnreadCount(conversationId) + 1;
            unreadCounts.put(conversationId, unread);
            EventBus.getDefault().post(new UnreadMessageEvent(unread, conversationId));
        }
    }

    public int getUnreadCount(int conversationId) {
        Integer unread = unreadCounts.get(conversationId);
        return unread == null ? 0 : unread;
    }

    /**
     * Marks everything in the conversation as read.
     */
    public void readAllMessage(int conversationId) {
        unreadCounts.put(conversationId, 0);
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, "" + conversationId, null);
        EventBus.getDefault().post(new UnreadMessageEvent(0, conversationId));
    }

    /**
     * Deletes the conversation's history.
     */
    public void clearMessage(String conversationId) {
        receivedMessages.remove(Integer.valueOf(conversationId));
        unreadCounts.remove(Integer.valueOf(conversationId));
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.GROUP, conversationId, null);
    }

    /**
     * The newest message of the conversation, or null when it has none.
     *
     * @param imId the partner's IM id; messages are kept by conversation, so it is not needed
     */
    public void getLastChatMessage(final String conversationId, String imId, final OnMessageListener listener) {
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, conversationId, 1,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        AppMessage appMessage = null;
                        if (messages != null && !messages.isEmpty()) {
                            Message message = messages.get(0);
                            appMessage = new AppMessage();
                            appMessage.setMessage(message);
                            appMessage.setConversationId(Integer.valueOf(conversationId));
                            appMessage.setDirection(message.getMessageDirection() == Message.MessageDirection.RECEIVE
                                    ? AppMessage.MessageDirection.RECEIVE : AppMessage.MessageDirection.SEND);
                        }
                        listener.onSuccess(appMessage);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        listener.onSuccess(null);
                    }
                });
    }

    /**
     * Leaves the IM and forgets the session's messages.
     */
    public void destroy() {
        RongIMClient.getInstance().disconnect();
        receivedMessages.clear();
        unreadCounts.clear();
    }
}
