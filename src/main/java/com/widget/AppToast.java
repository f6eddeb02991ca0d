package com.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices at the bottom of the screen.
 */
public class AppToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static void showText(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
