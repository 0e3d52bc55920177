/*
 * Keeps one shared instance, a static Context and a MyForgroundUpdate listener behind the
 * MyForegroundDispose interface. getInstancefor builds the instance lazily under a class lock and
 * replaces the static Context on every call, and setMyForegroudListener stores the callback.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.presenter.pinterface.MyForegroundDispose;
import com.dorvafen.sj.presenter.pinterface.MyForgroundUpdate;

import java.util.Map;

public class MyForegroudPresenter implements MyForegroundDispose{
    private static MyForegroudPresenter myForegroudPresenter;
    private MyForgroundUpdate myForgroundUpdate;
    private static Context context;
    private Map<String, Object> map;

    public static MyForegroudPresenter getInstancefor(Context context){
        // Set before the null check, so the latest caller's Context always replaces the previous
        // one.
        MyForegroudPresenter.context = context;
        if(myForegroudPresenter == null){
            synchronized (MyForegroudPresenter.class){
                if(myForegroudPresenter == null){
                    myForegroudPresenter=new MyForegroudPresenter();
                }
            }

        }
        return myForegroudPresenter;
    }


    public void setMyForegroudListener(MyForgroundUpdate myForgroundUpdate){
        this.myForgroundUpdate = myForgroundUpdate;
    }




}
