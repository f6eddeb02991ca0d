/*
 * Gives the build flavor and the version (read from the installed package, with BuildConfig as
 * fallback), checks phone numbers and blank text, converts dp to pixels by the display density,
 * and builds apk download addresses from HttpConstant and the flavor.
 */
package com.utils;

import android.content.pm.PackageInfo;

import com.dorvero.meet.AppMain;
import com.dorvero.meet.BuildConfig;
import com.network.HttpConstant;

import java.util.regex.Pattern;

/**
 * Small helpers: the build's channel and version, input checks and screen measures.
 */
public class Utils {

    /**
     * Mainland mobile numbers: 11 digits starting with 13 to 19.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    public static String getChannel() {
        return BuildConfig.FLAVOR;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // When the package lookup failed, the version compiled into BuildConfig is used.
        return info == null ? BuildConfig.VERSION_CODE : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? BuildConfig.VERSION_NAME : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Any exception from the lookup yields null, which the two version getters turn into
            // the BuildConfig values.
            return AppMain.getContext().getPackageManager().getPackageInfo(AppMain.getContext().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        // matches() needs the whole string to fit. "13912345678" passes; "+8613912345678" or a
        // number with spaces fails.
        return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber).matches();
    }

    /**
     * Null, empty or only blanks.
     */
    public static boolean isEmpty(String text) {
        // trim() removes every character up to the space character, so tabs and line breaks count
        // as blank too.
        return text == null || text.trim().length() == 0;
    }

    public static int getScreenWidth() {
        return AppMain.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static float dip2px(float dip) {
        // The result is not rounded. For example, at density 2.0, 16 dip gives 32.0 pixels, and at
        // 1.5, 15 dip gives 22.5.
        return dip * AppMain.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * The apk named in version.json lies beside it on the resource server.
     */
    public static String getServerApkPath(String apkName) {
        // Only the slash before the apk name is added, so RESOURCE_SERVER_IP and RESOURCE_APK_ROOT
        // must carry their own separators.
        return HttpConstant.RESOURCE_SERVER_IP + HttpConstant.RESOURCE_APK_ROOT + getChannel() + "/" + apkName;
    }
}
