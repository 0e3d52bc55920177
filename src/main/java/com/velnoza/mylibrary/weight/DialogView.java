/*
 * Only passes the context and theme resource to Dialog and adds no behavior.
 */
package com.velnoza.mylibrary.weight;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定样式的 Dialog（DialogUtil 使用）
 */
public class DialogView extends Dialog {
    public DialogView(Context context, int themeResId) {
        super(context, themeResId);
    }
}
