/*
 * Runs a single group chat screen. onCreate binds the views, and initView sets up the recorder,
 * the text field, the message list and the layout listeners, then joins the room and loads the
 * newest history page; EventBus registration comes last. Sent text, photos and voice clips are
 * appended to the adapter as SEND rows, incoming ones arrive through ReceiveEvent, and
 * pull-to-refresh prepends older pages, with lastMessageId marking how far back history has been
 * read. moreViewState records which input panel is open, and onClick moves between the states.
 * View updates from callbacks and worker threads go through handler, which checks messageView for
 * null because onDestroy unbinds the views.
 */
package com.dorvero.meet.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dorvero.meet.R;
import com.dorvero.meet.been.AppImageMessage;
import com.dorvero.meet.been.AppMessage;
import com.dorvero.meet.been.AppTextMessage;
import com.dorvero.meet.been.AppVoiceMessage;
import com.dorvero.meet.been.Conversation;
import com.dorvero.meet.been.Role;
import com.dorvero.meet.been.User;
import com.dorvero.meet.been.event.ConversationEvent;
import com.dorvero.meet.been.event.MessageEvent;
import com.dorvero.meet.been.event.ReceiveEvent;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.manager.RongYunManager;
import com.dorvero.meet.manager.UserManager;
import com.dorvero.meet.ui.adapter.ChatMessageAdapter;
import com.dorvero.meet.ui.base.AbstractAppCompatActivity;
import com.dorvero.meet.ui.base.SpaceItemDecoration;
import com.dorvero.meet.widget.recylerview.OnItemClickListener;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.utils.AudioRecoderUtils;
import com.utils.DateUtils;
import com.utils.FileUtils;
import com.utils.Utils;
import com.widget.AppToast;
import com.widget.viewpager.ExpressionPageviewer;

