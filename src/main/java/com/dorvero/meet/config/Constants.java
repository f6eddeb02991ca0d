package com.dorvero.meet.config;

/**
 * Keys, ids and request codes shared by the screens.
 */
public class Constants {

    /**
     * The app token in memory; AppUtils fills it from local storage on first use.
     */
    public static String APP_TOKEN = null;
    /**
     * Name of the request parameter that carries the app token.
     */
    public static final String APP_TOKEN_NAME = "token";

    public static final String QQ_APP_ID = "1105998001";
    public static final String WX_APP_ID = "wx5d3f8a1c2b4e6f70";
    public static final String WB_APP_ID = "2047651938";
    public static final String WB_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String WB_SCOPE = "email,direct_messages_read,direct_messages_write";
    public static final String RONGYUN_APP_KEY = "meet-im-app-key";
    public static final String XIAOMI_APP_ID = "2882303761517500001";
    public static final String XIAOMI_APP_KEY = "5741750000001";

    // Intent extras
    public static final String INTENT_PARAMS_CONVERSATION = "conversation";
    public static final String INTENT_PARAMS_PHOTO_PREVIEW_POSITION = "position";
    public static final String INTENT_PARAMS_PHOTO_PREVIEW_PHOTOS = "photos";

    // Request codes
    public static final int INTENT_ACTIVITY_PARAMS_PHOTO_WITH_ALBUM = 1;
    public static final int INTENT_ACTIVITY_PARAMS_PHOTO_WITH_CAMERA = 2;

    // Local store keys
    public static final String STORE_APP_ACCESS_TOKEN = "app_access_token";
    public static final String STORE_APP_REFRESH_TOKEN = "app_refresh_token";
    public static final String STORE_APP_EXPIRES_IN = "app_expires_in";
    public static final String STORE_APP_IGNORE_VERSION = "app_ignore_version";
    public static final String STORE_APP_AUTH_SHAKE = "app_auth_shake";
    public static final String STORE_APP_AUTH_NIGHT = "app_auth_night";
    public static final String STORE_APP_AUTH_MESSAGE_DETAIL = "app_auth_message_detail";
    public static final String STORE_QQ_ACCESS_TOKEN = "qq_access_token";
    public static final String STORE_QQ_OPEN_ID = "qq_open_id";
    public static final String STORE_QQ_EXPIRES_IN = "qq_expires_in";
    public static final String STORE_WEIXIN_REFRESH_TOKEN = "weixin_refresh_token";

    /**
     * Key of the AES cipher that AppSecurityUtil uses for encrypted replies (16 bytes).
     */
    public static final String ENCRYPT_KEY = "dorvero#meet#key";
}
