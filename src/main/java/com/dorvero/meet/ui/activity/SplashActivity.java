/*
 * Runs the splash screen. It starts a background token refresh when a stored refresh token has
 * passed its end time, plays three image fade-ins in sequence and then opens either login or the
 * main screen. onCreate calls init before animation, and the two run independently. jump does not
 * wait for the refresh and reads whatever token AppUtils holds when the last fade ends. A refresh
 * that succeeds stores the new access token and its end time and hands the token to AppUtils.
 */
package com.dorvero.meet.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorvero.meet.R;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.ui.base.AbstractActivity;
import com.dorvero.meet.utils.AppUtils;
import com.network.HttpClient;
import com.network.HttpConstant;
import com.network.HttpResultHandler;
import com.utils.DateUtils;
import com.utils.LocalStoreKeeper;

public class SplashActivity extends AbstractActivity {


    @Bind(R.id.img2)
    ImageView img2;
    @Bind(R.id.img1)
    ImageView img1;
    @Bind(R.id.img3)
    ImageView img3;

    /**
     * Each image has its own technique field, so changing one changes only that image's entrance.
     */
    Techniques img1Aimation = Techniques.FadeIn;
    Techniques img2Aimation = Techniques.FadeIn;
    Techniques img3Aimation = Techniques.FadeIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar color is set ahead of super.onCreate, so any use of it while the base class
        // creates the screen already sees it.
        setToolbarColorId(R.color.login_bg1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // init only starts a request, so animation begins at once and the splash length is set by
        // the fades alone.
        init();
        animation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public void init() {
        // With no stored refresh token nothing is refreshed, and jump decides on the token
        // AppUtils already holds.
        String refreshToken = LocalStoreKeeper.getInfo(Constants.STORE_APP_REFRESH_TOKEN, null);
        if (refreshToken != null) {
//刷新token
            int expires_in = Integer.valueOf(LocalStoreKeeper.getInfo(Constants.STORE_APP_EXPIRES_IN,"0"));
            // STORE_APP_EXPIRES_IN holds an end time, not a duration, and a missing value reads as
            // "0", so any positive current time triggers a refresh. For example, a stored 1000
            // with now at 1200 refreshes, while now at 900 keeps the token.
            if(DateUtils.getCurrenTimestamp() > expires_in) {
                JSONObject params = new JSONObject();
                params.put("refresh_token", refreshToken);
                // Only onSuccess is overridden; the false argument and any failure handling are
                // left to HttpResultHandler.
                HttpResultHandler resultHandler = new HttpResultHandler(params, false) {
                    @Override
                    public void onSuccess(Object result) {
                        // Turns the relative expires_in into an absolute end time: now 5000 plus
                        // expires_in 7200 is saved as "12200", the value compared at the next
                        // launch.
                        JSONObject access = ((JSONObject) result).getJSONObject("access");
                        String token = access.getString("access_token");
                        int expires_in = access.getIntValue("expires_in");
                        long endTime = DateUtils.getCurrenTimestamp() + expires_in;
                        LocalStoreKeeper.saveInfo(Constants.STORE_APP_EXPIRES_IN, "" + endTime);
                        LocalStoreKeeper.saveInfo(Constants.STORE_APP_ACCESS_TOKEN, token);
                        // Hands the new token to AppUtils, so jump, if it runs after this, opens
                        // the main screen with it.
                        AppUtils.setAppToken(token);
                    }
                };
                HttpClient.getInstance().request(HttpConstant.REFRESH_ACCESS_TOKEN, resultHandler);
            }
        }
    }

    /**
     * A null token sends the user to login. finish() in both branches keeps the splash off the
     * back stack. A splash already left with back opens nothing.
     */
    public void jump() {
        if (isFinishing()) {
            return;
        }
        String token = AppUtils.getAppToken();
        if (token == null) {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        // Delegates only; both branches of jump end here after starting the next screen.
        super.finish();
    }

    /**
     * Three chained 800 ms fade-ins, each started from the previous one's end. jump() fires about
     * 2400 ms after the first starts, and only if the last animation ends and the splash was not
     * left before.
     */
    public void animation() {
        YoYo.with(img1Aimation)
                .duration(800)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // img1 is made visible as its fade starts; img2 and img3 are made visible
                        // just before their fades start.
                        img1.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Left with back: the chain stops, as the views are going or gone.
                        if (isFinishing()) {
                            return;
                        }
                        img2.setVisibility(View.VISIBLE);
                        YoYo.with(img2Aimation)
                                .duration(800)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        img3.setVisibility(View.VISIBLE);
                                        YoYo.with(img3Aimation)
                                                .duration(800)
                                                .withListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        // No isFinishing check is needed here, because jump
                                                        // performs its own.
                                                        jump();
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animation) {

                                                    }
                                                })
                                                .playOn(img3);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .playOn(img2);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(img1);

    }
}
