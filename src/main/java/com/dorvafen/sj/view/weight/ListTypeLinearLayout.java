/*
 * Renders a list of order goods as rows, choosing a plain layout when the taste name is empty and
 * a spec layout with an extra taste line otherwise. Both show the goods name, the amount after the
 * x string resource, and the total price after the rm string and a space.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.OngoingListBean;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

/**
 * 描述:     订单商品列表
 */

public class ListTypeLinearLayout extends LinearLayout {
    /**
     * Keeps only the last row inflated by addTypeLayout.
     */
    private View view;

    public ListTypeLinearLayout(Context context) {
        this(context, null);
    }


    public ListTypeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListTypeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the same two row layouts and view ids as ListNewLinearLayout, so changing those layouts
     * affects both lists.
     */
    public void addTypeLayout(Context context, List<OngoingListBean.GoodsListBean> lisGoods) {
        LayoutInflater infoKocation = LayoutInflater.from(context);

        for (int i = 0; i < lisGoods.size(); i++) {
            // Existing rows are removed only on the first pass, since later indices lie past the
            // rows this call adds; an empty list keeps the old rows.
            if (getChildAt(i) != null) {
                this.removeAllViews();
            }
            if (StringUtil.getInstanceFor().isEmpty(lisGoods.get(i).getTaste_name())) {
                view = infoKocation.inflate(R.layout.listview_neworder_goods, null);

                TextView goodsTextStr = (TextView) view.findViewById(R.id.goods_new);
                TextView goodsTextNum = (TextView) view.findViewById(R.id.goods_num_new);
                TextView goodsTextPrice = (TextView) view.findViewById(R.id.goods_price_new);

                goodsTextStr.setText(lisGoods.get(i).getGoods_name());
                // Here the quantity prefix comes from a string resource rather than a literal x,
                // so it follows the app's resources.
                goodsTextNum.setText(context.getResources().getString(R.string.x) + lisGoods.get(i).getAmount());
                goodsTextPrice.setText(context.getResources().getString(R.string.rm) + " " + lisGoods.get(i).getTotal_price());
            } else {
                view = infoKocation.inflate(R.layout.listview_neworder_goods_spec, null);

                TextView goodsTextStr = (TextView) view.findViewById(R.id.goods_spec_new);
                TextView goodstasteStr = (TextView) view.findViewById(R.id.goods_taste_spec_new);
                TextView goodsTextNum = (TextView) view.findViewById(R.id.goods_num_spec_new);
                TextView goodsTextPrice = (TextView) view.findViewById(R.id.goods_price_spec_new);

                goodsTextStr.setText(lisGoods.get(i).getGoods_name());
                goodstasteStr.setText(lisGoods.get(i).getTaste_name());
                goodsTextNum.setText(context.getResources().getString(R.string.x) + lisGoods.get(i).getAmount());
                goodsTextPrice.setText(context.getResources().getString(R.string.rm) + " " + lisGoods.get(i).getTotal_price());
            }

            // Inserting at i appends, keeping rows in list order.
            ListTypeLinearLayout.this.addView(view, i);
        }


    }




}
