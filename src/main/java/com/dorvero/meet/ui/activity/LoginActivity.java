/*
 * Drives the login screen. It signs in by phone number plus SMS code, or through the WeChat, QQ or
 * Weibo SDKs. Every path ends in a server exchange whose reply is stored as the app access token,
 * refresh token and expiry through LocalStoreKeeper and AppUtils. animationLogin then plays an
 * exit animation, opens MainActivity and finishes. Requesting a code starts a 60-second countdown:
 * a Timer thread posts to a main-thread Handler, which shares the freeTime counter with the click
 * logic. onCreate binds views before initView and registers for LoginEvent, and onDestroy stops
 * the Timer, unbinds and unregisters.
 */
package com.dorvero.meet.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorvero.meet.R;
import com.dorvero.meet.been.event.LoginEvent;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.ui.base.AbstractAppCompatActivity;
import com.dorvero.meet.utils.AppUtils;
import com.dorvero.meet.widget.Alert;
import com.dorvero.meet.widget.animation.SlideUpAnimator;
import com.network.ErrorMsgHandler;
import com.network.HttpClient;
import com.network.HttpConstant;
import com.network.HttpResultHandler;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.utils.DateUtils;
import com.utils.LocalStoreKeeper;
import com.utils.Utils;
import com.widget.AppToast;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends AbstractAppCompatActivity implements View.OnLayoutChangeListener {

    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.delete_phone)
    ImageButton deletePhone;
    @Bind(R.id.phone_code_bt)
    Button phoneCodeBt;
    @Bind(R.id.phone_code)
    EditText phoneCode;
    @Bind(R.id.delete_code)
    ImageButton deleteCode;
    @Bind(R.id.code_view)
    LinearLayout codeView;
    @Bind(R.id.catview)
    ImageView catview;
    @Bind(R.id.login_bt)
    Button loginBt;
    @Bind(R.id.wchat_login)
    LinearLayout wchatLogin;
    @Bind(R.id.qq_login)
    LinearLayout qqLogin;
    @Bind(R.id.weibo_login)
    LinearLayout weiboLogin;

    @Bind(R.id.logo_img)
    ImageView logoImg;
    @Bind(R.id.phone_login_view)
    LinearLayout phoneLoginView;
    @Bind(R.id.third_login_view)
    LinearLayout thirdLoginView;
    @Bind(R.id.rule)
    TextView rule;


    /**
     * Countdown state for the code button. -1 means a new code may be requested. 60 down to 1 are
     * the seconds still shown on the button. When it reaches 0, the next tick resets it to -1.
     */
    int freeTime = -1;
    /**
     * SDK handles created in onCreate and kept for the activity's lifetime.
     */
    private Tencent mTencent;
    private IWXAPI api;

    /**
     * The Timer is created on the first countdown and reused after that. timerTask is replaced on
     * every countdown so that only one task ever ticks.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Created with the activity on the main thread, so messages sent from the Timer thread run
     * refreshTimerView on the UI thread. Message 0 is the only one handled, and only while the
     * views are bound: a tick already on its way when onDestroy unbinds them is dropped.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (phoneCodeBt == null) {
                return false;
            }
            switch (msg.what) {
                case 0:
                    refreshTimerView();
                    break;
            }
            return false;
        }
    });

    InputMethodManager imm;
    /**
     * Records whether the logo, cat image and phone panel sit in the raised position. This makes
     * each slide animation run only when the position actually changes.
     */
    boolean isSlideUp = false;

    /**
     * Kept as a field so that onActivityResult can hand the Weibo authorization result back to the
     * same handler that started it.
     */
    SsoHandler mSsoHandler;

    /**
     * setContentView and ButterKnife.bind must come before initView, because initView reaches into
     * the bound fields and would hit null otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();

        //---------------------------微信登录----------------------------
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Constants.WX_APP_ID);


        //---------------------------QQ登录----------------------------
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, this);
        // Restores a QQ session saved by initOpenidAndToken on an earlier login. This happens only
        // when all three values were stored; if any one is missing, the SDK instance starts with
        // no session.
        String qqAccessToken = LocalStoreKeeper.getInfo(Constants.STORE_QQ_ACCESS_TOKEN, null);
        String qqOpenId = LocalStoreKeeper.getInfo(Constants.STORE_QQ_OPEN_ID, null);
        String qqExpiresIn = LocalStoreKeeper.getInfo(Constants.STORE_QQ_EXPIRES_IN, null);
        if (qqAccessToken != null && qqOpenId != null && qqExpiresIn != null) {
            mTencent.setOpenId(qqOpenId);
            mTencent.setAccessToken(qqAccessToken, qqExpiresIn);
        }

        //---------------------------微博登录----------------------------
        AuthInfo authInfo = new AuthInfo(this, Constants.WB_APP_ID, Constants.WB_REDIRECT_URL, Constants.WB_SCOPE);
        WbSdk.install(this, authInfo);
        mSsoHandler = new SsoHandler(this);

        // Lets onEventMainThread receive LoginEvent. This is undone in onDestroy, so the activity
        // is not kept alive by the bus.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.delete_phone, R.id.phone_code_bt, R.id.delete_code,
            R.id.login_bt, R.id.wchat_login, R.id.qq_login, R.id.weibo_login,
            R.id.rule})
    public void onClick(View view) {
        // Dispatches on the id of the clicked view, since the binder sends every bound click here.
        switch (view.getId()) {
            case R.id.delete_phone:
                // Clearing the text fires the phone watcher with length 0, which also hides the
                // code button and the clear button. The lines after it then hide the code row and
                // login button and lower the layout.
                phone.setText("");
                view.setVisibility(View.INVISIBLE);
                phoneCodeBt.setVisibility(View.GONE);
                codeView.setVisibility(View.INVISIBLE);
                loginBt.setVisibility(View.INVISIBLE);
                slideDownInputAnimation();
                break;
            case R.id.phone_code_bt:
                // A negative freeTime means no countdown is running. During one, for example at
                // freeTime 42, the tap only shows a warning.
                if (freeTime < 0) {
                    refreshPhoneCode();
                } else {
                    AppToast.showText(this, getString(R.string.phone_code_refresh_warn), AppToast.LENGTH_SHORT);
                }
                break;
            case R.id.delete_code:
                phoneCode.setText("");
                view.setVisibility(View.INVISIBLE);
                loginBt.setVisibility(View.INVISIBLE);
                break;
            case R.id.login_bt:
                phoneLogin();
                break;
            case R.id.wchat_login:
                wxLogin();
                break;
            case R.id.qq_login:
                qqLogin();
                break;
            case R.id.weibo_login:
                mSsoHandler.authorize(new SelfWbAuthListener());
                break;
        }
    }

    //-------------------------------------手机号登录----------------------------------

    public void refreshPhoneCode() {
        String phoneNumber = phone.getText().toString();
        if (!Utils.isPhoneNumberValid(phoneNumber)) {
            AppToast.showText(this, getString(R.string.phone_number_incorect), AppToast.LENGTH_SHORT);
        } else {
            freeTime = 60;
            phoneCodeBt.setClickable(false);
            codeView.setVisibility(View.VISIBLE);
            JSONObject params = new JSONObject();
            params.put("phone", phoneNumber);
            HttpResultHandler resultHandler = new HttpResultHandler(params, true) {
                @Override
                public void onSuccess(Object result) {
                    // A reply after onDestroy has unbound the views starts no countdown.
                    if (phoneCodeBt != null) {
                        startPhoneTimer();
                    }
                }

                @Override
                public void onFailure(int errorCode, Object error_msg) {
                    super.onFailure(errorCode, error_msg);
                    // No code was sent, so a new one may be requested at once.
                    if (phoneCodeBt != null) {
                        freeTime = -1;
                        phoneCodeBt.setClickable(true);
                    }
                }
            };
            HttpClient.getInstance().request(HttpConstant.LOGIN_PHONE_CODE, resultHandler);
        }
    }

    /**
     * Accepts the login only when the number passes validation and the code field is not empty.
     * The server reply's "access" object supplies the app tokens.
     */
    private void phoneLogin() {
        String phoneNumber = phone.getText().toString();
        if (!Utils.isPhoneNumberValid(phoneNumber)) {
            AppToast.showText(this, getString(R.string.phone_number_incorect), AppToast.LENGTH_SHORT);
            return;
        }

        String code = phoneCode.getText().toString();
        if (code.isEmpty()) {
            AppToast.showText(this, getString(R.string.input_phone_code), AppToast.LENGTH_SHORT);
            return;
        }

        JSONObject params = new JSONObject();
        params.put("phone", phoneNumber);
        params.put("code", code);
        HttpResultHandler resultHandler = new HttpResultHandler(params, true) {
            @Override
            public void onSuccess(Object result) {
                JSONObject obj = JSON.parseObject(result.toString());
                JSONObject access = obj.getJSONObject("access");

                String token = access.getString("access_token");
                String refreshToken = access.getString("refresh_token");
                int expires_in = access.getIntValue("expires_in");
                // The expiry is stored as an absolute value rather than a duration. For example, a
                // current timestamp of 1000 and an expires_in of 7200 store "8200".
                long endTime = DateUtils.getCurrenTimestamp() + expires_in;
                //更新token
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_EXPIRES_IN, endTime + "");
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_ACCESS_TOKEN, token);
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_REFRESH_TOKEN, refreshToken);
                AppUtils.setAppToken(token);
                animationLogin();
            }
        };
        HttpClient.getInstance().request(HttpConstant.LOGIN_PHONE_APP_REFRESH_TOKEN, resultHandler);
    }

    /**
     * Cancels any earlier task before scheduling, so two countdowns never tick at once. A delay of
     * 0 makes the first tick show the full 60 straight away, followed by one tick every 1000 ms.
     */
    public void startPhoneTimer() {
        if (timer == null)
            timer = new Timer();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread. It therefore only posts
                // message 0, leaving the handler to touch the views on the UI thread.
                handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Each tick shows freeTime and then decrements it. From 60, the ticks show 60, 59, ... and 1.
     * The 61st tick finds 0, stops the task, restores the button label and clickability, and sets
     * freeTime back to -1.
     */
    private void refreshTimerView() {
        if (freeTime > 0) {
            phoneCodeBt.setText(String.format(getString(R.string.phone_code_free_time), freeTime));
            freeTime--;
        } else {
            timerTask.cancel();
            phoneCodeBt.setText(getString(R.string.get_phone_code));
            phoneCodeBt.setClickable(true);
            freeTime = -1;
        }
    }


    //-------------------------------------初始化view部分----------------------------------

    public void initView() {
        rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rule.getPaint().setAntiAlias(true);


        // 获取输入法管理对象
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty phone text triggers slideUpInputAnimation. The isSlideUp flag
                // makes repeated keystrokes play the animation only once.
                int count = s.length();
                if (count > 0) {
                    deletePhone.setVisibility(View.VISIBLE);
                    phoneCodeBt.setVisibility(View.VISIBLE);
                    slideUpInputAnimation();
                } else {
                    phoneCodeBt.setVisibility(View.GONE);
                    deletePhone.setVisibility(View.INVISIBLE);
                }
            }
        });

        phoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a code is typed, the login button takes the place of the get-code button.
                // Emptying the field swaps them back.
                if (s.length() > 0) {
                    deleteCode.setVisibility(View.VISIBLE);
                    loginBt.setVisibility(View.VISIBLE);
                    phoneCodeBt.setVisibility(View.GONE);
                } else {
                    deleteCode.setVisibility(View.INVISIBLE);
                    loginBt.setVisibility(View.INVISIBLE);
                    phoneCodeBt.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * A single animator instance with a distance of -150 dp, converted by Utils.dip2px, is played
     * on all three views. This keeps them moving together over the same 400 ms.
     */
    public void slideUpInputAnimation() {
        if (!isSlideUp) {
            final SlideUpAnimator slideUpAnimator = new SlideUpAnimator();
            slideUpAnimator.setDistance((-1) * Utils.dip2px(150));
            YoYo.with(slideUpAnimator)
                    .duration(400)
                    .playOn(logoImg);

            YoYo.with(slideUpAnimator)
                    .duration(400)
                    .playOn(catview);

            YoYo.with(slideUpAnimator)
                    .duration(400)
                    .playOn(phoneLoginView);
            isSlideUp = true;
        }
    }

    /**
     * Plays the same animator with a distance of 0 to bring the three views back. It also hides
     * the soft keyboard, because the phone field has just been cleared.
     */
    public void slideDownInputAnimation() {
        if (isSlideUp) {
            final SlideUpAnimator slideUpAnimator = new SlideUpAnimator();
            slideUpAnimator.setDistance(0f);
            YoYo.with(slideUpAnimator)
                    .duration(400)
                    .playOn(logoImg);

            YoYo.with(slideUpAnimator)
                    .duration(400)
                    .playOn(catview);

            YoYo.with(slideUpAnimator)
                    .duration(400)
                    .playOn(phoneLoginView);
            isSlideUp = false;
            imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
        }
    }


//-------------------------------------wx登录部分----------------------------------

    /**
     * 微信登录
     */
    private void wxLogin() {
        String refreshToken = LocalStoreKeeper.getInfo(Constants.STORE_WEIXIN_REFRESH_TOKEN, null);

        if (refreshToken == null) {
            oauthWX();
        } else {
            JSONObject params = new JSONObject();
            params.put("refresh_token", refreshToken);
            HttpResultHandler resultHandler = new HttpResultHandler(params, true) {
                @Override
                public void onSuccess(Object result) {
                    JSONObject obj = JSON.parseObject(result.toString());
                    JSONObject access = obj.getJSONObject("access");

                    String token = access.getString("access_token");
                    String refreshToken = access.getString("refresh_token");
                    int expires_in = access.getIntValue("expires_in");
                    long endTime = DateUtils.getCurrenTimestamp() + expires_in;
                    //更新token
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_EXPIRES_IN, endTime + "");
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_ACCESS_TOKEN, token);
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_REFRESH_TOKEN, refreshToken);
                    AppUtils.setAppToken(token);
                    animationLogin();
                }
            };
            HttpClient.getInstance().request(HttpConstant.LOGIN_WX_APP_REFRESH_TOKEN, resultHandler);
        }


        ErrorMsgHandler.registerFliterCode(1010, new HttpResultHandler() {
            @Override
            public void onSuccess(Object result) {
                oauthWX();
            }
        });
    }

    /**
     * 微信授权
     */
    private void oauthWX() {
        if (!api.isWXAppInstalled()) {
            AppToast.showText(this, getString(R.string.weixin_not_installed), AppToast.LENGTH_SHORT);
        } else {
            Alert.showLoadingDialog(true);
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "app";
            api.sendReq(req);
        }
    }

