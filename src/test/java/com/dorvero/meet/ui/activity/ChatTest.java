/*
 * Robolectric tests of ChatActivity opened from the first conversation in the main screen's list:
 * paging history, sending text, photos and voice, the emoji panel, receiving messages, and leaving
 * early. Each test signs in a new user, waits for a two-entry conversation list, and opens the
 * chat through openChat, which returns only once lastMessageId is set. Adapter positions run one
 * ahead of shown() indexes, because position 0 holds a row placed before the messages. The @After
 * step clears AudioPlayUtils so a player started by one test cannot carry into the next.
 */
package com.dorvero.meet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvero.meet.AppTest;
import com.dorvero.meet.R;
import com.dorvero.meet.been.AppMessage;
import com.dorvero.meet.been.AppTextMessage;
import com.dorvero.meet.been.AppVoiceMessage;
import com.dorvero.meet.been.Conversation;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.manager.UserManager;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.utils.AudioPlayUtils;
import com.utils.LocalStoreKeeper;
import com.widget.viewpager.ExpressionPageviewer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A chat opened from the conversation list, through the IM stand-in.
 */
public class ChatTest extends AppTest {

    /**
     * The screen, its first page and that page's first conversation are shared by all tests and
     * reset in openList.
     */
    MainActivity main;
    MainActivity.ConversationFragment page;
    Conversation conversation;

    @Before
    public void openList() throws Exception {
        signInNewUser();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = (MainActivity.ConversationFragment) main.pager.getStarPagerAdapter().getItem(0);
        // The list must hold exactly two conversations; later tests use index 0 for the partner
        // shown as 小鹿 and index 1 for a second, locked one.
        waitFor("conversation list", () -> page.adapter != null && page.adapter.getData().size() == 2);
        conversation = page.adapter.getData().get(0);
    }

    @After
    public void stopPlayers() {
        AudioPlayUtils.clear();
    }

    /**
     * Clicks the list's first row, takes the ChatActivity that the click started, and blocks until
     * lastMessageId is non-zero, the condition the wait labels as joined.
     */
    private ChatActivity openChat() throws Exception {
        page.onItemClick(null, 0);
        ChatActivity chat = next(main, ChatActivity.class);
        waitFor("joined", () -> chat.lastMessageId != 0);
        return chat;
    }

    /**
     * The adapter's data list itself, so later reads see messages added after the call.
     */
    private List<AppMessage> shown(ChatActivity chat) {
        return chat.adapter.getData();
    }

    /**
     * Casts without a check, so it must only be called on text messages; any other type throws
     * ClassCastException.
     */
    private static String textOf(AppMessage message) {
        return ((AppTextMessage) message).getText();
    }

    /**
     * The newly sent message is taken as the last item in the list right after the click, then the
     * method waits for its status to become SEND.
     */
    private void send(ChatActivity chat, String text) throws Exception {
        chat.input.setText(text);
        click(chat, R.id.send);
        AppMessage sent = shown(chat).get(shown(chat).size() - 1);
        waitFor("sent", () -> sent.getStatue() == AppMessage.MessageStatue.SEND);
    }

