/*
 * Shows a shop's goods grouped by category, with a tab indicator that picks which category the
 * expandable list below it displays. loadData asks the shared presenter for everything under the
 * shop id, and the presenter answers through orderRefresh or orderRefreshError, which rebuild the
 * tabs and list or show the error view. classType holds the selected tab index and listBean the
 * matching category; loadUi turns that category's goods and their spec groups into list rows.
 * Clicks on goods, stock, specs and the select-all button go to the presenter, whose results
 * either patch listBean in place or trigger a full reload.
 */
package com.dorvafen.sj.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.ManagementIndicatorAdapter;
import com.dorvafen.sj.adpter.NewManagementAdapter;
import com.dorvafen.sj.model.CategoryListModel;
import com.dorvafen.sj.model.GoodsListModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.NewManagementModel;
import com.dorvafen.sj.model.TypeListModel;
import com.dorvafen.sj.model.TypeStateModel;
import com.dorvafen.sj.presenter.NewManagementPresenter;
import com.dorvafen.sj.presenter.pinterface.NewManagementInterface;
import com.dorvafen.sj.view.base.BaseFragment;
import com.dorvafen.sj.view.weight.MyDialog;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class NewManagementFragment extends BaseFragment implements NewManagementInterface,
        LoadRelativeLayout.OnLayoutClickListener, ManagementIndicatorAdapter.IndicatorClickListener,
        NewManagementAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.load_data_layout)
    LoadRelativeLayout loadDataLayout;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.select_manage)
    TextView selectManage;

    NewManagementAdapter newManagementAdapter;
    FragmentContainerHelper mFragmentContainerHelper;
    CommonNavigator commonNavigator;
    TextView tvError;
    /**
     * True only when the shown category has at least one goods and every goods has sale status
     * "0"; it sets the select-all label and the state sent when that button is clicked.
     */
    boolean isAllSelect = false;

    /**
     * Categories from the last successful load, indexed by classType.
     */
    List<NewManagementModel.ListBean> listBeans;
    /**
     * Category currently shown, or null when classType is past the end of listBeans.
     */
    NewManagementModel.ListBean listBean;
    /**
     * Selected tab index, 0 until a tab is clicked, and kept across reloads.
     */
    int classType;
    ArrayList<MultiItemEntity> entities;
    LoginBean.Shop shopInfoBean;
    MyDialog myDialog;
    EditText dialogEditText;
    View loadingError;

    @Override
    protected int layoutId() {
        return R.layout.fragment_new_management;
    }

    @Override
    protected void init() {
        listBeans = new ArrayList<>();
        // Read once here; every loadData call uses this shop id.
        shopInfoBean = AppInfo.getInstanceFor().getShopInfo();
        loadingError = ViewUtil.getInstanceFor().getView(context, R.layout.layout_error);
        tvError = loadingError.findViewById(R.id.tv_error);
        // The error layout is passed as a View rather than an id so orderRefreshError can set the
        // text of tv_error on it.
        loadDataLayout.init(R.layout.layout_loading,
                R.layout.layout_empty,
                loadingError, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty; loadUi supplies its rows.
        newManagementAdapter = new NewManagementAdapter(null);
        recyclerView.setAdapter(newManagementAdapter);

        mFragmentContainerHelper = new FragmentContainerHelper();
        commonNavigator = new CommonNavigator(context);
        initListener();
        // Registering with the singleton presenter directs its results to the callbacks in this
        // fragment.
        NewManagementPresenter.getInstance().init(this, context);
    }

    private void initListener() {
        // Only pull-down refresh is used, because one request returns all categories.
        refreshLayout.setEnableLoadmore(false);
        loadDataLayout.setOnLayoutClickListener(this);
        newManagementAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so data is fresh when the user comes back to the tab; classType
        // is kept, so the same category stays selected.
        loadData();
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        loadData();
    }

    @Override
    public void onErrorLayoutClick(View view) {
        loadData();
    }

    @Override
    public void orderRefresh(Object obj) {
        refreshLayout.finishRefreshing();
        if (obj != null) {
            NewManagementModel model = (NewManagementModel) obj;
            listBeans = model.getList();
            // The indicator is rebuilt before loadUi so the highlighted tab matches the category
            // loadUi shows.
            initIndicator();
            loadUi();
        }
        loadDataLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
    }

    @Override
    public void orderRefreshError(String error) {
        tvError.setText(error);
        refreshLayout.finishRefreshing();
        loadDataLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void goodsAllSuccess() {
        //设置全部数据状态后要重新更新数据
        loadData();
    }

    @Override
    public void updateGoods(String isSale, String goodsId) {
        //修改上下架状态后不需要重新刷新数据
        if (listBean != null) {
            List<GoodsListModel> goodsList = listBean.getGoodsList();
            for (GoodsListModel model : goodsList) {
                if (StringUtil.getInstanceFor().equalsUL(model.getId(), goodsId)) {
                    model.setSale_status(isSale);
                    newManagementAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void updateGoodsType(TypeStateModel model) {
        //修改上下架状态后不需要重新刷新数据
        if (listBean == null)
            return;
        List<GoodsListModel> goodsList = listBean.getGoodsList();
        for (GoodsListModel goodsModel : goodsList) {
            if (StringUtil.getInstanceFor().equalsUL(goodsModel.getId(), model.getGoodsId())) {
                goodsModel.setSale_status(model.getGoods_status());
                break;
            }
        }
        newManagementAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateGoodsNumberSuccess() {
        loadData();
    }

    private void initIndicator() {
        // A new adapter is made on each load so the tabs match the current listBeans.
        ManagementIndicatorAdapter managementIndicatorAdapter = new ManagementIndicatorAdapter(context, listBeans);
        commonNavigator.setAdapter(managementIndicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
        mFragmentContainerHelper.setDuration(300);
        // A rebuilt indicator (after coming back to this tab) selects the category loadUi shows.
        mFragmentContainerHelper.handlePageSelected(classType);
        managementIndicatorAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int classType) {
        mFragmentContainerHelper.handlePageSelected(classType);
        this.classType = classType;
        loadUi();
    }

    private void loadUi() {
        // The bounds check covers a reload that returns fewer categories: with 3 categories and
        // classType 3, listBean is null and the select-all button is hidden.
        listBean = classType < listBeans.size() ? listBeans.get(classType) : null;
        if (listBean == null) {
            selectManage.setVisibility(View.GONE);
            return;
        } else {
            entities = new ArrayList<>();
            List<GoodsListModel> goodsList = listBean.getGoodsList();
            // Starts true only for a non-empty list, then is ANDed per goods: statuses "0", "0",
            // "1" give false at the third goods, and an empty list gives false.
            isAllSelect = !goodsList.isEmpty();
            for (GoodsListModel entity : goodsList) {
                //根据是否上架设置全选按钮状态
                isAllSelect = isAllSelect && StringUtil.getInstanceFor().equalsUL(entity.getSale_status(), "0");
                // The same goods objects are reused when tabs are switched, so their old sub-items
                // are cleared and they are collapsed first; otherwise the spec rows would be added
                // again on each switch.
                entity.setSubItems(null);
                entity.setExpanded(false);
                entities.add(entity);
                //设置所有规格类型
                Map<String, List<TypeListModel>> map = entity.getTaste();
                if (map == null) {
                    continue;
                }
                // Each key of the taste map becomes a CategoryListModel header followed by its
                // TypeListModel rows, all as sub-items of the goods, in the map's key order.
                ArrayList<String> typeList = new ArrayList<>(map.keySet());
                for (String type : typeList) {
                    CategoryListModel typeModel = new CategoryListModel(type);
                    entity.addSubItem(typeModel);
                    List<TypeListModel> typeList1 = map.get(type);
                    for (TypeListModel model : typeList1) {
                        entity.addSubItem(model);
                    }
                }
            }
        }
        setSelectStatus();
        // Replaces the adapter's rows with the rows built above.
        newManagementAdapter.setNewData(entities);
    }

    /**
     * When every goods has status "0" the button reads "unselect all" in grey; otherwise it reads
     * "select all" in yellow.
     */
    private void setSelectStatus() {
        selectManage.setVisibility(View.VISIBLE);
        if (isAllSelect) {
            selectManage.setText(getString(R.string.unselect_all));
            selectManage.setTextColor(getResources().getColor(R.color.color_9E9E9E));
        } else {
            selectManage.setText(getString(R.string.select_all));
            selectManage.setTextColor(getResources().getColor(R.color.color_FED84F));
        }
    }

    @OnClick(R.id.select_manage)
    public void onViewClicked() {
        // Sends "1" when all goods are selected and "0" otherwise, with the category id; on
        // success goodsAllSuccess reloads the data.
        if (listBean != null)
            NewManagementPresenter.getInstance().requestGoodsAllState(isAllSelect ? "1" : "0", listBean.getId());
    }

    private void loadData() {
        NewManagementPresenter.getInstance().loadData(shopInfoBean.getShopId());
    }

    @Override
    public void onGoodsClick(String goodsId, String isSale) {/*请求上下架*/
        NewManagementPresenter.getInstance().requestGoodsState(goodsId, isSale);
    }

    @Override
    public void onStockClick(String goodsId, String stock) {
        /*弹出库存修改弹框*/
        myDialog = new MyDialog.Builder(context, getFragmentManager())
                .view(R.layout.dialog_comment)
                .addViewListener(R.id.et_input, view -> {
                    // The field is set when the dialog builds its view, and the confirm handler
                    // reads the entered stock from it.
                    dialogEditText = (EditText) view;
                    dialogEditText.setText(stock);
                })
                .addViewOnclick(R.id.tv_cancel, view -> myDialog.dismiss())//添加监听器
                .addViewOnclick(R.id.tv_confirm, view -> {
                    myDialog.dismiss();
                    String newStock = dialogEditText.getText().toString();
                    if (!newStock.isEmpty())
                        NewManagementPresenter.getInstance().updateGoodsNumber(goodsId, newStock);
                }).create();
        myDialog.show();
    }

    @Override
    public void onTypeClick(String goodsId, TypeListModel typeModel) {
        NewManagementPresenter.getInstance().requestTypeState(goodsId, typeModel);
    }
}
