/*
 * Loads one message's details by id and gives the result to a MessageDetailsInterface, with a
 * loading dialog shown while the request runs. The single instance comes from a lazy holder class,
 * and init must set the interface and Context before loadData, which otherwise throws. Failures
 * are not passed to the interface: the dialog is dismissed and a long toast shows either the
 * server message or the loading_error string.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.MessageDetailsModel;
import com.dorvafen.sj.presenter.pinterface.MessageDetailsInterface;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailsImpl {
    private MessageDetailsInterface messageDetailsInterface;
    private Context mContext;

    private MessageDetailsImpl() {
    }

    public static MessageDetailsImpl getInstance() {
        return MessageDetailsImpl.MessageDetailsImplHoler.INSTANCE;
    }

    /**
     * Initialised on the first getInstance call, giving one instance without locking.
     */
    private static class MessageDetailsImplHoler {
        private static MessageDetailsImpl INSTANCE = new MessageDetailsImpl();
    }

    public void init(MessageDetailsInterface MessageDetailsInterface, Context context) {
        messageDetailsInterface = MessageDetailsInterface;
        mContext = context;
    }

    /**
     * Guards only the interface; a null Context passed to init is not caught here.
     */
    private void isInit() {
        if (messageDetailsInterface == null) {
            throw new RuntimeException("请先初始化");
        }
    }

    public void loadData(String id) {
        isInit();

        // Shown before the request, and each of the three callbacks dismisses it first, so every
        // outcome closes it.
        DialogUtil.getInstanceFor(mContext).setLoadingDialog( mContext.getResources().getString(R.string.loading));
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.NEWS_DETAILS, HttpParamUtil.getInstanceFor
                ().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object obj) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                messageDetailsInterface.success(obj);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                ToastUtil.getInstanceFor(mContext).defaultLongToast(msg);
            }

            @Override
            public void onHttpError(String error) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                // A network error shows the generic loading_error text, because there is no server
                // message to display.
                ToastUtil.getInstanceFor(mContext).defaultLongToast(mContext.getResources().getString(R.string.loading_error));
            }
        }, MessageDetailsModel.class);
    }



}
