/*
 * Loads images into Fresco SimpleDraweeViews with one shared look: a 300 ms fade, FIT_XY
 * placeholder and failure images, and CENTER_CROP for the loaded image. Each method builds a new
 * hierarchy with resources from the context last passed to getInstanceFor, installs it on the view
 * and then starts the load. The two roundImg overloads build an explicit ImageRequest with
 * automatic rotation and a resize target and hand over the view's current controller, while
 * circleImg and both nomalImg overloads pass the URL straight to setImageURI. Fresco has to be
 * initialised before any of these run.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtil {

	private FrescoUtil() {

	}

	private static volatile FrescoUtil frescoUtil;
    /**
     * Used only to reach resources for the hierarchy builder.
     */
    private static Context context;
	public static FrescoUtil getInstanceFor(Context context) {
        FrescoUtil.context = context;
		if (frescoUtil == null) {
			synchronized (FrescoUtil.class) {
				if (frescoUtil == null) {
					frescoUtil = new FrescoUtil();
				}
			}
		}
		return frescoUtil;
	}

	public void roundImg(SimpleDraweeView mSimpleDraweeView, int defultRes,int failureRes, String url, float roundingRadius) {
        int screenWidth = 0;
        int screenHeight = 0;
        // getMaxWidth and getMaxHeight exist on ImageView only from Jelly Bean, so older versions
        // fall back to the current size, which is 0 before the view has been laid out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            screenWidth = mSimpleDraweeView.getWidth();
            screenHeight = mSimpleDraweeView.getHeight();
        } else {
            screenWidth = mSimpleDraweeView.getMaxWidth();
            screenHeight = mSimpleDraweeView.getMaxHeight();
        }
        // The resize options ask Fresco to decode near the given size instead of the full image
        // size.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(new ResizeOptions(screenWidth, screenHeight))
                .build();
        // The view's current controller is passed in so the builder can reuse it rather than start
        // from scratch.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(mSimpleDraweeView.getController()).build();
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy draweeHierarchy = builder
                .setFadeDuration(300)
                .setPlaceholderImage(defultRes)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(failureRes)
                .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(RoundingParams.fromCornersRadius(roundingRadius))
                .build();
        mSimpleDraweeView.setHierarchy(draweeHierarchy);
        mSimpleDraweeView.setController(draweeController);
	}

    public void circleImg(SimpleDraweeView mSimpleDraweeView, int defultRes,int failureRes, String url) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy draweeHierarchy = builder
                .setFadeDuration(300)
                .setPlaceholderImage(defultRes)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(failureRes)
                .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(RoundingParams.asCircle())
                .build();
        mSimpleDraweeView.setHierarchy(draweeHierarchy);
        // No resize options are set on this path, so decode size is not bounded by the view's
        // limits.
        mSimpleDraweeView.setImageURI(url);
    }

    /**
     * Corner radii go clockwise from the top-left, in pixels, matching the order of
     * RoundingParams.fromCornersRadii.
     */
    public void roundImg(SimpleDraweeView mSimpleDraweeView, int defultRes,int failureRes, String url, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        int screenWidth = 0;
        int screenHeight = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            screenWidth = mSimpleDraweeView.getWidth();
            screenHeight = mSimpleDraweeView.getHeight();
        } else {
            screenWidth = mSimpleDraweeView.getMaxWidth();
            screenHeight = mSimpleDraweeView.getMaxHeight();
        }
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(new ResizeOptions(screenWidth, screenHeight))
                .build();
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(mSimpleDraweeView.getController()).build();
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy draweeHierarchy = builder
                .setFadeDuration(300)
                .setPlaceholderImage(defultRes)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(failureRes)
                .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft))
                .build();
        mSimpleDraweeView.setHierarchy(draweeHierarchy);
        mSimpleDraweeView.setController(draweeController);
    }

    /**
     * Same hierarchy as circleImg but without any rounding.
     */
    public void nomalImg(SimpleDraweeView mSimpleDraweeView, int defultRes,int failureRes, String url) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy draweeHierarchy = builder
                .setFadeDuration(300)
                .setPlaceholderImage(defultRes)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(failureRes)
                .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        mSimpleDraweeView.setHierarchy(draweeHierarchy);
        mSimpleDraweeView.setImageURI(url);
    }
    
    public void nomalImg(SimpleDraweeView mSimpleDraweeView, int defultRes,int failureRes, String url,int width,int height) {
        // The view must already have layout parameters, for example from being inflated in a
        // layout; width and height are pixels or the MATCH_PARENT and WRAP_CONTENT constants.
        ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // Setting the params again makes the view take the new size on its next layout pass.
        mSimpleDraweeView.setLayoutParams(layoutParams);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy draweeHierarchy = builder
                .setFadeDuration(300)
                .setPlaceholderImage(defultRes)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(failureRes)
                .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        mSimpleDraweeView.setHierarchy(draweeHierarchy);
        mSimpleDraweeView.setImageURI(url);
    }
}
