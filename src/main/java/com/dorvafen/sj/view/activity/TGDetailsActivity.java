/*
 * Shows one order's details, fetched by the "orderId" intent extra through the TGDetailImpl
 * singleton, which reports back through this activity's TGDetailCallback methods. initUI registers
 * the callback, disposeLogic builds the title bar, loading layout and list, then sends the
 * request. On success the loading layout switches to content, the text fields are filled and the
 * menu tree is flattened into the adapter's list. On failure it switches to the error view and
 * shows the message. The complete-service button opens GroupCouponActivity.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvafen.sj.adpter.TGOdetalsAdapter;
import com.dorvafen.sj.model.TGOrderDetailModel;
import com.dorvafen.sj.presenter.TGDetailImpl;
import com.dorvafen.sj.presenter.pinterface.TGDetailCallback;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.FullyLinearLayoutManager;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class TGDetailsActivity extends BaseActivity implements TitleBarView.OnLMRClickListener,
        TGDetailCallback, LoadRelativeLayout.OnLayoutClickListener, View.OnClickListener {
    private TitleBarView tgdetails_title;
    private View leftview;
    private View middleview;
    private View rightview;
    private TextView middle_title_tv;

    /**
     * Switches among loading, empty, error and content views, and shows the error view when a
     * request fails.
     */
    private LoadRelativeLayout tgdetails_lrl;//状态布局
    //各种View
    private TextView tgdetails_name;
    private TextView tgdetails_price;
    private TextView tgdetails_status;
    private TextView tgdetails_pnum;
    private TextView tgdetails_xdsj;
    private TextView tgdetails_ddh;
    private TextView tgdetails_ddzj;
    private TextView tgdetails_yhjg;
    private TextView tgdetails_sjfk;
    private TextView yydetails_wcfw;

    private TextView tvError;
    private View layoutError;//error

    private RecyclerView tgdetails_recyclerview;
    private TGOdetalsAdapter tgOdetalsAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place,
     * never reassigned.
     */
    private List<TGOrderDetailModel.MenuArrBean.ItemArrBean> list;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tgdetails);
    }

    @Override
    public void initUI() {
        tgdetails_title = findViewById(R.id.tgdetails_title);
        leftview = ViewUtil.getInstanceFor().getView(activity, R.layout.left_title_layout);
        middleview = ViewUtil.getInstanceFor().getView(activity, R.layout.middle_title_layout);
        rightview = ViewUtil.getInstanceFor().getView(activity, R.layout.right_title_layout);
        middle_title_tv = (TextView) middleview.findViewById(R.id.middle_title_tv);

        tgdetails_lrl = findViewById(R.id.tgdetails_lrl);

        tgdetails_name = findViewById(R.id.tgdetails_name);
        tgdetails_price = findViewById(R.id.tgdetails_price);
        tgdetails_status = findViewById(R.id.tgdetails_status);

        tgdetails_pnum = findViewById(R.id.tgdetails_pnum);
        tgdetails_xdsj = findViewById(R.id.tgdetails_xdsj);
        tgdetails_ddh = findViewById(R.id.tgdetails_ddh);
        tgdetails_ddzj = findViewById(R.id.tgdetails_ddzj);
        tgdetails_yhjg = findViewById(R.id.tgdetails_yhjg);
        tgdetails_sjfk = findViewById(R.id.tgdetails_sjfk);

        yydetails_wcfw = findViewById(R.id.yydetails_wcfw);

        tgdetails_recyclerview = findViewById(R.id.tgdetails_recyclerview);

        // Registers this activity as the callback; the orderDetail request in disposeLogic only
        // reaches orderDetailSuccess/orderDetailFail through this registration.
        TGDetailImpl.getInstanceFor().init(activity, this);

    }

    @Override
    public void disposeLogic() {
        // INVISIBLE rather than GONE keeps the right view's space in the title bar while hiding
        // it.
        rightview.setVisibility(View.INVISIBLE);
        middle_title_tv.setText(R.string.tgdetails_ddxq);//title

        tgdetails_title.addLeftView(leftview, 1);
        tgdetails_title.addMiddleView(middleview, 4);
        tgdetails_title.addRightView(rightview, 1);

        // Inflated here and kept so orderDetailFail can put the server message into tvError.
        layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.load_error2);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        tgdetails_lrl.init(R.layout.layout_loading, R.layout.load_empty2, layoutError, null);

        list = new ArrayList<>();
        tgOdetalsAdapter = new TGOdetalsAdapter(list);
        tgdetails_recyclerview.setLayoutManager(new FullyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        tgdetails_recyclerview.setAdapter(tgOdetalsAdapter);

        //获取详细的order id
        orderId = getIntent().getStringExtra("orderId");

        // A missing extra gives a null orderId, which is passed on unchanged.
        TGDetailImpl.getInstanceFor().orderDetail(orderId);
    }


    @Override
    public void initOnClick() {
        tgdetails_title.setOnLMRClickListener(this);
        tgdetails_lrl.setOnLayoutClickListener(this);
        yydetails_wcfw.setOnClickListener(this);
    }

    @Override
    public void onLeftClick() {
        // Calls activityBack before finish, the reverse of the order ShopWeeklyReportActivity
        // uses.
        IntentUtil.getInstaceFor(activity).activityBack();
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onErrorLayoutClick(View v) {

    }

    @Override
    public void onLoadingLayoutClick(View v) {

    }

    @Override
    public void onEmptyLayoutClick(View v) {

    }

    /**
     * 详情请求成功
     */
    @Override
    public void orderDetailSuccess(Object data) {
        if (data instanceof TGOrderDetailModel) {
            // The content view is shown before the fields are filled; a missing groupon or order
            // object would throw here, after the switch.
            tgdetails_lrl.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);

            // Effect and create times are strings of seconds, parsed with Long.parseLong and
            // multiplied by 1000 for milliseconds, so "1500" becomes 1500000. A null or
            // non-numeric value throws NumberFormatException. Money fields are shown as the raw
            // string after "RM ".
            TGOrderDetailModel tgOrderDetailModel = (TGOrderDetailModel) data;

            //1.商品
            tgdetails_name.setText(tgOrderDetailModel.getGroupon().getName());
            tgdetails_price.setText("RM " + tgOrderDetailModel.getGroupon().getDiscount_price());

            //2: Status:订单表状态：0待付款，1待使用，2已完成，3已取消
            if (StringUtil.getInstanceFor().equalsUL(tgOrderDetailModel.getOrder().getStatus(), "0")) {
                tgdetails_status.setText(R.string.tgdetails_dfk);//待付款
                yydetails_wcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(tgOrderDetailModel.getOrder().getStatus(), "1")) {
                tgdetails_status.setText(getResources().getString(R.string.tgdetails_dsy));//待使用
                // Status "1" is the only case that shows the complete-service button.
                yydetails_wcfw.setVisibility(View.VISIBLE);
            } else if (StringUtil.getInstanceFor().equalsUL(tgOrderDetailModel.getOrder().getStatus(), "2")) {
                tgdetails_status.setText(R.string.tgdetails_ywc);//已完成
                yydetails_wcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(tgOrderDetailModel.getOrder().getStatus(), "3")) {
                tgdetails_status.setText(R.string.tgdetails_yqx);//已取消
                yydetails_wcfw.setVisibility(View.GONE);
            }
            //3.团购生效时间
            tgdetails_pnum.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(tgOrderDetailModel.getOrder().getGroupon_effect_time()) * 1000, "dd-MM-yyyy HH:mm:ss"));
            //4.订单号
            tgdetails_ddh.setText(tgOrderDetailModel.getOrder().getOrder_num());
            //5.下单时间
            tgdetails_xdsj.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(tgOrderDetailModel.getOrder().getCreate_time()) * 1000, "dd-MM-yyyy HH:mm:ss"));
            //6.订单总计
            tgdetails_ddzj.setText("RM " + tgOrderDetailModel.getOrder().getTotal_price());
            //7.已为您节约的金额
            tgdetails_yhjg.setText("RM " + tgOrderDetailModel.getOrder().getDiscount_price());
            //8.实际付款
            tgdetails_sjfk.setText("RM " + tgOrderDetailModel.getOrder().getActual_price());

            //9.详情数据源
            list.clear();
            // Each menu becomes a header row (item type 1, holding the menu name) followed by its
            // items (type 0). For example, menus A with two items and B with one item give five
            // rows: A, item, item, B, item.
            List<TGOrderDetailModel.MenuArrBean> menu_arr = tgOrderDetailModel.getMenu_arr();
            // When menu_arr is null, no rows are added and the list stays empty after the clear
            // above.
            if (menu_arr != null) {
                for (int i = 0; i < menu_arr.size(); i++) {
                    list.add(new TGOrderDetailModel.MenuArrBean.ItemArrBean(1, menu_arr.get(i).getName()));
                    for (TGOrderDetailModel.MenuArrBean.ItemArrBean itembean : menu_arr.get(i).getItem_arr()) {
                        // Marks the server's item beans themselves as item rows so the adapter can
                        // tell them apart from header rows.
                        itembean.setItemType(0);
                        list.add(itembean);
                    }
                }
                // Runs once, after every menu has been flattened, so the adapter redraws from the
                // complete list.
                tgOdetalsAdapter.notifyDataSetChanged();
            }

        } else {
            // A result of another type shows the error view without changing tvError's text.
            tgdetails_lrl.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    @Override
    public void orderDetailFail(String code, String msg) {
        // The code argument is ignored; only msg is shown.
        tvError.setText(msg);
        tgdetails_lrl.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reachable only while the button is visible, which orderDetailSuccess allows for
            // status "1" alone.
            case R.id.yydetails_wcfw:

                //跳转完成服务
                IntentUtil.getInstaceFor(activity).intentByEmpty(GroupCouponActivity.class);

                break;
        }
    }
}
