package com.zhy.adapter.abslistview;

import android.util.SparseArray;
import android.view.View;

/**
 * Stand-in for zhy base-adapter's abslistview ViewHolder: a row view with cached view look-up, kept
 * in the row's tag.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    final View convertView;

    ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
