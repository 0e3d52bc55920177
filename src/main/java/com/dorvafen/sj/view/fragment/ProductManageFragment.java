/*
 * Lists the goods of one product category and lets each row switch a goods item on or off sale
 * through the shared ProductmanagePresenter. newInstance packs the category list and this page's
 * index into the arguments; disposeLogic reads them back, picks that category's goods and builds
 * the adapter. A switch click shows a loading dialog and sends the new state. The presenter
 * answers through onGoodsStateSuccess, onGoodsStateFail or onGoodsStateError, each of which closes
 * the dialog. Successful changes and scroll offsets are passed on to listeners registered on
 * HomeActivity.
 */
package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dorvafen.sj.adpter.ProductManageAdapter;
import com.dorvafen.sj.model.GoodsClassListBean;
import com.dorvafen.sj.presenter.ProductmanagePresenter;
import com.dorvafen.sj.presenter.pinterface.ProductmanageUpdate;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.weight.SwitchButton;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.weight.AutoListView;
import com.velnoza.mylibrary.weight.AutoScrollChange;

import java.util.ArrayList;
import java.util.List;

public class ProductManageFragment extends BaseFragment implements ProductmanageUpdate, AutoScrollChange.OnScrollViewListener {


    private List<GoodsClassListBean.ListBean> list;//里面包含商品信息

    /**
     * Goods of the category at currentIndex; positions from switch clicks and success callbacks
     * index into this list.
     */
    private List<GoodsClassListBean.GoodsListBean> list_goods;
    private AutoListView listView;//列表
    private ProductManageAdapter adapter;
    private AutoScrollChange asc;

    private static ViewPager viewPager;//viewpager
    public int currentIndex;//当前viewpager位置
    /**
     * The switch from the most recent click, kept so the success callback can toggle it.
     */
    private SwitchButton switchButton;

    /**
     * Set in onAttach by casting the context, so attaching to any other activity throws
     * ClassCastException.
     */
    private HomeActivity homeActivity;


    /**
     * The index argument is stored in the arguments, and disposeLogic reads the position from
     * there.
     */
    public static ProductManageFragment newInstance(List<GoodsClassListBean.ListBean> list, int index, ViewPager vp) {

        Bundle args = new Bundle();
        // Raw cast: the passed list must really be an ArrayList, or this throws
        // ClassCastException.
        args.putParcelableArrayList("list", (ArrayList) list);
        args.putInt("currentIndex", index);
        ProductManageFragment fragment = new ProductManageFragment();
        fragment.setArguments(args);
        viewPager = vp;//传入viewpager
        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        homeActivity= (HomeActivity) context;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_product_manage;
        // fragmentLayoutResId and isUserLazy are inherited fields, assigned before the base
        // onCreateView runs.
        isUserLazy = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        listView = (AutoListView) view.findViewById(R.id.listView_product);
        asc = (AutoScrollChange) view.findViewById(R.id.asc);
        // Scroll events go to onScrollChanged, which forwards them to HomeActivity.
        asc.setOnScrollViewListener(this);

    }

    @Override
    public void initOnClick() {
    }

    @Override
    public void disposeLogic() {
        list = new ArrayList<>();
        list_goods = new ArrayList<>();

        // The presenter is shared by every category page and calls back only the last listener,
        // so only the shown page takes it; ManagementFragment recreates the pages on each page
        // change.
        if (getUserVisibleHint()) {
            ProductmanagePresenter.getInstancefor(getActivity()).setProductmanageListener(this);
        }

        list = getArguments().getParcelableArrayList("list");
        // Uses the index passed to newInstance, so each fragment lists its own category.
        currentIndex = getArguments().getInt("currentIndex");

        // For example, currentIndex 2 selects the third category's goods; an index at or past the
        // list size throws.
        list_goods = list.get(currentIndex).getGoodsList();//通过位置获得当前的数据


        // The adapter gets the same list_goods reference whose sale status onGoodsStateSuccess
        // later edits.
        adapter = new ProductManageAdapter(getActivity(), list_goods);
        listView.setAdapter(adapter);


    }


    //开关点击回调，开启或者关闭
    @Override
    public void onSwitchClick(SwitchButton switchButton, boolean checked, int position) {
        // The dialog stays up until one of the three result callbacks dismisses it.
        DialogUtil.getInstanceFor(homeActivity).setLoadingDialog(getResources().getString(R.string.loading));

        this.switchButton = switchButton;
        String str_switch = "";
        // The requested state is the switch's new value: checked sends "1", unchecked sends "0".
        if (checked) {
            str_switch = "1";
        } else {
            str_switch = "0";
        }


        try {
            // The position is passed along so the success callback can find the same row.
            ProductmanagePresenter.getInstancefor(getActivity()).requestGoodsState(str_switch, list_goods.get(position).getId(), position);

        } catch (Exception e) {
            // Any exception from the row lookup or the request is printed and swallowed.
            e.printStackTrace();
        }
    }

    //商品状态请求成功
    @Override
    public void onGoodsStateSuccess(Object o, int position) {


        DialogUtil.getInstanceFor(getActivity()).dimiss();

        // Flips the stored status locally: "0" or "2" becomes "1", "1" becomes "0", and any other
        // value is left as it is.
        if ("0".equals(list_goods.get(position).getSale_status()) || "2".equals(list_goods.get(position).getSale_status())) {
            list_goods.get(position).setSale_status("1");
        } else if ("1".equals(list_goods.get(position).getSale_status())) {
            list_goods.get(position).setSale_status("0");
        }
        // In the shown code the switch is toggled only here, after the server has accepted the
        // change.
        switchButton.toggle();//切换按钮状态
        if (homeActivity.getProductManageSelectStatusInterface()!=null){
            // The listener receives this page's index and its whole updated goods list.
            homeActivity.getProductManageSelectStatusInterface().productManageSelectStatusListener(currentIndex,list_goods);
        }



    }

    //商品状态失败回调
    @Override
    public void onGoodsStateFail(String errorCode, String errorMsg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(errorMsg);

    }

    //商品状态异常回调
    @Override
    public void onGoodsStateError(String errorMsg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        // Shows a fixed network-anomaly message instead of the error text, unlike the fail
        // callback.
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onScrollChanged(AutoScrollChange autoScrollChange, int l, int t, int oldl, int oldt) {

        if (homeActivity.getProductManagerScrollInterface()!=null){
            // Only the vertical offset t is forwarded, together with the scroll container itself.
            homeActivity.getProductManagerScrollInterface().productManagerScrollListener(asc,t);
        }


    }


}
