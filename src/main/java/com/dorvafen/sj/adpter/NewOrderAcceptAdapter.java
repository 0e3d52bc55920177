/*
 * BaseAdapter for a grid of AcceptOrderPageBean cells, each showing its bean's id and highlighted
 * when isSelect is true. getView recycles cells through a ViewHolder stored as the view tag. It
 * sets the colours on every bind and attaches a listener that passes the cell position to
 * NewPresenter.onItemAcceptOrder. refreshAdapter swaps in a new list and redraws the grid.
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
import com.dorvafen.sj.presenter.NewPresenter;
import com.xinyi.sj.R;

import java.util.List;

/**
 *  Function：接单自定义Adapter
 */
public class NewOrderAcceptAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount and getView dereference this list directly, so it must not be null.
     */
    private List<AcceptOrderPageBean> list;
    private LayoutInflater inflater;

    public NewOrderAcceptAdapter(Context context, List<AcceptOrderPageBean> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params declared on the XML root are not
            // applied to the cell.
            convertView = inflater.inflate(R.layout.gridview_accept_order_page, null);
            holder.min = (TextView) convertView.findViewById(R.id.accept_order_min);
            holder.unit = (TextView) convertView.findViewById(R.id.accept_order_unit);
            holder.accept_order_layout = (LinearLayout) convertView.findViewById(R.id.accept_order_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is attached on every bind because a recycled view must report its current
        // position, not the one it had when it was first created.
        holder.accept_order_layout.setOnClickListener(new onClickListener(holder, position));
        holder.min.setText(list.get(position).getId() + "");
        //动态改变item背景颜色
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

    /**
     * Carries the position captured at bind time to the click handler.
     */
    private class onClickListener implements View.OnClickListener {
        int position = 0;
        ViewHolder viewHolder = null;

        public onClickListener(ViewHolder viewHolder, int position) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // This listener is only attached to accept_order_layout, so that case is the one that
            // fires.
            switch (v.getId()) {
                case R.id.accept_order_layout:
                    // isSelect is not toggled here; the highlight changes only after the beans
                    // change and the grid is redrawn, for example through refreshAdapter.
                    NewPresenter.getInstanceFor(context).onItemAcceptOrder(position);
                    break;
            }
        }
    }

    /**
     * Takes a raw List without checking it; its elements must be AcceptOrderPageBean, or getView
     * fails with a ClassCastException on the next redraw.
     */
    public void refreshAdapter(List list){
        this.list = list;
        notifyDataSetChanged();
    }
}
