/*
 * Binds each VoucherInfoModel.TextInfoBean as a key/value row, putting its text in the key view
 * and its info in the value view.
 */
package com.dorvafen.sj.adpter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvafen.sj.model.VoucherInfoModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseNewRecyViewAdapter;

import java.util.List;

public class VoucherInfoAdapter extends BaseNewRecyViewAdapter {
    public VoucherInfoAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        super.convert(helper, item);
        // Items must be TextInfoBean; any other type fails this cast.
        VoucherInfoModel.TextInfoBean textInfoBean = (VoucherInfoModel.TextInfoBean) item;
        helper.setText(R.id.voucherinfpi_key, textInfoBean.getText());
        helper.setText(R.id.voucherinfpi_value, textInfoBean.getInfo());
    }
}
