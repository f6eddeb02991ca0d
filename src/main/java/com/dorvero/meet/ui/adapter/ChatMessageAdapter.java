/*
 * Shows a group chat as a RecyclerView list: one header row naming the user's role, then one row
 * per message in data, with sent and received messages each in text, image or voice form.
 * getItemViewType picks a row type from the message's direction and type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the message to a holder and calls its
 * update. A sent message in status NULL or FAIL goes out through RongIMClient when its row is
 * drawn, and on success the adapter redraws all rows and posts a ReceiveEvent on EventBus. A
 * received message in status RECEIVED is marked read the first time its row is drawn. chatRoomId
 * and roleName are shared by all holders and feed every send, so they need to be set before unsent
 * messages are bound.
 */
package com.dorvero.meet.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvero.meet.R;
import com.dorvero.meet.been.AppImageMessage;
import com.dorvero.meet.been.AppMessage;
import com.dorvero.meet.been.AppTextMessage;
import com.dorvero.meet.been.AppVoiceMessage;
import com.dorvero.meet.been.Player;
import com.dorvero.meet.been.event.ReceiveEvent;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.utils.EmojiUtils;
import com.dorvero.meet.widget.recylerview.OnItemClickListener;
import com.daltarix.ImageCache;
import com.daltarix.ImageConsatnts;
import com.utils.AudioPlayUtils;
import com.utils.DateUtils;
import com.utils.LocalStoreKeeper;
import com.utils.Utils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types for received messages. The sent types are these plus 10, the header is -1, and
     * getItemViewType yields only these nine values.
     */
    int ITEM_TYPE_RECEIVE = 0;
    int ITEM_TYPE_RECEIVE_IMAGE = 1;
    int ITEM_TYPE_RECEIVE_VOICE = 2;

    int ITEM_TYPE_RECEIVE_FILE = 3;

    int ITEM_TYPE_SEND = 10;
    int ITEM_TYPE_SEND_IMAGE = 11;
    int ITEM_TYPE_SEND_VOICE = 12;
    int ITEM_TYPE_SEND_FILE = 13;
    int ITEM_TYPE_HEADER = -1;

    /**
     * roleName fills the header and comes before the colon of every push text; it stays empty
     * until setRoleName is called. chatRoomId, turned into a decimal string, is the GROUP target
     * id of every send.
     */
    String roleName = "";
    int chatRoomId = 0;


    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;


    /**
     * The inflater comes from the given context, which also resolves the strings used during
     * binds. The listener may be null, since the image holders check it before calling it.
     */
    public ChatMessageAdapter(Context mContext, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.onItemClickListener = onItemClickListener;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 聊天的数据
     */
    List<AppMessage> data = new ArrayList<>();

    /**
     * None of the data methods notify the RecyclerView, so after a change the caller must call a
     * notify method itself. Indexes here are data indexes, one less than adapter positions because
     * of the header.
     */
    public void addData(AppMessage message) {
        data.add(message);
    }

    public void addData(int position, AppMessage message) {
        data.add(position, message);
    }

    public void removeData(int position) {
        data.remove(position);
    }

    public void addData(List<AppMessage> messages) {
        data.addAll(messages);
    }

    /**
     * Returns the list itself, so changes made through it show up after the next notify.
     */
    public List<AppMessage> getData() {
        return data;
    }

    public AppMessage getData(int index) {
        return data.get(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A file has no layout of its own; it takes the plain text one, as unknown types do.
        if (viewType == ITEM_TYPE_RECEIVE || viewType == ITEM_TYPE_RECEIVE_FILE) {
            return new ReceiveHoldView(mLayoutInflater.inflate(R.layout.item_chat_receive, parent, false));
        } else if (viewType == ITEM_TYPE_RECEIVE_IMAGE) {
            return new ReceiveImageHoldView(mLayoutInflater.inflate(R.layout.item_chat_receive_image, parent, false));
        } else if (viewType == ITEM_TYPE_RECEIVE_VOICE) {
            return new ReceiveVoiceHoldView(mLayoutInflater.inflate(R.layout.item_chat_receive_voice, parent, false));
        } else if (viewType == ITEM_TYPE_SEND || viewType == ITEM_TYPE_SEND_FILE) {
            return new SendHoldView(mLayoutInflater.inflate(R.layout.item_chat_send, parent, false));
        } else if (viewType == ITEM_TYPE_SEND_IMAGE) {
            return new SendImageHoldView(mLayoutInflater.inflate(R.layout.item_chat_send_image, parent, false));
        } else if (viewType == ITEM_TYPE_SEND_VOICE) {
            return new SendVoiceHoldView(mLayoutInflater.inflate(R.layout.item_chat_send_voice, parent, false));
        } else if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderHoldView(mLayoutInflater.inflate(R.layout.item_chat_header, parent, false));
        }
        // Every type getItemViewType yields is handled above, so null is reached only for a
        // viewType from somewhere else.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each message holder reads data at position - 1 because position 0 is the header. The
        // holder keeps the message, and update draws it and may also start a send or a read
        // receipt.
        if (holder instanceof ReceiveHoldView) {
            ReceiveHoldView receiveHoldView = (ReceiveHoldView) holder;
            AppMessage appMessage = data.get(position - 1);
            receiveHoldView.setAppMessage(appMessage);
            receiveHoldView.update();
        } else if (holder instanceof ReceiveImageHoldView) {
            ReceiveImageHoldView holdView = (ReceiveImageHoldView) holder;
            AppMessage appMessage = data.get(position - 1);
            holdView.setAppMessage(appMessage);
            holdView.update();
        } else if (holder instanceof ReceiveVoiceHoldView) {
            ReceiveVoiceHoldView holdView = (ReceiveVoiceHoldView) holder;
            AppMessage appMessage = data.get(position - 1);
            holdView.setAppMessage(appMessage);
            holdView.update();
        } else if (holder instanceof SendHoldView) {
            SendHoldView sendHoldView = (SendHoldView) holder;
            AppMessage appMessage = data.get(position - 1);
            sendHoldView.setAppMessage(appMessage);
            sendHoldView.update();
        } else if (holder instanceof SendImageHoldView) {
            SendImageHoldView holdView = (SendImageHoldView) holder;
            AppMessage appMessage = data.get(position - 1);
            holdView.setAppMessage(appMessage);
            holdView.update();
        } else if (holder instanceof SendVoiceHoldView) {
            SendVoiceHoldView holdView = (SendVoiceHoldView) holder;
            AppMessage appMessage = data.get(position - 1);
            holdView.setAppMessage(appMessage);
            holdView.update();
        } else if (holder instanceof HeaderHoldView) {
            HeaderHoldView headerHoldView = (HeaderHoldView) holder;
            // The chat_user_role_name string is used as a format with roleName as its argument, so
            // before setRoleName the empty string is inserted.
            headerHoldView.userRoleName.setText(String.format(mContext.getString(R.string.chat_user_role_name), roleName));
        }
    }

    @Override
    public int getItemCount() {
        // One row more than the message count, for the header: 3 messages give 4 rows, and
        // positions 1 to 3 map to data indexes 0 to 2. An empty list still shows the header.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (position == 0) {
            viewType = ITEM_TYPE_HEADER;
        } else {
            AppMessage message = data.get(position - 1);
            // Any direction other than RECEIVE is drawn as sent. Within a direction TEXT, FILE,
            // IMAGE and VOICE each map to their own type and any other type falls back to the text
            // row; for example a received IMAGE gives 1 and a sent VOICE gives 12.
            if (message.getDirection() == AppMessage.MessageDirection.RECEIVE) {
                viewType = message.getType() == AppMessage.MessageType.TEXT ? ITEM_TYPE_RECEIVE :
                        (message.getType() == AppMessage.MessageType.FILE ? ITEM_TYPE_RECEIVE_FILE :
                                (message.getType() == AppMessage.MessageType.IMAGE ? ITEM_TYPE_RECEIVE_IMAGE :
                                        (message.getType() == AppMessage.MessageType.VOICE ? ITEM_TYPE_RECEIVE_VOICE : ITEM_TYPE_RECEIVE)));
            } else {
                viewType = message.getType() == AppMessage.MessageType.TEXT ? ITEM_TYPE_SEND :
                        (message.getType() == AppMessage.MessageType.FILE ? ITEM_TYPE_SEND_FILE :
                                (message.getType() == AppMessage.MessageType.IMAGE ? ITEM_TYPE_SEND_IMAGE :
                                        (message.getType() == AppMessage.MessageType.VOICE ? ITEM_TYPE_SEND_VOICE : ITEM_TYPE_SEND)));
            }
        }
        return viewType;
    }

    class HeaderHoldView extends RecyclerView.ViewHolder {
        @Bind(R.id.user_role_name)
        TextView userRoleName;


        public HeaderHoldView(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @Bind fields from itemView here, as in every holder
            // below, so the fields are usable once the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 接收消息
     */
    class ReceiveHoldView extends RecyclerView.ViewHolder {
        /**
         * appMessage is replaced on every bind, so a recycled holder draws the message at its
         * current position and not the one it held before.
         */
        public AppMessage appMessage;
        @Bind(R.id.progress)
        ProgressBar progress;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.head_icon)
        ImageView headIcon;

        public ReceiveHoldView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setAppMessage(AppMessage appMessage) {
            this.appMessage = appMessage;
        }

        public void update() {
            // Only an AppTextMessage is drawn; for any other message class the views keep what
            // they showed before.
            if (appMessage instanceof AppTextMessage) {
                AppTextMessage appTextMessage = (AppTextMessage) appMessage;
                ImageCache.getInstance().loadImage(appTextMessage.getRole().getAvatar(), headIcon, ImageConsatnts.IMAGE_SHADE_TYPE.CICRLE);
                content.setText(EmojiUtils.getSmiledText(mContext, appTextMessage.getText(), content));

                //有可能这条消息已经拥有中的
                if (appMessage.getStatue() == AppMessage.MessageStatue.RECEIVED) {
                    progress.setVisibility(View.INVISIBLE);
                    Message.ReceivedStatus receivedStatus = appMessage.getMessage().getReceivedStatus();

                    // The read flag is also set locally right after the call, without waiting for
                    // the callback, so later binds of this message skip the call. The callbacks
                    // are empty, so the result is not used.
                    if (!receivedStatus.isRead()) {
                        RongIMClient.getInstance().setMessageReceivedStatus(appMessage.getMessage().getMessageId(), new Message.ReceivedStatus(1), new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                        appMessage.getMessage().getReceivedStatus().setRead();

                    }
                } else if (appMessage.getStatue() == AppMessage.MessageStatue.RECEIVING) {
                    // RECEIVING shows the spinner; any status other than these two leaves the
                    // visibility from this holder's previous bind.
                    progress.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 发送消息
     */
    class SendHoldView extends RecyclerView.ViewHolder {
        public AppMessage appMessage;
        @Bind(R.id.progress)
        ProgressBar progress;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.head_icon)
        ImageView headIcon;

        public SendHoldView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setAppMessage(AppMessage appMessage) {
            this.appMessage = appMessage;
        }

        public void update() {
            if (appMessage instanceof AppTextMessage) {
                final AppTextMessage appTextMessage = (AppTextMessage) appMessage;
                ImageCache.getInstance().loadImage(appTextMessage.getRole().getAvatar(), headIcon, ImageConsatnts.IMAGE_SHADE_TYPE.CICRLE);
                content.setText(EmojiUtils.getSmiledText(mContext, appTextMessage.getText(), content));

                // Sending is started from bind. Only NULL or FAIL starts a send, and onError sets
                // FAIL, so the next bind of a failed message tries again. SENDING keeps a rebind
                // during the send from sending it a second time.
                if (appMessage.getStatue() == AppMessage.MessageStatue.NULL || appMessage.getStatue() == AppMessage.MessageStatue.FAIL) {
                    progress.setVisibility(View.VISIBLE);
                    appTextMessage.setStatue(AppMessage.MessageStatue.SENDING);
                    //如果是自己发消息. 先判断自己是否已经发送到信息服务器了
                    TextMessage textMessage = TextMessage.obtain(appTextMessage.getText());
                    String pushContent;
                    // The stored value is read as a string with default "true", and
                    // Boolean.valueOf is true only for "true" in any letter case. With roleName R
                    // and text hi the push reads R:hi, while any other stored value puts the
                    // message_silence string after the colon.
                    if (Boolean.valueOf(LocalStoreKeeper.getInfo(Constants.STORE_APP_AUTH_MESSAGE_DETAIL, "true"))) {
                        pushContent = roleName + ":" + appTextMessage.getText();
                    } else {
                        pushContent = roleName + ":" + mContext.getString(R.string.message_silence);
                    }
                    // The group id is chatRoomId as a decimal string, so chatRoomId 0 sends to
                    // "0". The callback holds appTextMessage and not the holder, so it updates the
                    // message it was started for even after the holder is reused.
                    RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, chatRoomId + "", textMessage, pushContent, null, new IRongCallback.ISendMessageCallback() {
                        //消息的回调
                        @Override
                        public void onAttached(Message message) {
                        }

                        //消息成功发送到服务器
                        @Override
                        public void onSuccess(Message message) {
                            // The server message is stored and the status set to SEND before the
                            // event is posted, so subscribers see the finished state. The rows are
                            // bound again, as this holder may show another message by now.
                            appTextMessage.setMessage(message);  //这里设置此消息的id
                            appTextMessage.setStatue(AppMessage.MessageStatue.SEND);
                            notifyDataSetChanged();
                            ReceiveEvent receiveEvent = new ReceiveEvent(appTextMessage);
                            EventBus.getDefault().post(receiveEvent);

                        }

                        //消息发送错误.
                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            // No notify here, so the spinner stays visible until something binds
                            // the row again.
                            appTextMessage.setStatue(AppMessage.MessageStatue.FAIL);
                            appTextMessage.setMessage(message);  //这里设置此消息的id
                        }
                    });
                } else {
                    // Every other status, SENDING included, hides the spinner.
                    progress.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * 接收图片消息
     */
    class ReceiveImageHoldView extends RecyclerView.ViewHolder {
        public AppMessage appMessage;
        @Bind(R.id.progress)
        ProgressBar progress;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.head_icon)
        ImageView headIcon;

        public ReceiveImageHoldView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setAppMessage(AppMessage appMessage) {
            this.appMessage = appMessage;
        }

        @OnClick({R.id.image})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image: {
                    if (onItemClickListener != null) {
                        // getAdapterPosition counts the header, so the first message is reported
                        // as position 1 and a listener indexing data must subtract one.
                        onItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
                break;
            }
        }

        public void update() {
            if (appMessage instanceof AppImageMessage) {
                AppImageMessage appImageMessage = (AppImageMessage) appMessage;
                // The content of the underlying message is cast to ImageMessage below, so an
                // AppImageMessage here must carry a message whose content is an ImageMessage.
                ImageCache.getInstance().loadImage(appImageMessage.getRole().getAvatar(), headIcon, ImageConsatnts.IMAGE_SHADE_TYPE.CICRLE);
                // 本地有可能为空  , 就使用图片
                ImageMessage imageMessage = (ImageMessage) appImageMessage.getMessage().getContent();
                // The thumbnail URI of that content is drawn into image with rounded corners.
                if (imageMessage.getLocalUri() != null) {
                    ImageCache.getInstance().loadImage(imageMessage.getThumUri(), image, null, false, ImageConsatnts.IMAGE_SHADE_TYPE.ROUNDRECT);
                } else {
                    ImageCache.getInstance().loadImage(imageMessage.getThumUri(), image, null, false, ImageConsatnts.IMAGE_SHADE_TYPE.ROUNDRECT);
                }


                //有可能这条消息已经拥有中的
                if (appMessage.getStatue() == AppMessage.MessageStatue.RECEIVED) {
                    progress.setVisibility(View.INVISIBLE);
                    Message.ReceivedStatus receivedStatus = appMessage.getMessage().getReceivedStatus();

                    if (!receivedStatus.isRead()) {
                        RongIMClient.getInstance().setMessageReceivedStatus(appMessage.getMessage().getMessageId(), new Message.ReceivedStatus(1), new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                        appMessage.getMessage().getReceivedStatus().setRead();
                    }
                } else if (appMessage.getStatue() == AppMessage.MessageStatue.RECEIVING) {
                    progress.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 发送图片
     */
    class SendImageHoldView extends RecyclerView.ViewHolder {
        public AppMessage appMessage;
        @Bind(R.id.progress)
        ProgressBar progress;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.head_icon)
        ImageView headIcon;

        /**
         * 发送消息的位置
         */
        private int position;

        public SendImageHoldView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.image})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image: {
                    if (onItemClickListener != null) {
                        // As in the received image row, the reported position includes the header,
                        // so data index 0 arrives as 1.
                        onItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
                break;
            }
        }

        public void setAppMessage(AppMessage appMessage) {
            this.appMessage = appMessage;
        }

        public void update() {
            if (appMessage instanceof AppImageMessage) {
                final AppImageMessage appImageMessage = (AppImageMessage) appMessage;
                ImageCache.getInstance().loadImage(appImageMessage.getRole().getAvatar(), headIcon, ImageConsatnts.IMAGE_SHADE_TYPE.CICRLE);
                // NULL or FAIL starts an upload, and the image shows the local thumbnail until the
                // send succeeds.
                if (appMessage.getStatue() == AppMessage.MessageStatue.NULL || appMessage.getStatue() == AppMessage.MessageStatue.FAIL) {
                    progress.setVisibility(View.VISIBLE);
                    //如果是自己发消息. 先判断自己是否已经发送到信息服务器了
                    String pushContent = roleName + ":发来一张图片";
                    String fileName = chatRoomId + "-" + DateUtils.getCurrenTimestamp() + ".jpg";
                    // SENDING is set before the upload starts, so a bind during the upload takes
                    // the SENDING branch below instead of uploading again.
                    appImageMessage.setStatue(AppMessage.MessageStatue.SENDING);
                    ImageCache.getInstance().loadImage(appImageMessage.getThumbnail(), image, null, false, ImageConsatnts.IMAGE_SHADE_TYPE.ROUNDRECT);
                    // The ImageMessage is built from the local thumbnail and local file, and the
                    // Message targets the GROUP whose id is chatRoomId as a string.
                    ImageMessage imageMessage = ImageMessage.obtain(appImageMessage.getThumbnail(), appImageMessage.getLocalUri(), true);
                    Message message = Message.obtain(chatRoomId + "", Conversation.ConversationType.GROUP, imageMessage);
                    RongIMClient.getInstance().sendImageMessage(message, pushContent, null, new RongIMClient.SendImageMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            // FAIL is set without a notify, so the row keeps its spinner until it
                            // is bound again, and that bind uploads again.
                            appImageMessage.setStatue(AppMessage.MessageStatue.FAIL);
                            appImageMessage.setMessage(message);
                        }

                        @Override
                        public void onSuccess(Message message) {
                            // The stored message becomes the one the callback returns; after
                            // notifyDataSetChanged the SEND branch draws that message's thumbnail.
                            appImageMessage.setMessage(message);
                            appImageMessage.setStatue(AppMessage.MessageStatue.SEND);
                            notifyDataSetChanged();
                            ReceiveEvent receiveEvent = new ReceiveEvent(appImageMessage);
                            EventBus.getDefault().post(receiveEvent);
                        }

                        @Override
                        public void onProgress(Message message, int i) {
                        }
                    });
                } else if (appImageMessage.getStatue() == AppMessage.MessageStatue.SENDING) {
                    // Still uploading: the local thumbnail and the spinner.
                    progress.setVisibility(View.VISIBLE);
                    ImageCache.getInstance().loadImage(appImageMessage.getThumbnail(), image, null, false, ImageConsatnts.IMAGE_SHADE_TYPE.ROUNDRECT);
                } else if (appImageMessage.getStatue() == AppMessage.MessageStatue.SEND) {
                    // After SEND the image comes from the content of the message stored in
                    // onSuccess, not from the local thumbnail. Any status not handled above leaves
                    // the views from the previous bind.
                    progress.setVisibility(View.INVISIBLE);
                    //上传成功了
                    ImageMessage imageMessage = (ImageMessage) appImageMessage.getMessage().getContent();
                    ImageCache.getInstance().loadImage(imageMessage.getThumUri(), image, null, false, ImageConsatnts.IMAGE_SHADE_TYPE.ROUNDRECT);
                }
            }
        }
    }

    /**
     * 发送语音的holder
     */
    class SendVoiceHoldView extends RecyclerView.ViewHolder {
        public AppMessage appMessage;
        @Bind(R.id.progress)
        ProgressBar progress;
        @Bind(R.id.voice_play)
        ImageView voicePlay;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.head_icon)
        ImageView headIcon;
        @Bind(R.id.content)
        LinearLayout content;

        /**
         * Shared by this holder's playback callbacks. It stays null until playback first starts,
         * which is why onStop and onFail check for null.
         */
        AnimationDrawable animationDrawable;

        public SendVoiceHoldView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.content})
        public void onClick() {
            // The cast means this holder must hold an AppVoiceMessage. The file path keys the
            // player state: NULL starts playback with a new listener, PLAYING pauses, and any
            // other state calls rePlay without a new listener.
            String path = ((AppVoiceMessage) appMessage).getFile();
            Player.PLAY_STATE playState = AudioPlayUtils.getState(path);
            AudioPlayUtils.OnPlayAudioListener onPlayAudioListener = new AudioPlayUtils.OnPlayAudioListener() {
                @Override
                public void onStart() {
                    // The animated background is set first and read back as an AnimationDrawable,
                    // and start is posted to the view's queue instead of being called here.
                    voicePlay.setBackgroundResource(R.drawable.send_voice_animation);
                    animationDrawable = (AnimationDrawable) voicePlay.getBackground();
                    voicePlay.post(new Runnable() {
                        @Override
                        public void run() {
                            animationDrawable.start();
                        }
                    });
                }

                @Override
                public void onStop() {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    // Stopping or failing puts back the static sent-voice icon.
                    voicePlay.setBackgroundResource(R.drawable.rc_ic_voice_sent);
                }

                @Override
                public void onFail(int error, String msg) {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    voicePlay.setBackgroundResource(R.drawable.rc_ic_voice_sent);
                }
            };
            if (playState == Player.PLAY_STATE.NULL) {
                AudioPlayUtils.play(path, onPlayAudioListener, true);
            } else if (playState == Player.PLAY_STATE.PLAYING) {
                AudioPlayUtils.pause(path);
            } else {
                AudioPlayUtils.rePlay(path);
            }
        }

        public void setAppMessage(AppMessage appMessage) {
            this.appMessage = appMessage;
        }

        public void update() {
            if (appMessage instanceof AppVoiceMessage) {
                final AppVoiceMessage appVoiceMessage = (AppVoiceMessage) appMessage;
                ImageCache.getInstance().loadImage(appVoiceMessage.getRole().getAvatar(), headIcon, ImageConsatnts.IMAGE_SHADE_TYPE.CICRLE);
                //设置时间

                int second = (int) (appVoiceMessage.getTime() / 1000);
                // getTime is divided by 1000 and truncated to whole seconds, so 5999 gives 5,
                // shown as 5 followed by a double quote.
                time.setText(second + "\"");
                //修改语音的长度
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) content.getLayoutParams();

                // The bubble grows 2dp per second above one: 1 second gives 36dp, 10 seconds give
                // 54dp, and 0 seconds give 34dp.
                int widthDp = 36 + (second - 1) * 2;
                linearParams.width = (int) Utils.dip2px(widthDp);
                // Setting the params back applies the new width, and the width is computed again
                // on every bind because holders are reused.
                content.setLayoutParams(linearParams);

                if (appMessage.getStatue() == AppMessage.MessageStatue.NULL || appMessage.getStatue() == AppMessage.MessageStatue.FAIL) {
                    progress.setVisibility(View.VISIBLE);
                    // SENDING keeps a rebind during the send from sending it again.
                    appVoiceMessage.setStatue(AppMessage.MessageStatue.SENDING);
                    // The voice file path becomes a file URI, and the truncated seconds go with it
                    // as the duration.
                    VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.fromFile(new File(appVoiceMessage.getFile())), second);
                    // As with images, the push text is roleName, a colon and a fixed notice.
                    String pushContent = roleName + ":发来一断语音";
                    RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, chatRoomId + "", voiceMessage, pushContent, null, new IRongCallback.ISendMessageCallback() {
                        //消息的回调
                        @Override
                        public void onAttached(Message message) {
                        }

                        //消息成功发送到服务器
                        @Override
                        public void onSuccess(Message message) {
                            // The message and SEND are set before the event is posted, so
                            // subscribers see the final state. The rows are bound again, as this
                            // holder may show another message by now.
                            appVoiceMessage.setMessage(message);
                            appVoiceMessage.setStatue(AppMessage.MessageStatue.SEND);
                            notifyDataSetChanged();
                            //发送事件
                            ReceiveEvent receiveEvent = new ReceiveEvent(appVoiceMessage);
                            EventBus.getDefault().post(receiveEvent);
                        }

                        //消息发送错误.
                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            // FAIL is set without a notify, so the spinner stays until a later
                            // bind, which then sends again.
                            appVoiceMessage.setStatue(AppMessage.MessageStatue.FAIL);
                            appVoiceMessage.setMessage(message);  //这里设置此消息的id
                        }
                    });
                } else {
                    // Every other status, SENDING included, hides the spinner.
                    progress.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * 接收语音的holder
     */
    class ReceiveVoiceHoldView extends RecyclerView.ViewHolder {
        public AppMessage appMessage;
        @Bind(R.id.progress)
        ProgressBar progress;
        @Bind(R.id.voice_play)
        ImageView voicePlay;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.head_icon)
        ImageView headIcon;
        @Bind(R.id.content)
        LinearLayout content;

        AnimationDrawable animationDrawable;

        @OnClick({R.id.content})
        public void onClick() {
            // Same choice of play, pause or rePlay as the sent voice row, keyed by the message's
            // file path, but with the received icon and animation.
            String path = ((AppVoiceMessage) appMessage).getFile();
            Player.PLAY_STATE playState = AudioPlayUtils.getState(path);
            AudioPlayUtils.OnPlayAudioListener onPlayAudioListener = new AudioPlayUtils.OnPlayAudioListener() {
                @Override
                public void onStart() {
                    voicePlay.setBackgroundResource(R.drawable.receive_voice_animation);
                    animationDrawable = (AnimationDrawable) voicePlay.getBackground();
                    voicePlay.post(new Runnable() {
                        @Override
                        public void run() {
                            animationDrawable.start();
                        }
                    });
                }

                @Override
                public void onStop() {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    voicePlay.setBackgroundResource(R.drawable.rc_ic_voice_receive);
                }

                @Override
                public void onFail(int error, String msg) {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    // Stopping or failing puts back the static received-voice icon.
                    voicePlay.setBackgroundResource(R.drawable.rc_ic_voice_receive);
                }
            };
            if (playState == Player.PLAY_STATE.NULL) {
                AudioPlayUtils.play(path, onPlayAudioListener, true);
            } else if (playState == Player.PLAY_STATE.PLAYING) {
                AudioPlayUtils.pause(path);
            } else {
                AudioPlayUtils.rePlay(path);
            }
        }

        public ReceiveVoiceHoldView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setAppMessage(AppMessage appMessage) {
            this.appMessage = appMessage;
        }

        public void update() {
            // The message is cast with no instanceof check, so every received VOICE message must
            // be an AppVoiceMessage.
            AppVoiceMessage appVoiceMessage = (AppVoiceMessage) appMessage;
            ImageCache.getInstance().loadImage(appVoiceMessage.getRole().getAvatar(), headIcon, ImageConsatnts.IMAGE_SHADE_TYPE.CICRLE);
            //设置时间

            int second = (int) (appVoiceMessage.getTime() / 1000);
            time.setText(second + "\"");
            //修改语音的长度
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) content.getLayoutParams();

            // Same width rule as the sent voice row: 36dp plus 2dp per second above one, for
            // example 3 seconds give 40dp.
            int widthDp = 36 + (second - 1) * 2;
            linearParams.width = (int) Utils.dip2px(widthDp);
            content.setLayoutParams(linearParams);

            //有可能这条消息已经拥有中的
            if (appMessage.getStatue() == AppMessage.MessageStatue.RECEIVED) {
                progress.setVisibility(View.INVISIBLE);
                Message.ReceivedStatus receivedStatus = appMessage.getMessage().getReceivedStatus();

                // The read flag is set locally right after the call, so a later bind does not send
                // the receipt again.
                if (!receivedStatus.isRead()) {
                    RongIMClient.getInstance().setMessageReceivedStatus(appMessage.getMessage().getMessageId(), new Message.ReceivedStatus(1), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                    appMessage.getMessage().getReceivedStatus().setRead();
                }
            } else if (appMessage.getStatue() == AppMessage.MessageStatue.RECEIVING) {
                // RECEIVING shows the spinner; any other status keeps the visibility from the
                // previous bind.
                progress.setVisibility(View.VISIBLE);
            }
        }
    }

}
