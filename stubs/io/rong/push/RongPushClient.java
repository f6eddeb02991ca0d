/*
 * Plain stand-in for the IM's push services (vendor push registration); no push service is
 * reached from here, so registering only records that it was asked for.
 */
package io.rong.push;

import android.content.Context;
import android.util.Log;

public class RongPushClient {

    private static final String TAG = "RongPushClient";

    public static void registerMiPush(Context context, String appId, String appKey) {
        Log.i(TAG, "push registration (stand-in): mi " + appId);
    }

    public static void registerHWPush(Context context) {
        Log.i(TAG, "push registration (stand-in): hw");
    }

    public static void init(Context context, String appKey) {
        Log.i(TAG, "push init (stand-in): " + appKey);
    }
}
