/*
 * Robolectric tests of MainActivity: the conversation list on the first page, its swipe-open row
 * menu with delete and lock actions, pull-to-refresh, state after recreation, and the second
 * page's entries including logout. openMain signs in a new user, waits for two conversations and
 * waits again until every row is laid out. The static drag helper sends touch events to the
 * activity window so that each view handles them as it would real input. ChatTest reuses drag for
 * its pull-to-refresh.
 */
package com.dorvero.meet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvero.meet.AppTest;
import com.dorvero.meet.R;
import com.dorvero.meet.been.Conversation;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.ui.holderview.MessagePreView;
import com.dorvero.meet.widget.recylerview.SlideDeleteRecyler;
import com.utils.LocalStoreKeeper;

import io.rong.message.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's conversation list, its row menu and the second page's entries.
 */
public class MainScreenTest extends AppTest {

    /**
     * Set up again before each test; screen is kept so a test can recreate the activity.
     */
    ActivityController<MainActivity> screen;
    MainActivity main;
    MainActivity.ConversationFragment page;
    SlideDeleteRecyler list;

    @Before
    public void openMain() throws Exception {
        signInNewUser();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        page = (MainActivity.ConversationFragment) main.pager.getStarPagerAdapter().getItem(0);
        waitFor("conversation list", () -> page.adapter != null && page.adapter.getData().size() == 2);
        list = (SlideDeleteRecyler) page.getRootView().findViewById(R.id.conversation_list);
        layout();
    }

    private void layout() throws Exception {
        // Every adapter item must have a child view and no layout may be pending, otherwise row()
        // can return null.
        waitFor("rows", () -> list.getChildCount() >= page.adapter.getItemCount() && !list.isLayoutRequested());
    }

    /**
     * Returns null for a position with no laid-out row, so callers must call layout() first after
     * changes.
     */
    private MessagePreView row(int position) {
        return (MessagePreView) list.findViewHolderForAdapterPosition(position);
    }

