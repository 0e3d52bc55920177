/*
 * Shows, hides and detects the soft keyboard. Hiding goes through the input method service of the
 * field's own context, using the field's window token. Showing first makes the field focusable and
 * focused so there is a target to type into. Detection compares the decor view height with the
 * bottom of the visible frame.
 */
package com.dorvafen.sj.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtil {

    private static volatile KeyboardUtil keyboardUtil;

    private KeyboardUtil() {
    }

    public static KeyboardUtil getInstancefor() {
        if (keyboardUtil == null) {
            synchronized (KeyboardUtil.class) {
                if (keyboardUtil == null) {
                    keyboardUtil = new KeyboardUtil();
                }
            }
        }
        return keyboardUtil;
    }

    /**
     * 收起软键盘
     */
    public void HideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 可见区域比窗口矮四分之一以上时，认为软键盘正在显示
     */
    public boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = decorView.getHeight();
        // Example: decor height 2000 and visible bottom 1200 give 800 > 500, so true. A 100-pixel
        // navigation bar alone gives 100 > 500, so false.
        return height - rect.bottom > height / 4;
    }

    /**
     * 输入框取得焦点并弹出软键盘
     */
    public void showInputMethod(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is settled before the request so the keyboard is shown for this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
