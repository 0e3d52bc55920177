/*
 * Wraps a RelativeLayout's ordinary children with overlay screens for loading, empty, error and a
 * custom auto state, and switches between them through one status value. An init or initAuto call
 * stores the overlay views, inflating any that are given as layout ids, then calls switchStatus,
 * so init starts in LOADING and initAuto starts in AUTO. addView sorts the children: untagged or
 * unknown-tagged views become content views, and overlays tagged with the flag strings are kept
 * out of that list. Each status setter hides the other overlays, attaches its own overlay filling
 * the parent, then shows or hides the content views. Views whose ids are in viewIds follow the
 * status instead of the visible flag. setOnLayoutClickListener should follow init, since it
 * attaches click handlers only to overlays already set.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @name 加载动画容器，相对布局。包含加载框、空布局、错误布局，可通过接口设定点击空布局和错误布局时刷新当前页面。
 */
public class LoadRelativeLayout extends RelativeLayout {

    /**
     * Tag strings set on overlay views by addLoadView; addView compares a child's tag against all
     * four of them to keep overlays out of contentViews.
     */
    private static final String FLAG_LOADING = "FLAG_LOADING";
    private static final String FLAG_EMPTY = "FLAG_EMPTY";
    private static final String FLAG_ERROR = "FLAG_ERROR";
    private static final String AUTO = "auto";
    /**
     * 当前页面状态
     */
    private LoadStatus status = LoadStatus.CONTENT;

    /**
     * 界面管理实现类
     */
    private OnLayoutClickListener onLayoutClickListener;

    private LayoutInflater inflater;

    /**
     * 界面布局参数
     */
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * 内容视图组，控制该布局下所有View的显示和隐藏
     */
    private List<View> contentViews = new ArrayList<>();

    /**
     * 加载界面视图
     */
    private View loadingView;

    /**
     * 空视图
     */
    private View emptyView;

    /**
     * 错误视图
     */
    private View errorView;

    /**
     * Overlay for the AUTO state, set only by initAuto; the init overloads leave it untouched.
     */
    private View autoView;

    private View view;

    /**
     * no data, error, loading 显示时不被隐藏的子view
     */
    private List<Integer> viewIds = new ArrayList<>();


    /**
     * switchStatus maps each constant to one private setter, and only CONTENT passes true to
     * setContentVisibility.
     */
    public enum LoadStatus {
        /**
         * 五种状态：内容布局、加载中、空布局、错误布局、自动布局
         */
        CONTENT,
        LOADING,
        EMPTY,
        ERROR,
        AUTO
    }

    /**
     * 点击事件监听接口，点击空界面或错误界面时刷新当前界面
     */
    public interface OnLayoutClickListener {
        /**
         * Called from emptyView's click handler after the layout has already switched to LOADING.
         */
        void onEmptyLayoutClick(View view);

        /**
         * Called from errorView's click handler after the layout has already switched to LOADING.
         */
        void onErrorLayoutClick(View view);

        /**
         * Called on a click of the loading view, with no change of status.
         */
        void onLoadingLayoutClick(View view);
    }

    /**
     * 自动布局点击监听
     */
    public interface OnAutoLayoutClickListener {
        /**
         * Runs after a click on the auto view; before that the layout switches to LOADING, but
         * only if a loading view exists.
         */
        void onAutoLayoutClick(View view);
    }

    /**
     * Description: 加载动画容器，相对布局。包含加载框、空布局、错误布局，可通过接口设定点击空布局和错误布局时刷新当前页面。
     *
     * @param context context
     */
    public LoadRelativeLayout(Context context) {
        // Chains through to the three-argument constructor, which only calls super, so no overlay
        // view exists until init or initAuto is called.
        this(context, null);
    }

    public LoadRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 界面初始化
     *
     * @param loadingLayoutId   加载布局
     * @param emptyLayoutId     空布局
     * @param errorLayoutId     错误布局
     * @param viewIds           不被隐藏的view id
     */
    public void init(int loadingLayoutId, int emptyLayoutId, int errorLayoutId, List<Integer> viewIds) {

        // Inflating with a null root leaves the views unattached and without layout params, so
        // addLoadView can attach them later with its own params.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(loadingLayoutId, null);
        emptyView = inflater.inflate(emptyLayoutId, null);
        errorView = inflater.inflate(errorLayoutId, null);

        // Delegates to the View-based init, which stores the three views again and switches to
        // LOADING.
        init(loadingView, emptyView, errorView, viewIds);
    }

