/*
 * Binds one voucher row in a RecyclerView list. It sets three header texts from the model, then
 * rebuilds three nested LinearLayouts from the model's lists each time the row is bound: a top
 * text list, a text list and a used-record list. The used-record section is filled only while the
 * model's isShow flag is true, and an arrow image shows which state is active. Two child views are
 * registered for clicks, so a host can handle them through the base adapter's child-click
 * callback.
 */
package com.dorvafen.sj.adpter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvafen.sj.model.VoucherListModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseNewRecyViewAdapter;
import com.velnoza.mylibrary.util.ViewUtil;

import java.util.List;

public class VoucherListAdapter extends BaseNewRecyViewAdapter {
    public VoucherListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        super.convert(helper, item);
        VoucherListModel voucherListModel = (VoucherListModel) item;
        helper.setText(R.id.voucherlisti_ddh,voucherListModel.getOrder_number());
        helper.setText(R.id.voucherlisti_ygm,voucherListModel.getStatus());
        helper.setText(R.id.voucherlisti_mz,voucherListModel.getName());
        LinearLayout  maAreaLL = (LinearLayout) helper.getView(R.id.voucherlisti_sx);
        LinearLayout  syjlllLL = (LinearLayout) helper.getView(R.id.voucherlisti_syjlll);
        // Rows are recycled, so the container is cleared before refilling; without this, rows
        // would pile up children from earlier bindings.
        maAreaLL.removeAllViews();
        // Each top_text entry inflates one row holding a left and a right text; an empty list
        // leaves the area blank.
        for(int i=0;i<voucherListModel.getTop_text().size();i++) {
            View v = ViewUtil.getInstanceFor().getView(mContext, R.layout.voucherlistsx_item);
            TextView xfje = (TextView) v.findViewById(R.id.voucherlistsxi_xfje);
            TextView je = (TextView) v.findViewById(R.id.voucherlistsxi_je);
            xfje.setText(voucherListModel.getTop_text().get(i).getText_left());
            je.setText(voucherListModel.getTop_text().get(i).getText_right());
            maAreaLL.addView(v);
        }
        LinearLayout maAreaLLlll = (LinearLayout) helper.getView(R.id.voucherlisti_mz2);
        // This container is also cleared first, for the same recycling reason.
        maAreaLLlll.removeAllViews();
        for(int i=0;i<voucherListModel.getText().size();i++) {
            View v = ViewUtil.getInstanceFor().getView(mContext, R.layout.voucherlistsx2_item);
            ImageView tximg = (ImageView) v.findViewById(R.id.voucherlistsx2i_tx);
            TextView mz = (TextView) v.findViewById(R.id.voucherlistsx2i_mz);
            TextView dh = (TextView) v.findViewById(R.id.voucherlistsx2i_dh);
            ImageView tbImg = (ImageView) v.findViewById(R.id.voucherlistsx2i_tb);

            // Only the first entry shows the leading image; every later entry hides it with GONE,
            // so it takes no space.
            if(i==0){
                tximg.setVisibility(View.VISIBLE);
            }else {
                tximg.setVisibility(View.GONE);
            }

            mz.setText(voucherListModel.getText().get(i).getLeft_text());
            dh.setText(voucherListModel.getText().get(i).getRight_text());
            // The first entry's right text gets an orange colour and a trailing icon, while later
            // entries get grey text and no icon. Both branches set the colour because an inflated
            // view would otherwise keep its layout default.
            if(i==0){
                dh.setTextColor(Color.parseColor("#FF7900"));
                tbImg.setVisibility(View.VISIBLE);
            }else {
                tbImg.setVisibility(View.GONE);
                dh.setTextColor(Color.parseColor("#999999"));
            }


            maAreaLLlll.addView(v);
        }
        // The records container is cleared before the isShow check, so a collapsed row never shows
        // records left from a previous expanded binding.
        syjlllLL.removeAllViews();
        // When expanded, the arrow image switches and each used_record entry adds a left/right
        // text row; otherwise only the other arrow is set.
        if (voucherListModel.isShow()){
            helper.setImageResource(R.id.voucherlisti_syjljt,R.mipmap.yytoparrow);
            for(int i=0;i<voucherListModel.getUsed_record().size();i++) {
                View v = ViewUtil.getInstanceFor().getView(mContext, R.layout.vouchersysji_item);
                TextView zsV = (TextView) v.findViewById(R.id.vouchersysji_zs);
                TextView sjV = (TextView) v.findViewById(R.id.vouchersysji_sj);
                zsV.setText(voucherListModel.getUsed_record().get(i).getLeft_text());
                sjV.setText(voucherListModel.getUsed_record().get(i).getRight_text());
                syjlllLL.addView(v);
            }
        }else {
            helper.setImageResource(R.id.voucherlisti_syjljt,R.mipmap.arrowtyb);
        }
        // These ids only reach the adapter's child-click callback; what a click does is decided by
        // whoever listens there.
        helper.addOnClickListener(R.id.voucherlisti_syjlrl);
        helper.addOnClickListener(R.id.voucherlisti_ll);
    }
}
