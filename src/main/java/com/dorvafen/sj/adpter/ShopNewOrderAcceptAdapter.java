/*
 * Fills a grid of choices from AcceptOrderPageBean items, showing each bean's id as the number.
 * Selected items are drawn as a circle with white text and the rest as black text on white. A tap
 * does not change the selection itself: the cell listener passes the tapped position to the
 * ShopNewPresenter instance for this context. refreshAdapter then swaps in a list and redraws.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.AcceptOrderPageBean;
import com.dorvafen.sj.presenter.ShopNewPresenter;
import com.xinyi.sj.R;

import java.util.List;

public class ShopNewOrderAcceptAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AcceptOrderPageBean> list;
    private Context context;

    public ShopNewOrderAcceptAdapter(Context context, List<AcceptOrderPageBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopNewOrderAcceptAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new ShopNewOrderAcceptAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.gridview_accept_order_page, null);
            holder.min = (TextView) convertView.findViewById(R.id.accept_order_min);
            holder.unit = (TextView) convertView.findViewById(R.id.accept_order_unit);
            holder.accept_order_layout = (LinearLayout) convertView.findViewById(R.id.accept_order_layout);
            convertView.setTag(holder);
        } else {
            holder = (ShopNewOrderAcceptAdapter.ViewHolder) convertView.getTag();
        }
        // A listener is created on each bind so that a recycled cell reports its new position
        // rather than the one it showed before.
        holder.accept_order_layout.setOnClickListener(new ShopNewOrderAcceptAdapter.onClickListener(holder, position));

        // Appending "" turns the id into a String, so setText never receives an int, which it
        // would read as a string resource id.
        holder.min.setText(list.get(position).getId() + "");
        // Both branches set the background and both text colors, since a recycled cell may still
        // carry the other state's look.
        if (list.get(position).isSelect()) {
            holder.accept_order_layout.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_accept));
            holder.min.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.unit.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            holder.accept_order_layout.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.min.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.unit.setTextColor(context.getResources().getColor(R.color.color_black));
        }

        return convertView;
    }

    class ViewHolder {
        TextView min;
        TextView unit;
        LinearLayout accept_order_layout;
    }

    private class onClickListener implements View.OnClickListener {
        int position = 0;
        ShopNewOrderAcceptAdapter.ViewHolder viewHolder = null;

        public onClickListener(ShopNewOrderAcceptAdapter.ViewHolder viewHolder, int position) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.accept_order_layout:
                    // Selection changes only come back through the presenter; nothing here flips
                    // isSelect or redraws the grid.
                    ShopNewPresenter.getInstanceFor(context).onItemAcceptOrder(position);
                    break;
            }
        }
    }

    /**
     * Replaces the list reference and rebinds the visible cells; getView reads each element as an
     * AcceptOrderPageBean.
     */
    public void refreshAdapter(List list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
