/*
 * Shows the details of one order, identified by the "order_id" intent extra and fetched from the
 * order-info endpoint. initUI binds the views and creates two empty lists. disposeLogic then
 * builds the title bar, the loading layout and two adapter-backed lists, and calls orderInfo.
 * initOnClick wires the listeners. On a good response, orderInfo's callback fills both lists, the
 * usage texts and the scan section from the model; otherwise it switches the loading layout to its
 * error view, and tapping that view or the empty view calls orderInfo again.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvafen.sj.adpter.VoucherInfoAdapter;
import com.dorvafen.sj.adpter.VoucherInfoYhAdapter;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.VoucherInfoModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.NewHttpListener;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherInfoActivity extends BaseActivity implements TitleBarView.OnLMRClickListener, View.OnClickListener, LoadRelativeLayout.OnLayoutClickListener {
    private TitleBarView voucherinfo_title;
    private View leftview, middleview, rightview;
    private RecyclerView voucherinfo_yhqrv, voucherinfo_rv;
    private TextView middle_title_tv, voucherinfo_sysm, voucherinfo_sysmtv, voucherinfo_sys;
    private LoadRelativeLayout voucherinfo_load;
    /**
     * Read once from the launching intent in initUI; it is the only parameter orderInfo puts into
     * its request map.
     */
    private String order_id;
    private LinearLayout voucherinfo_sysll;

    /**
     * Item data for the two lists; the adapters are built around these empty lists and later
     * refreshed with the lists from the response.
     */
    private List<VoucherInfoModel.TextInfoBean> textInfoBeanList;
    private List<VoucherInfoModel.TopTextBean> topTextBeans;

    private VoucherInfoAdapter voucherInfoAdapter;
    private VoucherInfoYhAdapter voucherInfoYhAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_info);
    }

    @Override
    public void initUI() {
        voucherinfo_title = findViewById(R.id.voucherinfo_title);
        leftview = ViewUtil.getInstanceFor().getView(activity, R.layout.left_title_layout);
        middleview = ViewUtil.getInstanceFor().getView(activity, R.layout.middle_title_layout);
        rightview = ViewUtil.getInstanceFor().getView(activity, R.layout.right_title_layout);
        middle_title_tv = middleview.findViewById(R.id.middle_title_tv);
        voucherinfo_yhqrv = findViewById(R.id.voucherinfo_yhqrv);
        voucherinfo_rv = findViewById(R.id.voucherinfo_rv);
        voucherinfo_sysm = findViewById(R.id.voucherinfo_sysm);
        voucherinfo_sysmtv = findViewById(R.id.voucherinfo_sysmtv);
        voucherinfo_sysll = findViewById(R.id.voucherinfo_sysll);
        voucherinfo_load = findViewById(R.id.voucherinfo_load);
        voucherinfo_sys = findViewById(R.id.voucherinfo_sys);

        // Must be read before disposeLogic triggers orderInfo, since the request is built from it.
        order_id = getIntent().getStringExtra("order_id");

        textInfoBeanList = new ArrayList<>();
        topTextBeans = new ArrayList<>();
    }

    @Override
    public void disposeLogic() {
        middle_title_tv.setText(R.string.voucherinfo_ddxq);
        voucherinfo_title.addLeftView(leftview, 1);
        voucherinfo_title.addMiddleView(middleview, 4);
        voucherinfo_title.addRightView(rightview, 1);

        // Gives the loading layout its loading, empty and error views; orderInfo's callback later
        // switches it to CONTENT or ERROR.
        voucherinfo_load.init(R.layout.layout_loading, R.layout.load_empty2, R.layout.load_error2, null);

        voucherinfo_yhqrv.setLayoutManager(new LinearLayoutManager(this));
        // The upper list shows the response's top_text entries, the lower list set up below shows
        // its text_info entries.
        voucherInfoYhAdapter = new VoucherInfoYhAdapter(R.layout.voucherinfoyh_item, topTextBeans);
        voucherinfo_yhqrv.setAdapter(voucherInfoYhAdapter);

        voucherinfo_rv.setLayoutManager(new LinearLayoutManager(this));
        voucherInfoAdapter = new VoucherInfoAdapter(R.layout.voucherinfo_item, textInfoBeanList);
        voucherinfo_rv.setAdapter(voucherInfoAdapter);

        orderInfo();
    }

    @Override
    public void initOnClick() {
        voucherinfo_title.setOnLMRClickListener(this);
        voucherinfo_sys.setOnClickListener(this);
        voucherinfo_load.setOnLayoutClickListener(this);
    }

    @Override
    public void onLeftClick() {
        // The title bar's left view runs IntentUtil's activityBack and then finishes this screen.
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
     * Posts the order id, wrapped by postPHPValidationParam, to HttpConfig.ORDERINFO and expects a
     * VoucherInfoModel back; it is called again from the empty and error views, and each
     * successful call replaces the shown data.
     */
    public void orderInfo(){
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        HttpManager.getInstanceFor(activity).httpPostAPI(HttpConfig.ORDERINFO,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new NewHttpListener() {
                    @Override
                    public void onHttpError(String msg) {
                        // A network error, a server failure and an unexpected response type all
                        // lead to the same error view, from which a tap retries.
                        voucherinfo_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
                    }

                    @Override
                    public void onHttpFail(String resultCode, String msg) {
                        voucherinfo_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
                    }

                    @Override
                    public void onHttpResult(Object o, String resultCode, String msg) {
                        if (o instanceof VoucherInfoModel){
                            voucherinfo_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                            VoucherInfoModel voucherInfoModel = (VoucherInfoModel)o;
                            // The fields are reassigned to the response's lists and handed to
                            // refreshData, so both fields and both adapters follow the latest
                            // response.
                            textInfoBeanList = voucherInfoModel.getText_info();
                            voucherInfoAdapter.refreshData(textInfoBeanList);
                            topTextBeans = voucherInfoModel.getTop_text();
                            voucherInfoYhAdapter.refreshData(topTextBeans);
                            // HTML rendering collapses raw newlines into spaces, so each one
                            // becomes a <br/> tag first to keep the line breaks in the usage text.
                            voucherinfo_sysmtv.setText(Html.fromHtml(voucherInfoModel.getHtml_str().replaceAll("\n", "<br/>")));
                            voucherinfo_sysm.setText(voucherInfoModel.getUse_text());
                            // The scan section is shown only when qrcode_scan_status matches "1"
                            // by equalsUL; any other value hides it.
                            if (StringUtil.getInstanceFor().equalsUL("1", voucherInfoModel.getQrcode_scan_status())){
                                voucherinfo_sysll.setVisibility(View.VISIBLE);
                            } else {
                                voucherinfo_sysll.setVisibility(View.GONE);
                            }
                        } else {
                            voucherinfo_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
                        }
                    }
                }, VoucherInfoModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.voucherinfo_sys:
                // The scan button opens CaptureActivity with no extras.
                IntentUtil.getInstaceFor(activity).intentByEmpty(CaptureActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // Tapping the empty view repeats the request with the same order id, as the error view
        // does.
        orderInfo();
    }

    @Override
    public void onErrorLayoutClick(View view) {
        orderInfo();
    }
}
