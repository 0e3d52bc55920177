/*
 * Base for fragments that bind views with ButterKnife. context is the host saved in onAttach, so
 * it is available before any view exists. init() runs from onViewCreated, so getView() already
 * returns the inflated, bound view inside it.
 */
package com.dorvafen.sj.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * ButterKnife 碎片基类：子类给出布局 layoutId()，视图创建并绑定控件后调用 init()。
 * 不解绑：切换 Tab 时视图销毁后仍可能收到 presenter 回调，控件字段保留旧视图，重建时重新绑定
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(layoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    protected abstract int layoutId();

    protected abstract void init();
}
