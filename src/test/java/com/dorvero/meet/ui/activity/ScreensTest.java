/*
 * Drives the chat settings, remark, report, app settings, about, update, share and feedback
 * screens under Robolectric against the in-memory backend, checking both what each screen shows
 * and what the backend ends up holding. openChat signs in a new user, opens the main screen, waits
 * for the conversation list and opens the first chat. It stores the main activity, the
 * conversation page and the first conversation in fields, so it must run before preview or any
 * step that reads them. Tests that change the backend's version.json put the served content back
 * in a finally block, so the published version does not outlive that test.
 */
package com.dorvero.meet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.TextView;

import com.dorvero.meet.AppTest;
import com.dorvero.meet.R;
import com.dorvero.meet.been.AppMessage;
import com.dorvero.meet.been.Conversation;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.ui.dialog.UpdateApkDialog;
import com.tencent.tauth.Tencent;
import com.utils.LocalStoreKeeper;

import io.rong.message.TextMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Chat settings, remark, settings, about with update and share, feedback.
 */
public class ScreensTest extends AppTest {

    /**
     * Server path of the update description; versionNotNewerShowsNothingAndForcedUpdateStays reads
     * the original file at stubs/backend plus this path and republishes replacements under it.
     */
    private static final String VERSION_PATH = "/apk/meet/yingyongbao/version.json";

    /**
     * Set by openChat and reused by later steps, such as reopening the chat from the list in the
     * remark test.
     */
    MainActivity main;
    MainActivity.ConversationFragment page;
    /**
     * First row of the list; its id is what backend.partnerSays needs to deliver a message into
     * the open chat.
     */
    Conversation conversation;

    /**
     * Signed in, the main screen shows the list and the first chat is open.
     */
    private ChatActivity openChat() throws Exception {
        signInNewUser();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = (MainActivity.ConversationFragment) main.pager.getStarPagerAdapter().getItem(0);
        // The row count of 2 has to match the number of partners the backend seeds for a new user,
        // since it makes one conversation per partner.
        waitFor("conversation list", () -> page.adapter != null && page.adapter.getData().size() == 2);
        conversation = page.adapter.getData().get(0);
        // A null view with position 0 opens the first row, the same conversation stored above.
        page.onItemClick(null, 0);
        return next(main, ChatActivity.class);
    }