import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatActivity extends AbstractAppCompatActivity {
    @Bind(R.id.message_view)
    RecyclerView messageView;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.voice)
    ImageView voice;
    @Bind(R.id.more)
    ImageView more;
    @Bind(R.id.record_img)
    ImageView recordImg;
    @Bind(R.id.record_title)
    TextView recordTitle;
    @Bind(R.id.input)
    EditText input;
    @Bind(R.id.send)
    Button send;
    @Bind(R.id.emoji)
    ImageView emoji;
    @Bind(R.id.keyboard)
    ImageView keyboard;
    @Bind(R.id.emoji_view)
    ExpressionPageviewer emojiView;
    @Bind(R.id.more_view)
    LinearLayout moreView;
    @Bind(R.id.more_menu_view)
    LinearLayout moreMenuView;
    @Bind(R.id.root_view)
    RelativeLayout rootView;
    @Bind(R.id.voice_bt)
    Button voiceBt;
    @Bind(R.id.record_view)
    LinearLayout recordView;
    @Bind(R.id.refresh)
    MaterialRefreshLayout materialRefreshLayout;

    InputMethodManager imm;
    ChatMessageAdapter adapter;
    private Conversation conversation;
    /**
     * Copied from the conversation in initView. Its string form is the RongIMClient target id for
     * joining, quitting and loading history, and it also names the folder that sendPhoto saves
     * into.
     */
    private int chatRoomId = 0;
    LinearLayoutManager linearLayoutManager;
    /**
     * List height measured once after the first layout. The global layout listener compares later
     * heights against it to notice the soft keyboard taking space.
     */
    private int messageHeight = 0;
    /**
     * Finger Y at ACTION_DOWN on voiceBt, in the button's own coordinates. A drag more than 200 px
     * above it marks the recording for cancelling.
     */
    private int mFirstY;
    AudioRecoderUtils audioRecoderUtils;
    /**
     * Set when the drag crosses the cancel line or the recorder fails. ACTION_UP then cancels the
     * recording instead of stopping it, and onUpdate stops changing the level image.
     */
    private boolean isCancelVoice = false;
    Role role; //自己 用户
    Role friend; //对方

    /**
     * Which input panel is open. onClick and the layout listener compare only against VOICE, MORE
     * and EMOJI, so TEXT and HIDE behave the same in every check shown.
     */
    enum MORE_VIEW_STATE {
        EMOJI, MORE, TEXT, VOICE, HIDE
    }

    MORE_VIEW_STATE moreViewState = MORE_VIEW_STATE.HIDE;
    /**
     * Smallest message id loaded so far, or -1 before any page arrives. getHistoryMessage passes
     * it to getHistoryMessages as the anchor for the next page.
     */
    int lastMessageId = -1;

    /**
     * Created on the main thread, so the callbacks and background threads below route their view
     * updates through it. 0 runs updateHistory with arg1 as the scroll flag, 1 runs
     * updateAdapterReceive, and 2 hides the recording overlay. Messages that arrive after
     * onDestroy has unbound the views are dropped.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (messageView == null) {
                return false;
            }
            switch (msg.what) {
                case 0:
                    updateHistory(msg.arg1);
                    break;
                case 1:
                    updateAdapterReceive();
                    break;
                case 2:
                    recordView.setVisibility(View.GONE);
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which for a plain
            // Handler does nothing.
            return false;
        }
    });

    /**
     * bind must run before initView, which reads the bound views. Registering with EventBus last
     * means events arrive only once the adapter, conversation and members exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * Needs the INTENT_PARAMS_CONVERSATION extra, since the room id, title and members all come
     * from it. The method ends by joining the room and requesting the first history page with
     * scrolling on.
     */
    public void initView() {
        audioRecoderUtils = new AudioRecoderUtils();
        audioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                if (!isCancelVoice) {
                    // Maps decibels to tens: round(db / 10), so 47.3 gives 5 and shows volume_4. A
                    // level below 0 or above 10 matches no case and leaves the current image.
                    int level = Math.round((float) db / 10);
                    switch (level) {
                        case 0:
                        case 1:
                            recordImg.setImageResource(R.drawable.rc_ic_volume_0);
                            break;
                        case 2:
                            recordImg.setImageResource(R.drawable.rc_ic_volume_1);
                            break;
                        case 3:
                            recordImg.setImageResource(R.drawable.rc_ic_volume_2);
                            break;
                        case 4:
                            recordImg.setImageResource(R.drawable.rc_ic_volume_3);
                            break;
                        case 5:
                            recordImg.setImageResource(R.drawable.rc_ic_volume_4);
                            break;
                        case 6:
                            recordImg.setImageResource(R.drawable.rc_ic_volume_5);
                            break;
                        case 7:
                            recordImg.setImageResource(R.drawable.rc_ic_volume_6);
                            break;
                        case 8:
                            recordImg.setImageResource(R.drawable.rc_ic_volume_7);
                            break;
                        case 9:
                        case 10:
                            recordImg.setImageResource(R.drawable.rc_ic_volume_8);
                            break;
                    }
                }
            }

            @Override
            public void onStop(String filePath, long time) {
                // A clip of 1000 or less in the recorder's time unit is not sent. The warning
                // shows, and a worker thread sleeps 2000 ms, then asks the handler (what 2) to
                // hide the overlay on the handler's thread.
                if (time <= 1000) {
                    recordImg.setImageResource(R.drawable.rc_ic_volume_wraning);
                    recordTitle.setText(getString(R.string.move_over_warning));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                handler.sendEmptyMessage(2);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                } else {
                    recordView.setVisibility(View.GONE);
                    sendVoice(filePath, time);
                }
            }

            @Override
            public void onFail(int errorCode) {
                // Stops the recorder and marks the recording cancelled, so the later ACTION_UP
                // cancels it and onUpdate stops redrawing.
                AppToast.showText(ChatActivity.this, getResources().getString(R.string.record_fail), AppToast.LENGTH_SHORT);
                audioRecoderUtils.stopRecord();
                isCancelVoice = true;
            }
        });
        // DOWN starts recording and shows the overlay, MOVE switches between send and cancel by
        // how far the finger has risen, and UP cancels or stops. Stopping leads to onStop, which
        // decides whether the clip is sent.
        voiceBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (isCancelVoice) {
                            audioRecoderUtils.cancelRecord();
                            recordView.setVisibility(View.GONE);
                        } else {
                            //录音结束 发送录音
                            audioRecoderUtils.stopRecord();
                        }
                        voiceBt.setText(getString(R.string.press_speak));
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = y;
                        Log.i("move down mFirstY", "" + mFirstY);
                        isCancelVoice = false;
                        recordImg.setImageResource(R.drawable.rc_ic_volume_0);
                        recordTitle.setText(getString(R.string.move_over_cancel));
                        voiceBt.setText(getString(R.string.move_out_finish));
                        recordView.setVisibility(View.VISIBLE);
                        audioRecoderUtils.startRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("move down y", "" + y);
                        // The cancel line sits 200 px above the start point. With mFirstY 400, y
                        // 150 switches to cancel and y 250 switches back to send.
                        if (y < mFirstY - 200) {
                            Log.i("move down mFirstY-200", "" + (mFirstY - 200));
                            recordImg.setImageResource(R.drawable.rc_ic_volume_cancel);
                            voiceBt.setText(getString(R.string.move_over_cancel));
                            recordTitle.setText(getString(R.string.move_over_cancel));
                            isCancelVoice = true;
                        } else {
                            recordImg.setImageResource(R.drawable.rc_ic_volume_0);
                            voiceBt.setText(getString(R.string.move_out_finish));
                            recordTitle.setText(getString(R.string.move_out_finish));
                            isCancelVoice = false;
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        conversation = (Conversation) getIntent().getSerializableExtra(Constants.INTENT_PARAMS_CONVERSATION);
        chatRoomId = conversation.getConversation_id();
        title.setText(conversation.getTitle());
        emojiView.initialize();
        emojiView.setBindEditText(input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text swaps the more button for send. An empty field shows more again, which
                // is why send only appears while there is something typed.
                if (s.length() > 0) {
                    more.setVisibility(View.GONE);
                    send.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.VISIBLE);
                    send.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter = new ChatMessageAdapter(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position runs one ahead of the data index here, so position - 1 is the
                // clicked message. Only image rows open the preview.
                AppMessage appMessage = adapter.getData(position - 1);
                if (appMessage.getType() == AppMessage.MessageType.IMAGE) {
                    List<AppMessage> appMessages = adapter.getData();
                    ArrayList<PhotoModel> previewPhotos = new ArrayList<PhotoModel>();
                    // i counts the image messages before the clicked one and becomes the clicked
                    // photo's index in previewPhotos. j ends at the clicked message's index. For
                    // data [text, image, image(clicked, index 2), text, image], the first loop
                    // adds one photo and leaves i at 1, the clicked photo goes in at index 1, and
                    // the later loop adds the last image: three photos, preview position 1.
                    int i = 0, j;
                    for (j = 0; j < position - 1; j++) {
                        AppMessage tempMessage = appMessages.get(j);
                        if (tempMessage.getType() == AppMessage.MessageType.IMAGE) {
                            ImageMessage imageMessage = (ImageMessage) tempMessage.getMessage().getContent();
                            PhotoModel photoModel = new PhotoModel();
                            // An image with a local URI is previewed from its local path.
                            // Otherwise FileUtils turns the media URL into a file path.
                            if (imageMessage.getLocalUri() != null) {
                                photoModel.setOriginalPath(imageMessage.getLocalPath().getPath());
                            } else {
                                photoModel.setOriginalPath(FileUtils.getRealHttpUriFilePath(imageMessage.getMediaUrl()));
                            }
                            previewPhotos.add(photoModel);
                            i++;
                        }
                    }
                    PhotoModel photoModel = new PhotoModel();
                    ImageMessage imageMessage = (ImageMessage) appMessage.getMessage().getContent();
                    if (imageMessage.getLocalUri() != null) {
                        photoModel.setOriginalPath(imageMessage.getLocalPath().getPath());
                    } else {
                        photoModel.setOriginalPath(FileUtils.getRealHttpUriFilePath(imageMessage.getMediaUrl()));
                    }
                    previewPhotos.add(photoModel);

                    Intent intent = new Intent(ChatActivity.this, PhotoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(Constants.INTENT_PARAMS_PHOTO_PREVIEW_POSITION, i);
                    // j += 1 skips the clicked message, which was already added above, and then
                    // collects every later image in list order.
                    for (j += 1; j < appMessages.size(); j++) {
                        AppMessage tempMessage = appMessages.get(j);
                        if (tempMessage.getType() == AppMessage.MessageType.IMAGE) {
                            ImageMessage _imageMessage = (ImageMessage) tempMessage.getMessage().getContent();
                            PhotoModel _photoModel = new PhotoModel();
                            if (_imageMessage.getLocalUri() != null) {
                                _photoModel.setOriginalPath(_imageMessage.getLocalPath().getPath());
                            } else {
                                _photoModel.setOriginalPath(FileUtils.getRealHttpUriFilePath(_imageMessage.getMediaUrl()));
                            }
                            previewPhotos.add(_photoModel);
                        }
                    }
                    bundle.putSerializable(Constants.INTENT_PARAMS_PHOTO_PREVIEW_PHOTOS, previewPhotos);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        adapter.setChatRoomId(chatRoomId);
        Role[] members = conversation.getMembers();
        User user = UserManager.getInstance().getUser();
        // The member whose user id matches the signed-in user is this user. Every other member is
        // assigned to friend, so with several others the last one wins.
        for (Role member : members) {
            if (user.getUser_id() == member.getUser_id()) {
                role = member;
                adapter.setRoleName(role.getRole_name());
            } else {
                friend = member;
            }
        }
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        messageView.setLayoutManager(linearLayoutManager);
        messageView.addItemDecoration(new SpaceItemDecoration((int) Utils.dip2px(9.6f)));
        messageView.setAdapter(adapter);
        // Posted so the height is read after the first layout. Until this runs messageHeight is 0,
        // so the keyboard check below cannot pass.
        messageView.post(new Runnable() {
            @Override
            public void run() {
                messageHeight = messageView.getHeight();
            }
        });


        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int moreViewHeight = moreView.getHeight();
                int cuHeight = messageView.getHeight();
                // The list shrinking by more than moreView's height plus 100 px is treated as the
                // keyboard opening. For example, a list going from 1500 to 800 with moreView 300
                // gives 700 > 400, which closes the emoji and more panels unless the state is
                // EMOJI.
                if (messageHeight - cuHeight > moreViewHeight + 100) {
                    if (moreViewState != MORE_VIEW_STATE.EMOJI) {
                        hideEmojiView();
                        hideMoreView();
                    }
                }
            }
        });
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                // Pull-to-refresh loads the next older page with flag 0, so there is no jump to
                // the bottom after the rows are inserted at the top.
                getHistoryMessage(0);
            }

        });
        // The join and the first history request are started one after the other without waiting.
        // A join error shows a toast and exits the screen.
        join();
        getHistoryMessage(1);
    }

    /**
     * Handles every tap on the screen. The voice and more cases toggle off when their own state is
     * already set; emoji and keyboard always open their panel.
     */
    @OnClick({R.id.message_view, R.id.back, R.id.menu, R.id.voice, R.id.input, R.id.more,
            R.id.emoji, R.id.keyboard, R.id.send, R.id.photo, R.id.camera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_view:
                // Tapping the list closes only the emoji pager. The more menu and the voice button
                // stay as they are.
                moreViewState = MORE_VIEW_STATE.HIDE;
                hideEmojiView();
                break;
            case R.id.back:
                exit();
                break;
            case R.id.menu:
                Intent settingIntent = new Intent(this, ChatSettingActivity.class);
                settingIntent.putExtra(Constants.INTENT_PARAMS_CONVERSATION, conversation);
                startActivity(settingIntent);
                break;
            case R.id.voice:
                if (moreViewState != MORE_VIEW_STATE.VOICE) {
                    hideEmojiView();
                    hideMoreView();
                    showVoice();
                    moreViewState = MORE_VIEW_STATE.VOICE;
                } else {
                    hideVoice();
                    moreViewState = MORE_VIEW_STATE.TEXT;
                }
                break;
            case R.id.input:
                // Tapping the field only records TEXT. Panels close through the layout listener
                // when the keyboard appears, or through another button.
                moreViewState = MORE_VIEW_STATE.TEXT;
                break;
            case R.id.emoji:
                hideMoreView();
                hideVoice();
                showEmojiView();
                moreViewState = MORE_VIEW_STATE.EMOJI;
                break;
            case R.id.keyboard:
                hideEmojiView();
                hideVoice();
                imm.showSoftInput(input, 0);
                moreViewState = MORE_VIEW_STATE.TEXT;
                break;
            case R.id.more:
                if (moreViewState != MORE_VIEW_STATE.MORE) {
                    hideEmojiView();
                    hideVoice();
                    showMoreView();
                    moreViewState = MORE_VIEW_STATE.MORE;
                } else {
                    hideMoreView();
                    moreViewState = MORE_VIEW_STATE.HIDE;
                }
                break;
            case R.id.send:
                sendTextMsg();
                break;
            case R.id.photo:
                Intent intent = new Intent(this, PhotoSelectorActivity.class);
                // Asks the picker for at most 10 photos under the key_max extra. The checked ones
                // come back in onActivityResult as a photos list.
                intent.putExtra("key_max", 10);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.startActivityForResult(intent, Constants.INTENT_ACTIVITY_PARAMS_PHOTO_WITH_ALBUM);
                break;
            case R.id.camera:
                // 调用系统相机
                Intent sysintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes straight to getPhotopath(), a fixed file, so onActivityResult
                // can read it back without any result data. Each capture replaces the previous
                // one.
                File out = new File(getPhotopath());
                Uri uri = Uri.fromFile(out);
                sysintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(sysintent, Constants.INTENT_ACTIVITY_PARAMS_PHOTO_WITH_CAMERA);
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the text field for the hold-to-talk button and changes the voice icon to a keyboard.
     * hideVoice undoes the last three steps but does not reopen the soft keyboard.
     */
    private void showVoice() {
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        voiceBt.setVisibility(View.VISIBLE);
        input.setVisibility(View.GONE);
        voice.setImageResource(R.drawable.keyboard);
    }

    private void hideVoice() {
        voiceBt.setVisibility(View.GONE);
        input.setVisibility(View.VISIBLE);
        voice.setImageResource(R.drawable.chat_voice);
    }

    /**
     * Shows either the emoji icon or the keyboard icon, never both; hideEmojiView swaps them back.
     */
    private void showEmojiView() {
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        emojiView.setVisibility(View.VISIBLE);
        emoji.setVisibility(View.GONE);
        keyboard.setVisibility(View.VISIBLE);
    }

    private void hideEmojiView() {
        emojiView.setVisibility(View.GONE);
        emoji.setVisibility(View.VISIBLE);
        keyboard.setVisibility(View.GONE);
    }

    private void showMoreView() {
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        moreMenuView.setVisibility(View.VISIBLE);
    }

    private void hideMoreView() {
        moreMenuView.setVisibility(View.GONE);
    }

    /**
     * Calls RongYunManager's readAllMessage for the room, then asks RongIMClient for up to 20
     * group messages anchored at lastMessageId. Each text, image or voice message becomes an
     * AppMessage inserted at index 0. The redraw goes through handler what 0 with isScroll as
     * arg1, where 1 scrolls to the end.
     */
    private void getHistoryMessage(final int isScroll) {
        RongYunManager.getInstance().readAllMessage(chatRoomId);
        RongIMClient.getInstance().getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.GROUP, "" + chatRoomId, lastMessageId, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                AppMessage.MessageDirection direction;
                Role sender;
                // A page that arrives after onDestroy has unbound the views is dropped.
                if (messageView == null) {
                    return;
                }
                materialRefreshLayout.finishRefresh();
                // Inserting each message at index 0 reverses the page's order in the list.
                // lastMessageId keeps the smallest id seen, so ids 58, 57 and 40 leave it at 40
                // for the next pull.
                for (io.rong.imlib.model.Message msg : messages) {
                    if (lastMessageId == -1) {
                        lastMessageId = msg.getMessageId();
                    } else if (lastMessageId > msg.getMessageId()) {
                        lastMessageId = msg.getMessageId();
                    }
                    AppMessage appMessage = null;

                    // Received messages are drawn as friend and sent ones as role, the two members
                    // chosen in initView.
                    if (msg.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.RECEIVE) {
                        direction = AppMessage.MessageDirection.RECEIVE;
                        sender = friend;
                    } else {
                        direction = AppMessage.MessageDirection.SEND;
                        sender = role;
                    }

                    if (msg.getContent() instanceof TextMessage) {
                        TextMessage mes = (TextMessage) msg.getContent();
                        appMessage = new AppTextMessage(mes.getContent(), direction, sender, chatRoomId);
                    } else if (msg.getContent() instanceof ImageMessage) {
                        ImageMessage mes = (ImageMessage) msg.getContent();
                        if (mes.getLocalUri() == null) {
                            appMessage = new AppImageMessage(mes.getThumUri(), mes.getMediaUrl(), direction, sender, chatRoomId);
                        } else {
                            // A message with a local URI uses that as its full image instead of
                            // the media URL.
                            appMessage = new AppImageMessage(mes.getThumUri(), mes.getLocalUri(), direction, sender, chatRoomId);
                        }
                    } else if (msg.getContent() instanceof VoiceMessage) {
                        VoiceMessage mes = (VoiceMessage) msg.getContent();
                        Uri uri = mes.getUri();
                        // RongIM gives the duration in seconds, and multiplying by 1000 stores a
                        // 3-second clip as 3000.
                        appMessage = new AppVoiceMessage(uri.getPath(), mes.getDuration() * 1000, direction, sender, chatRoomId);
                    }
                    // Other content (a notification, say) has no row to show it in.
                    if (appMessage == null) {
                        continue;
                    }

                    if (msg.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.RECEIVE) {
                        appMessage.setStatue(AppMessage.MessageStatue.RECEIVED);
                    } else {
                        appMessage.setStatue(AppMessage.MessageStatue.SEND);
                    }
                    appMessage.setMessage(msg);
                    adapter.addData(0, appMessage);
                }
                // The adapter is refreshed through the handler instead of here, in updateHistory.
                Message message = new Message();
                message.what = 0;
                message.arg1 = isScroll;
                handler.sendMessage(message);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Ends the pull-to-refresh animation when no page could be loaded.
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Joins the room through RongIMClient, passing 50 as the message count. On error it shows a
     * toast and leaves through exit.
     */
    public void join() {
        RongIMClient.getInstance().joinChatRoom("" + chatRoomId, 50, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppToast.showText(ChatActivity.this, getString(R.string.join_chatroom_fail), AppToast.LENGTH_LONG);
                exit();
            }
        });
    }

    /**
     * Sends the quit request and finishes at once without waiting for either callback, both of
     * which are empty.
     */
    private void exit() {
        RongIMClient.getInstance().quitChatRoom("" + chatRoomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        this.finish();
    }

    /**
     * Appends the typed text as a SEND row from role, scrolls to it, clears the field and closes
     * the keyboard and emoji pager. The watcher hides send whenever the field is empty.
     */
    private void sendTextMsg() {
        String text = input.getText().toString();
        AppTextMessage appTextMessage = new AppTextMessage(text, AppMessage.MessageDirection.SEND, role, conversation.getConversation_id());

        adapter.addData(appTextMessage);
        // After addData the appended row is the last one, getItemCount() - 1.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        messageView.smoothScrollToPosition(adapter.getItemCount() - 1);
        // Clearing the field fires the text watcher, which swaps send back to the more button.
        input.setText(null);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        hideEmojiView();
        moreViewState = MORE_VIEW_STATE.HIDE;

    }

    /**
     * After unbind every bound field is null, which handler and the history callback test through
     * messageView. Unregistering stops further EventBus events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ReceiveEvent event) {
        AppMessage appMessage = event.getAppMessage();
        if (appMessage != null) {
            if (appMessage.getConversationId() == conversation.getConversation_id()) {
                if (appMessage.getDirection() == AppMessage.MessageDirection.RECEIVE) {
                    if (appMessage.getRole() == null) {
                        appMessage.setRole(friend);
                    }
                    adapter.addData(appMessage);
                    handler.sendEmptyMessage(1);
                }
            }
        }
        RongYunManager.getInstance().readAllMessage(chatRoomId);
    }

    @Subscribe
    public void onEventMainThread(ConversationEvent event) {
        if (event.getConversationId() == conversation.getConversation_id()) {
            switch (event.getAction()) {
                case ROLE_INFO:
                    if (friend != null) {
                        if (friend.getRole_id() == event.getRoleId() && conversation.getConversation_id() == event.getConversationId()) {
                            friend.setRole_name(event.getRoleName());
                            title.setText(event.getRoleName());
                        }
                    }
                    break;
                case VALID:
                    if (!event.isValid()) {
                        exit();
                    }
                    break;
                case LOCK:
                    if (!event.isLock()) {
                        if (conversation.getExpires_in() < DateUtils.getCurrenTimestamp()) {
                            exit();
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event.getAction() == MessageEvent.EVENT_MESSAGE_ACTION.CLEAR) {
            // The event's extra holds the conversation id as text, so "12" means room 12;
            // Integer.valueOf throws NumberFormatException on anything non-numeric.
            int conversationId = Integer.valueOf(event.getExtra().toString());
            if (conversationId == conversation.getConversation_id()) {
                // Clears the adapter's list in place and redraws through handler what 0. arg1
                // stays 0, so there is no scroll.
                adapter.getData().clear();
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Redraws the whole list, since history rows go in at the top rather than the end. It scrolls
     * to the last row only when isScroll is 1.
     */
    public void updateHistory(int isScroll) {
        adapter.notifyDataSetChanged();
        if (isScroll == 1) {
            messageView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Announces the row that ReceiveEvent appended last and scrolls to it.
     */
    public void updateAdapterReceive() {
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        messageView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    public String getPhotopath() {
        // The same fixed file name is used for every capture, placed in FileUtils' external cache
        // path.
        return FileUtils.getExternalCachePath() + "/tempmeet.jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.INTENT_ACTIVITY_PARAMS_PHOTO_WITH_CAMERA) {
                sendPhoto(getPhotopath());
            } else if (requestCode == Constants.INTENT_ACTIVITY_PARAMS_PHOTO_WITH_ALBUM) {
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");

                if (photos != null) {
                    for (PhotoModel photoModel : photos) {
                        if (photoModel.isChecked()) {
                            sendPhoto(photoModel.getOriginalPath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes the file at a quarter of its width and height (inSampleSize 4), so a 4000x3000 photo
     * decodes to 1000x750. That bitmap goes through zoomBitmap at 960 by 960 for the full image,
     * and a second decode is zoomed to 240 by 240 for the thumbnail. Both are saved under the file
     * directory in a folder named after chatRoomId.
     */
    public void sendPhoto(String filePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        Bitmap zoomBitmap = FileUtils.zoomBitmap(bitmap, 960, 960);
        String filedirectory = FileUtils.getFileDirectory();
        String saveRootPath = filedirectory + "/" + chatRoomId + "/";
        // Names are the role id, a dash, then the current timestamp, so role 7 at timestamp 1234
        // gives 7-1234.jpg; the thumbnail adds -t. The two timestamps are read separately.
        String filename = role.getRole_id() + "-" + DateUtils.getCurrenTimestamp() + ".jpg";
        FileUtils.savePhotoToSDCard(saveRootPath, filename, zoomBitmap);
        Uri localFile = Uri.fromFile(new File(saveRootPath + filename));
        // The first decode is recycled once the full-size copy is saved. The thumbnail is made
        // from a fresh decode of the source file.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmap = FileUtils.zoomBitmap(BitmapFactory.decodeFile(filePath, options), 240, 240);
        filename = role.getRole_id() + "-" + DateUtils.getCurrenTimestamp() + "-t.jpg";
        FileUtils.savePhotoToSDCard(saveRootPath, filename, bitmap);
        Uri thumbFile = Uri.fromFile(new File(saveRootPath + filename));

        AppImageMessage appImageMessage = new AppImageMessage(thumbFile, localFile, AppMessage.MessageDirection.SEND, role, conversation.getConversation_id());
        // Besides the saved copies, the message records the original source path.
        appImageMessage.setLocalFile(filePath);
        adapter.addData(appImageMessage);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        messageView.smoothScrollToPosition(adapter.getItemCount() - 1);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        hideMoreView();
        moreViewState = MORE_VIEW_STATE.HIDE;

    }

    /**
     * Called from onStop only for clips longer than 1000. It appends the voice row from role and
     * scrolls to it, leaving the panels as they are.
     */
    public void sendVoice(String filePath, long time) {

        AppVoiceMessage appVoiceMessage = new AppVoiceMessage(filePath, time, AppMessage.MessageDirection.SEND, role, conversation.getConversation_id());
        adapter.addData(appVoiceMessage);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        messageView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

}
