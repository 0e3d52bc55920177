/*
 * Binds each MessageListModel.ListBean to an item_message_list row and picks the row background
 * from its browse count. rl_message is registered as a child click target, so the host handles
 * taps through the adapter's child-click callback rather than here.
 */
package com.dorvafen.sj.adpter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvafen.sj.model.MessageListModel;
import com.dorvafen.sj.view.base.BaseEasilyAdapter;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.LoadImageUtil;

import java.util.List;

/**
 *  Function：消息分类列表适配器
 */
public class MessageListAdapter extends BaseEasilyAdapter<MessageListModel.ListBean> {
    public MessageListAdapter(List<MessageListModel.ListBean> data) {
        super(R.layout.item_message_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListModel.ListBean item) {
        ImageView iv_logo = helper.getView(R.id.iv_logo);
        // getBrowse must parse as an integer or binding throws. Any value above zero selects the
        // white background; zero or below selects the yellow one.
        boolean message = Integer.parseInt(item.getBrowse()) > 0 ? true : false;
        LoadImageUtil.getInstanceFor(mContext).loadCropSquareImg(item.getPicture_path(), iv_logo);
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_description, item.getContent())
                .setBackgroundRes(R.id.rl_message, message ? R.drawable.message_white_bg : R.drawable.message_yellow_bg)
                .setText(R.id.tv_time, item.getCreate_time())
                .addOnClickListener(R.id.rl_message);
    }
}
