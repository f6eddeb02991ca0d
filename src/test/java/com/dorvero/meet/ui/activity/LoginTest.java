/*
 * Robolectric tests of LoginActivity's sign-in paths and of ending a session. Phone sign-in uses a
 * 60-step countdown held in freeTime, which is -1 whenever no countdown runs. WeChat, QQ and Weibo
 * replies are built by hand and fed back as activity results or as the WeChat entry intent. Every
 * successful path is checked by assertSignedIn: stored access and refresh tokens, AppUtils holding
 * the same access token, then the main screen started after the exit animation. A token the server
 * rejects must clear both stored tokens and send the user back to login.
 */
package com.dorvero.meet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvero.meet.AppTest;
import com.dorvero.meet.R;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.utils.AppUtils;
import com.dorvero.meet.wxapi.WXEntryActivity;
import com.network.HttpConstant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.utils.LocalStoreKeeper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signing in by phone, WeChat, QQ and Weibo, and the end of a session.
 */
public class LoginTest extends AppTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The login's exit animation leads to the main screen, with the new tokens stored.
     */
    private void assertSignedIn(LoginActivity login) throws Exception {
        // The access token is stored in the background, so the test waits for it before comparing
        // it with the refresh token and AppUtils.
        waitFor("tokens", () -> LocalStoreKeeper.getInfo(Constants.STORE_APP_ACCESS_TOKEN, null) != null);
        assertNotNull(LocalStoreKeeper.getInfo(Constants.STORE_APP_REFRESH_TOKEN, null));
        assertEquals(LocalStoreKeeper.getInfo(Constants.STORE_APP_ACCESS_TOKEN, null), AppUtils.getAppToken());
        // 1300 ms of idle time covers the exit animation that runs before MainActivity starts.
        idleFor(1300);
        assertStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLoginWithCountdown() throws Exception {
        LoginActivity login = open();
        login.phone.setText("13911112222");
        click(login, R.id.phone_code_bt);
        // The countdown starts at 60 and shows its number as the button text.
        waitFor("countdown", () -> login.phoneCodeBt.getText().toString().startsWith("60"));
        // The first dialog shown is the progress dialog of the code request, already dismissed by
        // the time the countdown runs.
        SweetAlertDialog loading = (SweetAlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, loading.getAlerType());
        assertFalse(loading.isShowing());
        // A second tap during the countdown must only toast the wait warning.
        click(login, R.id.phone_code_bt);
        assertEquals(login.getString(R.string.phone_code_refresh_warn), latestToast());

        login.phoneCode.setText(backend.smsCode("13911112222"));
        click(login, R.id.login_bt);
        assertSignedIn(login);
    }

    @Test
    public void phoneInputRules() throws Exception {
        LoginActivity login = open();
        // A 5-digit number is rejected with a toast before any request, so freeTime stays -1.
        login.phone.setText("12345");
        click(login, R.id.phone_code_bt);
        assertEquals(login.getString(R.string.phone_number_incorect), latestToast());
        assertEquals(-1, login.freeTime);

        login.phone.setText("13911113333");
        click(login, R.id.login_bt);
        assertEquals(login.getString(R.string.input_phone_code), latestToast());

        // A wrong code must show an error dialog and store no token.
        login.phoneCode.setText("000000");
        click(login, R.id.login_bt);
        waitFor("error dialog", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        assertNull(LocalStoreKeeper.getInfo(Constants.STORE_APP_ACCESS_TOKEN, null));
    }

    @Test
    public void countdownEndsAndFreesTheButton() throws Exception {
        LoginActivity login = open();
        login.phone.setText("13911114444");
        click(login, R.id.phone_code_bt);
        waitFor("countdown", () -> login.freeTime < 60);
        // Setting freeTime to 1 skips to the last tick, so the test does not wait out 60 seconds.
        login.freeTime = 1;
        waitFor("end of countdown", () -> login.freeTime == -1);
        assertEquals(login.getString(R.string.get_phone_code), login.phoneCodeBt.getText().toString());
        assertTrue(login.phoneCodeBt.isClickable());
    }

    @Test
    public void failedCodeRequestFreesTheButtonAndLeavingStopsTheCountdown() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.phone.setText("13911115555");
        String server = HttpConstant.APP_SERVER_IP;
        // The server address is changed so the code request fails and the button is freed; it is
        // restored before the second request.
        HttpConstant.APP_SERVER_IP = failingServer();
        click(login, R.id.phone_code_bt);
        waitFor("failure", () -> login.freeTime == -1);
        assertTrue(login.phoneCodeBt.isClickable());
        HttpConstant.APP_SERVER_IP = server;

        // asked again, the screen is left during the countdown
        click(login, R.id.phone_code_bt);
        waitFor("countdown", () -> login.freeTime < 60);
        // After destroy, sleeping and idling past the next tick lets the countdown's pending
        // callbacks run against the destroyed screen, which must not throw.
        screen.pause().stop().destroy();
        Thread.sleep(1500);
        idleFor(1500);
    }

    @Test
    public void weChatWithoutTheAppToasts() {
        LoginActivity login = open();
        // The WeChat app is absent on the test device, so the tap can only toast.
        click(login, R.id.wchat_login);
        assertEquals(login.getString(R.string.weixin_not_installed), latestToast());
    }

    @Test
    public void weChatAuthReplySignsIn() throws Exception {
        LoginActivity login = open();
        SendAuth.Resp resp = new SendAuth.Resp();
        // An errCode of 0 with a code and the state string marks the reply as a successful
        // authorization.
        resp.errCode = 0;
        resp.code = "wx-code-1";
        resp.state = "app";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, replyFromWeChat(resp)).setup().get();
        // The WeChat refresh token must be stored as part of the sign-in.
        waitFor("WeChat refresh token", () -> LocalStoreKeeper.getInfo(Constants.STORE_WEIXIN_REFRESH_TOKEN, null) != null);
        assertSignedIn(login);
        assertTrue(entry.isFinishing());

        // a second tap signs in with the stored WeChat refresh token alone
        LocalStoreKeeper.saveInfo(Constants.STORE_APP_ACCESS_TOKEN, null);
        // The access token is cleared first, so this sign-in can only come from the stored WeChat
        // refresh token.
        LoginActivity again = open();
        click(again, R.id.wchat_login);
        assertSignedIn(again);
    }

    @Test
    public void unknownWeChatRefreshTokenStartsAuth() throws Exception {
        // A refresh token the server does not know must lead to a new authorization request, which
        // falls back to the not-installed toast on this device.
        LocalStoreKeeper.saveInfo(Constants.STORE_WEIXIN_REFRESH_TOKEN, "stale");
        LoginActivity login = open();
        click(login, R.id.wchat_login);
        waitFor("re-auth", () -> login.getString(R.string.weixin_not_installed).equals(latestToast()));
        assertNull(LocalStoreKeeper.getInfo(Constants.STORE_APP_ACCESS_TOKEN, null));
    }

    @Test
    public void qqLogin() throws Exception {
        LoginActivity login = open();
        click(login, R.id.qq_login);
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.ACTION_LOGIN, request.getAction());
        // The reply extra is the JSON the login reads for the token, the expiry and the open id,
        // and the open id must be stored.
        Intent reply = new Intent().putExtra("response",
                "{\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"openid\":\"qq-open-1\"}");
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, reply);
        assertEquals("qq-open-1", LocalStoreKeeper.getInfo(Constants.STORE_QQ_OPEN_ID, null));
        assertSignedIn(login);
    }

    @Test
    public void weiboLogin() throws Exception {
        LoginActivity login = open();
        click(login, R.id.weibo_login);
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        // The Weibo reply carries a token, a uid and an expiry as a long.
        Intent reply = new Intent().putExtra("access_token", "wb-token").putExtra("uid", "wb-1").putExtra("expires_in", 3600L);
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, reply);
        assertSignedIn(login);
    }

    @Test
    public void weiboCancelSignsNothingIn() {
        LoginActivity login = open();
        click(login, R.id.weibo_login);
        // A cancelled result must toast the cancel text and store no token.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.cancel), latestToast());
        assertNull(LocalStoreKeeper.getInfo(Constants.STORE_APP_ACCESS_TOKEN, null));
    }

    @Test
    public void rejectedTokenEndsTheSession() throws Exception {
        signInNewUser();
        // Overwriting the token with one the server does not accept must end the session once
        // MainActivity calls the server.
        AppUtils.setAppToken("no-longer-valid");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("session end", () -> main.get().isFinishing());
        assertNull(LocalStoreKeeper.getInfo(Constants.STORE_APP_ACCESS_TOKEN, null));
        assertNull(LocalStoreKeeper.getInfo(Constants.STORE_APP_REFRESH_TOKEN, null));
        // The login screen is started from the application context, so the intent is read from the
        // app's shadow rather than from the activity's.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(AppUtils.getAppToken() != null);
    }

    /**
     * The Intent the WeChat app sends back to the WXEntryActivity with its reply, signed as the
     * SDK checks it.
     */
    private Intent replyFromWeChat(SendAuth.Resp resp) {
        // Writes the response's fields into the extras the entry activity reads, then adds the
        // message fields that the SDK checks on arrival.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The content carries this app's WeChat app id; the same content, SDK version and package
        // are passed to the call that fills the last extra.
        String content = "weixin://sendresp?appid=" + Constants.WX_APP_ID;
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent().setClassName(app().getPackageName(), WXEntryActivity.class.getName())
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }
}
