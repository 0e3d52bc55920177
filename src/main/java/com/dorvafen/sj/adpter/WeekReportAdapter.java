/*
 * Binds one weekly report row for the merchant side. It shows the week number, a read or unread
 * badge, the date range and four amounts, and it registers the check button as a clickable child.
 */
package com.dorvafen.sj.adpter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvafen.sj.model.WeekReportModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseNewRecyViewAdapter;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

/**
 * 商家端——周报适配器
 */
public class WeekReportAdapter extends BaseNewRecyViewAdapter {
    public WeekReportAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        super.convert(helper, item);
        WeekReportModel reportModel = (WeekReportModel) item;
        // Concatenation gives, for example, report_week 12 → "Week 12".
        helper.setText(R.id.weekreportrv_wek, "Week "+reportModel.getReport_week());
        helper.addOnClickListener(R.id.weekreportrv_check);
        //已读状态(0:未读 1:已读)
        if(StringUtil.getInstanceFor().equalsUL("0",reportModel.getRead_status())){
            // Only the exact string "0" counts as unread, so any other value, including an
            // unexpected one, gets the read text and shape.
            helper.setText(R.id.weekreportrv_isread,R.string.weekreport_wd);
            helper.setBackgroundRes(R.id.weekreportrv_isread, R.drawable.report_wd_shape);
        } else {
            helper.setText(R.id.weekreportrv_isread,R.string.weekreport_yd);
            helper.setBackgroundRes(R.id.weekreportrv_isread,R.drawable.report_yd_shape);
        }
        // Joins start and end day with " - ", for example "01/03 - 07/03".
        helper.setText(R.id.weekreportrv_duration, reportModel.getStart_day() + " - " +reportModel.getEnd_day());
        // Each amount is shown as "RM " plus the model's value unchanged, with no number
        // formatting applied here.
        helper.setText(R.id.weekreportrv_ddzyj, "RM "+reportModel.getCost_goods_total());
        helper.setText(R.id.weekreportrv_ddzsj, "RM "+reportModel.getGoods_total());
        helper.setText(R.id.weekreportrv_sjrlze, "RM "+reportModel.getMerchant_total_amount());
        helper.setText(R.id.weekreportrv_zfptfwze, "RM "+reportModel.getDeduction_commission());
    }
}