    /**
     * The mixed overloads inflate only the arguments given as ids and pass the rest through; a
     * View argument reaches its field only when the View-based init runs.
     */
    public void init(int loadingLayoutId, View emptyView, View errorView, List<Integer> viewIds) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(loadingLayoutId, null);

        init(loadingView, emptyView, errorView, viewIds);
    }

    public void init(int loadingLayoutId, View emptyView, int errorLayoutId, List<Integer> viewIds) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(loadingLayoutId, null);
        errorView = inflater.inflate(errorLayoutId, null);

        init(loadingView, emptyView, errorView, viewIds);
    }

    /**
     * Here the View parameters carry the loading and error views despite their Id names; only the
     * empty layout is inflated.
     */
    public void init(View loadingLayoutId, int emptyLayoutId, View errorLayoutId, List<Integer> viewIds) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        emptyView = inflater.inflate(emptyLayoutId, null);

        init(loadingLayoutId, emptyView, errorLayoutId, viewIds);
    }
    public void init(View loadingLayoutId, int emptyLayoutId, int errorLayoutId, List<Integer> viewIds) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        emptyView = inflater.inflate(emptyLayoutId, null);
        errorView = inflater.inflate(errorLayoutId, null);

        init(loadingLayoutId, emptyView, errorView, viewIds);
    }

    public void init(int loadingLayoutId, int emptyLayoutId, View errorView, List<Integer> viewIds) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(loadingLayoutId, null);
        emptyView = inflater.inflate(emptyLayoutId, null);

        init(loadingView, emptyView, errorView, viewIds);
    }

    public void init(View loadingLayoutId, View emptyLayoutId, int errorLayoutId, List<Integer> viewIds) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        errorView = inflater.inflate(errorLayoutId, null);

        init(loadingLayoutId, emptyLayoutId, errorView, viewIds);
    }

    /**
     * Inflates the auto layout unattached and hands it to initAuto(View), which shows it at once.
     */
    public void initAuto(int autoLayoutId) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        autoView = inflater.inflate(autoLayoutId, null);
        initAuto(autoView);
    }

    public void initAuto(View layoutId) {
        autoView = layoutId;
        // Switching to AUTO hides every other overlay and all content views, including those in
        // viewIds, because setContentVisibility hides those in AUTO.
        switchStatus(LoadStatus.AUTO);
    }

    /**
     * 界面初始化
     *
     * @param loadingView 加载页面
     * @param emptyView   空页面
     * @param errorView   错误页面
     * @param viewIds     不被隐藏的view id
     */
    public void init(View loadingView, View emptyView, View errorView, List<Integer> viewIds) {
        this.loadingView = loadingView;
        this.emptyView = emptyView;
        this.errorView = errorView;
        // A null list becomes an immutable empty list, so contains() in setContentVisibility finds
        // no id and every content view follows the visible flag.
        if (viewIds == null) {
            this.viewIds = Collections.emptyList();
        } else {
            this.viewIds = viewIds;
        }
        // Starting in LOADING attaches the loading overlay and hides content, except views in
        // viewIds, which stay visible in this state.
        switchStatus(LoadStatus.LOADING);
    }

    /**
     * ViewGroup routes its addView overloads here, so both XML children and overlays attached by
     * addLoadView pass through this filter.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Untagged children count as content; a tag equal to one of the four flags marks an
        // overlay, which is skipped, and any other tag also counts as content.
        if (null == child.getTag()) {
            contentViews.add(child);
        } else if (child.getTag().equals(FLAG_LOADING) || child.getTag().equals(FLAG_EMPTY) || child.getTag().equals(FLAG_ERROR) || child.getTag().equals(AUTO));
        else {
            contentViews.add(child);
        }
    }

    /**
     * 切换当前布局状态
     *
     * @param status 布局状态
     */
    public void switchStatus(LoadStatus status) {
        // The field is set before dispatch because the setter's call to setContentVisibility reads
        // it.
        this.status = status;
        switch (status) {
            case CONTENT:
                setContentStatus();
                break;
            case LOADING:
                setLoadingStatus();
                break;
            case EMPTY:
                setEmptyStatus();
                break;
            case ERROR:
                setErrorStatus();
                break;
            case AUTO:
                setAutoStatus();
                break;
        }
    }

    /**
     * 弹出加载类布局
     * @param view      加载类布局
     * @param flagName  加载布局标识
     */
    private void addLoadView(View view, String flagName) {
        // Removing the view first avoids adding a view that already has a parent, which would
        // throw when the same status is shown again. The tag must be set before addView so the
        // filter treats the view as an overlay.
        removeView(view);
        view.setTag(flagName);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(view, layoutParams);
        // Made visible explicitly because a hide method may have set it to GONE in an earlier
        // state.
        view.setVisibility(VISIBLE);
    }

    /**
     * 隐藏加载布局
     */
    private void hideLoadingView() {
        // The null checks in the hide methods let a state be shown before every overlay has been
        // supplied.
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * 隐藏空布局
     */
    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * 隐藏错误布局
     */
    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    private void hideAutoView() {
        if (autoView != null) {
            autoView.setVisibility(GONE);
        }
    }

    /* 状态管理 */

    private void setErrorStatus() {
        // Each status setter follows the same order: hide the other overlays, attach its own, then
        // set content visibility. By then status already holds the new state, so views in viewIds
        // are hidden here.
        hideEmptyView();
        hideLoadingView();
        hideAutoView();
        addLoadView(errorView, FLAG_ERROR);
        setContentVisibility(false);
    }

    private void setEmptyStatus() {
        hideLoadingView();
        hideErrorView();
        hideAutoView();
        addLoadView(emptyView, FLAG_EMPTY);
        setContentVisibility(false);
    }

    private void setLoadingStatus() {
        hideErrorView();
        hideEmptyView();
        hideAutoView();
        addLoadView(loadingView, FLAG_LOADING);
        setContentVisibility(false);
    }

    /**
     * CONTENT attaches no overlay; it only hides all four overlays and shows the content.
     */
    private void setContentStatus() {
        hideEmptyView();
        hideErrorView();
        hideLoadingView();
        hideAutoView();
        setContentVisibility(true);
    }

    /**
     * AUTO skips hideAutoView because its own overlay is reattached and made visible next.
     */
    private void setAutoStatus() {
        hideEmptyView();
        hideErrorView();
        hideLoadingView();
        addLoadView(autoView, AUTO);
        setContentVisibility(false);
    }

    /* 实现内容 */

    /**
     * 内容布局展示
     *
     * @param visibility 是否显示
     */
    private void setContentVisibility(boolean visibility) {
        // Views in viewIds ignore the flag: they are hidden in EMPTY, ERROR and AUTO and shown in
        // CONTENT and LOADING. For example, with a toolbar's id in viewIds, LOADING keeps the
        // toolbar visible beside the loading overlay while other content is GONE.
        for (View tempView : contentViews) {
            if (!viewIds.contains(tempView.getId())) {
                tempView.setVisibility(visibility ? View.VISIBLE : View.GONE);
            } else {
                if (status == LoadStatus.EMPTY
                        || status == LoadStatus.ERROR
                        || status == LoadStatus.AUTO) {
                    tempView.setVisibility(View.GONE);
                } else {
                    tempView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * These getters return whatever the last init stored, or null before any init.
     */
    public View getRLLoadingView() {
        return loadingView;
    }

    public View getRLEmptyView() {
        return emptyView;
    }

    public View getRLErrorView() {
        return errorView;
    }

    public OnLayoutClickListener getOnLayoutClickListener() {
        return onLayoutClickListener;
    }

    public void setOnLayoutClickListener(OnLayoutClickListener onLayoutClickListener) {
        this.onLayoutClickListener = onLayoutClickListener;
        // Handlers are attached in the order empty, error, loading, and the method returns at the
        // first null view, so a null emptyView leaves all three without handlers.
        if (emptyView == null) {
            return;
        }
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch to LOADING comes before the callback, so the loading overlay is
                // already showing when the caller starts its reload.
                switchStatus(LoadStatus.LOADING);
                LoadRelativeLayout.this.onLayoutClickListener.onEmptyLayoutClick(v);
            }
        });
        if (errorView == null) {
            return;
        }
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(LoadStatus.LOADING);
                LoadRelativeLayout.this.onLayoutClickListener.onErrorLayoutClick(v);
            }
        });
        if (loadingView == null) {
            return;
        }
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadRelativeLayout.this.onLayoutClickListener.onLoadingLayoutClick(v);
            }
        });
    }

    public void setAutoLayoutClickListener(final OnAutoLayoutClickListener onAutoLayoutClickListener) {
        // Nothing is attached if initAuto has not run yet, so this has to be called after
        // initAuto.
        if (autoView != null) {
            autoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadingView != null) {
                        switchStatus(LoadStatus.LOADING);
                    }
                    onAutoLayoutClickListener.onAutoLayoutClick(v);
                }
            });
        }
    }
}