    @Test
    public void historyPagesAndSendingText() throws Exception {
        // 25 messages are one page more than the 20 the chat loads first, so a single
        // pull-to-refresh can fetch the remaining 5.
        for (int i = 1; i <= 25; i++) {
            backend.partnerSays(conversation.getConversation_id(), TextMessage.obtain("消息" + i));
        }
        waitFor("delivered", () -> conversation.getUnread() == 25);
        ChatActivity chat = openChat();
        waitFor("first page", () -> shown(chat).size() == 20);
        // The first page holds the newest 20, 消息6 to 消息25, leaving 25 - 20 = 5 older messages for
        // the next page.
        assertEquals("消息6", textOf(shown(chat).get(0)));
        assertEquals("消息25", textOf(shown(chat).get(19)));
        assertEquals("小鹿", chat.title.getText().toString());

        int oldest = chat.lastMessageId;
        chat.messageView.scrollToPosition(0);
        idleFor(100);
        // A 380 px downward drag from near the top of the refresh layout, scrolled to its first
        // row, triggers the load of older history.
        MainScreenTest.drag(chat, chat.materialRefreshLayout, 100, 10, 100, 390);
        waitFor("older page", () -> shown(chat).size() == 25);
        assertEquals("消息1", textOf(shown(chat).get(0)));
        assertEquals("消息5", textOf(shown(chat).get(4)));
        // lastMessageId must move to an older message once the earlier page is added in front.
        assertTrue(chat.lastMessageId < oldest);

        send(chat, "你好呀");
        AppMessage sent = shown(chat).get(25);
        assertEquals(AppMessage.MessageDirection.SEND, sent.getDirection());
        String roleName = conversation.getMembers()[0].getRole_name();
        // The push text is the sender's role name, a colon and the message text, looked up by the
        // message id the send produced.
        assertEquals(roleName + ":你好呀", RongIMClient.pushContentOf(sent.getMessage().getMessageId()));
        assertEquals("", chat.input.getText().toString());
    }

    @Test
    public void pushTextHidesTheMessageWhenDetailIsOff() throws Exception {
        // With message detail turned off, the push must carry the silence string after the role
        // name instead of the text.
        LocalStoreKeeper.saveInfo(Constants.STORE_APP_AUTH_MESSAGE_DETAIL, "false");
        ChatActivity chat = openChat();
        send(chat, "秘密");
        Message message = shown(chat).get(0).getMessage();
        assertEquals(conversation.getMembers()[0].getRole_name() + ":" + chat.getString(R.string.message_silence),
                RongIMClient.pushContentOf(message.getMessageId()));
    }

