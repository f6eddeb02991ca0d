/*
 * Wraps one named SharedPreferences file with typed get and put helpers. The file name is fixed at
 * construction and defaults to "tag_setting". Each put opens a new editor and commits it, and each
 * get reads with a caller-supplied default.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingHelper {
    private final String TAG = "tag_setting";
    Context mContext;
    private String mPrefName;

    public SettingHelper(Context context) {
        mContext = context;
        mPrefName = TAG;
    }

    public SettingHelper(Context context, String preName) {
        mContext = context;
        mPrefName = preName;
    }

    /**
     * The preferences are looked up from mContext on every call rather than cached, so every
     * helper goes through this method.
     */
    public SharedPreferences getPreferecnce() {
        return mContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEdit() {
        return getPreferecnce().edit();
    }

    public void putLongPreference(String k, long v) {
        SharedPreferences.Editor editor = getEdit();
        editor.putLong(k, v);
        // commit writes synchronously on the calling thread and returns a success flag, which
        // these put methods ignore.
        editor.commit();
    }

    /**
     * The primitive result is autoboxed into the Long return type.
     */
    public Long getLongPreference(String k, long def) {
        return getPreferecnce().getLong(k, def);
    }

    public void putStringPreference(String k, String v) {
        SharedPreferences.Editor editor = getEdit();
        editor.putString(k, v);
        editor.commit();
    }

    public String getStringPreference(String k, String def) {
        return getPreferecnce().getString(k, def);
    }

    public void putIntPreference(String k, int v) {
        SharedPreferences.Editor editor = getEdit();
        editor.putInt(k, v);
        editor.commit();
    }

    public int getIntPreference(String k, int def) {
        return getPreferecnce().getInt(k, def);
    }

    public void putBooleanPrefenerce(String k, boolean v) {
        SharedPreferences.Editor editor = getEdit();
        editor.putBoolean(k, v);
        editor.commit();
    }

    public boolean getBooleanPreference(String k, boolean def) {
        return getPreferecnce().getBoolean(k, def);
    }

    /**
     * Looks up the file through the context argument rather than mContext, but under the same
     * mPrefName. Every key in that file is removed.
     */
    public void clearPreference(Context context) {
        SharedPreferences pref = context.getSharedPreferences(mPrefName, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

}
