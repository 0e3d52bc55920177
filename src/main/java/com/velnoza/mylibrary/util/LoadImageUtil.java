/*
 * Loads images from a URL string into an ImageView through Glide, each public method building one
 * request with its own wasabeef transformation. getInstanceFor stores the passed Context in a
 * static field on every call, and every request starts from Glide.with on the last stored Context,
 * so the most recent caller decides which lifecycle the loads follow. init sets the drawable that
 * most failure listeners put into the view; those listeners claim the failure and let Glide
 * display successful results itself. getUrlBitmap and getUrlImage hand back a Bitmap instead of
 * filling a view.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.MaskTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.SupportRSBlurTransformation;

public class LoadImageUtil {
    private volatile static LoadImageUtil loadImageUtil;
    /**
     * Static and overwritten by every getInstanceFor call, even after the instance exists, so a
     * load always uses whichever Context was passed last.
     */
    private static Context context;
    /**
     * Null until init is called; while it is null, the failure listeners leave the view as it was.
     */
    private Drawable errorDrawable;

    private LoadImageUtil() {
    }

    public static LoadImageUtil getInstanceFor(Context c) {
        context = c;
        if (null == loadImageUtil) {
            synchronized (LoadImageUtil.class) {
                if (null == loadImageUtil) {
                    loadImageUtil = new LoadImageUtil();
                }
            }
        }
        return loadImageUtil;
    }

    /**
     * Listeners read this field at the moment a load fails, so calling init later also affects
     * loads already in flight.
     */
    public void init(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }

    public void loadImg(String urlStr, ImageView imageView) {
        Glide.with(context).load(urlStr).listener(new RequestListener<Drawable>() {
            // Returning true marks the failure as handled, so Glide does not pass it on to the
            // view target; the errorDrawable swap above is the only failure display.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != imageView && null != errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }
                return true;
            }

            // Returning false lets Glide go on and set the loaded Drawable into imageView as
            // usual.
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    /**
     * Cancels any pending request for this view and releases the resource it shows, so a reused
     * view does not receive a late result.
     */
    public void loadClearImg(ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    /**
     * The image is decoded at width by height, then center-cropped to fill that frame before the
     * mask resource is applied, so the mask lines up with a frame of exactly the requested size;
     * width 200 and height 100 give a 200 by 100 frame that is then masked.
     */
    public void loadMaskImg(String urlStr, int width, int height, int mask, ImageView imageView) {
        Glide.with(context).load(urlStr).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != imageView && null != errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(RequestOptions.overrideOf(width, height)
        ).apply(RequestOptions.bitmapTransform(new MultiTransformation(
                new CenterCrop(),
                new MaskTransformation(mask)
        ))).into(imageView);
    }

    /**
     * CropTransformation cuts a width by height region out of the image, and cropType chooses
     * whether that region is taken from the top, center or bottom.
     */
    public void loadCropTypeImg(String urlStr, int width, int height, ImageView imageView, CropTransformation.CropType cropType) {
        Glide.with(context).load(urlStr).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != imageView && null != errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(RequestOptions.bitmapTransform(new CropTransformation(width, height, cropType))
        ).into(imageView);
    }

    /**
     * Applies a square crop before the image reaches the view; failures use the shared
     * errorDrawable rule.
     */
    public void loadCropSquareImg(String urlStr, ImageView imageView) {
        Glide.with(context).load(urlStr).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != imageView && null != errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())
        ).into(imageView);
    }

    /**
     * thumbnail(0.2f) also requests a copy at 20% of the target size, shown while the full image
     * is still loading.
     */
    public void loadCropCircleImg(final String urlStr, ImageView imageView) {
        Glide.with(context).load(urlStr)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Both outcomes are logged at error level, so these lines appear only
                        // while LogUtil is switched on.
                        LogUtil.getInstanceFor().e("图片加载失败");
                        if (null != imageView && null != errorDrawable) {
                            imageView.setImageDrawable(errorDrawable);
                            LogUtil.getInstanceFor().e("加载失败图片");
                        }
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.getInstanceFor().e("图片加载成功");
                        return false;
                    }
                }).thumbnail(0.2f
        ).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())
        ).into(imageView);
    }

    /**
     * Unlike the other loaders, this one ignores errorDrawable: on failure it sets imageId as the
     * view's background, which is drawn behind whatever image the view holds.
     */
    public void loadCropCircleImg(final String urlStr,final int imageId, final ImageView imageView) {
        Glide.with(context).load(urlStr)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.getInstanceFor().e("图片加载失败");
                        if (null != imageView) {
                            imageView.setBackgroundResource(imageId);
                        }
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.getInstanceFor().e("图片加载成功");
                        return false;
                    }
                }).thumbnail(0.2f
        ).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())
        ).into(imageView);
    }

    public void loadColorFilterImg(String urlStr, ImageView imageView, int color) {
        Glide.with(context).load(urlStr).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != imageView && null != errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(RequestOptions.bitmapTransform(new ColorFilterTransformation(color))
        ).into(imageView);
    }

    public void loadGrayscaleImg(String urlStr, ImageView imageView) {
        Glide.with(context).load(urlStr).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != imageView && null != errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(RequestOptions.bitmapTransform(new GrayscaleTransformation())
        ).into(imageView);
    }

    /**
     * Only the two bottom corners are rounded, by radius, with zero margin; the top corners stay
     * square.
     */
    public void loadRoundedCornersImg(String urlStr, ImageView imageView, int radius) {
        Glide.with(context).load(urlStr).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != imageView && null != errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM))
        ).into(imageView);
    }

    /**
     * BlurTransformation uses max_radius as its blur radius.
     */
    public void loadBlurImg(String urlStr, ImageView imageView, int max_radius) {
        Glide.with(context).load(urlStr).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != imageView && null != errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(RequestOptions.bitmapTransform(new BlurTransformation(max_radius))
        ).into(imageView);
    }

    /**
     * Despite sharing the two-argument loadImg name, this overload blurs:
     * SupportRSBlurTransformation scales the bitmap down by sampling before blurring with radius,
     * so sampling 4 blurs a copy a quarter as wide.
     */
    public void loadImg(String urlStr, ImageView imageView, int radius, int sampling) {
        Glide.with(context).load(urlStr).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != imageView && null != errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(RequestOptions.bitmapTransform(new SupportRSBlurTransformation(radius, sampling))
        ).into(imageView);
    }

    /**
     * Blocks the calling thread until Glide delivers a Bitmap of width by higth; Glide refuses
     * this wait on the main thread, and that error, like any load failure or interruption, ends in
     * a null result.
     */
    public Bitmap getUrlBitmap(String urlStr,int width,int higth) {
        try {
            return Glide.with(context)
                    .asBitmap()
                    .load(urlStr)
                    .submit(width,higth).get();
        } catch (Exception ex) {
           return null;
        }
    }

    /**
     * Decodes the URL as a Bitmap and hands it to simpleTarget; no listener or errorDrawable is
     * involved, so failures reach only the target's own callbacks.
     */
    public void getUrlImage(String url, SimpleTarget simpleTarget) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(simpleTarget);
    }

}
