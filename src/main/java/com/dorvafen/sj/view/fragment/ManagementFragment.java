/*
 * Shows a shop's goods grouped by class in tabs, with a load-state layout, pull-to-refresh and a
 * select-all button for the current tab. disposeLogic asks ManagementPresenter for the classes of
 * the logged-in shop. onGoodsClassSuccess turns the reply into tab titles and one
 * ProductManageFragment per class, all sharing the list field, then builds the adapter and the
 * indicator. The select button sends a bulk sale_status change for the current class; on success
 * the same status is written into each goods item locally. refreshFlag tells the class callbacks
 * whether to drive the load layout or just finish a pull-to-refresh.
 */
package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.TabAdapter;
import com.dorvafen.sj.model.GoodsClassListBean;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.ManagementPresenter;
import com.dorvafen.sj.presenter.pinterface.ManagementUpdate;
import com.dorvafen.sj.view.NoScrollViewPager;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.weight.TabPageIndicator;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.AutoScrollChange;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品库
 */
@Deprecated
public class ManagementFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ManagementUpdate, LoadRelativeLayout.OnLayoutClickListener, View.OnClickListener {
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;
    private TextView tvError;
    private View layoutError;
    /**
     * 0 while the first load, or a retry from the empty or error layout, is pending; 1 after a
     * pull-to-refresh. No class callback sets it back to 0, so later replies finish the refresh
     * instead of switching the load layout.
     */
    private int refreshFlag = 0;
    private LoginBean.Shop shopInfoBean;

    private TextView select;
    /**
     * True when every goods item of the current tab has sale_status "0" according to
     * StringUtil.equalsUL. setSelectStatus sets it and onClick reads it to choose the status to
     * send.
     */
    private boolean isAllSelect = false;
    /**
     * Status sent by the last bulk request, "0" or "1"; onGoodsAllStateSunccess writes it into
     * every goods item of the current tab.
     */
    private String sale_status = "0";
    private String goodsClassId; // 商品分类id

    private TabPageIndicator tabPageIndicator;
    private NoScrollViewPager viewPager;
    private TabAdapter tabPageAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private GoodsClassListBean goodsClassListBean;
    /**
     * Goods classes from the last successful reply. The field is replaced on each reply, handed to
     * each ProductManageFragment, and becomes null when the reply has no list.
     */
    private List<GoodsClassListBean.ListBean> list;


    /**
     * Tab whose goods the select button acts on; only setSelectStatus changes it.
     */
    private int currentIndex = 0;

