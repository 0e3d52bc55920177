/*
 * Shows pending e-commerce orders with the parent's rows and countdown, then rebinds the accept,
 * refuse and phone taps to ShopNewPresenter by list position. Accept and refuse open the shared
 * loading dialog first and then start the request, while the phone tap goes straight to the
 * presenter with no dialog.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvafen.sj.model.NewOrderListBean;
import com.dorvafen.sj.presenter.ShopNewPresenter;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.DialogUtil;

import java.util.List;

/**
 * 电商待接单：行与倒计时同 NewOrderAdapter，接单、拒单、联系电话交给 ShopNewPresenter，
 * 结果回到注册在它上面的 ShopNewFragment
 */
public class ShopNewOrderAdapter extends NewOrderAdapter {

    public ShopNewOrderAdapter(Context context, List<NewOrderListBean.OrderList> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final Context context = view.getContext();
        // Relies on the parent having stored its ViewHolder as the view's tag; without that tag
        // this cast fails.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // 接单
        viewHolder.accept.setOnClickListener(v -> {
            DialogUtil.getInstanceFor(context).setLoadingDialog(context.getResources().getString(R.string.loading));
            ShopNewPresenter.getInstanceFor(context).requestShopAcceptOrderPage(position);
        });
        // 拒单
        viewHolder.refused.setOnClickListener(v -> {
            DialogUtil.getInstanceFor(context).setLoadingDialog(context.getResources().getString(R.string.loading));
            ShopNewPresenter.getInstanceFor(context).requestShopCancelOrderPage(position);
        });
        //联系电话
        viewHolder.consignee_phone_layout.setOnClickListener(v -> ShopNewPresenter.getInstanceFor(context).callPhone(position));
        return view;
    }
}
