/*
 * Reuses the parent's refusal-reason rows and replaces the tap on cancel_layout, so the chosen
 * position goes to ShopNewPresenter.onItemCancelOrder.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvafen.sj.model.CancelOrderPageBean;
import com.dorvafen.sj.presenter.ShopNewPresenter;
import com.xinyi.sj.R;

import java.util.List;

/**
 * 电商拒单原因：行同 NewOrderCancelAdapter，选中的原因交给 ShopNewPresenter
 */
public class ShopNewOrderCancelAdapter extends NewOrderCancelAdapter {

    public ShopNewOrderCancelAdapter(Context context, List<CancelOrderPageBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        //选择拒单原因
        view.findViewById(R.id.cancel_layout).setOnClickListener(v ->
                ShopNewPresenter.getInstanceFor(v.getContext()).onItemCancelOrder(position));
        return view;
    }
}
