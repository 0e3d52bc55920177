/*
 * Shows year strings as plain rows for a calendar popup, with no click handling of its own. The
 * list comes either from the caller or from getYear, which fills it from HttpConfig.min_year
 * inclusive to max_year exclusive. getList returns that same list, so a position selected in the
 * view can be mapped to its year string.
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
import com.xinyi.sj.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarYearListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> list;

    public CalendarYearListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * getYear builds the list here; without it getCount would have no list to read.
     */
    public CalendarYearListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        getYear();
    }

    //年
    public void getYear() {
        // Each call creates a new list instead of clearing the old one, so any reference taken
        // earlier from getList keeps the previous contents.
        list = new ArrayList<>();
        int min = HttpConfig.min_year;
        int max = HttpConfig.max_year;
        for (int i = min; i < max; i++) {
            list.add(i + "");
        }
    }

    public List<String> getList() {
        // Returns the backing list itself, not a copy, so a row position indexes it directly.
        return this.list;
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
        // Only the label text is set; this adapter attaches no listener to the row container.
        viewHolder.calendarItem.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView calendarItem;
        LinearLayout calendar_item_layout;
    }
}
