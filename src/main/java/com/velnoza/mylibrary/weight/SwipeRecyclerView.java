/*
 * A RecyclerView subclass with no behaviour of its own: both constructors only pass their
 * arguments on to RecyclerView, so it inflates from XML like the base class.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 消息列表使用的 RecyclerView
 */
public class SwipeRecyclerView extends RecyclerView {
    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