    private HomeActivity homeActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host is not a HomeActivity the cast throws, the exception is swallowed and
            // homeActivity stays null, while initUI and initOnClick dereference it.
            homeActivity = (HomeActivity) context;
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_management;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        loadLayout = (LoadRelativeLayout) view.findViewById(R.id.loadLayout_manage);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout_manage);
        layoutError = ViewUtil.getInstanceFor().getView(homeActivity, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        // The error view is inflated here rather than passed as a layout id, so tvError can be
        // kept and filled with the server message in onGoodsClassFail.
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // Stays in LOADING until one of the goods class callbacks switches it.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        initDefaultRefresh(refreshLayout);
        select = (TextView) view.findViewById(R.id.select_manage);
        tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.tabpage_indicator_manage);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.viewPager_manage);
        viewPager.setNoScroll(true);
    }

    @Override
    public void disposeLogic() {
        shopInfoBean = AppInfo.getInstanceFor().getShopInfo();
        list = new ArrayList<>();
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        // The listener is registered before the request is sent, so the reply reaches this
        // fragment.
        ManagementPresenter.getInstancefor(getActivity()).setManagementListener(this);
        ManagementPresenter.getInstancefor(getActivity()).requestGoodsClass(shopInfoBean.getShopId());
        refreshListener();

    }

    @Override
    public void initOnClick() {
        tabPageIndicator.setOnPageChangeListener(this);
        loadLayout.setOnLayoutClickListener(this);
        select.setOnClickListener(this);
        refreshLayout.setEnableRefresh(true);
        homeActivity.setProductManagerScrollInterface(new HomeActivity.ProductManagerScrollInterface() {
            @Override
            public void productManagerScrollListener(AutoScrollChange scrollChange, int which) {
                // Pull-to-refresh only when the list is scrolled to the top
                if (which == 0) {
                    refreshLayout.setEnableRefresh(true);
                } else {
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });
        homeActivity.setProductManageSelectStatusInterface(new HomeActivity.ProductManageSelectStatusInterface() {
            @Override
            public void productManageSelectStatusListener(int position, List<GoodsClassListBean.GoodsListBean> goodsList) {
                // Stores the goods list reported for that tab into the shared list, so the select
                // button reflects changes made inside the child page.
                list.get(position).setGoodsList(goodsList);
                tabPageAdapter.notifyDataSetChanged();
                setSelectStatus(position);
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_manage) {
            // Sends "1" when all goods of the current tab are at "0", and "0" otherwise, so each
            // click toggles the whole tab. The loading dialog stays until one of the
            // onGoodsAllState callbacks dismisses it.
            if (isAllSelect) {
                sale_status = "1";
            } else {
                sale_status = "0";
            }
            // Class id of the tab last chosen through setSelectStatus.
            goodsClassId = list.get(currentIndex).getId();
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
            ManagementPresenter.getInstancefor(getActivity()).requestGoodsAllState(sale_status, goodsClassId);
        }
    }

    /**
     * 刷新监听
     */
    public void refreshListener() {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Marks the request as a refresh, so the callbacks call finishRefreshing and show
                // toasts instead of switching the load layout.
                refreshFlag = 1;
                ManagementPresenter.getInstancefor(getActivity()).requestGoodsClass(shopInfoBean.getShopId());
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load more is disabled above, so this only defers to the adapter.
                super.onLoadMore(refreshLayout);
            }
        });
    }


    private void initFragmentList() {
        list_fragment.clear();
        for (int i = 0; i < list_title.size(); i++) {
            // Each page gets the whole shared list and its own index rather than a slice, plus the
            // pager.
            ProductManageFragment fragment = ProductManageFragment.newInstance(list, i, viewPager);
            list_fragment.add(fragment);
        }
        // Runs before initViewPager creates the adapter. setSelectStatus touches only list,
        // currentIndex and the select button, so page 0's button state can be set first.
        setSelectStatus(0);
    }


    private void initViewPager() {
        // A new adapter is built on every successful class load and replaces the previous one on
        // the pager.
        tabPageAdapter = new TabAdapter(getActivity().getSupportFragmentManager(),
                getActivity(), list_fragment, list_title);
        viewPager.setAdapter(tabPageAdapter);
        tabPageIndicator.setViewPager(viewPager);
    }


    private void setTabPagerIndicator() {
        tabPageIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        tabPageIndicator.setDividerColor(Color.parseColor("#00000000"));
        tabPageIndicator.setIndicatorColor(Color.parseColor("#FED84F"));
        tabPageIndicator.setTextColorSelected(Color.parseColor("#000000"));
        tabPageIndicator.setTextColor(Color.parseColor("#9E9E9E"));
        // getDimension returns pixels as a float, truncated here to int.
        tabPageIndicator.setTextSize((int) getActivity().getResources().getDimension(R.dimen.px_42));
        tabPageIndicator.scrollTo(0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }


    @Override
    public void onPageSelected(int arg0) {
        // Redraws the pages, then points currentIndex and the select button at the newly selected
        // class.
        tabPageAdapter.notifyDataSetChanged();
        setSelectStatus(arg0);
    }


    @Override
    public void onGoodsClassSuccess(Object t) {
        goodsClassListBean = (GoodsClassListBean) t;
        // The loading or refresh state is closed before the reply is checked, so a null reply
        // still leaves LOADING and then ends in ERROR.
        if (refreshFlag == 0) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();

        }
        if (goodsClassListBean == null) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            return;
        }

        // The old list object is emptied before the field is pointed at the reply's list.
        list.clear();
        list_title.clear();
        list = goodsClassListBean.getList();
        // A null class list leaves list null; setSelectStatus returns early on null, and clicking
        // the EMPTY layout repeats the request.
        if (list == null) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            return;
        }
        // Titles follow class order, so tab i, list_title entry i and list entry i describe the
        // same class.
        for (int i = 0; i < list.size(); i++) {
            list_title.add(list.get(i).getName());
        }
        initFragmentList();
        initViewPager();
        setTabPagerIndicator();
    }


    @Override
    public void onGoodsClassFail(String errcode, String errmsg) {
        // Only the initial load shows errmsg in the error layout; a refresh keeps the current tabs
        // and reports it as a toast.
        if (refreshFlag == 0) {
            tvError.setText(errmsg);
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(errmsg);
        }
    }

    @Override
    public void onGoodsClassError(String msg) {
        if (refreshFlag == 0) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();
            // A network error carries no server message, so a fixed string resource is shown.
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        }
    }

    @Override
    public void onGoodsAllStateSunccess(Object t) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        // Mirrors the accepted bulk change locally. With goods at "0","0" and sale_status "1",
        // both become "1"; setSelectStatus then finds the first item not at "0", sets isAllSelect
        // false and shows select_all.
        if (StringUtil.getInstanceFor().equalsUL(sale_status, "0")) {
            for (int k = 0; k < list.get(currentIndex).getGoodsList().size(); k++) {
                list.get(currentIndex).getGoodsList().get(k).setSale_status("0");
            }
        } else {
            for (int k = 0; k < list.get(currentIndex).getGoodsList().size(); k++) {
                list.get(currentIndex).getGoodsList().get(k).setSale_status("1");
            }
        }
        setSelectStatus(currentIndex);
        tabPageAdapter.notifyDataSetChanged();


    }

    @Override
    public void onGoodsAllStateFail(String errcode, String errmsg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(errmsg);
    }

    @Override
    public void onGoodsAllStateError(String msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));

    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // A retry from the empty or error layout counts as an initial load, so the load layout,
        // not the refresh header, reports the result.
        refreshFlag = 0;
        ManagementPresenter.getInstancefor(getActivity()).requestGoodsClass(shopInfoBean.getShopId());
    }

    @Override
    public void onErrorLayoutClick(View view) {
        refreshFlag = 0;
        ManagementPresenter.getInstancefor(getActivity()).requestGoodsClass(shopInfoBean.getShopId());
    }

    private void setSelectStatus(int index) {
        // Null or out-of-range input returns at once and leaves currentIndex and the button
        // unchanged.
        if (list == null || index < 0 || index >= list.size()) {
            return;
        }
        currentIndex = index;
        // A null or empty goods list hides the select button, since there is nothing to change.
        if (list.get(index).getGoodsList() == null) {
            select.setVisibility(View.GONE);
            return;
        }
        if (list.get(currentIndex).getGoodsList().size() > 0) {
            select.setVisibility(View.VISIBLE);

            // Scans until the first item whose sale_status is not "0". Statuses "0","1","0" stop
            // at the second item with isAllSelect false; all "0" leaves it true.
            for (int k = 0; k < list.get(index).getGoodsList().size(); k++) {
                if (StringUtil.getInstanceFor().equalsUL("0", list.get(index).getGoodsList().get(k).getSale_status())
                        || StringUtil.getInstanceFor().equalsUL("0", list.get(index).getGoodsList().get(k).getSale_status())) {
                    isAllSelect = true;
                } else {
                    isAllSelect = false;
                    break;
                }
            }
            // When every item is at "0" the button offers unselect_all; otherwise it offers
            // select_all, each with its own colour resource.
            if (isAllSelect) {
                select.setText(getResources().getString(R.string.unselect_all));
                select.setTextColor(getResources().getColor(R.color.color_9E9E9E));
            } else {
                select.setText(getResources().getString(R.string.select_all));
                select.setTextColor(getResources().getColor(R.color.color_FED84F));
            }
        } else {
            select.setVisibility(View.GONE);
        }

    }

}
