/*
 * Hosts a two-tab main screen on BaseMainActivity and keeps a count on the first tab current.
 * initUI registers a broadcast receiver for the "sj.vouchercount" action. When a broadcast carries
 * flag 1, the receiver calls orderCount, which posts to the order-count endpoint and passes the
 * returned count to changeItem for tab 0. onDestroy unregisters the receiver.
 */
package com.dorvafen.sj.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.VoucherCountModel;
import com.dorvafen.sj.view.fragment.VoucherFragment;
import com.dorvafen.sj.view.fragment.VoucherQueryFragment;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.NewHttpListener;

import java.util.HashMap;
import java.util.Map;

public class VoucherMainActivity extends BaseMainActivity{
    private int TIME = 20000;

    /**
     * Parallel arrays indexed by tab, kept in the same order: position 0 is VoucherFragment with
     * the djq title and icons, position 1 is VoucherQueryFragment with the cx ones.
     */
    private Class[] cls = {VoucherFragment.class, VoucherQueryFragment.class};
    private int[] tabTitle = {R.string.vouchermain_djq, R.string.vouchermain_cx};
    /**
     * Selected-state icons; tabIconN holds the other state, and setMainParam receives the N array
     * before the S array.
     */
    private int[] tabIconS = {R.mipmap.djq, R.mipmap.cx};
    private int[] tabIconN = {R.mipmap.djq2, R.mipmap.cx2};

    private VoucherMainCountReceiver wmReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_main);
    }

    @Override
    public void initUI() {
        super.initUI();
        // The receiver only exists once this has run, which is why onDestroy checks it for null
        // before unregistering.
        initVoucherCount();
    }

    @Override
    public void disposeLogic() {
        super.disposeLogic();
        isOpenSwipeBack(false);
        setTitleColorN(R.color.color_ABABAB);
        setTitleColorS(R.color.color_342C2A);
        setMainParam(cls, tabTitle, tabIconN, tabIconS, R.layout.tab_item);
    }

    @Override
    public void changeItem(int position) {
        super.changeItem(position);
    }

    @Override
    public void initOnClick() {
        super.initOnClick();
    }

    public void orderCount(){
        Map<String, Object> map = new HashMap<>();
        // The statuses 0, 1 and 4 go out as indexed keys status[0] to status[2], so the request
        // carries three status values in array form.
        map.put("status[0]", "0");
        map.put("status[1]", "1");
        map.put("status[2]", "4");
        HttpManager.getInstanceFor(activity).httpPostAPI(HttpConfig.ORDERCOUNT,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new NewHttpListener() {
                    @Override
                    public void onHttpError(String msg) {

                    }

                    @Override
                    public void onHttpFail(String resultCode, String msg) {

                    }

                    @Override
                    public void onHttpResult(Object o, String resultCode, String msg) {
                        if (o instanceof VoucherCountModel){
                            VoucherCountModel voucherCountModel = (VoucherCountModel) o;
                            // The count arrives as a string and is parsed to an int before
                            // changeItem(0, ...) updates the first tab.
                            changeItem(0, Integer.parseInt(voucherCountModel.getCount()));
                        }
                    }
                }, VoucherCountModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wmReceiver != null){
            unregisterReceiver(wmReceiver);
        }
    }

    public void initVoucherCount(){
        wmReceiver = new VoucherMainCountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sj.vouchercount");
        registerReceiver(wmReceiver, filter);
    }

    public class VoucherMainCountReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing flag extra defaults to 0, so only broadcasts that set flag to 1 trigger a
            // new count request.
            int flag = intent.getIntExtra("flag", 0);
            if (flag == 1){
                orderCount();
            }
        }
    }
}
