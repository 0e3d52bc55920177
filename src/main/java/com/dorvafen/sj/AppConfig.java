/*
 * Public string constants shared by the app: SharedUtil preference keys that AppInfo reads and
 * writes and SJApplication clears on a forced logout, plus names for the app's storage folder and
 * APK file.
 */
package com.dorvafen.sj;

public class AppConfig {
    public static String GOOGLEPLAYPKG = "com.android.vending";

    public static String APPFILE = "Terminal";
    public static String SHAPETEXT = "shapetext.txt";

    /**
     * Each key names one SharedUtil entry, so renaming a value makes data saved under the old name
     * unreachable.
     */
    public static final String LOGIN_INFO = "login_info";//登录信息
    public static final String USER_INFO = "user_info";//用户信息
    public static final String SHOP_INFO = "shop_info";//门店信息
    public static final String CLANGUAGE = "clanguage";//语言
    public static final String LOGIN_PASSWORD_FLAG = "login_password_flag";//登录密码标识
    public static final String RESET_LOGIN_PASSWORD_FLAG = "reset_login_password_flag";//重置登录密码标识
    public static final String RESET_LOGIN_PASSWORD_AGAIN_FLAG = "reset_login_password_again_flag";//重新重置登录密码标识
    public static final String SHOP_OPEN_FLAG = "shop_open_flag";//营业状态标识
    public static final String SEARCH_RECORD = "search_record";//搜索记录
    public static final String FCM_TOKEN = "fcm_token";//fcm消息推送id
    public static final String FORGET_PASSWORD_FLAG = "forget_password_flag";
    public static final String FORGET_PASSWORD_AGAIN_FLAG = "forget_password_again_flag";
    public static final String TOKEN = "token";

    /**
     * apk
     */
    public static final String APPSDPATH = "MF_Merchant";
    /**
     * SJApplication joins this to APPSDPATH to create the folder "MF_Merchant/Apk" at startup.
     */
    public static final String APPAPKPATH = "/Apk";
    public static final String APKNAME = "MF_Merchant.apk";
}
