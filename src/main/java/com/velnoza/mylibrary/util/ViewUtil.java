/*
 * Inflates layout resources by id, with or without a parent, through a lazily created singleton.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 布局加载
 */
public class ViewUtil {
    private static volatile ViewUtil viewUtil;

    private ViewUtil() {
    }

    public static ViewUtil getInstanceFor() {
        if (viewUtil == null) {
            synchronized (ViewUtil.class) {
                if (viewUtil == null) {
                    viewUtil = new ViewUtil();
                }
            }
        }
        return viewUtil;
    }

    /** 无父布局加载 */
    public View getView(Context context, int layoutId) {
        // With no parent, the root's layout_width and layout_height have no LayoutParams to
        // become, so they are dropped and the container the view is later added to decides its
        // size.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getView(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        // With a parent and attachToRoot false, LayoutParams come from parent but the view is not
        // added. With attachToRoot true, the view is added and parent itself is returned.
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }
}
