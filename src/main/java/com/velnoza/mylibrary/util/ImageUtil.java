/*
 * Provides singleton helpers that load a drawable resource and that draw any Drawable into a new
 * ARGB_8888 bitmap of a chosen size.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ImageUtil {
    private static volatile ImageUtil imageUtil;

    private ImageUtil() {
    }

    public static ImageUtil getInstanceFor() {
        if (imageUtil == null) {
            synchronized (ImageUtil.class) {
                if (imageUtil == null) {
                    imageUtil = new ImageUtil();
                }
            }
        }
        return imageUtil;
    }

    /** 资源 id 转 Drawable */
    public Drawable resToDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** 把 drawable 画成指定宽高的 Bitmap */
    public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Width and height must be positive. At four bytes per pixel, a 100 by 50 bitmap allocates
        // 100 * 50 * 4 = 20000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds stretches the drawable over the whole bitmap, ignoring its intrinsic size, and
        // the caller's drawable keeps these new bounds afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
