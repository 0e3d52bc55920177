/*
 * Lists the two ways an image is first fitted into the view.
 */
package com.velnoza.mylibrary.crop.config;

public enum InitialPosition {
    /**
     * 图像居中并完整显示在视图内
     */
    CENTER_INSIDE,
    /**
     * 图像将裁剪到填充整个视图
     */
    CENTER_CROP
}
