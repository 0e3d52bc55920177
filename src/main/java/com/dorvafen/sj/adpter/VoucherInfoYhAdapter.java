/*
 * Binds each VoucherInfoModel.TopTextBean into a row with a heading and a key/value pair, hiding
 * whichever part has nothing to show.
 */
package com.dorvafen.sj.adpter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvafen.sj.model.VoucherInfoModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseNewRecyViewAdapter;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

public class VoucherInfoYhAdapter extends BaseNewRecyViewAdapter {
    public VoucherInfoYhAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        super.convert(helper, item);
        VoucherInfoModel.TopTextBean topTextBean = (VoucherInfoModel.TopTextBean) item;
        helper.setText(R.id.voucherinfoyhi_mz, topTextBean.getText());
        // setGone(id, false) sets the view to GONE and true makes it visible, so an empty heading
        // collapses instead of leaving a blank line.
        if (StringUtil.getInstanceFor().isEmpty(topTextBean.getText())) {
            helper.setGone(R.id.voucherinfoyhi_mz, false);
        } else {
            helper.setGone(R.id.voucherinfoyhi_mz, true);
        }
        helper.setText(R.id.voucherinfoyhi_key, topTextBean.getLeft_text());
        helper.setText(R.id.voucherinfoyhi_value, topTextBean.getRight_text());
        // The key/value container is hidden only when both sides are empty, so a left text "Total"
        // with an empty right text still shows the row.
        if (StringUtil.getInstanceFor().isEmpty(topTextBean.getLeft_text()) && StringUtil.getInstanceFor().isEmpty(topTextBean.getRight_text())) {
            helper.setGone(R.id.voucherinfoyhi_kvrl, false);
        } else {
            helper.setGone(R.id.voucherinfoyhi_kvrl, true);
        }
    }
}