//-------------------------------------QQ登录部分----------------------------------

    /**
     * QQ登录
     */
    private void qqLogin() {
        Alert.showLoadingDialog(true);
        mTencent.login(this, "all", loginListener);
    }

    /**
     * Exchanges the QQ token and openid for app tokens, sending os as 1. On success it stores them
     * the same way as the phone login.
     */
    private void requestQQAccessToken(final String accessToken, final String openId) {
        JSONObject params = new JSONObject();
        params.put("openid", openId);
        params.put("access_token", accessToken);
        params.put("os", 1);
        HttpResultHandler resultHandler = new HttpResultHandler(params, true) {
            @Override
            public void onSuccess(Object result) {
                JSONObject obj = JSON.parseObject(result.toString());
                JSONObject access = obj.getJSONObject("access");

                String token = access.getString("access_token");
                String refreshToken = access.getString("refresh_token");
                int expires_in = access.getIntValue("expires_in");
                long endTime = DateUtils.getCurrenTimestamp() + expires_in;
                //更新token
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_EXPIRES_IN, endTime + "");
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_ACCESS_TOKEN, token);
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_REFRESH_TOKEN, refreshToken);
                AppUtils.setAppToken(token);
                animationLogin();
            }
        };
        HttpClient.getInstance().request(HttpConstant.LOGIN_QQ_APP_REFRESH_TOKEN, resultHandler);
    }

    /**
     * BaseUiListener first rejects null or empty responses. Only then does doComplete pass the
     * parsed JSON on here.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
        }
    };

    /**
     * The QQ values are saved before they are checked, which is what onCreate reads back on the
     * next launch. The server exchange runs only when the token, expiry and openid are all
     * non-empty. Any exception ends the attempt silently.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            LocalStoreKeeper.saveInfo(Constants.STORE_QQ_ACCESS_TOKEN, token);
            LocalStoreKeeper.saveInfo(Constants.STORE_QQ_OPEN_ID, openId);
            LocalStoreKeeper.saveInfo(Constants.STORE_QQ_EXPIRES_IN, expires);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                requestQQAccessToken(token, openId);
            }
        } catch (Exception e) {
        }
    }

//-------------------------------------事件处理部分----------------------------------

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /**
     * QQ、微博登录授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the SDK screens come back to this activity and are routed by request code.
        // The QQ codes go to Tencent with loginListener, and the Weibo code goes to mSsoHandler.
        super.onActivityResult(requestCode, resultCode, data);
        //---------------------------QQ登录的回调----------------------------
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

        //---------------------------微博登录的回调----------------------------
        if (requestCode == 32973) {
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }

    }


    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        if (event.isLogin()) {
            animationLogin();
        }
    }


    /**
     * 登录成功动画
     */
    public void animationLogin() {
        Alert.dismissLoadingDialog();
        int duration = 1200;
        YoYo.with(Techniques.SlideOutDown).duration(duration)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);

                        // Stops the countdown before finish, so no tick posts to a screen that is
                        // closing.
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = null;
                        }
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(catview);

        YoYo.with(Techniques.FadeOut).duration(duration).playOn(logoImg);
        YoYo.with(Techniques.SlideOutDown).duration(duration).playOn(phoneLoginView);
        thirdLoginView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops here, so the Timer thread no longer posts to this activity.
        if (timer != null) {
            timer.cancel();
        }
        // Unbinding nulls the view fields. The handler and the phone-code callbacks check
        // phoneCodeBt for exactly this and ignore late events.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the QQ SDK's result. A null response, or JSON with no keys, shows a failure toast.
     * Anything else shows a success toast and calls the doComplete hook, which subclasses such as
     * loginListener override. Errors and cancellation show failure toasts only.
     */
    class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                AppToast.showText(LoginActivity.this, "返回为空, 登录失败", AppToast.LENGTH_SHORT);
                return;
            }
            JSONObject jsonResponse = JSONObject.parseObject(response.toString());
            if (null != jsonResponse && jsonResponse.size() == 0) {
                AppToast.showText(LoginActivity.this, "返回为空, 登录失败", AppToast.LENGTH_SHORT);
                return;
            }
            AppToast.showText(LoginActivity.this, getString(R.string.login_success), AppToast.LENGTH_SHORT);
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            AppToast.showText(LoginActivity.this, "登录失败", AppToast.LENGTH_SHORT);

        }

        @Override
        public void onCancel() {
            AppToast.showText(LoginActivity.this, " 登录失败", AppToast.LENGTH_SHORT);
        }
    }


    /**
     * Receives the Weibo authorization. On success, it sends the token, uid and expiry time to the
     * server and stores the returned app tokens the same way as the other login paths. Cancel and
     * failure show toasts only.
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            JSONObject params = new JSONObject();
            params.put("access_token", token.getToken());
            params.put("uid", token.getUid());
            params.put("expires", token.getExpiresTime());
            HttpResultHandler resultHandler = new HttpResultHandler(params, true) {
                @Override
                public void onSuccess(Object result) {
                    JSONObject obj = JSON.parseObject(result.toString());
                    JSONObject access = obj.getJSONObject("access");

                    String token = access.getString("access_token");
                    String refreshToken = access.getString("refresh_token");
                    int expires_in = access.getIntValue("expires_in");
                    long endTime = DateUtils.getCurrenTimestamp() + expires_in;
                    //更新token
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_EXPIRES_IN, endTime + "");
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_ACCESS_TOKEN, token);
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_REFRESH_TOKEN, refreshToken);
                    AppUtils.setAppToken(token);
                    animationLogin();
                }
            };
            HttpClient.getInstance().request(HttpConstant.LOGIN_WEIBO_APP_REFRESH_TOKEN, resultHandler);
        }

        @Override
        public void cancel() {
            AppToast.showText(LoginActivity.this, getString(R.string.cancel), AppToast.LENGTH_LONG);
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            AppToast.showText(LoginActivity.this, getString(R.string.error), AppToast.LENGTH_LONG);
        }
    }
}
