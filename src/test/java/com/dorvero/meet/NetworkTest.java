/*
 * Feeds NetworkReceiver fake connectivity broadcasts and checks which changes raise a toast. It
 * also checks that a feedback submit made while offline toasts but never reaches the backend.
 * network sets the Wi-Fi info, clears mobile, sends CONNECTIVITY_ACTION and runs the looper, so
 * the receiver has handled each change before the asserts.
 */
package com.dorvero.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvero.meet.ui.activity.AdviceActivity;
import com.listener.NetworkReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The connectivity broadcast toasts each change once, and requests are dropped while
 * offline.
 */
public class NetworkTest extends AppTest {

    private void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
        // With mobile cleared, Wi-Fi alone decides the state.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(10);
    }

    @Test
    public void changesToastOnceAndOfflineRequestsAreDropped() throws Exception {
        network(true);
        // The base class resets isNetConnect to true, so reporting connected changes nothing and
        // raises no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        network(false);
        assertEquals(app().getString(R.string.network_is_not_connect), latestToast());
        // A repeated offline report is not a change, so the count stays at 1.
        network(false);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(NetworkReceiver.isNetConnect());

        signInNewUser();
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        ((android.widget.EditText) advice.findViewById(R.id.advice_text)).setText("离线时写的");
        // The backend's feedback count is taken before the submit. After a 200 ms sleep for any
        // request thread and a looper run, it must be unchanged and the screen must still be open.
        int sent = backend.feedback.size();
        click(advice, R.id.submit);
        assertEquals(app().getString(R.string.network_is_not_connect), latestToast());
        Thread.sleep(200);
        idleFor(10);
        assertEquals(sent, backend.feedback.size());
        assertFalse(advice.isFinishing());

        network(true);
        assertEquals(app().getString(R.string.network_is_connect), latestToast());
        // Three toasts in all: going offline, the offline submit, and reconnecting.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
