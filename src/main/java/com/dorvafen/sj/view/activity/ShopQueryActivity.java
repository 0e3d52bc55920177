/*
 * Searches orders by order number for one order type, lists the matches with paging, and keeps up
 * to nine past search terms as tappable tags. disposeLogic reads the type from the intent, sets up
 * the adapter and presenter listener, and draws the stored history. A search starts either from
 * the keyboard's search action, which also records the term, or from tapping a history tag. Both
 * set order_number and call loadData, and ShopQueryPresenter answers through the AllUpdate
 * callbacks, which fill the list or show the empty or error layout. Rows can also dial the contact
 * or rider phone, first asking for the call permission when it is missing.
 */
package com.dorvafen.sj.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.ShopAllAdapter;
import com.dorvafen.sj.aidl.PrintGoodsModel;
import com.dorvafen.sj.aidl.PrintStoreModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.ShopQueryPresenter;
import com.dorvafen.sj.presenter.pinterface.AllUpdate;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.dorvafen.sj.util.KeyboardUtil;
import com.dorvafen.sj.view.weight.FlowLayout;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 订单查询
 * **/
public class ShopQueryActivity extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener,
        LoadRelativeLayout.OnLayoutClickListener,EasyPermissions.PermissionCallbacks,AllUpdate{

    private LinearLayout back,search_layout,historical_search_layout,historical_search_delimg;
    private EditText search;
    private FlowLayout flowLayout;
    private TextView flowText,title,tvError;
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private List<OngoingListBean> list;
    private ShopAllAdapter adapter;
    private List<String> list_sr,list_record;
    private LoginBean.User_info userInfoBean;
    private List<OngoingListBean.GoodsListBean> goodsList;
    /**
     * Order type taken from the intent's "type" extra. A keyboard search does nothing while it is
     * empty, and it is sent with every request.
     */
    String pageType = "";
    /**
     * page is the 1-based page last requested, and list_record_size caps the stored history at 9
     * entries. index_list_phone remembers which row asked for a call so the permission callback
     * can find it.
     */
    private int page = 1,list_record_size = 9,index_list_phone = 0,index_list_print = 0;
    private LayoutInflater inflater;
    private View layoutError,view_print;
    private String order_number;
    private TextView print_no,print_ok;

    private PrintStoreModel printStoreModel;
    private PrintGoodsModel printGoodsModel;
    private List<PrintGoodsModel> printGoodsModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_query);
    }

    @Override
    public void initUI() {
        inflater = LayoutInflater.from(this);
        back = (LinearLayout) findViewById(R.id.back_query);
        search = (EditText) findViewById(R.id.search_query);
        search_layout = (LinearLayout) findViewById(R.id.search_layout_query);
        historical_search_layout = findViewById(R.id.historical_search_layout_query);
        historical_search_delimg = findViewById(R.id.historical_search_delimg_query);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout_query);
        loadLayout = findViewById(R.id.loadLayout_query);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout_query);

        layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // Starts on content because nothing loads until a search is made.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);

        listView = (ListView) findViewById(R.id.listView_query);

        initDefaultRefresh(refreshLayout);
    }

    @Override
    public void disposeLogic() {
        Intent intent = getIntent();
        pageType = intent.getStringExtra("type");
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();//获取本地userinfo信息
        list_record = new ArrayList<>();
        list_sr = new ArrayList<>();
        list = new ArrayList<>();
        adapter = new ShopAllAdapter(this, list,this);
        listView.setAdapter(adapter);

        refreshListener();

        ShopQueryPresenter.getInstancefor(this).setQueryListener(this);
        list_sr = AppInfo.getInstanceFor().getSearchRecord();
        if (list_sr != null){
            historical_search_layout.setVisibility(View.VISIBLE);
            // History is stored oldest first, so walking it backwards puts the newest term first
            // in the flow layout.
            for (int i = list_sr.size() - 1 ; i >= 0 ; i--){
                addTextView(list_sr.get(i));
            }
        }else{
            historical_search_layout.setVisibility(View.GONE);
        }
    }

    void loadData(){
        loadData(true);
    }
    void loadData(boolean isFirstPage){
        // User info is read again on each request so the merchant id is current.
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        // A first-page load resets page to 1, while load-more advances it first; the failure
        // callbacks step it back.
        if(isFirstPage) page = 1;
        else page++;
        // The second argument is always sent empty, and the order number and type narrow the
        // search.
        ShopQueryPresenter.getInstancefor(this).requestOrderList(userInfoBean.getMerchantId(), "", order_number, pageType, page);
    }
    /**
     * 添加历史记录
     * **/
    private void addTextView(String str){
        flowText = new TextView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only right and bottom margins are set, which spaces the tags as the flow layout wraps
        // them.
        layoutParams.setMargins(0, 0, (int)getResources().getDimension(R.dimen.px_28), (int)getResources().getDimension(R.dimen.px_20));
        flowText.setLayoutParams(layoutParams);
        flowText.setPadding((int)getResources().getDimension(R.dimen.px_62), (int)getResources().getDimension(R.dimen.px_20), (int)getResources().getDimension(R.dimen.px_62), (int)getResources().getDimension(R.dimen.px_20));
        flowText.setBackgroundResource(R.drawable.shape_historical_record);
        flowText.setText(str);
        flowText.setTextSize(getResources().getDimension(R.dimen.px_14));
        flowText.setTextColor(getResources().getColor(R.color.color_black));
        initEvents(flowText);
        flowLayout.addView(flowText);
    }
    /**
     * 添加监听
     * **/
    private void initEvents(TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.getInstancefor().HideKeyboard(search);
                historical_search_layout.setVisibility(View.GONE);
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
                // A tapped tag searches its own text as the order number and does not reorder the
                // stored history.
                order_number = tv.getText().toString();
                loadData();
            }
        });

    }

    private void refreshListener() {
        // Pull-down is disabled, so only load-more drives this listener; onRefresh would reload
        // page 1.
        refreshLayout.setEnableRefresh(false);//屏蔽下拉刷新功能
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadData(false);
            }
        });
    }

    @Override
    public void initOnClick() {
        back.setOnClickListener(this);
        search.setOnEditorActionListener(this);
        search_layout.setOnClickListener(this);
        historical_search_delimg.setOnClickListener(this);
        loadLayout.setOnLayoutClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_query:
                finish();
                IntentUtil.getInstaceFor(this).activityBack();
                break;
            case R.id.historical_search_delimg_query:
                // Saves null as the history, which disposeLogic treats as no history on the next
                // open.
                AppInfo.getInstanceFor().saveSearchRecord(null);
                historical_search_layout.setVisibility(View.GONE);
                break;
            case R.id.search_layout_query:
                // Moves the cursor to the end of the current text before the keyboard is shown.
                search.setSelection(search.getText().length());//指定光标位置
                if(!KeyboardUtil.getInstancefor().isSoftShowing(this)){
                    KeyboardUtil.getInstancefor().showInputMethod(this,search);
                }
                break;
            case R.id.cancel_no:
                DialogUtil.getInstanceFor(this).dimiss();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key starts a query, yet true is returned for every action, so each
        // editor action counts as handled.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            if (!StringUtil.getInstanceFor().isEmpty(v.getText().toString()) && !StringUtil.getInstanceFor().isEmpty(pageType)){
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
                KeyboardUtil.getInstancefor().HideKeyboard(search);
                // The trimmed text is used both for the request and for the history entry.
                order_number = v.getText().toString().trim();
                loadData();
                historical_search_layout.setVisibility(View.GONE);//搜索框下方的历史记录隐藏
                //手动输入的搜索信息存本地保存下来，一起存
                if((list_sr = AppInfo.getInstanceFor().getSearchRecord()) == null){
                    list_record.add(order_number);
                    AppInfo.getInstanceFor().saveSearchRecord(list_record);
                }else{
                    for(int i = 0;i<list_sr.size();i++){
                        if(list_sr.get(i).equals(order_number)){
                            list_sr.remove(i);
                        }
                    }
                    list_sr.add(order_number);
                    AppInfo.getInstanceFor().saveSearchRecord(list_sr);
                }
                //超过9条后移除最前面的一条
                if (list_sr != null && list_sr.size() > list_record_size){
                    list_sr.remove(0);
                    AppInfo.getInstanceFor().saveSearchRecord(list_sr);
                }

            }
        }
        return true;
    }

    //以下网络回调
    @Override
    public void onOrderListSuccess(Object data) {
        // Any response that is not a list is shown as an error.
        if(data instanceof List){
            // Page 1 takes the response as the new list, and later pages append to it.
            if(page == 1) {
                list = (List<OngoingListBean>) data;
                refreshLayout.finishRefreshing();
            } else {
                list.addAll((List<OngoingListBean>) data);
                refreshLayout.finishLoadmore();
            }
            //满一页（10 条）才可以上拉加载下一页
            refreshLayout.setEnableLoadmore(((List<OngoingListBean>) data).size() >= 10);

            // Emptiness is checked on the whole list, so an empty later page keeps the rows
            // already loaded. Example: 10 rows followed by an empty page 2 keeps the content with
            // load-more off.
            if(list.isEmpty()){
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                adapter.refreshAdapter(list);
            }
        } else loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onOrderListFail(String code, String msg) {
        // The error layout replaces the list even when earlier pages were loaded.
        tvError.setText(msg);
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        if(page == 1) refreshLayout.finishRefreshing();
        else {
            refreshLayout.finishLoadmore();
            // Steps page back so the next load-more asks for the same page again. A failed page 2
            // leaves page at 1, and loadData(false) raises it to 2.
            page--;
        }
    }

    @Override
    public void onOrderListError(String code) {
        // Network errors carry no server message, so the network-anomaly string is shown instead.
        tvError.setText(getResources().getString(R.string.network_anomaly));
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        if(page == 1) refreshLayout.finishRefreshing();
        else {
            refreshLayout.finishLoadmore();
            page--;
        }
    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // Retries page 1 with the last order number searched.
        loadData();
    }

    @Override
    public void onErrorLayoutClick(View v) {
        loadData();
    }
    @Override
    public void onLoadingLayoutClick(View v) {
    }

    @Override
    public void onItemClickPrint(int index) {
    }

    /**
     * 联系人电话事件
     * **/
    @Override
    public void onCallPhone(int index) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // Stored before the permission check so onPermissionsGranted can find the same row after
        // the dialog.
        index_list_phone = index;
        // Request code 2 marks a contact call and onCallRiderPhone uses 3 for the rider;
        // onPermissionsGranted dials according to that code.
        if(EasyPermissions.hasPermissions(this, perms)){
            String userphone = list.get(index_list_phone).getContact();
            // An empty contact number is skipped without any message.
            if(!StringUtil.getInstanceFor().isEmpty(userphone)) CallPhoneUtil.getInstancefor(this).callPhone(userphone);
        } else EasyPermissions.requestPermissions(this,getResources().getString(R.string.persimisson_call_phone),2, Manifest.permission.CALL_PHONE);
    }
    /**
     * 骑手电话事件
     * **/
    @Override
    public void onCallRiderPhone(int index) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        index_list_phone = index;
        if(EasyPermissions.hasPermissions(this, perms)){
            String riderPhone = list.get(index_list_phone).getKnight_phone();
            if(!StringUtil.getInstanceFor().isEmpty(riderPhone)) CallPhoneUtil.getInstancefor(this).callPhone(riderPhone);
        } else EasyPermissions.requestPermissions(this,getResources().getString(R.string.persimisson_call_phone),3, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Dials the number from the row saved in index_list_phone, choosing contact or rider by
        // the request code set when permission was asked.
        if(requestCode == 2) {
            String userphone = list.get(index_list_phone).getContact();
            if(!StringUtil.getInstanceFor().isEmpty(userphone)) CallPhoneUtil.getInstancefor(this).callPhone(userphone);
        } else if(requestCode == 3){
            String riderPhone = list.get(index_list_phone).getKnight_phone();
            if(!StringUtil.getInstanceFor().isEmpty(riderPhone)) CallPhoneUtil.getInstancefor(this).callPhone(riderPhone);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial only shows a toast, and the call is not retried.
        if(requestCode == 2 || requestCode == 3) ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.persimisson_fail));
    }
}
