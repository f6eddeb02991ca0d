/*
 * Stand-in for the IM SDK's client and its cloud (neither can be had here): a small working IM
 * kept in this process. It keeps each conversation's messages with increasing ids, direction,
 * times, read status and extra; sends, pages history, clears, joins and quits rooms, keeps quiet
 * hours, and connects only with a token that the IM server part issued. Callbacks arrive on the
 * main thread, as the SDK's do.
 */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED, TOKEN_INCORRECT, FILE_NOT_FOUND
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left messages still waiting after this one
         */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    private static final String TAG = "RongIMClient";
    private static RongIMClient instance;
    private static Context context;
    private static OnReceiveMessageListener receiveListener;

    // ---- the IM server's part: what the cloud keeps ----
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, List<Message>> conversations = new HashMap<>();
    private static final Map<Integer, String> pushContents = new HashMap<>();
    private static int nextMessageId = 1;

    // ---- this device's session ----
    private static String currentUserId;
    private final Set<String> chatRooms = new HashSet<>();
    private String quietHoursStart;
    private int quietHoursSpanMinutes;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * The SDK checks the token with its cloud; here it is only looked up in tokens, and an unknown
     * token still sets currentUserId to null, which ends any earlier session in this process.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        final String userId;
        synchronized (RongIMClient.class) {
            userId = tokens.get(token);
            currentUserId = userId;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(userId);
                }
            }
        });
    }

    public void disconnect() {
        synchronized (RongIMClient.class) {
            currentUserId = null;
        }
        chatRooms.clear();
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // pushData is ignored here, while the SDK sends it along with the push notification.
        final Message message = Message.obtain(targetId, type, content);
        if (!store(message, pushContent)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(message, ErrorCode.NOT_CONNECTED);
                }
            });
            return;
        }
        callback.onAttached(message);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(message);
            }
        });
    }

    /**
     * Uploads the image (a copy kept by the IM, which becomes its remote and media address) and
     * sends the message.
     */
    public void sendImageMessage(final Message message, String pushContent, String pushData,
                                 final SendImageMessageCallback callback) {
        final ImageMessage image = (ImageMessage) message.getContent();
        File copy = null;
        if (isConnected()) {
            copy = upload(image.getLocalUri());
        }
        final ErrorCode error = !isConnected() ? ErrorCode.NOT_CONNECTED : (copy == null ? ErrorCode.FILE_NOT_FOUND : null);
        if (error != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(message, error);
                }
            });
            return;
        }
        // The SDK uploads to its file server and gives a network address; here the file URI of the
        // local copy serves as both addresses, and progress comes once as 100 instead of step by
        // step.
        image.setRemoteUri(Uri.fromFile(copy));
        image.setMediaUrl(Uri.fromFile(copy));
        store(message, pushContent);
        callback.onAttached(message);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(message, 100);
                callback.onSuccess(message);
            }
        });
    }

    /**
     * At most count messages older than oldestMessageId (-1: the newest), newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (RongIMClient.class) {
            List<Message> all = conversation(targetId);
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                Message message = all.get(i);
                if (oldestMessageId < 0 || message.getMessageId() < oldestMessageId) {
                    page.add(message);
                }
            }
        }
        answer(callback, page);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (RongIMClient.class) {
            // The lists here are shared by every user of the process, so this clears the messages
            // for all of them, whereas the SDK clears only this device's store.
            conversation(targetId).clear();
        }
        answer(callback, true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (RongIMClient.class) {
            for (Message message : conversation(targetId)) {
                message.getReceivedStatus().setRead();
            }
        }
        answer(callback, true);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status, ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (RongIMClient.class) {
            for (List<Message> messages : conversations.values()) {
                for (Message message : messages) {
                    if (message.getMessageId() == messageId) {
                        message.setReceivedStatus(new Message.ReceivedStatus(status.getFlag()));
                        found = true;
                    }
                }
            }
        }
        answer(callback, found);
    }

    public void joinChatRoom(final String roomId, int defMessageCount, final OperationCallback callback) {
        final boolean connected = isConnected();
        // defMessageCount is ignored; the SDK fetches that many recent room messages on joining.
        if (connected) {
            chatRooms.add(roomId);
        }
        operation(callback, connected);
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        operation(callback, chatRooms.remove(roomId));
    }

    /**
     * No notifications for spanMinutes from startTime ("22:00") on.
     */
    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        // The quiet hours are only stored here, so no notification is held back, unlike in the
        // SDK.
        quietHoursStart = startTime;
        quietHoursSpanMinutes = spanMinutes;
        operation(callback, true);
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        quietHoursStart = null;
        quietHoursSpanMinutes = 0;
        operation(callback, true);
    }

    // ---- the IM server's part ----

    /**
     * IM server part: the token with which the given user may connect (the app's server asks for
     * it).
     */
    public static synchronized String issueToken(String userId) {
        // The SDK's client has no such method; tokens come from the IM server's API, which the
        // app's server calls.
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /**
     * IM server part: another member of the conversation sends a message. It is stored and, when
     * this device is connected as someone else, handed to the receive listener.
     */
    public static Message deliver(String targetId, String senderUserId, MessageContent content, String extra) {
        final Message message = Message.obtain(targetId, Conversation.ConversationType.GROUP, content);
        message.setExtra(extra);
        synchronized (RongIMClient.class) {
            save(message, senderUserId, null);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (receiveListener != null && isConnected() && !message.getSenderUserId().equals(currentUserId)) {
                    message.setMessageDirection(Message.MessageDirection.RECEIVE);
                    // left is always 0 here because each delivery is posted alone; the SDK counts
                    // the messages still queued.
                    receiveListener.onReceived(message, 0);
                }
            }
        });
        return message;
    }

    /**
     * IM server part: the text of the push notification that went out with a message.
     */
    public static synchronized String pushContentOf(int messageId) {
        return pushContents.get(messageId);
    }

    // ---- internals ----

    private static synchronized boolean isConnected() {
        return currentUserId != null;
    }

    private static synchronized boolean store(Message message, String pushContent) {
        if (currentUserId == null) {
            return false;
        }
        save(message, currentUserId, pushContent);
        return true;
    }

    private static void save(Message message, String senderUserId, String pushContent) {
        long now = System.currentTimeMillis();
        message.setMessageId(nextMessageId++);
        message.setSenderUserId(senderUserId);
        message.setSentTime(now);
        message.setReceivedTime(now);
        message.setMessageDirection(senderUserId.equals(currentUserId)
                ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        pushContents.put(message.getMessageId(), pushContent);
        conversation(message.getTargetId()).add(message);
    }

    private static List<Message> conversation(String targetId) {
        List<Message> messages = conversations.get(targetId);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(targetId, messages);
        }
        for (Message message : messages) {
            message.setMessageDirection(message.getSenderUserId().equals(currentUserId)
                    ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        }
        return messages;
    }

    private File upload(Uri localUri) {
        if (localUri == null || localUri.getPath() == null || !new File(localUri.getPath()).isFile()) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "im_media");
        dir.mkdirs();
        File copy = new File(dir, UUID.randomUUID() + ".jpg");
        try (InputStream in = new FileInputStream(localUri.getPath()); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (IOException e) {
            Log.w(TAG, "upload failed", e);
            return null;
        }
    }

    private static <T> void answer(final ResultCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    private static void operation(final OperationCallback callback, final boolean ok) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok && isConnected()) {
                    callback.onSuccess();
                } else {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
