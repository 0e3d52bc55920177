/*
 * Wraps android.util.Log behind a shared tag and an on/off switch held in static fields. Each
 * level method returns at once while the switch is off, which stays the case until init(tag, true)
 * is called; after that every message is written under the tag given to init.
 */
package com.velnoza.mylibrary.util;

import android.util.Log;

/* 單例模式創建
* tag  標示
* isOpen 是否開啟日誌, 現在開發調試中可以開啟，當生成Apk的時候，可以關閉日誌 提高程序運行效率；
* */
public class LogUtil {
    private volatile static LogUtil logUtil;
    /**
     * Static, so init through any reference changes the tag and the switch for every caller in the
     * process.
     */
    private static String TAG;
    private static boolean ISOPEN;
    private LogUtil(){}

    public static LogUtil getInstanceFor(){
        if(null == logUtil){
            synchronized (LogUtil.class){
                if(null == logUtil){
                    logUtil = new LogUtil();
                }
            }
        }
        return logUtil;
    }

    public boolean isOpen() {
        return ISOPEN;
    }

    /*
     * tag 标识
     * isOpen 是否开启日志
     * */
    public void init(String tag, boolean isOpen) {
        this.TAG = tag;
        this.ISOPEN = isOpen;
    }

    /*
    * 可以使用到基类替换system.out.println输出日志, 这样可不用在APK打包的时候删除所有的调试输出语句；
    * */
    public void e(String msg) {
        if(!ISOPEN){
            return;
        }
        Log.e(TAG,msg);
    }

    /*
   * 可以使用到基类替换system.out.println输出日志, 这样可不用在APK打包的时候删除所有的调试输出语句；
   * */
    public void v(String msg) {
        if(!ISOPEN){
            return;
        }
        Log.v(TAG,msg);
    }

    /*
   * 可以使用到基类替换system.out.println输出日志, 这样可不用在APK打包的时候删除所有的调试输出语句；
   * */
    public void d(String msg) {
        if(!ISOPEN){
            return;
        }
        Log.d(TAG,msg);
    }

    /*
   * 可以使用到基类替换system.out.println输出日志, 这样可不用在APK打包的时候删除所有的调试输出语句；
   * */
    public void i(String msg) {
        if(!ISOPEN){
            return;
        }
        Log.i(TAG,msg);
    }

    /*
   * 可以使用到基类替换system.out.println输出日志, 这样可不用在APK打包的时候删除所有的调试输出语句；
   * */
    public void w(String msg) {
        if(!ISOPEN){
            return;
        }
        Log.w(TAG,msg);
    }

    /*
   * 可以使用到基类替换system.out.println输出日志, 这样可不用在APK打包的时候删除所有的调试输出语句；
   * */
    public void w(Exception e) {
        if(!ISOPEN){
            return;
        }
        // This overload hands the exception itself to Log.w, so its stack trace is written, not
        // just a message.
        Log.w(TAG,e);
    }
}
