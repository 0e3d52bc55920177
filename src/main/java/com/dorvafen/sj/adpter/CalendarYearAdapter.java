/*
 * Shows year strings as tappable rows for a calendar picker. The list either comes from the caller
 * or is built by getYear from the HttpConfig year bounds. A tap on a row passes that row's
 * position and the whole list to the CalendarPresenter instance obtained for the adapter's
 * context.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.presenter.CalendarPresenter;
import com.xinyi.sj.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarYearAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> list;

    public CalendarYearAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * This constructor builds its own list; getYear must run here because getCount reads list with
     * no null check.
     */
    public CalendarYearAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        getYear();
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
            convertView = inflater.inflate(R.layout.listview_pop_calendar, null);
            viewHolder.calendar_item_layout = (LinearLayout) convertView.findViewById(R.id.calendar_item_layout);
            viewHolder.calendarItem = (TextView) convertView.findViewById(R.id.calendar_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener is attached on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        viewHolder.calendar_item_layout.setOnClickListener(new onClickListener(viewHolder, position));
        viewHolder.calendarItem.setText(list.get(position));
        return convertView;
    }

    private class onClickListener implements View.OnClickListener {
        int position = 0;
        ViewHolder viewHolder = null;

        public onClickListener(ViewHolder viewHolder, int position) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.calendar_item_layout:
                    // The presenter receives the full list along with the position, so it can look
                    // up the tapped year string itself.
                    CalendarPresenter.getInstancefor(context).onItemCalendarYear(position, list);
                    break;
            }
        }
    }

    //年
    public void getYear() {
        // Replaces list with a new one running from min_year inclusive to max_year exclusive. If
        // max_year is min_year + 3, the rows are min_year, min_year + 1 and min_year + 2; if
        // max_year is at or below min_year, the list is empty. The view is not notified here.
        list = new ArrayList<>();
        int min = HttpConfig.min_year;
        int max = HttpConfig.max_year;
        for (int i = min; i < max; i++) {
            list.add(i + "");
        }
    }

    /**
     * Holds a row's tappable container and its year label.
     */
    class ViewHolder {
        TextView calendarItem;
        LinearLayout calendar_item_layout;
    }
}
