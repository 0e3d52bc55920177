/*
 * Only passes context, orientation and reverseLayout to LinearLayoutManager and overrides no
 * measuring, so all measuring behaviour comes from the base class.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 放在滚动布局中、高度 wrap_content 的列表用：LinearLayoutManager 自动测量时量出全部条目
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
