package com.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Now, in seconds since the epoch (the unit the server's expires_in values are added to).
     */
    public static long getCurrenTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * A time in milliseconds as shown in lists: hours and minutes for today, the date otherwise,
     * and nothing for no time (0).
     */
    public static CharSequence getTime(Context context, long ms) {
        if (ms <= 0) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        String pattern = today ? "HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }
}
