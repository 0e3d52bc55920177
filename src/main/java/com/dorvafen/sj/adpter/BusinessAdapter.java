/*
 * Feeds a grid of business-statistics cells from a list of preformatted values. The position
 * chooses both the cell's title string and its value: positions 0 to 2 show the value as it is,
 * and positions 3 to 5 prefix it with the R.string.rm string. getView recycles cells through a
 * ViewHolder tag and hides the divider on every third cell. refreshAdapter swaps in a new list and
 * redraws.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinyi.sj.R;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> list;

    public BusinessAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes a raw List, so the element type is not checked here; getView turns each element into
     * text by string concatenation.
     */
    public void refreshAdapter(List list) {
        this.list = list;
        notifyDataSetChanged();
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

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gridview_business, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title_business);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num_business);
            viewHolder.line = (LinearLayout) convertView.findViewById(R.id.line_business);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden when position + 1 is a multiple of 3, which means positions 2 and
        // 5, the cells that end each group of three. For example, position 4 gives 5 % 3 = 2, so
        // its divider shows.
        if ((position + 1) % 3 == 0) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // Titles are fixed by position, so the list must hold its values in this order: successful
        // orders, cancelled orders, total orders, sales, service charge, actual revenue. Only
        // positions 0 to 5 get text set here.
        if (position == 0) {
            viewHolder.title.setText(context.getResources().getString(R.string.successful_order));
            viewHolder.num.setText("" + list.get(position));
        } else if (position == 1) {
            viewHolder.title.setText(context.getResources().getString(R.string.cancel_order));
            viewHolder.num.setText("" + list.get(position));
        } else if (position == 2) {
            viewHolder.title.setText(context.getResources().getString(R.string.total_order));
            viewHolder.num.setText("" + list.get(position));
        } else if (position == 3) {
            viewHolder.title.setText(context.getResources().getString(R.string.business_sales));
            viewHolder.num.setText(context.getResources().getString(R.string.rm) + list.get(position));
        } else if (position == 4) {
            viewHolder.title.setText(context.getResources().getString(R.string.service_charge));
            viewHolder.num.setText(context.getResources().getString(R.string.rm) + list.get(position));
        } else if (position == 5) {
            viewHolder.title.setText(context.getResources().getString(R.string.actual_revenue));
            viewHolder.num.setText(context.getResources().getString(R.string.rm) + list.get(position));
        }

        return convertView;
    }

    /**
     * Holds a cell's title, value and divider, found once when the cell is inflated.
     */
    class ViewHolder {
        TextView title;
        TextView num;
        LinearLayout line;
    }
}