    private String text(MessagePreView row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /**
     * A finger put down at (x0, y0) of the view, moved in finger-sized steps of 4 px to (x1, y1)
     * and lifted; the events go to the activity's window, as a finger's do.
     */
    static void drag(Activity activity, View view, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The step count is the larger of the x and y distances divided by 4 and rounded up, at
        // least 1; a drag from y 10 to 390 gives 380 / 4 = 95 moves.
        int steps = (int) Math.max(1, Math.ceil(Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 4));
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0, 0));
        for (int i = 1; i <= steps; i++) {
            // Each move is stamped 10 ms after the one before and placed on the straight line from
            // the start to the end point.
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    at[0] + x0 + (x1 - x0) * i / steps, at[1] + y0 + (y1 - y0) * i / steps, 0));
        }
        // The final idle runs any work posted by the gesture before the caller checks its effects.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + steps * 10 + 10, MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View view) {
        // A zero-length drag, so steps is 1 and a single move lands on the centre point before the
        // lift.
        drag(main, view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private void swipeOpen(MessagePreView row) {
        View card = row.itemView;
        // A leftward drag from 20 px inside the right edge to 20 px from the left edge, at half
        // height.
        drag(main, card, card.getWidth() - 20, card.getHeight() / 2f, 20, card.getHeight() / 2f);
    }

    @Test
    public void listShowsPartnersPreviewsAndBadges() throws Exception {
        Conversation first = page.adapter.getData().get(0);
        assertEquals("小鹿", text(row(0), R.id.name));
        // Row 0 starts unlocked and row 1 locked; with no unread messages the badge is gone.
        assertEquals(View.INVISIBLE, row(0).itemView.findViewById(R.id.lock_tag).getVisibility());
        assertEquals(View.VISIBLE, row(1).itemView.findViewById(R.id.lock_tag).getVisibility());
        assertEquals(View.GONE, row(0).itemView.findViewById(R.id.unread_text).getVisibility());

        backend.partnerSays(first.getConversation_id(), TextMessage.obtain("你好"));
        waitFor("preview", () -> "你好".equals(text(row(0), R.id.text)));
        // After one incoming message the badge reads "1" and the time shows as two digits, a colon
        // and two digits.
        assertEquals("1", text(row(0), R.id.unread_text));
        assertTrue(text(row(0), R.id.time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void rowBoundToAnotherConversationKeepsThatOnesPreview() throws Exception {
        Conversation first = page.adapter.getData().get(0);
        Conversation second = page.adapter.getData().get(1);
        backend.partnerSays(second.getConversation_id(), TextMessage.obtain("阿森说"));
        waitFor("preview", () -> "阿森说".equals(text(row(1), R.id.text)));
        MessagePreView row = row(0);
        // Clearing the first conversation's preview makes the row ask for it, then the row is
        // bound to the second conversation before that answer can arrive.
        first.setPreText(null);
        row.setMessage(first);
        row.refresh();
        // scrolled: the row shows the second conversation before the first one's answer
        row.setMessage(second);
        row.refresh();
        idleFor(100);
        // The late answer for the first conversation must not overwrite the row or the second
        // conversation's preview.
        assertEquals("阿森说", text(row, R.id.text));
        assertEquals("阿森说", second.getPreText());
    }

    @Test
    public void recreatedScreenShowsTheRestoredPagesAndNewTabIcons() throws Exception {
        screen.recreate();
        main = screen.get();
        // The first page fragment must be attached again after recreation.
        assertTrue(main.pager.getStarPagerAdapter().getItem(0).isAdded());

        ImageView normal = new ImageView(main);
        normal.setBackgroundResource(R.drawable.tab_mine);
        ImageView chosen = new ImageView(main);
        chosen.setBackgroundResource(R.drawable.tab_mine_chosen);
        // The new icons must end up two levels under the second tab, with its text still visible.
        main.pager.replaceImage(1, normal, chosen);
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1);
        assertEquals(tab, ((View) normal.getParent()).getParent());
        assertEquals(tab, ((View) chosen.getParent()).getParent());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.item_text).getVisibility());
    }

    @Test
    public void tapOpensChatAndReadingClearsTheBadge() throws Exception {
        Conversation first = page.adapter.getData().get(0);
        backend.partnerSays(first.getConversation_id(), TextMessage.obtain("在吗"));
        waitFor("badge", () -> row(0).itemView.findViewById(R.id.unread_text).getVisibility() == View.VISIBLE);

        tap(row(0).itemView);
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("小鹿", chat.title.getText().toString());
        // Reading the chat must clear the badge in the list behind it.
        waitFor("badge cleared", () -> row(0).itemView.findViewById(R.id.unread_text).getVisibility() == View.GONE);
    }

    @Test
    public void swipeDeleteRemovesTheRow() throws Exception {
        MessagePreView first = row(0);
        swipeOpen(first);
        // The horizontal swipe must open the row menu without turning the pager.
        assertEquals(0, main.pager.getCurrentItem());
        assertEquals(View.VISIBLE, first.menuView.getVisibility());
        tap(first.delete);
        waitFor("row deleted", () -> page.adapter.getData().size() == 1);
        assertEquals("阿森", page.adapter.getData().get(0).getTitle());
        // The deletion must also reach the server's list for this user, leaving one conversation.
        assertEquals(1, backend.conversationsOf(userId()).size());

        // a drag across the title still turns the page
        drag(main, page.getRootView(), 300, 28, 20, 28);
        assertEquals(1, main.pager.getCurrentItem());
    }

    @Test
    public void swipeLockTogglesTheLock() throws Exception {
        swipeOpen(row(1));
        // Row 1 starts locked, so the lock action unlocks it and toasts success.
        tap(row(1).lock);
        waitFor("unlocked", () -> !page.adapter.getData().get(1).is_lock());
        assertEquals(main.getString(R.string.unlock_success), latestToast());
        // Rows are rebound after the change, so layout is awaited before the lock tag is read.
        layout();
        assertEquals(View.INVISIBLE, row(1).itemView.findViewById(R.id.lock_tag).getVisibility());
        assertEquals(false, backend.conversationsOf(userId()).get(1).getBooleanValue("is_lock"));
    }

    @Test
    public void tapElsewhereClosesAnOpenMenu() throws Exception {
        swipeOpen(row(0));
        // With a menu open, a tap on another row only closes the menu and starts no chat.
        tap(row(1).itemView);
        assertEquals(View.INVISIBLE, row(0).menuView.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        int id = page.adapter.getData().get(0).getConversation_id();
        // The title is changed on the server directly, so only a reload can bring it into the
        // list.
        post("/v1/api/chat/remark", "conversation_id=" + id + "&remarks=" + encode("新名字") + "&"
                + Constants.APP_TOKEN_NAME + "=" + Constants.APP_TOKEN);
        // A 340 px downward drag from near the top of the refresh layout triggers the reload.
        drag(main, page.refreshLayout, 100, 10, 100, 350);
        waitFor("reloaded", () -> "新名字".equals(page.adapter.getData().get(0).getTitle()));
    }

    @Test
    public void lockFromChatSettingsShowsInTheList() throws Exception {
        tap(row(0).itemView);
        ChatActivity chat = next(main, ChatActivity.class);
        click(chat, R.id.menu);
        ChatSettingActivity settings = next(chat, ChatSettingActivity.class);
        // Turning on the lock in chat settings must reach the list's data and the row's lock tag.
        settings.lockSwitchBt.setChecked(true);
        waitFor("locked in list", () -> page.adapter.getData().get(0).is_lock());
        layout();
        assertEquals(View.VISIBLE, row(0).itemView.findViewById(R.id.lock_tag).getVisibility());
    }

    @Test
    public void entriesOfTheSecondPage() throws Exception {
        View mine = ((MainActivity.MineFragment) main.pager.getStarPagerAdapter().getItem(1)).getRootView();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        assertEquals(1, main.pager.getCurrentItem());
        TextView tab = (TextView) ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).findViewById(R.id.item_text);
        assertEquals(main.getResources().getColor(R.color.system_bar), tab.getCurrentTextColor());
        mine.findViewById(R.id.setting_entry).performClick();
        assertStarted(main, SettingActivity.class);
        mine.findViewById(R.id.about_entry).performClick();
        assertStarted(main, AboutActivity.class);
        mine.findViewById(R.id.advice_entry).performClick();
        assertStarted(main, AdviceActivity.class);

        // Logout must finish the main screen, start login and remove the stored access token.
        mine.findViewById(R.id.logout_entry).performClick();
        waitFor("logged out", main::isFinishing);
        assertStarted(main, LoginActivity.class);
        assertNull(LocalStoreKeeper.getInfo(Constants.STORE_APP_ACCESS_TOKEN, null));
    }

    private int userId() {
        return com.dorvero.meet.manager.UserManager.getInstance().getUser().getUser_id();
    }
}
