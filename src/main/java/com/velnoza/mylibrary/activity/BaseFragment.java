/*
 * Base fragment that inflates fragmentLayoutResId and runs initUI, disposeLogic and initOnClick
 * through onFragmentFirstVisible. With isUserLazy true, which is the default, the hooks run once,
 * the first time the fragment both has a view and is visible to the user. That moment is reached
 * either in onCreateView or in setUserVisibleHint, whichever comes second. onCreate and onDestroy
 * re-arm the first-visible flag and drop the cached view. With isUserLazy false, every
 * onCreateView inflates a new view and runs the hooks at once.
 */
package com.velnoza.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.velnoza.mylibrary.R;
import com.velnoza.mylibrary.activity.interfaceActivity.BaseInterfaceFragment;
import com.velnoza.mylibrary.util.ViewUtil;

public abstract class BaseFragment extends Fragment implements BaseInterfaceFragment {

    /**
     * Read in onCreate, onCreateView, setUserVisibleHint and onDestroy, so it has to be set before
     * onCreate for the two modes not to mix.
     */
    public boolean isUserLazy = true;  //默认使用懒加载

    protected View view;
    private ViewGroup container;
    /**
     * Subclasses must assign this before onCreateView, since it is the layout inflated there.
     */
    protected int fragmentLayoutResId;   //fragment layout xml
    private boolean isFirstVisible;//第一次显示

    public Context baseContext;
    protected LayoutInflater inflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        if (isUserLazy){    //懒加载
            //已有布局时复用
            if (view == null){
                // When view is already non-null, the cached view is returned and the hooks are not
                // run again.
                view = ViewUtil.getInstanceFor().getView(getActivity(), fragmentLayoutResId, container, false);
                // This covers a visibility hint that arrived before the view existed. For example,
                // setUserVisibleHint(true) first returns early because view is null; then
                // onCreateView finds the hint true and isFirstVisible true, and loads the content
                // here.
                if (getUserVisibleHint() && isFirstVisible){    //判断fragment  用户可见
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
            }
        }else {
            view = ViewUtil.getInstanceFor().getView(getActivity(), fragmentLayoutResId, container, false);
            onFragmentFirstVisible();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isUserLazy){    //懒加载
            // Without a view the hooks could not reach their widgets, so loading waits for
            // onCreateView.
            if (view == null)return;
            if (isFirstVisible && isVisibleToUser){
                onFragmentFirstVisible();
                isFirstVisible = false;
            }
        }
    }

    //内容加载一次
    @Override
    public void onFragmentFirstVisible() {
        initUI();
        disposeLogic();
        initOnClick();
    }


    //生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isUserLazy){    //懒加载
            // isFirstVisible starts out false as a field default. It is armed here, so in lazy
            // mode the first visible moment triggers loading.
            initVariable();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isUserLazy){    //懒加载
            // Clears the cached view and re-arms the flag, so if this instance is created again it
            // inflates and loads from scratch.
            initVariable();
        }
    }

    private void initVariable(){
        isFirstVisible = true;
        view = null;
    }




    //上拉下拉刷新
    /**
     * 初始化刷新
     * @param twinklingRefreshLayout
     */
    @Override
    public void initDefaultRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {
        // Same refresh setup as the activity version: pull-down only, over-scroll without a
        // refresh view, heights from the px_70, px_150 and px_200 dimensions. The header's context
        // is the host activity.
        ProgressLayout header = new ProgressLayout(getActivity());
        twinklingRefreshLayout.setHeaderView(header);
        twinklingRefreshLayout.setFloatRefresh(true);
        twinklingRefreshLayout.setOverScrollRefreshShow(false);
        twinklingRefreshLayout.setHeaderHeight(getResources().getDimensionPixelSize(R.dimen.px_70));
        twinklingRefreshLayout.setMaxHeadHeight(getResources().getDimensionPixelSize(R.dimen.px_150));
        twinklingRefreshLayout.setOverScrollHeight(getResources().getDimensionPixelSize(R.dimen.px_200));
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setEnableOverScroll(true);
        header
                .setColorSchemeResources(   //设置下拉刷新箭头颜色
                        R.color.color_f2563a,
                        R.color.Green,
                        R.color.Blue,
                        R.color.Yellow);
    }

    /**
     * The hooks run in the order initUI, disposeLogic, initOnClick, from onFragmentFirstVisible.
     */
    public abstract void disposeLogic();

    public abstract void initOnClick();

    public abstract void initUI();

}