    /**
     * The preview text in the first conversation's row of the list.
     */
    private String preview() {
        RecyclerView list = (RecyclerView) page.getRootView().findViewById(R.id.conversation_list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Gives null while row 0 is not bound or laid out, so callers compare against a literal
        // with equals and keep waiting instead of failing on null.
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.text)).getText().toString();
    }

    private ChatSettingActivity openChatSettings(ChatActivity chat) {
        click(chat, R.id.menu);
        return next(chat, ChatSettingActivity.class);
    }

    @Test
    public void chatSettingsLockAndClear() throws Exception {
        ChatActivity chat = openChat();
        // A partner message gives the chat history something to clear and gives the list row a
        // preview that can later be seen to empty.
        backend.partnerSays(conversation.getConversation_id(), TextMessage.obtain("要清掉的"));
        waitFor("received", () -> chat.adapter.getData().size() == 1);
        ChatSettingActivity settings = openChatSettings(chat);
        assertEquals("小鹿", settings.roleName.getText().toString());
        assertFalse(settings.lockSwitchBt.isChecked());

        settings.lockSwitchBt.setChecked(true);
        waitFor("locked", () -> settings.getString(R.string.lock_success).equals(latestToast()));
        // The switch alone must reach the backend: index 0 of the backend's list is the
        // conversation opened here.
        assertTrue(backend.conversationsOf(userId()).get(0).getBooleanValue("is_lock"));
        assertEquals(settings.getResources().getColor(R.color.system_bar), settings.lockView.getCardBackgroundColor().getDefaultColor());

        // Waiting for the preview first means the empty preview checked at the end can only come
        // from clearing, not from a row that was never filled.
        waitFor("row's preview", () -> "要清掉的".equals(preview()));
        click(settings, R.id.menu_clear);
        // Checked right after the click with no wait, so the clear toast has to be shown before
        // the click returns.
        assertEquals(settings.getString(R.string.delete_success), latestToast());
        waitFor("history cleared", () -> chat.adapter.getData().isEmpty());
        // A cleared row shows an empty string, not null, so the row must still be bound.
        waitFor("row's preview cleared", () -> "".equals(preview()));
    }

    @Test
    public void lockSwitchSendsNothingOnOpening() throws Exception {
        ChatActivity chat = openChat();
        // The conversation is marked locked only on the app side and handed over in the intent;
        // the backend copy stays unlocked.
        conversation.setIs_lock(true);
        Intent intent = new Intent(chat, ChatSettingActivity.class).putExtra(Constants.INTENT_PARAMS_CONVERSATION, conversation);
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get();
        // A missing request cannot be waited for, so idling, sleeping and idling again gives any
        // stray lock reply time to arrive before the negative checks below.
        idleFor(300);
        Thread.sleep(200);
        idleFor(300);
        assertTrue(settings.lockSwitchBt.isChecked());
        assertNull(latestToast());
        assertFalse(backend.conversationsOf(userId()).get(0).getBooleanValue("is_lock"));
    }

    @Test
    public void expiredConversationClosesAfterUnlock() throws Exception {
        ChatActivity chat = openChat();
        // Expiry is a time in epoch seconds, as the backend stores it, so 1 is long past and the
        // conversation counts as expired.
        conversation.setExpires_in(1);
        conversation.setIs_lock(true);
        Intent intent = new Intent(chat, ChatSettingActivity.class).putExtra(Constants.INTENT_PARAMS_CONVERSATION, conversation);
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get();
        // Unlocking an expired conversation must close the settings screen with the delete toast
        // rather than just unlocking.
        settings.lockSwitchBt.setChecked(false);
        waitFor("closed", settings::isFinishing);
        assertEquals(settings.getString(R.string.delete_conversation), latestToast());
    }

    @Test
    public void remarkRenamesThePartnerEverywhere() throws Exception {
        ChatActivity chat = openChat();
        ChatSettingActivity settings = openChatSettings(chat);
        click(settings, R.id.menu_remark);
        // Builds the remark screen from the intent that settings started, so it gets the same
        // extras the app passes.
        ActivityController<ChatRemarkActivity> remarkScreen = Robolectric.buildActivity(ChatRemarkActivity.class,
                assertStarted(settings, ChatRemarkActivity.class)).setup();
        ChatRemarkActivity remark = remarkScreen.get();
        // Submitting with an empty field only shows a toast.
        click(remark, R.id.submit);
        assertEquals(remark.getString(R.string.remark_is_null), latestToast());

        remark.remark.setText("鹿鹿");
        remark.findViewById(R.id.submit).performClick();
        // left before the reply
        remark.onBackPressed();
        remarkScreen.pause().stop().destroy();
        waitFor("remarked", () -> settings.getString(R.string.remark_success).equals(latestToast()));
        assertEquals(remark.getString(R.string.remark_success), latestToast());
        assertEquals("鹿鹿", settings.roleName.getText().toString());
        assertEquals("鹿鹿", chat.title.getText().toString());
        assertEquals("鹿鹿", backend.conversationsOf(userId()).get(0).getString("title"));

        chat.finish();
        page.onItemClick(null, 0);
        // Reopening from the list shows the new name, so the list's own data was updated too, not
        // just the open screens.
        assertEquals("鹿鹿", next(main, ChatActivity.class).title.getText().toString());
    }

    @Test
    public void reportSendsTheReasonAndCloses() throws Exception {
        ChatActivity chat = openChat();
        click(chat, R.id.menu);
        ActivityController<ChatSettingActivity> screen = Robolectric.buildActivity(ChatSettingActivity.class,
                assertStarted(chat, ChatSettingActivity.class)).setup();
        ChatSettingActivity settings = screen.get();
        click(settings, R.id.menu_report);
        // The report choices appear on menu_report, and report_cancel hides them again without
        // sending anything.
        assertEquals(View.VISIBLE, settings.reportView.getVisibility());
        click(settings, R.id.report_cancel);
        assertEquals(View.GONE, settings.reportView.getVisibility());

        // Counts complaints before reporting so the check does not depend on what earlier tests
        // left in the backend.
        int before = backend.complaints.size();
        click(settings, R.id.menu_report);
        click(settings, R.id.report_ad);
        waitFor("reported", () -> settings.reportView.getVisibility() == View.GONE);
        assertEquals(settings.getString(R.string.report_success), latestToast());
        assertEquals(before + 1, backend.complaints.size());
        // The complaint's title is the text of the chosen reason.
        assertEquals(settings.getString(R.string.report_ad), backend.complaints.get(before).getString("title"));

        // the screen is closed before the next report's reply
        int toasts = ShadowToast.shownToastCount();
        click(settings, R.id.menu_report);
        settings.findViewById(R.id.report_porn).performClick();
        settings.onBackPressed();
        screen.pause().stop().destroy();
        waitFor("second report", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(settings.getString(R.string.report_porn), backend.complaints.get(before + 1).getString("title"));
        // A reply reaching a destroyed screen must not leave an error dialog showing.
        assertFalse("no error shown", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contentKeepsBelowTheStatusBar() throws Exception {
        ChatActivity chat = openChat();
        // Six screens are checked, including chat settings reached through the chat's menu.
        Activity[] screens = {main, chat, openChatSettings(chat), openAbout(),
                Robolectric.buildActivity(SettingActivity.class).setup().get(), Robolectric.buildActivity(AdviceActivity.class).setup().get()};
        for (Activity screen : screens) {
            View decor = screen.getWindow().getDecorView();
            // A 24 px top status bar inset is applied to each decor view, then layout is requested
            // and the looper idled so the inset takes effect.
            decor.dispatchApplyWindowInsets(new WindowInsets.Builder()
                    .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0)).build());
            decor.requestLayout();
            idleFor(100);
            int[] at = new int[2];
            ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).getLocationInWindow(at);
            assertEquals(screen.getLocalClassName(), 24, at[1]);
        }
    }

    @Test
    public void settingsSwitchesAreStoredAndRestyled() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // All three switches start checked for a fresh install.
        assertTrue(settings.shakeSwitchBt.isChecked() && settings.nightSwitchBt.isChecked() && settings.messageSwitchBt.isChecked());

        settings.shakeSwitchBt.setChecked(false);
        settings.nightSwitchBt.setChecked(false);
        settings.messageSwitchBt.setChecked(false);
        // Each switch writes its state as the string "false" under its own key as soon as it
        // changes, with no save step.
        assertEquals("false", LocalStoreKeeper.getInfo(Constants.STORE_APP_AUTH_SHAKE, null));
        assertEquals("false", LocalStoreKeeper.getInfo(Constants.STORE_APP_AUTH_NIGHT, null));
        assertEquals("false", LocalStoreKeeper.getInfo(Constants.STORE_APP_AUTH_MESSAGE_DETAIL, null));
        // Turning night mode off repaints its card white.
        assertEquals(settings.getResources().getColor(R.color.white), settings.nightView.getCardBackgroundColor().getDefaultColor());

        // A second instance reads the stored values, proving they persist across screens.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(again.shakeSwitchBt.isChecked() || again.nightSwitchBt.isChecked() || again.messageSwitchBt.isChecked());
        again.nightSwitchBt.setChecked(true);
        // Turning night mode back on repaints the card with the menu_night color.
        assertEquals(again.getResources().getColor(R.color.menu_night), again.nightView.getCardBackgroundColor().getDefaultColor());
    }

    private AboutActivity openAbout() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void aboutOffersTheNewVersionAndIgnoringKeepsIt() throws Exception {
        AboutActivity about = openAbout();
        assertEquals("v1.0.3", about.versionName.getText().toString());
        // The new version entry appears only after the version check replies, hence the wait.
        waitFor("new version", () -> about.newVersion.getVisibility() == View.VISIBLE);
        click(about, R.id.new_version);
        UpdateApkDialog dialog = (UpdateApkDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1.0.4", ((TextView) dialog.findViewById(R.id.version)).getText().toString());
        // Button widths are zero until layout, so the looper is idled before measuring.
        idleFor(100);
        for (int id : new int[]{R.id.ignore, R.id.update}) {
            Button button = (Button) dialog.findViewById(id);
            float label = button.getPaint().measureText(button.getText().toString());
            // The width inside the padding must hold the measured label, so neither the ignore nor
            // the update label is clipped.
            assertTrue("label laid out", button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight() >= label);
        }
        dialog.findViewById(R.id.ignore).performClick();
        assertFalse(dialog.isShowing());
        // Ignoring stores a value under STORE_APP_IGNORE_VERSION and closes the dialog.
        assertEquals("5", LocalStoreKeeper.getInfo(Constants.STORE_APP_IGNORE_VERSION, null));
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        AboutActivity about = openAbout();
        waitFor("new version", () -> about.newVersion.getVisibility() == View.VISIBLE);
        click(about, R.id.new_version);
        UpdateApkDialog dialog = (UpdateApkDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update).performClick();
        // Progress shows as soon as the download starts.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.download_progress).getVisibility());
        waitFor("installer", () -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        // The installer is opened with the apk MIME type on the downloaded file, whose path is the
        // intent's data.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(Files.readAllBytes(apk.toPath()).length > 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionNotNewerShowsNothingAndForcedUpdateStays() throws Exception {
        // The original content is saved first so the finally block can restore it.
        String served = new String(Files.readAllBytes(new File("stubs/backend" + VERSION_PATH).toPath()), StandardCharsets.UTF_8);
        try {
            // Same version name as the installed app, so no new version may be offered.
            backend.publish(VERSION_PATH, "{\"vc\":4,\"vn\":\"1.0.3\",\"f\":0,\"t\":\"\",\"p\":\"meet-1.0.3.apk\"}");
            AboutActivity same = openAbout();
            // A hidden entry cannot be waited for, so idle, sleep and idle give the check's reply
            // time to land.
            idleFor(200);
            Thread.sleep(300);
            idleFor(200);
            assertEquals(View.GONE, same.newVersion.getVisibility());

            // f set to 1 marks a forced update: there is no ignore button.
            backend.publish(VERSION_PATH, "{\"vc\":6,\"vn\":\"2.0\",\"f\":1,\"t\":\"必须更新\",\"p\":\"meet-1.0.4.apk\"}");
            AboutActivity about = openAbout();
            waitFor("new version", () -> about.newVersion.getVisibility() == View.VISIBLE);
            click(about, R.id.new_version);
            UpdateApkDialog dialog = (UpdateApkDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.ignore).getVisibility());
            dialog.dismiss();
            // Dismissing a forced update dialog leaves it showing.
            assertTrue(dialog.isShowing());

            // Names an apk the backend does not serve, so the download gets a 404.
            backend.publish(VERSION_PATH, "{\"vc\":6,\"vn\":\"2.0\",\"f\":1,\"t\":\"必须更新\",\"p\":\"meet-2.0.apk\"}");
            AboutActivity missing = openAbout();
            waitFor("new version", () -> missing.newVersion.getVisibility() == View.VISIBLE);
            click(missing, R.id.new_version);
            UpdateApkDialog failing = (UpdateApkDialog) ShadowDialog.getLatestDialog();
            failing.findViewById(R.id.update).performClick();
            // After a failed download the dialog stays open with its content visible and the
            // progress bar hidden again.
            waitFor("download failed", () -> "下载失败".equals(latestToast()));
            assertTrue(failing.isShowing());
            assertEquals(View.VISIBLE, failing.findViewById(R.id.root_view).getVisibility());
            assertEquals(View.GONE, failing.findViewById(R.id.download_progress).getVisibility());
        } finally {
            backend.publish(VERSION_PATH, served);
        }
    }

    @Test
    public void shareThroughQqQzoneWeChatAndWeibo() throws Exception {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        // Delivers an intent with no share result before any share starts.
        controller.newIntent(new Intent());
        click(about, R.id.menu_share);
        assertEquals(View.VISIBLE, about.shareRootView.getVisibility());

        click(about, R.id.qq);
        Intent qq = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.ACTION_SHARE, qq.getAction());
        // QQ share is started for a result; RESULT_OK with a response whose ret is 0 counts as
        // success.
        shadowOf(about).receiveResult(qq, Activity.RESULT_OK, new Intent().putExtra("response", "{\"ret\":0}"));
        assertEquals(about.getString(R.string.share_success), latestToast());

        click(about, R.id.qq_zone);
        // The QZone share does not start at once, so the test waits for it.
        waitFor("QZone", () -> shadowOf(about).peekNextStartedActivityForResult() != null);
        Intent qzone = shadowOf(about).getNextStartedActivityForResult().intent;
        assertTrue(qzone.getBooleanExtra("qzone", false));
        // A cancelled QZone share shows the failure toast.
        shadowOf(about).receiveResult(qzone, Activity.RESULT_CANCELED, null);
        assertEquals(about.getString(R.string.share_fail), latestToast());

        click(about, R.id.wchat);
        // With no WeChat app installed, only a toast is shown.
        assertEquals(about.getString(R.string.weixin_not_installed), latestToast());

        click(about, R.id.weibo);
        Intent weibo = shadowOf(about).getNextStartedActivity();
        assertEquals("来自初见.邂逅有趣的人", weibo.getStringExtra("description"));
        // The Weibo result comes back as a new intent carrying share_result 0, which counts as
        // success.
        controller.newIntent(new Intent().putExtra("share_result", 0));
        assertEquals(about.getString(R.string.share_success), latestToast());
    }

    @Test
    public void feedbackIsLimitedCountedAndSent() throws Exception {
        signInNewUser();
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        click(advice, R.id.submit);
        // Submitting empty feedback only shows a toast.
        assertEquals(advice.getString(R.string.feed_back_null), latestToast());

        // Appending 121 characters leaves 120, so the field holds at most 120.
        for (int i = 0; i < 121; i++) {
            advice.adviceText.append("好");
        }
        assertEquals(120, advice.adviceText.length());
        // The counter shows the characters left: 120 − 120 = 0; after deleting from 10 to 120, 10
        // remain and it shows 120 − 10 = 110.
        assertEquals("0", advice.freeMount.getText().toString());
        advice.adviceText.getText().delete(10, 120);
        assertEquals("110", advice.freeMount.getText().toString());

        int before = backend.feedback.size();
        click(advice, R.id.submit);
        waitFor("sent", advice::isFinishing);
        assertEquals(advice.getString(R.string.thanks_for_feeding_back), latestToast());
        // The sent detail is exactly the 10 remaining characters, and the screen closes once the
        // backend accepts it.
        assertEquals("好好好好好好好好好好", backend.feedback.get(before).getString("detail"));
    }

    private int userId() {
        // The signed-in user's id, used to look up that user's conversations in the backend.
        return com.dorvero.meet.manager.UserManager.getInstance().getUser().getUser_id();
    }
}
