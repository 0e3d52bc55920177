/*
 * Fills each recycler row from a TGDayOrderModel: index, order number, settlement amount with an
 * "RM " prefix, creation and completion times, and a details view that can be clicked.
 */
package com.dorvafen.sj.adpter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvafen.sj.model.TGDayOrderModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseNewRecyViewAdapter;
import com.velnoza.mylibrary.util.NumberUtil;

import java.util.List;

public class DayOrderAdapter extends BaseNewRecyViewAdapter {


    public DayOrderAdapter(int layoutResId, List data){
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        super.convert(helper, item);
        TGDayOrderModel model = (TGDayOrderModel)item;
        // The index shown comes from the model id, not from the row position.
        helper.setText(R.id.dayorderrv_index,"#"+model.getId());
        helper.setText(R.id.dayorderrv_no,model.getOrder_num());
        // total_amount is parsed with Double.parseDouble, which throws on a non-numeric string,
        // and scaleNumRounder then gets the value with scale 2.
        helper.setText(R.id.dayorderrv_jsje,"RM "+NumberUtil.getIntanceFor().scaleNumRounder(Double.parseDouble(model.getTotal_amount()),2));
        helper.setText(R.id.dayorderrv_cjsj,model.getCreate_time());
        helper.setText(R.id.dayorderrv_wcsj,model.getComplete_time());

        // Registers the details view so its clicks reach the item-child click listener set on this
        // adapter.
        helper.addOnClickListener(R.id.dayorderrv_ddxq);
    }
}
