/*
 * Single-method callback; all four sizes arrive together in one call.
 */
package com.velnoza.mylibrary.util.utilInterface;

/**
 * PopupWindow 内容布局测量完成后回调真实宽高与锚点宽高
 */
public interface OnRealWHAlreadyListener {
    void onRealWHAlready(int width, int height, int anchorWidth, int anchorHeight);
}
