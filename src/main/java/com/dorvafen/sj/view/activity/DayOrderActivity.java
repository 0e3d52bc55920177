/*
 * Shows one day's orders in a paged RecyclerView and opens an order's detail page in WebActivity.
 * The intent supplies id, type and date. Types "1" and "2" each pick their own pair of calls on
 * the shared DayOrderImpl: getDayOrder with getOrderDetailPdf, or getDayOrderByYY with
 * getOrderDetailPdfByYY. Type "0" only sets the title and sends no request. disposeLogic relies on
 * initUI having read the extras and passed this activity to DayOrderImpl.init. Each successful
 * list reply overwrites the page field, and the success and failure callbacks compare it to decide
 * whether to replace or append rows and whether a failure may cover the screen.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.DayOrderAdapter;
import com.dorvafen.sj.model.DayOrderPDFModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.TGDayOrderModel;
import com.dorvafen.sj.presenter.DayOrderImpl;
import com.dorvafen.sj.presenter.pinterface.DayOrderCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayOrderActivity extends BaseActivity implements TitleBarView.OnLMRClickListener,DayOrderCallback, BaseQuickAdapter.OnItemChildClickListener,OnLoadMoreListener,OnRefreshListener,LoadRelativeLayout.OnLayoutClickListener{

    private String id,type,date;
    private TitleBarView dayorder_title;
    private TextView middle_title_tv;
    private LoadRelativeLayout dayorder_load;
    private RecyclerView dayorder_rv;
    private View leftview, middleview, rightview,layoutError;
    private TextView tvError;
    private RefreshLayout dayorder_refresh;
    /**
     * Kept as strings because the request methods take strings; pageSize is parsed back to an int
     * only to detect a short last page.
     */
    private String page="1",pageSize="15";
    private LoginBean.User_info user_info;
    private DayOrderAdapter dayOrderAdapter;
    private List<TGDayOrderModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_order);


    }

    @Override
    public void initUI() {
        dayorder_title=(TitleBarView)findViewById(R.id.dayorder_title);
        // The three title pieces are inflated here but attached in disposeLogic with weights 1, 4
        // and 1; the right piece is made invisible there, so it still takes its share of the
        // width.
        leftview=ViewUtil.getInstanceFor().getView(activity,R.layout.left_title_layout);
        middleview=ViewUtil.getInstanceFor().getView(activity,R.layout.middle_title_layout);
        rightview=ViewUtil.getInstanceFor().getView(activity,R.layout.right_title_layout);
        middle_title_tv=(TextView)middleview.findViewById(R.id.middle_title_tv);
        dayorder_load=(LoadRelativeLayout) findViewById(R.id.dayorder_load);
        dayorder_refresh=(RefreshLayout) findViewById(R.id.dayorder_refresh);
        dayorder_rv=(RecyclerView) findViewById(R.id.dayorder_rv);
        // id, type and date come from intent extras; type selects the request family everywhere
        // below, and date is appended to the title.
        id=getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");
        user_info= AppInfo.getInstanceFor().getUserInfo();
        date=getIntent().getStringExtra("date");
        dayorder_refresh.setEnableLoadMore(true);//是否启用上拉加载功能
        dayorder_refresh.setEnableAutoLoadMore(true);
        // Registers this activity as the callback target of the singleton DayOrderImpl; this must
        // happen before disposeLogic sends the first request, or its replies have no receiver
        // here.
        DayOrderImpl.getInstanceFor().init(activity,this);
    }

    @Override
    public void disposeLogic() {
        rightview.setVisibility(View.INVISIBLE);
        // The title is a type-specific prefix string followed by the raw date extra; a type
        // outside "0" to "2" leaves the title text as inflated.
        if (StringUtil.getInstanceFor().equalsUL("0",type)){
            middle_title_tv.setText(getResources().getString(R.string.dayorder_wm)+date);
        }else if (StringUtil.getInstanceFor().equalsUL("1",type)){
            middle_title_tv.setText(getResources().getString(R.string.dayorder_tg)+date);
        }else if (StringUtil.getInstanceFor().equalsUL("2",type)){
            middle_title_tv.setText(getResources().getString(R.string.dayorder_yy)+date);
        }
        dayorder_title.addLeftView(leftview, 1);
        dayorder_title.addMiddleView(middleview,4);
        dayorder_title.addRightView(rightview,1);

        // The error view is inflated separately so tvError can be given the failure text before
        // the layout switches to ERROR.
        layoutError= ViewUtil.getInstanceFor().getView(this,R.layout.load_error2);
        tvError=(TextView)layoutError.findViewById(R.id.tv_error);
        dayorder_load.init(R.layout.layout_loading, R.layout.load_empty2,layoutError, null);

        dayorder_rv.setLayoutManager(new LinearLayoutManager(this));
        list=new ArrayList<>();
        // The adapter is built over this list, but callbacks may later replace the list field, so
        // every change is pushed to the adapter through refreshData.
        dayOrderAdapter=new DayOrderAdapter(R.layout.dayorder_rv,list);
        dayorder_rv.setAdapter(dayOrderAdapter);
        // First request for page "1" with pageSize "15"; both list calls get "0" as their second
        // argument.
        if (StringUtil.getInstanceFor().equalsUL("0",type)){
        }else if (StringUtil.getInstanceFor().equalsUL("1",type)){
            DayOrderImpl.getInstanceFor().getDayOrder(id,"0",page,pageSize);
        }else if (StringUtil.getInstanceFor().equalsUL("2",type)){
            DayOrderImpl.getInstanceFor().getDayOrderByYY(id,"0",page,pageSize);
        }
    }

    @Override
    public void initOnClick() {
        dayorder_title.setOnLMRClickListener(this);
        dayOrderAdapter.setOnItemChildClickListener(this);
        dayorder_refresh.setOnRefreshListener(this);//下拉刷新
        dayorder_refresh.setOnLoadMoreListener(this);
        dayorder_load.setOnLayoutClickListener(this);
    }

    @Override
    public void onLeftClick() {
        IntentUtil.getInstaceFor(activity).activityBack();
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }

    /**
     * 获取订单列表回调
     * @param object
     */
    @Override
    public void getDayOrderSuccess(Object object, String page) {
        // The refresh header is stopped on every reply, including a reply that is not a list.
        dayorder_refresh.finishRefresh();
        if (object instanceof List) {
            // The page carried by the reply replaces the field. When it equals "2", the rows
            // replace the list and set the content or empty layout; any other value appends the
            // rows to those already shown.
            this.page=page;
            if (StringUtil.getInstanceFor().equalsUL("2",this.page)){
                // The list field is swapped for the reply object itself, so the refreshData call
                // below hands the adapter this new list.
                list=(List<TGDayOrderModel>) object;
                if (list==null) {
                    dayorder_refresh.finishLoadMoreWithNoMoreData();
                    dayorder_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                } else if (list.size()==0){
                    dayorder_refresh.finishLoadMoreWithNoMoreData();
                    dayorder_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                } else {
                    dayorder_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    // A page shorter than pageSize is the last one: e.g. 9 rows against 15 marks
                    // no more data, while exactly 15 leaves load-more open.
                    if (list.size()<Integer.parseInt(pageSize)){
                        dayorder_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        dayorder_refresh.finishLoadMore();
                    }
                }
            }else {
                // In the append branch a null or empty reply only marks no more data; rows and
                // load layout stay as they are.
                List<TGDayOrderModel> list1=(List<TGDayOrderModel>) object;
                if (list1==null) {
                    dayorder_refresh.finishLoadMoreWithNoMoreData();
                } else if (list1.size()==0){
                    dayorder_refresh.finishLoadMoreWithNoMoreData();
                } else {
                    if (list1.size()<Integer.parseInt(pageSize)){
                        dayorder_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        dayorder_refresh.finishLoadMore();
                    }
                    list.addAll(list1);
                }
            }
            dayOrderAdapter.refreshData(list);
        }else {
            // A reply that is not a list ends load-more, and switches to ERROR only while page is
            // still "1", i.e. at start or after a reset.
            dayorder_refresh.finishLoadMore();
            if (StringUtil.getInstanceFor().equalsUL("1",this.page)){
                dayorder_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            }
        }

    }

    @Override
    public void getDayOrderFail(String code, String error) {
        dayorder_refresh.finishRefresh();
        dayorder_refresh.finishLoadMore();
        // A failure covers the screen with the server's error text only while page is "1"; once a
        // reply has moved page on, failures just stop both spinners and keep the rows.
        if (StringUtil.getInstanceFor().equalsUL("1",page)){
            tvError.setText(error);
            dayorder_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    /**
     * 获取银医订单列表回调
     * @param object
     */
    @Override
    public void getDayOrderByYYSuccess(Object object,String page) {
        // Handles the bank-medical list family with the same replace-or-append rules as
        // getDayOrderSuccess, including the page "2" test and the pageSize limit.
        dayorder_refresh.finishRefresh();
        if (object instanceof List) {
            this.page=page;
            if (StringUtil.getInstanceFor().equalsUL("2",this.page)){
                list=(List<TGDayOrderModel>) object;
                if (list==null) {
                    dayorder_refresh.finishLoadMoreWithNoMoreData();
                    dayorder_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                } else if (list.size()==0){
                    dayorder_refresh.finishLoadMoreWithNoMoreData();
                    dayorder_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                } else {
                    dayorder_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    if (list.size()<Integer.parseInt(pageSize)){
                        dayorder_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        dayorder_refresh.finishLoadMore();
                    }
                }
            }else {
                // Rows of a later page are appended to the current list rather than replacing it.
                List<TGDayOrderModel> list1=(List<TGDayOrderModel>) object;
                if (list1==null) {
                    dayorder_refresh.finishLoadMoreWithNoMoreData();
                } else if (list1.size()==0){
                    dayorder_refresh.finishLoadMoreWithNoMoreData();
                } else {
                    if (list1.size()<Integer.parseInt(pageSize)){
                        dayorder_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        dayorder_refresh.finishLoadMore();
                    }
                    list.addAll(list1);
                }
            }
            dayOrderAdapter.refreshData(list);
        } else {
            dayorder_refresh.finishLoadMore();
            if (StringUtil.getInstanceFor().equalsUL("1",this.page)){
                dayorder_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            }
        }

    }

    @Override
    public void getDayOrderByYYFail(String code, String error) {
        dayorder_refresh.finishRefresh();
        dayorder_refresh.finishLoadMore();
        // Same rule as getDayOrderFail: only a failure while page is "1" reaches the error layout.
        if (StringUtil.getInstanceFor().equalsUL("1",page)){
            tvError.setText(error);
            dayorder_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    /**
     * 获取订单列表中的pdf跳转地址回调
     * @param object
     */
    @Override
    public void getOrderDetailPdfSuccess(Object object) {
        // The loading dialog opened in onItemChildClick is dismissed first, whatever the reply
        // holds.
        DialogUtil.getInstanceFor(activity).dimiss();
        // A reply that is not a DayOrderPDFModel opens nothing and shows the network-anomaly
        // toast.
        if (object instanceof DayOrderPDFModel) {
            DayOrderPDFModel dayOrderPDFModel=(DayOrderPDFModel)object;
            Map<String,Object> map=new HashMap<>();
            // WebActivity receives the detail location under the "path" key.
            map.put("path",dayOrderPDFModel.getPath());
            IntentUtil.getInstaceFor(DayOrderActivity.this).intentByParams(WebActivity.class,map);
        }else {
            ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
        }
    }

    @Override
    public void getOrderDetailPdfFail(String code, String error) {
        DialogUtil.getInstanceFor(activity).dimiss();
        // A code matching "" falls back to the network-anomaly text; any other code shows the
        // error text given by the callback.
        if (StringUtil.getInstanceFor().equalsUL(code,"")){
            ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
        }else {
            ToastUtil.getInstanceFor(activity).defaultLongToast(error);
        }
    }

    /**
     * 获取银医订单列表跳转h5页面地址请求回调
     * @param object
     */
    @Override
    public void getOrderDetailPdfByYYSuccess(Object object) {
        // Same flow as getOrderDetailPdfSuccess for the bank-medical family: dismiss the dialog,
        // then open the path or toast.
        DialogUtil.getInstanceFor(activity).dimiss();
        if (object instanceof DayOrderPDFModel) {
            DayOrderPDFModel dayOrderPDFModel=(DayOrderPDFModel)object;
            Map<String,Object> map=new HashMap<>();
            map.put("path",dayOrderPDFModel.getPath());
            IntentUtil.getInstaceFor(DayOrderActivity.this).intentByParams(WebActivity.class,map);
        }else {
            ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
        }
    }

    @Override
    public void getOrderDetailPdfByYYFail(String code, String error) {
        DialogUtil.getInstanceFor(activity).dimiss();
        if (StringUtil.getInstanceFor().equalsUL(code,"")){
            ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
        }else {
            ToastUtil.getInstanceFor(activity).defaultLongToast(error);
        }
    }

    /**
     * 订单详情监听
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            // The loading dialog opens for every type, but only types "1" and "2" send a PDF
            // request, each through its own call with the tapped order's id.
            case R.id.dayorderrv_ddxq:
                DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
                if (StringUtil.getInstanceFor().equalsUL("0",type)){
                }else if (StringUtil.getInstanceFor().equalsUL("1",type)){
                    // Uses the tapped row's id from the current list, the merchant id from the
                    // user info read in initUI, and a fixed "3".
                    DayOrderImpl.getInstanceFor().getOrderDetailPdf(list.get(position).getId(),user_info.getMerchantId(),"3");
                }else if (StringUtil.getInstanceFor().equalsUL("2",type)){
                    DayOrderImpl.getInstanceFor().getOrderDetailPdfByYY(list.get(position).getId(),user_info.getMerchantId(),"3");
                }
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        //加载更多
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        //下拉刷新
        dayorder_refresh.resetNoMoreData();
        page="1";
        if (StringUtil.getInstanceFor().equalsUL("0",type)){
        }else if (StringUtil.getInstanceFor().equalsUL("1",type)){
            DayOrderImpl.getInstanceFor().getDayOrder(id,"0",page,pageSize);
        }else if (StringUtil.getInstanceFor().equalsUL("2",type)){
            DayOrderImpl.getInstanceFor().getDayOrderByYY(id,"0",page,pageSize);
        }
    }

    @Override
    public void onLoadingLayoutClick(View view) {
        // Tapping the loading layout re-sends with the current page and pageSize, without
        // resetting either.
        if (StringUtil.getInstanceFor().equalsUL("0",type)){
        }else if (StringUtil.getInstanceFor().equalsUL("1",type)){
            DayOrderImpl.getInstanceFor().getDayOrder(id,"0",page,pageSize);
        }else if (StringUtil.getInstanceFor().equalsUL("2",type)){
            DayOrderImpl.getInstanceFor().getDayOrderByYY(id,"0",page,pageSize);
        }
    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // Retrying from the empty layout resets paging exactly like a pull-down refresh, then
        // re-requests for the current type.
        dayorder_refresh.resetNoMoreData();
        page="1";
        if (StringUtil.getInstanceFor().equalsUL("0",type)){
        }else if (StringUtil.getInstanceFor().equalsUL("1",type)){
            DayOrderImpl.getInstanceFor().getDayOrder(id,"0",page,pageSize);
        }else if (StringUtil.getInstanceFor().equalsUL("2",type)){
            DayOrderImpl.getInstanceFor().getDayOrderByYY(id,"0",page,pageSize);
        }
    }

    @Override
    public void onErrorLayoutClick(View view) {
        // Retrying from the error layout uses the same reset as the empty-layout retry.
        dayorder_refresh.resetNoMoreData();
        page="1";
        if (StringUtil.getInstanceFor().equalsUL("0",type)){
        }else if (StringUtil.getInstanceFor().equalsUL("1",type)){
            DayOrderImpl.getInstanceFor().getDayOrder(id,"0",page,pageSize);
        }else if (StringUtil.getInstanceFor().equalsUL("2",type)){
            DayOrderImpl.getInstanceFor().getDayOrderByYY(id,"0",page,pageSize);
        }
    }
}
