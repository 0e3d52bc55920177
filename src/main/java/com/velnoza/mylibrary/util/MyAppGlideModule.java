/*
 * Extends Glide's AppGlideModule without overriding anything, so Glide's defaults stay in place.
 */
package com.velnoza.mylibrary.util;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {
}
