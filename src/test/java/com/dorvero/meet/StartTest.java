/*
 * Robolectric tests of the splash screen's exit. After 3000 ms of idle main-looper time it starts
 * the login screen and finishes when no one is signed in, and the main screen after sign-in. A
 * stored expiry of "1" makes it replace the access token before the main screen opens, while a
 * token from a fresh sign-in is left as it was. Each test builds the activity first, then advances
 * time, then inspects, and the assertions depend on that order.
 */
package com.dorvero.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dorvero.meet.config.Constants;
import com.dorvero.meet.ui.activity.LoginActivity;
import com.dorvero.meet.ui.activity.MainActivity;
import com.dorvero.meet.ui.activity.SplashActivity;
import com.dorvero.meet.utils.AppUtils;
import com.utils.LocalStoreKeeper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start. The splash's three fades lead to login without a token and to the main screen
 * with one; an expired token is refreshed first.
 */
public class StartTest extends AppTest {

    @Test
    public void splashOpensLoginWithoutToken() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3000 ms must cover all three fades; with less idle time next() would look for a started
        // activity before the splash has launched one.
        idleFor(3000);
        next(splash, LoginActivity.class);
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void splashLeftWithBackOpensNothing() {
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).create();
        // back, as it closes a screen, during the fades
        screen.get().finish();
        // Finishing and destroying before the fades end must cancel the pending navigation; the
        // idle that follows gives any leftover callback the chance to run, so the null check below
        // is meaningful.
        screen.destroy();
        idleFor(3000);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void splashRefreshesExpiredTokenThenOpensMain() throws Exception {
        signInNewUser();
        String oldToken = AppUtils.getAppToken();
        // An expiry of "1" must count as expired, so the splash has to fetch a new access token
        // and overwrite this value; both effects are checked below.
        LocalStoreKeeper.saveInfo(Constants.STORE_APP_EXPIRES_IN, "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The test compares against the token captured before the splash starts, so any new value
        // written to the store satisfies the wait.
        waitFor("refreshed token", () -> !oldToken.equals(LocalStoreKeeper.getInfo(Constants.STORE_APP_ACCESS_TOKEN, null)));
        assertNotEquals("1", LocalStoreKeeper.getInfo(Constants.STORE_APP_EXPIRES_IN, "1"));
        idleFor(3000);
        next(splash, MainActivity.class);
    }

    @Test
    public void splashLeavesUnexpiredTokenAlone() throws Exception {
        signInNewUser();
        String token = AppUtils.getAppToken();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The looper is idled, then a real 300 ms sleep gives background work time, then the
        // looper is idled again to deliver posted results; after all that the token must be the
        // one from sign-in.
        idleFor(100);
        Thread.sleep(300);
        idleFor(100);
        assertEquals(token, LocalStoreKeeper.getInfo(Constants.STORE_APP_ACCESS_TOKEN, null));
    }
}
