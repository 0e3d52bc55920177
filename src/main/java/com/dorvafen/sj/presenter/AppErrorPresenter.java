/*
 * Uploads a crash report string to the APPERROR endpoint and reports the outcome to an
 * AppErrorUpdate listener. One shared instance is handed out by getInstancefor. The listener set
 * through setAppErrorListener stays until it is replaced, so the caller that set it last receives
 * every later result. The response class is given as null, unlike the other presenters here, which
 * each name a bean type.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.presenter.pinterface.AppErrorDispose;
import com.dorvafen.sj.presenter.pinterface.AppErrorUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class AppErrorPresenter implements AppErrorDispose {

    private AppErrorUpdate appErrorUpdate; //app闪退接口
    private Map<String, Object> map; //参数项

    /**
     * Static and overwritten on every getInstancefor call, so each request uses the context of the
     * most recent caller.
     */
    private static Context context;
    private static AppErrorPresenter appErrorPresenter;

    public static AppErrorPresenter getInstancefor(Context context) {
        AppErrorPresenter.context = context;
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (appErrorPresenter == null) {
            synchronized (AppErrorPresenter.class) { //双重校验锁
                if (appErrorPresenter == null) {
                    appErrorPresenter = new AppErrorPresenter();
                }
            }
        }
        return appErrorPresenter;
    }

    //设置闪退上传监听
    public void setAppErrorListener(AppErrorUpdate appErrorUpdate) {
        this.appErrorUpdate = appErrorUpdate;
    }

    // app闪退数据请求(app闪退数据刷新)
    @Override
    public void requestAppError(String app_error) {
        //map集合的赋值
        map = new HashMap<String, Object>();
        // The report is sent under the single key app_error; a null argument is placed in the map
        // as it is, since HashMap accepts null values.
        map.put("app_error", app_error);
        //接口回调
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                if (appErrorUpdate != null) {
                    appErrorUpdate.onAppErrorSuccess(o); //uicallback
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if (appErrorUpdate != null) {
                    appErrorUpdate.onAppErrorFail(code, msg); //uicallback
                }
            }

            @Override
            public void onHttpError(String error) {
                if (appErrorUpdate != null) {
                    appErrorUpdate.onAppErrorError(error); //uicallback
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.APPERROR,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, null);

    }
}
