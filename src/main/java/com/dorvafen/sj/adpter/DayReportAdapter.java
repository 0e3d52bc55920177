/*
 * Fills each recycler row from a DayReportModel: the count day, four money totals each prefixed
 * with "RM ", and a read-status badge. The check view is registered for child clicks.
 */
package com.dorvafen.sj.adpter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvafen.sj.model.DayReportModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseNewRecyViewAdapter;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

public class DayReportAdapter extends BaseNewRecyViewAdapter {


    public DayReportAdapter(int layoutResId, List data){
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        super.convert(helper, item);
        DayReportModel model = (DayReportModel)item;
        // Clicks on the check view reach the item-child click listener that the caller sets on
        // this adapter.
        helper.addOnClickListener(R.id.dayreportitem_check);

        helper.setText(R.id.dayreportitem_date,model.getCount_day());
        // The money values are shown as the model gives them, with no rounding or formatting.
        helper.setText(R.id.dayreportitem_zyj,"RM "+model.getCost_goods_total());
        helper.setText(R.id.dayreportitem_zsj,"RM "+model.getGoods_total());
        helper.setText(R.id.dayreportitem_zfptfwze,"RM "+model.getDeduction_commission());
        helper.setText(R.id.dayreportitem_sjrlze,"RM "+model.getMerchant_total_amount());

        // A read status of "0" gives the unread text and shape; any other value gives the read
        // pair. Both text and background are set on every bind, so a recycled row never keeps the
        // previous badge.
        if(StringUtil.getInstanceFor().equalsUL("0",model.getRead_status())){
            helper.setText(R.id.dayreportitem_status,R.string.dayreport_wd);
            helper.setBackgroundRes(R.id.dayreportitem_status,R.drawable.report_wd_shape);
        }else{
            helper.setText(R.id.dayreportitem_status,R.string.dayreport_yd);
            helper.setBackgroundRes(R.id.dayreportitem_status,R.drawable.report_yd_shape);
        }
    }
}
