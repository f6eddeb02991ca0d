/*
 * Sets up app-wide services once when the process starts, then installs a shared response to two
 * server error codes. onCreate stores the application context in a static field, hands it to the
 * image cache and IM manager, loads templates, registers the push channels and initialises the IM
 * client. registerErrorFliter attaches one handler to codes 1000 and 1001. That handler clears the
 * saved session and returns the user to the login screen. getContext returns null until onCreate
 * has run.
 */
package com.dorvero.meet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dorvero.meet.config.Constants;
import com.dorvero.meet.manager.RongYunManager;
import com.dorvero.meet.manager.TemplateManager;
import com.dorvero.meet.ui.activity.LoginActivity;
import com.dorvero.meet.ui.activity.SplashActivity;
import com.dorvero.meet.ui.base.ActivityManager;
import com.dorvero.meet.utils.AppUtils;
import com.daltarix.ImageCache;
import com.network.ErrorMsgHandler;
import com.network.HttpResultHandler;
import com.umeng.analytics.MobclickAgent;
import com.utils.LocalStoreKeeper;

import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

public class AppMain extends Application{

    /**
     * Static so code that has no Context of its own can reach the application one through
     * getContext.
     */
    public  static  Context  applicationContext;
    public  static  Context  getContext(){
        return  applicationContext;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so the helpers set up below and any caller of getContext
        // see a non-null context.
        applicationContext = getApplicationContext();
        ImageCache.initContext(applicationContext);
        RongYunManager.initContext(applicationContext);
        TemplateManager.getInstance().initTemplates();

        // If the first push registration throws, the second is skipped; the exception is only
        // printed, so startup still reaches the core push and IM setup.
        try{
            RongPushClient.registerMiPush(applicationContext, Constants.XIAOMI_APP_ID,Constants.XIAOMI_APP_KEY);
            RongPushClient.registerHWPush(applicationContext);
        } catch (Exception e){
            e.printStackTrace();
        }
        RongPushClient.init(applicationContext, Constants.RONGYUN_APP_KEY);
        RongIMClient.getInstance();
        RongIMClient.init(applicationContext);
        registerErrorFliter();
        MobclickAgent.setDebugMode(true);
    }
    /**
     * 注册错误过滤器
     */
    private void registerErrorFliter() {
        // The same instance handles both codes registered at the end of this method, so either
        // code takes this path.
        HttpResultHandler resultHandler = new HttpResultHandler() {
            @Override
            public void onSuccess(Object msg) {
                // Expiry is stored as "0" and both tokens as null, so no saved session remains for
                // the next start.
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_EXPIRES_IN, "0");
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_REFRESH_TOKEN, null);
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_ACCESS_TOKEN, null);

                RongYunManager.getInstance().destroy();
                AppUtils.setAppToken(null);
                Context context = ActivityManager.getCurContext();
                // While the splash screen is on top, no login screen is opened, so the splash
                // screen carries on its own flow.
                if (!(ActivityManager.getTopActivity() instanceof SplashActivity)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK lets the intent start from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Finishing the top activity after launching login removes the screen the user
                    // was on, so back does not return to it.
                    ActivityManager.getTopActivity().finish();
                }
            }
        };
        // 注册要过滤的错误代码
        ErrorMsgHandler.registerFliterCode(1001L, resultHandler);
        ErrorMsgHandler.registerFliterCode(1000L,resultHandler);
    }
}
