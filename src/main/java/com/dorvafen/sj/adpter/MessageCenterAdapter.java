/*
 * Binds each NewsAllModel to an item_message_center row showing its logo, title, content, unread
 * count and time. Tapping the row opens MessageListActivity, passing the item's title as "title"
 * and its table name as "type".
 */
package com.dorvafen.sj.adpter;

import android.content.Intent;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvafen.sj.model.NewsAllModel;
import com.dorvafen.sj.view.activity.MessageListActivity;
import com.dorvafen.sj.view.base.BaseEasilyAdapter;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.LoadImageUtil;

import java.util.List;

/**
 *  Function：消息首页列表适配器
 */
public class MessageCenterAdapter extends BaseEasilyAdapter<NewsAllModel> {

    public MessageCenterAdapter(List<NewsAllModel> data) {
        super(R.layout.item_message_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsAllModel item) {
        ImageView iv_logo = helper.getView(R.id.iv_logo);
        // getUnread_total must be an integer string; a null or non-numeric value makes parseInt
        // throw during binding. For example, "3" gives true and "0" gives false.
        boolean message = Integer.parseInt(item.getUnread_total()) > 0 ? true : false;
        LoadImageUtil.getInstanceFor(mContext).loadCropSquareImg(item.getPicture_path(), iv_logo);
        // The tv_number badge is shown only when the unread count is above zero and hidden
        // otherwise.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_description, item.getContent())
                .setGone(R.id.tv_number, message)
                .setText(R.id.tv_number, item.getUnread_total())
                .setText(R.id.tv_time, item.getCreate_time())
                .setOnClickListener(R.id.rl_message, view -> mContext.startActivity(
                        new Intent(mContext, MessageListActivity.class)
                                .putExtra("title", item.getTitle())
                                .putExtra("type", item.getTable_name())));//跳转到消息列表页面
    }
}
