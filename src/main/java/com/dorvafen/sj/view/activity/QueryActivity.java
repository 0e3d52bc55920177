/*
 * Searches orders by order number. A search starts either from the keyboard's search action or
 * from a tap on a saved history chip, and it sends the merchant id, the order number, the page
 * type from the "type" extra and the page number to QueryPresenter. Results come back through the
 * AllUpdate callbacks, which fill the shared list behind AllAdapter. The page field links requests
 * and callbacks: it is reset or incremented before each request and stepped back when a later page
 * fails. Search terms are kept in AppInfo, oldest first, and drawn as FlowLayout chips, newest
 * first. Phone calls for a row go through EasyPermissions, and request codes 2 and 3 choose which
 * number to dial once permission is granted.
 */
package com.dorvafen.sj.view.activity;

import android.Manifest;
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
import com.dorvafen.sj.adpter.AllAdapter;
import com.dorvafen.sj.aidl.PrintGoodsModel;
import com.dorvafen.sj.aidl.PrintStoreModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.QueryPresenter;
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

public class QueryActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, LoadRelativeLayout.OnLayoutClickListener,
        EasyPermissions.PermissionCallbacks, AllUpdate {

    private LinearLayout back,search_layout,historical_search_layout,historical_search_delimg;
    private EditText search;
    private FlowLayout flowLayout;
    private TextView flowText,print_ok,print_no,title,tvError;
    /**
     * One-based page last requested. The failure callbacks step it back so that the same page is
     * asked for again.
     */
    private int page = 1;
    private View view_print,layoutError;
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private LayoutInflater inflater;
    /**
     * Rows behind the adapter: replaced by a page-1 result and appended to for later pages. The
     * call handlers index into it by row position.
     */
    private List<OngoingListBean> list;
    private List<OngoingListBean.GoodsListBean> goodsList;
    private AllAdapter adapter;
    private LoginBean.User_info userInfoBean;
    private String order_number;
    private List<PrintGoodsModel> printGoodsModelList;
    private PrintStoreModel printStoreModel;
    private PrintGoodsModel printGoodsModel;
    private List<String> list_record, list_sr;//历史搜索
    /**
     * Example of the cap: with 9 terms saved, a new term makes 10, and since 10 > 9 the entry at
     * index 0, the oldest, is dropped.
     */
    private int list_record_size = 9;//最多几个历史搜索
    /**
     * Remembers the row to dial while the permission dialog is open, so onPermissionsGranted can
     * find the number afterwards.
     */
    private int index_list_phone=0;
    private int index_list_print=0;
    /**
     * Taken from the "type" extra. A search is refused while it is empty, and it is passed to
     * every order-list request.
     */
    String  pageType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
    }

    @Override
    public void initUI() {
        inflater = LayoutInflater.from(this);
        back = (LinearLayout)findViewById(R.id.back_query);
        search = (EditText)findViewById(R.id.search_query);
        search_layout = (LinearLayout)findViewById(R.id.search_layout_query);
        historical_search_layout = (LinearLayout)findViewById(R.id.historical_search_layout_query);
        historical_search_delimg = (LinearLayout) findViewById(R.id.historical_search_delimg_query);
        flowLayout = (FlowLayout)findViewById(R.id.flowLayout_query);
        loadLayout = (LoadRelativeLayout)findViewById(R.id.loadLayout_query);
        refreshLayout = (TwinklingRefreshLayout)findViewById(R.id.refreshLayout_query);
        layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.layout_error);
        tvError = layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading,R.layout.layout_empty,layoutError,null);
        // Starts in the content state; nothing loads until a search runs.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
        listView = (ListView)findViewById(R.id.listView_query);
        initDefaultRefresh(refreshLayout);
    }

    @Override
    public void disposeLogic() {
        pageType=getIntent().getStringExtra("type");
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        list_record = new ArrayList<>();
        list_sr = new ArrayList<>();
        list = new ArrayList<>();
        adapter = new AllAdapter(this,list,this);
        listView.setAdapter(adapter);
        refreshListener();
        QueryPresenter.getInstancefor(this).setQueryListener(this);
        list_sr = AppInfo.getInstanceFor().getSearchRecord();
        // The saved list holds the oldest term first, so walking it from the end puts the newest
        // chip first. For example, [a, b, c] adds the chips c, b, a.
        if (list_sr!=null){
            //展示历史搜索
            historical_search_layout.setVisibility(View.VISIBLE);
            for (int index=list_sr.size()-1;index >= 0;index--){
                addTextView(list_sr.get(index));
            }
        }else {
            historical_search_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The no-argument form always starts a fresh search from page 1.
     */
    void loadData(){
        loadData(true);
    }
    void loadData(boolean isRefresh){
        // The user info is read again on every request, and getMerchantId is called on it
        // directly.
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        if(isRefresh){
            page = 1;
        }else {
            page++;
        }
        QueryPresenter.getInstancefor(this).requestOrderList(userInfoBean.getMerchantId(),"",order_number,pageType,page);
    }

    private void addTextView(String string){
        flowText = new TextView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.px_28), (int) getResources().getDimension(R.dimen.px_20));
        flowText.setLayoutParams(layoutParams);
        flowText.setPadding((int) getResources().getDimension(R.dimen.px_62), (int) getResources().getDimension(R.dimen.px_20), (int) getResources().getDimension(R.dimen.px_62),(int) getResources().getDimension(R.dimen.px_20));
        flowText.setBackgroundResource(R.drawable.shape_historical_record);
        flowText.setText(string);
        flowText.setTextSize(getResources().getDimension(R.dimen.px_14));
        flowText.setTextColor(getResources().getColor(R.color.color_black));
        // Each chip gets its own listener, bound to that chip's text.
        initEvents(flowText);
        flowLayout.addView(flowText);
    }

    private void initEvents(final TextView tv){
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.getInstancefor().HideKeyboard(search);
                historical_search_layout.setVisibility(View.GONE);
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
                // Runs the chip's text as a new search from page 1; the saved history is not
                // changed by a chip tap.
                order_number = tv.getText().toString();
                loadData();
            }
        });
    }

    private void refreshListener(){
        // Pull-down refresh is turned off, so in practice only the bottom load-more path calls the
        // listener.
        refreshLayout.setEnableRefresh(false);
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_query:
                finish();
                IntentUtil.getInstaceFor(this).activityBack();
                break;
            case R.id.cancel_no:
                DialogUtil.getInstanceFor(this).dimiss();
                break;
            case R.id.historical_search_delimg_query:
                // Clears the saved record and hides the history panel.
                AppInfo.getInstanceFor().saveSearchRecord(null);
                list_record.clear();
                historical_search_layout.setVisibility(View.GONE);
                break;
            case R.id.search_layout_query:
                // Moves the cursor to the end of the text before showing the keyboard.
                search.setSelection(search.getText().length());
                if (!KeyboardUtil.getInstancefor().isSoftShowing(this)){
                    KeyboardUtil.getInstancefor().showInputMethod(this,search);
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action is handled, and only when both the typed text and pageType are
        // non-empty. true is returned for every action, so the event is always consumed.
        if (i == EditorInfo.IME_ACTION_SEARCH){
            if (!StringUtil.getInstanceFor().isEmpty(textView.getText().toString())&&!StringUtil.getInstanceFor().isEmpty(pageType)){
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
                KeyboardUtil.getInstancefor().HideKeyboard(search);
                order_number = textView.getText().toString().trim();
                loadData();
                historical_search_layout.setVisibility(View.GONE);
                list_sr = AppInfo.getInstanceFor().getSearchRecord();

                // With nothing saved, the list starts from list_record. Otherwise any equal entry
                // is removed and the term is appended, so a repeated term moves to the newest
                // position. For example, [a, b, c] searched with b becomes [a, c, b].
                if (list_sr==null){//无搜索记录
                    list_record.add(order_number);
                    AppInfo.getInstanceFor().saveSearchRecord(list_record);
                }else {//有搜索记录
                    for (int index = 0; index < list_sr.size(); index++) {
                        if (list_sr.get(index).equals(order_number)) {
                            list_sr.remove(index);
                        }
                    }
                    list_sr.add(order_number);
                    AppInfo.getInstanceFor().saveSearchRecord(list_sr);
                }
                // The cap check runs after the save, so an over-long list is saved a second time
                // with its oldest entry dropped.
                if (list_sr!=null&&list_sr.size()>list_record_size){
                    list_sr.remove(0);
                    AppInfo.getInstanceFor().saveSearchRecord(list_sr);
                }
            }
        }
        return true;
    }



    @Override
    public void onOrderListSuccess(Object obj) {
        // Any non-List result is treated as an error.
        if (obj instanceof List){
            if (page == 1){
                // Page 1 replaces the list reference itself with the result; later pages add into
                // it.
                list = (List<OngoingListBean>)obj;
                refreshLayout.finishRefreshing();
            }else {
                list.addAll((List<OngoingListBean>)obj);
                refreshLayout.finishLoadmore();
            }
            //满一页（10 条）才可以上拉加载下一页
            refreshLayout.setEnableLoadmore(((List<OngoingListBean>)obj).size() >= 10);
            // The adapter is given the list only when there are rows; an empty result shows the
            // empty view instead.
            if (list.isEmpty()){
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            }else {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                adapter.refreshAdapter(list);
            }
        }else {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }

    }

    @Override
    public void onOrderListFail(String code, String msg) {
        // The failure text comes from the server message, while onOrderListError shows a fixed
        // network-error string. After a failed later page, page is stepped back. For example, page
        // 3 fails, page becomes 2, and the next load-more asks for 3 again.
        tvError.setText(msg);
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        if(page ==1){
            refreshLayout.finishRefreshing();
        }else {
            refreshLayout.finishLoadmore();
            page--;
        }
    }

    @Override
    public void onOrderListError(String msg) {
        tvError.setText(getResources().getString(R.string.network_anomaly));
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        if(page ==1){
            refreshLayout.finishRefreshing();
        }else {
            refreshLayout.finishLoadmore();
            page--;
        }
    }

    @Override
    public void onLoadingLayoutClick(View v) {

    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // Both retry taps rerun the current order_number from page 1.
        loadData();
    }

    @Override
    public void onErrorLayoutClick(View v) {
        loadData();
    }

    @Override
    public void onItemClickPrint(int index_list_print) {

    }

    @Override
    public void onCallPhone(int index_list) {
        // Request code 2 dials the row's contact number, and onCallRiderPhone uses code 3 for the
        // rider's number. onPermissionsGranted relies on these codes to pick the same field.
        String[] perms = {Manifest.permission.CALL_PHONE};//设置权限
        index_list_phone=index_list;
        if (EasyPermissions.hasPermissions(this, perms)) {//判断是否有权限
            String phone_number = list.get(index_list_phone).getContact();
            // An empty number means no call is placed.
            if (!StringUtil.getInstanceFor().isEmpty(phone_number)){
                CallPhoneUtil.getInstancefor(this).callPhone(phone_number);
            }
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone), 2, perms);
        }
    }


    @Override
    public void onCallRiderPhone(int index_list) {
        String[] perms = {Manifest.permission.CALL_PHONE};//设置权限
        index_list_phone=index_list;
        if (EasyPermissions.hasPermissions(this, perms)) {//判断是否有权限
            String phone_number = list.get(index_list_phone).getKnight_phone();
            if (!StringUtil.getInstanceFor().isEmpty(phone_number)){
                CallPhoneUtil.getInstancefor(this).callPhone(phone_number);
            }
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone), 3, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //请求权限结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 2) {//获取权限
            // Uses the row index stored before the permission request, so that the list position
            // is read after the dialog closes.
            String phone_number = list.get(index_list_phone).getContact();
            if (!StringUtil.getInstanceFor().isEmpty(phone_number)){
                CallPhoneUtil.getInstancefor(this).callPhone(phone_number);
            }
        }else if (requestCode==3){
            String phone_number = list.get(index_list_phone).getKnight_phone();
            if (!StringUtil.getInstanceFor().isEmpty(phone_number)){
                CallPhoneUtil.getInstancefor(this).callPhone(phone_number);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // The denial toast is only shown for the two call request codes.
        if (requestCode==2||requestCode==3){
            ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.persimisson_fail));
        }
    }
}
