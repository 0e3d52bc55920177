/*
 * Shows a loading dialog with one line of text, or a custom view sized as a fraction of the
 * screen, through a lazily created singleton. getInstanceFor stores the passed context in a static
 * field on every call, and both show methods build their dialog from that context, so the instance
 * should be fetched with the current window's context right before showing. One DialogView field
 * holds the most recently created dialog, and dimiss, isShowing, the listener setter and
 * getDialogUtilForDialog all act on that one.
 */
package com.velnoza.mylibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnoza.mylibrary.R;
import com.velnoza.mylibrary.weight.DialogView;

/**
 * app通用弹窗工具类
 */

public class DialogUtil {

    private static volatile DialogUtil dialogUtil;
    private DialogUtil() {

    }
    public static DialogUtil getInstanceFor(Context context) {
        // The static context is replaced on every call, even when the instance already exists.
        DialogUtil.context = context;
        if (dialogUtil == null) {
            synchronized (DialogUtil.class) {
                if (dialogUtil == null) {
                    dialogUtil = new DialogUtil();
                }
            }
        }
        return dialogUtil;
    }

    private static Context context;
    /**
     * Most recent dialog from either show method; creating a new one overwrites this reference
     * without dismissing the earlier dialog.
     */
    private DialogView dialog;
    private WindowManager windowManager;
    private Display display;
    private View view;
    /**
     * Text view of the current loading dialog; setCustomDialog sets it to null so a later
     * setLoadingDialog builds a new loading dialog rather than writing into a view that is no
     * longer on screen.
     */
    private TextView loading_msg;

    public void setLoadingDialog(String msg) {
        // Only the text is updated when a loading dialog is already showing; otherwise a new dialog
        // replaces the stored one.
        if (dialog != null && dialog.isShowing() && loading_msg != null) {
            // On this update path an empty message is shown as "loading..."; a newly built dialog
            // shows msg as given.
            if (StringUtil.getInstanceFor().isEmpty(msg)) {
                msg = "loading...";
            }
            loading_msg.setText(msg);
        } else {
            // 获取布局
            View loadingView = ViewUtil.getInstanceFor().getView(context, R.layout.loading);
            loading_msg = (TextView) loadingView.findViewById(R.id.loading_msg);
            loading_msg.setText(msg);
            // 页面中的loading dialog
            dialog = new DialogView(context, R.style.DialogUtil);// 创建自定义样式dialog
            dialog.setContentView(loadingView);// 设置布局

            final Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));// 透明背景
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(lp);// 设置生效

            // Outside taps do not close the loading dialog, so it stays until dismissed in code.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * 设置自定义dialog弹窗
     * @param widthScale 宽度
     * @param heightScale 高度
     * @param viewres 布局
     * @param gravity 居中的位置
     */
    public void setCustomDialog(double widthScale, double heightScale, View viewres, int gravity) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        view = viewres;
        Point point = new Point();
        display.getSize(point);
        int widthPixels = point.x;
        int heightPixels = point.y;
        // A reported width or height of 1 is treated as unusable, and the sizes from
        // SystemUtil.getScreenWidthAndHeight are used instead.
        if (widthPixels == 1 || heightPixels == 1) {
            view.setMinimumHeight((int) (SystemUtil.getInstanceFor(context).getScreenWidthAndHeight()[0]));
            view.setMinimumWidth((int) (SystemUtil.getInstanceFor(context).getScreenWidthAndHeight()[1]));
        } else {
            // Minimum size is a fraction of the screen, truncated: on 1080x1920 with widthScale
            // 0.8 and heightScale 0.5 the view gets at least 864 wide and 960 high.
            view.setMinimumHeight((int) (heightPixels * heightScale));
            view.setMinimumWidth((int) (widthPixels * widthScale));
        }
        dialog = new DialogView(context, R.style.cd_default_dialog);
        loading_msg = null;
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(gravity);
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets place the dialog exactly at the position named by gravity.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**销毁*/
    public void dimiss() {
        // Does nothing when no dialog was created or it is already hidden.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**是否正在展示*/
    public boolean isShowing() {
        if(dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    /**里面添加销毁和展示的监听*/
    public void setDismissAndShowListener(DialogInterface.OnDismissListener dismissListener, DialogInterface.OnShowListener showListener) {
        // Listeners attach only to the current dialog; a dialog created later by either show
        // method does not get them.
        if (dialog != null) {
            dialog.setOnDismissListener(dismissListener);
            dialog.setOnShowListener(showListener);
        }
    }

    /**返回Dialog*/
    public Dialog getDialogUtilForDialog() {
        // Null until one of the show methods has run.
        return dialog;
    }
}
