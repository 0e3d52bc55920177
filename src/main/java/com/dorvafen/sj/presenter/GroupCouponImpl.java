/*
 * Submits a code with a merchant id and an optional order id for checking, through one shared
 * instance that init must configure first. submitQM checks init, builds the map, posts it and
 * passes success or failure to the callback. Failures whose code isNeedToken accepts cause a token
 * fetch and then a resend with the same three arguments. Transport errors are reported with a
 * string resource instead of the message received.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.presenter.pinterface.GroupCouponCallback;
import com.dorvafen.sj.presenter.pinterface.GroupCouponInterface;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GroupCouponImpl implements GroupCouponInterface {
    private static volatile GroupCouponImpl groupCoupon;
    private Context context;
    private GroupCouponCallback groupCouponCallback;

    private GroupCouponImpl() {
    }

    public static GroupCouponImpl getInstanceFor() {
        if (groupCoupon == null) {
            synchronized (GroupCouponImpl.class) {
                groupCoupon = new GroupCouponImpl();
            }
        }
        return groupCoupon;
    }

    /**
     * Stores the context used for both the request and the error string, and the callback that
     * gets every outcome; a later call replaces both.
     */
    public void init(Context context, GroupCouponCallback groupCouponCallback) {
        this.context = context;
        this.groupCouponCallback = groupCouponCallback;
    }

    /**
     * Checks only the callback. If it is missing, a RuntimeException is thrown before any map is
     * built.
     */
    private void isInit() {
        if (groupCouponCallback == null) throw new RuntimeException("请先初始化");
    }

    @Override
    public void submitQM(final String qm, final String merchant_id,final String order_id) {
        isInit();

        Map<String, Object> map = new HashMap<>();
        // The qm argument is sent under the key unique_code.
        map.put("unique_code", qm);
        map.put("merchant_id", merchant_id);
        // The order_id key is always present. When StringUtil reports the argument empty, an empty
        // string is sent in its place.
        if (!StringUtil.getInstanceFor().isEmpty(order_id)) {
            map.put("order_id", order_id);
        } else {
            map.put("order_id", "");
        }
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.CHECKCODE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object object) {
                groupCouponCallback.submitQMSuccess(object);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // The resend runs submitQM from the top, so the empty-order_id rule is
                            // applied again.
                            submitQM(qm , merchant_id ,order_id);
                        }

                        @Override
                        public void getTokenFail() {
                            // If the token fetch fails, the code and msg of the original failure
                            // are reported.
                            groupCouponCallback.submitQMFail(code , msg);
                        }
                    });
                } else {
                    groupCouponCallback.submitQMFail(code , msg);
                }

            }

            @Override
            public void onHttpError(String msg) {
                // The received msg is not passed on; the message comes from the stored context's
                // resources, so init must have set a non-null context.
                groupCouponCallback.submitQMFail("", context.getString(R.string.groupcoupon_qmcw));
            }
        }, null);
    }
}
