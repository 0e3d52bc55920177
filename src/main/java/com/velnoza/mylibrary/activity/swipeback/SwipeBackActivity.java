/*
 * An activity whose window content is wrapped in a SwipeBackLayout, so the page can be dragged
 * away from its edge.
 */
package com.velnoza.mylibrary.activity.swipeback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velnoza.mylibrary.activity.swipeback.back.SwipeBackLayout;

/**
 * 支持从左边缘滑动关闭的 Activity：页面内容放在 SwipeBackLayout 中
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so getSwipeBackLayout returns it from a subclass's onCreate onward.
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching in onPostCreate runs after a subclass's setContentView, so the layout moves
        // the finished content rather than an empty window.
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
