/*
 * Builds one row per entry of a list of status code strings, in list order. Each recognised code
 * selects its own timestamp getter on the RouteTimeBean and a label string; the timestamp, read as
 * whole seconds, is turned into milliseconds and formatted as HH:mm by DateTimeUtil. Unrecognised
 * codes still add a row, but its content layout is hidden.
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
import com.velnoza.mylibrary.util.DateTimeUtil;

import java.util.List;

/**
 * 描述:   动态布局排序
 */

public class ListLinearLayout extends LinearLayout {
    public ListLinearLayout(Context context) {
        this(context, null);
    }


    public ListLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The list and routeTime must both be non-null; routeTime is only read for codes that appear
     * in the list.
     */
    public void addLayout(Context context, List<String> list, OngoingListBean.RouteTimeBean routeTime) {
        LayoutInflater inflKocation = LayoutInflater.from(context);

        for (int i = 0; i < list.size(); i++) {
            // Earlier rows are cleared only on the first pass, because later indices point past
            // the rows added in this call; an empty list leaves old rows in place.
            if (getChildAt(i) != null) {
                this.removeAllViews();
            }
            // With a null parent the row gets this LinearLayout's default params when added below.
            View   view = inflKocation.inflate(R.layout.listview_ongoing_dispatching, null);
            LinearLayout layoutItem = (LinearLayout) view.findViewById(R.id.rider_progress_layout);
            TextView timerTextView = (TextView) view.findViewById(R.id.rider_time_ongoing);
            TextView operationTextView = (TextView) view.findViewById(R.id.rider_progress_ongoing);
            // Codes are matched by exact string equality, so a code with extra spaces falls
            // through to the hidden row.
            if (list.get(i).equals("11")) {

                layoutItem.setVisibility(VISIBLE);
                // Long.parseLong throws NumberFormatException when the stored time is null, empty
                // or not an integer, which stops the build with the earlier rows already added.
                long routeTimeSS = Long.parseLong(routeTime.get_$11());
                // Seconds become milliseconds before formatting, for example 90 becomes 90000.
                timerTextView.setText(DateTimeUtil.getInstanceFor().getFromTimer(routeTimeSS * 1000, "HH:mm"));
                operationTextView.setText(context.getResources().getString(R.string.merchant_receive_order));

            } else if (list.get(i).equals("21")) {
                layoutItem.setVisibility(VISIBLE);
                long routeTimeSS = Long.parseLong(routeTime.get_$21());
                timerTextView.setText(DateTimeUtil.getInstanceFor().getFromTimer(routeTimeSS * 1000, "HH:mm"));
                operationTextView.setText(context.getResources().getString(R.string.knight_order));

            } else if (list.get(i).equals("31")) {
                layoutItem.setVisibility(VISIBLE);
                long routeTimeSS = Long.parseLong(routeTime.get_$31());
                timerTextView.setText(DateTimeUtil.getInstanceFor().getFromTimer(routeTimeSS * 1000, "HH:mm"));
                operationTextView.setText(context.getResources().getString(R.string.knight_delivery));

            } else if (list.get(i).equals("41")) {
                layoutItem.setVisibility(VISIBLE);
                long routeTimeSS = Long.parseLong(routeTime.get_$41());
                timerTextView.setText(DateTimeUtil.getInstanceFor().getFromTimer(routeTimeSS * 1000, "HH:mm"));
                operationTextView.setText(context.getResources().getString(R.string.waiting_user_evaluation));
            }else if (list.get(i).equals("71")) {
                layoutItem.setVisibility(VISIBLE);
                long routeTimeSS = Long.parseLong(routeTime.get_$71());
                timerTextView.setText(DateTimeUtil.getInstanceFor().getFromTimer(routeTimeSS * 1000, "HH:mm"));
                operationTextView.setText(context.getResources().getString(R.string.merchant_order));
            }else if (list.get(i).equals("61")) {
                layoutItem.setVisibility(VISIBLE);
                long routeTimeSS = Long.parseLong(routeTime.get_$61());
                timerTextView.setText(DateTimeUtil.getInstanceFor().getFromTimer(routeTimeSS * 1000, "HH:mm"));
                operationTextView.setText(context.getResources().getString(R.string.order_cancelled));
            }else if (list.get(i).equals("51")) {
                layoutItem.setVisibility(VISIBLE);
                long routeTimeSS = Long.parseLong(routeTime.get_$51());
                timerTextView.setText(DateTimeUtil.getInstanceFor().getFromTimer(routeTimeSS * 1000, "HH:mm"));
                operationTextView.setText(context.getResources().getString(R.string.knight_progress_complete));
            } else {
                // Only the inner content layout is hidden; the inflated row itself is still added.
                layoutItem.setVisibility(GONE);
            }

            // After the first-pass clear the child count equals i, so inserting at i appends and
            // keeps list order.
            ListLinearLayout.this.addView(view, i);
        }


    }


}
