/*
 * Manages shop goods by category: one indicator tab per category, and an expandable list of the
 * selected category's goods, each carrying its spec groups as sub-items. shopLoadData on
 * ShopNewManagementPresenter fetches everything, and orderRefresh rebuilds the tabs and the list.
 * Change callbacks work in two ways: sale-status changes patch the goods already in memory, while
 * bulk state and stock changes reload everything. The select-all button's label and the value it
 * sends depend on whether every goods in the current category has sale status "0". Data reloads on
 * every onResume, on a pull, and on taps on the empty or error layout.
 */
package com.dorvafen.sj.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.ManagementIndicatorAdapter;
import com.dorvafen.sj.adpter.ShopNewManagementAdapter;
import com.dorvafen.sj.model.CategoryListModel;
import com.dorvafen.sj.model.GoodsListModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.NewManagementModel;
import com.dorvafen.sj.model.TypeListModel;
import com.dorvafen.sj.model.TypeStateModel;
import com.dorvafen.sj.presenter.ShopNewManagementPresenter;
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

/**
 * 电商商品管理（ShopMainActivity 第 3 页）：与外卖的 NewManagementFragment 相同的界面，
 * 数据与操作走 ShopNewManagementPresenter
 */
public class ShopNewManagementFragment extends BaseFragment implements NewManagementInterface,
        LoadRelativeLayout.OnLayoutClickListener, ManagementIndicatorAdapter.IndicatorClickListener,
        ShopNewManagementAdapter.OnItemClickListener {
    /**
     * The view fields are looked up in init from getView().
     */
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    LoadRelativeLayout loadDataLayout;
    MagicIndicator magicIndicator;
    TextView selectManage;

    ShopNewManagementAdapter newManagementAdapter;
    FragmentContainerHelper mFragmentContainerHelper;
    CommonNavigator commonNavigator;
    TextView tvError;
    /**
     * True only when the current category is non-empty and all of its goods have sale status "0";
     * it decides the button label and the value the button sends.
     */
    boolean isAllSelect = false;

    /**
     * One entry per category tab, indexed by tab position.
     */
    List<NewManagementModel.ListBean> listBeans;
    /**
     * The category currently shown; null when classType is outside listBeans.
     */
    NewManagementModel.ListBean listBean;
    /**
     * Selected tab index, kept across reloads so a reload shows the same tab again.
     */
    int classType;
    LoginBean.Shop shopInfoBean;
    MyDialog myDialog;
    /**
     * Set when the dialog builds its input view and read when confirm is pressed.
     */
    EditText dialogEditText;

    @Override
    protected int layoutId() {
        return R.layout.fragment_new_management;
    }

    @Override
    protected void init() {
        // getView() is already set here because the base fragment calls init from onViewCreated.
        View view = getView();
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        loadDataLayout = view.findViewById(R.id.load_data_layout);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        selectManage = view.findViewById(R.id.select_manage);

        listBeans = new ArrayList<>();
        // Shop info is read once here; every loadData uses its shop id.
        shopInfoBean = AppInfo.getInstanceFor().getShopInfo();
        View loadingError = ViewUtil.getInstanceFor().getView(context, R.layout.layout_error);
        tvError = loadingError.findViewById(R.id.tv_error);
        loadDataLayout.init(R.layout.layout_loading, R.layout.layout_empty, loadingError, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty; loadUi supplies the rows.
        newManagementAdapter = new ShopNewManagementAdapter(null);
        recyclerView.setAdapter(newManagementAdapter);

        mFragmentContainerHelper = new FragmentContainerHelper();
        commonNavigator = new CommonNavigator(context);

        // No paging; only pull-to-refresh.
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
        //全选/全不选
        selectManage.setOnClickListener(v -> {
            // Does nothing before a category is loaded. Example: 3 goods all at "0" show the
            // unselect label and send "1"; if any goods differs, "0" is sent. goodsAllSuccess then
            // reloads.
            if (listBean != null)
                ShopNewManagementPresenter.getInstance().requestShopGoodsAllState(isAllSelect ? "1" : "0", listBean.getId());
        });
        // Registers this fragment as the presenter's callback; init runs before onResume, so the
        // first loadData finds it registered.
        ShopNewManagementPresenter.getInstance().init(this, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the first load and reloads whenever the page becomes visible again.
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
        // A null result leaves the tabs and list as they were.
        if (obj != null) {
            // The tabs are rebuilt before the list, both from the new categories, at the kept
            // classType.
            listBeans = ((NewManagementModel) obj).getList();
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
            // Only the shown category is searched, and the first goods whose id matches is
            // updated; the select-all label stays as it was until the next loadUi.
            for (GoodsListModel model : listBean.getGoodsList()) {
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
        if (listBean != null) {
            // Matches by the goods id inside the state model and copies its goods_status into the
            // goods' sale status; the list is redrawn even when nothing matched.
            for (GoodsListModel goodsModel : listBean.getGoodsList()) {
                if (StringUtil.getInstanceFor().equalsUL(goodsModel.getId(), model.getGoodsId())) {
                    goodsModel.setSale_status(model.getGoods_status());
                    break;
                }
            }
        }
        newManagementAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateGoodsNumberSuccess() {
        // A stock change reloads the whole list from the presenter.
        loadData();
    }

    private void initIndicator() {
        // A new indicator adapter is made on every reload, so its click listener must be set again
        // below.
        ManagementIndicatorAdapter managementIndicatorAdapter = new ManagementIndicatorAdapter(context, listBeans);
        commonNavigator.setAdapter(managementIndicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
        mFragmentContainerHelper.setDuration(300);
        // Reselects the kept tab after a reload.
        mFragmentContainerHelper.handlePageSelected(classType);
        managementIndicatorAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int classType) {
        // classType here is the tapped tab's index; the list is rebuilt from data already loaded,
        // with no request.
        mFragmentContainerHelper.handlePageSelected(classType);
        this.classType = classType;
        loadUi();
    }

    private void loadUi() {
        // Guards against a tab index past the end. Example: tab 4 was selected and a reload
        // returns 3 categories, so listBean is null and the button is hidden.
        listBean = classType < listBeans.size() ? listBeans.get(classType) : null;
        if (listBean == null) {
            selectManage.setVisibility(View.GONE);
            return;
        }
        ArrayList<MultiItemEntity> entities = new ArrayList<>();
        // Starts true only for a non-empty category, so an empty category shows "select all".
        isAllSelect = !listBean.getGoodsList().isEmpty();
        for (GoodsListModel entity : listBean.getGoodsList()) {
            //根据是否上架设置全选按钮状态
            isAllSelect = isAllSelect && StringUtil.getInstanceFor().equalsUL(entity.getSale_status(), "0");
            // The same goods objects are reused when switching tabs without a reload; clearing
            // their sub-items and collapsing them first keeps the spec rows from being added
            // twice.
            entity.setSubItems(null);
            entity.setExpanded(false);
            entities.add(entity);
            //设置所有规格类型
            Map<String, List<TypeListModel>> map = entity.getTaste();
            // Goods without a taste map get no sub-rows.
            if (map == null) {
                continue;
            }
            // Each key becomes a CategoryListModel header followed by its spec rows; a key with 2
            // specs adds 3 sub-items, in the map's own key order.
            for (String type : new ArrayList<>(map.keySet())) {
                entity.addSubItem(new CategoryListModel(type));
                for (TypeListModel model : map.get(type)) {
                    entity.addSubItem(model);
                }
            }
        }
        selectManage.setVisibility(View.VISIBLE);
        if (isAllSelect) {
            selectManage.setText(getString(R.string.unselect_all));
            selectManage.setTextColor(getResources().getColor(R.color.color_9E9E9E));
        } else {
            selectManage.setText(getString(R.string.select_all));
            selectManage.setTextColor(getResources().getColor(R.color.color_FED84F));
        }
        // Replaces the adapter's data with the newly built rows.
        newManagementAdapter.setNewData(entities);
    }

    private void loadData() {
        ShopNewManagementPresenter.getInstance().shopLoadData(shopInfoBean.getShopId());
    }

    @Override
    public void onGoodsClick(String status, String goodsId) {/*请求上下架*/
        // Forwards the requested sale status and goods id unchanged.
        ShopNewManagementPresenter.getInstance().requestShopGoodsState(status, goodsId);
    }

    @Override
    public void onStockClick(String goodsId, String stock) {
        /*弹出库存修改弹框*/
        myDialog = new MyDialog.Builder(context, getFragmentManager())
                .view(R.layout.dialog_comment)
                .addViewListener(R.id.et_input, view -> {
                    dialogEditText = (EditText) view;
                    // The input starts with the current stock value.
                    dialogEditText.setText(stock);
                })
                .addViewOnclick(R.id.tv_cancel, view -> myDialog.dismiss())
                .addViewOnclick(R.id.tv_confirm, view -> {
                    // The dialog closes before the input is read; its EditText object stays
                    // readable.
                    myDialog.dismiss();
                    String newStock = dialogEditText.getText().toString();
                    // Empty input sends nothing; any other text is sent as typed.
                    if (!newStock.isEmpty())
                        ShopNewManagementPresenter.getInstance().updateGoodsNumber(goodsId, newStock);
                }).create();
        myDialog.show();
    }

    @Override
    public void onTypeClick(String status, TypeListModel typeModel) {
        // Forwards the whole spec model along with the requested status.
        ShopNewManagementPresenter.getInstance().requestShopTypeState(status, typeModel);
    }
}