    @Test
    public void failedSendIsRetriedOnTheNextBind() throws Exception {
        ChatActivity chat = openChat();
        // Sending while disconnected must leave the message in FAIL status.
        RongIMClient.getInstance().disconnect();
        chat.input.setText("稍后送达");
        click(chat, R.id.send);
        AppMessage message = shown(chat).get(0);
        waitFor("failed", () -> message.getStatue() == AppMessage.MessageStatue.FAIL);
        // Reconnecting under a new token for the same user id; the callbacks are empty because the
        // test only watches the message status.
        RongIMClient.connect(RongIMClient.issueToken("" + UserManager.getInstance().getUser().getUser_id()),
                new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String userId) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onTokenIncorrect() {
                    }
                });
        // Rebinding every row is what must resend a FAIL message once the client is connected
        // again.
        chat.adapter.notifyDataSetChanged();
        waitFor("sent on rebind", () -> message.getStatue() == AppMessage.MessageStatue.SEND);
    }

    @Test
    public void emojiPanelAddsAndDeletesEmojis() throws Exception {
        ChatActivity chat = openChat();
        click(chat, R.id.emoji);
        assertEquals(View.VISIBLE, chat.emojiView.getVisibility());
        GridView grid = firstGrid(chat.emojiView);
        // Cells 0 and 1 each add their code text with an ImageSpan over it, so the input gets both
        // codes and two spans.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("0x1f6000x1f602", chat.input.getText().toString());
        assertEquals(2, chat.input.getText().getSpans(0, chat.input.length(), ImageSpan.class).length);

        chat.input.setSelection(chat.input.length());
        // The last cell is the delete key; with the cursor at the end it removes the whole last
        // emoji rather than one character.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertEquals("0x1f600", chat.input.getText().toString());
        chat.input.append("ab");
        chat.input.setSelection(chat.input.length());
        // After plain text "ab", delete removes only the "b", leaving the emoji and "a".
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertEquals("0x1f600a", chat.input.getText().toString());

        click(chat, R.id.keyboard);
        assertEquals(View.GONE, chat.emojiView.getVisibility());

        // five cells a page, four faces and the delete key: the five faces take two pages
        ExpressionPageviewer small = new ExpressionPageviewer(chat);
        // With 5 cells a page, 5 faces fill the first page's 4 face cells plus its delete key, and
        // the one face left over needs a second page.
        small.setEveryPageCount(5);
        small.initialize();
        chat.addContentView(small, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        idleFor(100);
        // The page count is read from the adapter of the ViewPager that holds the first grid.
        assertEquals(2, ((ViewPager) firstGrid(small).getParent()).getAdapter().getCount());
    }

    /**
     * Depth-first search of the view tree that returns the first GridView it meets, or null when
     * there is none.
     */
    private static GridView firstGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = firstGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /**
     * Writes a 64 by 48 single-colour JPEG at quality 90, creating the parent folders first, so
     * picker and upload code get a real image file.
     */
    private static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void photoFromTheAlbumIsSentAndPreviewed() throws Exception {
        // The image is placed in DCIM before the chat opens so the album picker has a photo to
        // list.
        photo(new File(Environment.getExternalStorageDirectory(), "DCIM/holiday.jpg"));
        ChatActivity chat = openChat();
        click(chat, R.id.more);
        click(chat, R.id.photo);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The picker is asked to allow up to 10 photos.
        assertEquals(10, pick.getIntExtra("key_max", 0));
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).setup().get();
        // The picker's widgets are found by index, with the list at child 0 and the confirm button
        // at child 1, so a change in that layout order breaks this test.
        ViewGroup picker = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ListView photoList = (ListView) picker.getChildAt(0);
        photoList.performItemClick(null, 0, 0);
        picker.getChildAt(1).performClick();
        Intent result = shadowOf(selector).getResultIntent();
        @SuppressWarnings("unchecked")
        List<PhotoModel> photos = (List<PhotoModel>) result.getSerializableExtra("photos");
        assertTrue(photos.get(0).isChecked());

        // Delivering the picker's result must add an IMAGE message and start its upload.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, result);
        AppMessage image = shown(chat).get(0);
        assertEquals(AppMessage.MessageType.IMAGE, image.getType());
        waitFor("uploaded", () -> image.getStatue() == AppMessage.MessageStatue.SEND);

        idleFor(100);
        // Adapter position 1 holds shown index 0, the image just sent.
        View row = chat.messageView.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.image).performClick();
        Intent preview = assertStarted(chat, PhotoPreviewActivity.class);
        assertEquals(0, preview.getIntExtra(Constants.INTENT_PARAMS_PHOTO_PREVIEW_POSITION, -1));
        @SuppressWarnings("unchecked")
        List<PhotoModel> previewed = (List<PhotoModel>) preview.getSerializableExtra(Constants.INTENT_PARAMS_PHOTO_PREVIEW_PHOTOS);
        assertTrue(new File(previewed.get(0).getOriginalPath()).isFile());
    }

    @Test
    public void photoFromTheCameraIsSent() throws Exception {
        ChatActivity chat = openChat();
        click(chat, R.id.more);
        click(chat, R.id.camera);
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is not run, so the test writes the file at the path the chat passed to the
        // capture intent before returning RESULT_OK.
        photo(new File(chat.getPhotopath()));
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, new Intent());
        AppMessage image = shown(chat).get(0);
        waitFor("uploaded", () -> image.getStatue() == AppMessage.MessageStatue.SEND);
    }

    /**
     * A finger held on the button for the given time, moved to moveToY of it and lifted; the
     * events go to the activity's window.
     */
    private static void press(Activity activity, View button, long millis, float moveToY) {
        // The touch lands 10 px right of and below the button's top-left corner; a moveToY of 10
        // means no movement, so no MOVE event is sent.
        int[] at = new int[2];
        button.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        // Idling for the hold time lets the recorder's timers advance while the finger stays down.
        idleFor(millis);
        if (moveToY != 10) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + moveToY, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, at[0] + 10, at[1] + moveToY, 0));
    }

    @Test
    public void voiceIsRecordedSentAndPlayed() throws Exception {
        ChatActivity chat = openChat();
        click(chat, R.id.voice);
        assertEquals(View.VISIBLE, chat.voiceBt.getVisibility());
        // A 2500 ms hold with no movement must produce a voice message at least 2500 ms long and
        // hide the recording overlay.
        press(chat, chat.voiceBt, 2500, 10);
        AppVoiceMessage voice = (AppVoiceMessage) shown(chat).get(0);
        assertTrue(voice.getTime() >= 2500);
        assertEquals(View.GONE, chat.recordView.getVisibility());
        waitFor("sent", () -> voice.getStatue() == AppMessage.MessageStatue.SEND);

        // Registers a 2500 ms duration for the voice file so ShadowMediaPlayer can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getFile()), new ShadowMediaPlayer.MediaInfo(2500, 0));
        idleFor(100);
        View content = chat.messageView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content);
        // The first click starts playback; a second click 1000 ms later, still within the 2500 ms
        // clip, must pause it.
        content.performClick();
        assertEquals(com.dorvero.meet.been.Player.PLAY_STATE.PLAYING, AudioPlayUtils.getState(voice.getFile()));
        idleFor(1000);
        content.performClick();
        assertEquals(com.dorvero.meet.been.Player.PLAY_STATE.PAUSE, AudioPlayUtils.getState(voice.getFile()));
    }

    /**
     * The row at the position, created and bound twice, as a scroll binds a recycled row again.
     */
    private static RecyclerView.ViewHolder bindTwice(ChatActivity chat, int position) {
        // Creates a fresh holder for the view type at the position and binds it twice in a row,
        // without attaching it to the RecyclerView.
        RecyclerView.ViewHolder row = chat.adapter.createViewHolder(chat.messageView, chat.adapter.getItemViewType(position));
        chat.adapter.bindViewHolder(row, position);
        chat.adapter.bindViewHolder(row, position);
        return row;
    }

    @Test
    public void rowsBoundAgainWhileSendingSendEachMessageOnce() throws Exception {
        ChatActivity chat = openChat();
        photo(new File(chat.getPhotopath()));
        // The first photo finishes sending before the other messages are queued, so later rows mix
        // sent and pending messages.
        chat.sendPhoto(chat.getPhotopath());
        waitFor("first photo", () -> shown(chat).get(0).getStatue() == AppMessage.MessageStatue.SEND);

        chat.input.setText("一次");
        chat.findViewById(R.id.send).performClick();
        chat.sendVoice(new File(chat.getFilesDir(), "voice.amr").getPath(), 2000);
        chat.sendPhoto(chat.getPhotopath());
        // Positions 2 to 4 hold the text, the voice and the second photo; binding each twice must
        // not send any of them twice.
        bindTwice(chat, 2);
        bindTwice(chat, 3);
        // a row that showed the sent photo shows the one still uploading
        RecyclerView.ViewHolder row = bindTwice(chat, 4);
        // Binding the row to the sent photo at position 1 and then back to position 4 must still
        // show the progress view of the pending upload.
        chat.adapter.bindViewHolder(row, 1);
        chat.adapter.bindViewHolder(row, 4);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.progress).getVisibility());

        waitFor("sent", () -> shown(chat).get(3).getStatue() == AppMessage.MessageStatue.SEND);
        click(chat, R.id.back);
        ChatActivity again = openChat();
        waitFor("history", () -> shown(again).size() >= 4);
        // Reopened history must list exactly the four messages; a duplicate send from a double
        // bind would make it longer.
        assertEquals(4, shown(again).size());
    }

    @Test
    public void aFileMessageGetsARow() throws Exception {
        ChatActivity chat = openChat();
        AppMessage file = new AppMessage();
        file.setType(AppMessage.MessageType.FILE);
        file.setDirection(AppMessage.MessageDirection.RECEIVE);
        chat.adapter.addData(file);
        // The first message goes to data index 0, which is adapter position 1.
        chat.adapter.notifyItemInserted(1);
        idleFor(100);
        assertNotNull(chat.messageView.findViewHolderForAdapterPosition(1));
    }

    @Test
    public void shortOrCancelledRecordingIsNotSent() throws Exception {
        ChatActivity chat = openChat();
        click(chat, R.id.voice);
        // A 600 ms hold is too short, so the title shows the warning and nothing is sent.
        press(chat, chat.voiceBt, 600, 10);
        assertEquals(chat.getString(R.string.move_over_warning), chat.recordTitle.getText().toString());
        // Moving 400 px above the button before release cancels the recording, even after a 2000
        // ms hold.
        press(chat, chat.voiceBt, 2000, -400);
        assertEquals(View.GONE, chat.recordView.getVisibility());
        assertTrue(shown(chat).isEmpty());
    }

    @Test
    public void receivedMessagesShowReadAndVibrate() throws Exception {
        ChatActivity chat = openChat();
        // The message sent to the second conversation must not appear in this chat; only the
        // second message counts toward the one shown.
        Conversation other = page.adapter.getData().get(1);
        backend.partnerSays(other.getConversation_id(), TextMessage.obtain("别处"));
        Message message = backend.partnerSays(conversation.getConversation_id(), TextMessage.obtain("来了"));
        waitFor("received", () -> shown(chat).size() == 1);
        assertEquals("来了", textOf(shown(chat).get(0)));
        assertEquals("小鹿", shown(chat).get(0).getRole().getRole_name());
        assertTrue(shadowOf((Vibrator) chat.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The open chat must mark the received message as read.
        waitFor("read", () -> message.getReceivedStatus().isRead());
    }

    @Test
    public void noVibrationWhenShakeIsOff() throws Exception {
        LocalStoreKeeper.saveInfo(Constants.STORE_APP_AUTH_SHAKE, "false");
        ChatActivity chat = openChat();
        backend.partnerSays(conversation.getConversation_id(), TextMessage.obtain("嘘"));
        waitFor("received", () -> shown(chat).size() == 1);
        assertFalse(shadowOf((Vibrator) chat.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void contentOfOtherKindsIsSkippedOnArrivalAndInHistory() throws Exception {
        ChatActivity chat = openChat();
        // An empty anonymous MessageContent is a kind the chat does not display; it must be
        // skipped both live and when history is reloaded.
        backend.partnerSays(conversation.getConversation_id(), new MessageContent() {
        });
        backend.partnerSays(conversation.getConversation_id(), TextMessage.obtain("通知之后"));
        waitFor("received", () -> shown(chat).size() == 1);
        click(chat, R.id.back);
        ChatActivity again = openChat();
        waitFor("history", () -> shown(again).size() == 1);
        assertEquals("通知之后", textOf(shown(again).get(0)));
    }

    @Test
    public void leftChatDropsLateHistoryAndOverlayTimer() throws Exception {
        page.onItemClick(null, 0);
        Intent intent = assertStarted(main, ChatActivity.class);
        // left before the first history page arrives
        Robolectric.buildActivity(ChatActivity.class, intent).create().destroy();
        // The test passes if the late history reply arrives after destroy without throwing.
        idleFor(100);

        // left within 2 s of a too short recording, before its overlay is hidden
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = screen.get();
        click(chat, R.id.voice);
        press(chat, chat.voiceBt, 600, 10);
        screen.pause().stop().destroy();
        // A real sleep of 2200 ms, past the 2 s overlay timer, followed by an idle runs any timer
        // callback against the destroyed activity.
        Thread.sleep(2200);
        idleFor(100);
    }

    @Test
    public void backQuitsTheRoom() throws Exception {
        ChatActivity chat = openChat();
        click(chat, R.id.back);
        // The back button must finish the chat.
        assertTrue(chat.isFinishing());
    }
}
