/*
 * Shows JDLYModel items as a single-choice list, each row with a selected or unselected icon, a
 * text and a divider. Tapping a row makes it the only selected item in mDatas and redraws the
 * whole list.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.JDLYModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseListAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class JDLYAdapter extends BaseListAdapter {


    public JDLYAdapter(Context context, int layoutId, List mDatas){
        super(context, layoutId, mDatas);
    }


    @Override
    protected void convert(ViewHolder viewHolder, Object item, final int position) {
        super.convert(viewHolder,item,position);
        final JDLYModel model = (JDLYModel)item;
        ImageView imageView = viewHolder.getView(R.id.jdly_item_icon);
        TextView textView = viewHolder.getView(R.id.jdly_item_tv);
        LinearLayout linearLayout = viewHolder.getView(R.id.jdly_item_ll);
        View lineView = viewHolder.getView(R.id.jdly_item_line);
        // The icon follows the model's select flag.
        if(model.isSelect()){
            imageView.setImageResource(R.mipmap.jdlyn);
        }else{
            imageView.setImageResource(R.mipmap.jdlys);
        }
        textView.setText(model.getReseat());
        // The divider is hidden only under the last row: with 3 items, position 2 gives 3 == 2 +
        // 1.
        if(mDatas.size() == position + 1){
            lineView.setVisibility(View.GONE);
        }else{
            lineView.setVisibility(View.VISIBLE);
        }
        // The listener captures the final position of this bind and uses it to pick the item to
        // select.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag on the tapped item and clears it on all others, so after a tap
                // exactly that item is selected. notifyDataSetChanged then rebinds every row so
                // their icons match.
                for(int i = 0;i<mDatas.size();i++){
                    if(i == position){
                        ((JDLYModel)mDatas.get(i)).setSelect(true);
                    }else{
                        ((JDLYModel)mDatas.get(i)).setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
}
