/*
 * Draws a horizontal progress image. An empty drawable covers the full area, and a fill drawable
 * is revealed from the left up to a percentage of the width. Both drawables and the size come from
 * XML attributes. The fill drawable is rendered into an imgWidth by imgHeight bitmap and set as a
 * BitmapShader, so drawing a plain rectangle paints exactly that slice of the image. Changing the
 * width or height rebuilds the bitmap and shader and requests layout, while setPercentage only
 * triggers a redraw.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.velnoza.mylibrary.R;
import com.velnoza.mylibrary.util.ImageUtil;

public class ProgressImgView extends View {

    private Drawable starEmptyDrawable;

    private Bitmap starFillBitmap;

    private Drawable starFullDrawable;

    private Paint paint;

    /**
     * Defaults to 0.8, so 80% is filled until setPercentage is called.
     */
    private float percentage = 0.8f;

    private int imgHeight, imgWidth;

    private Context context;

    public ProgressImgView(Context context) {
        this(context, null);
    }

    public ProgressImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        this.setClickable(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressImgView);
        starEmptyDrawable = typedArray.getDrawable(R.styleable.ProgressImgView_emptyImg);
        starFullDrawable = typedArray.getDrawable(R.styleable.ProgressImgView_fillImg);
        // Falls back to the px_48 height and px_897 width dimension resources when the attributes
        // are absent.
        imgHeight=(int) typedArray.getDimension(R.styleable.ProgressImgView_imgHeight,getResources().getDimension(R.dimen.px_48));
        imgWidth=(int) typedArray.getDimension(R.styleable.ProgressImgView_imgWidth,getResources().getDimension(R.dimen.px_897));
        starFillBitmap = ImageUtil.getInstanceFor().drawableToBitmap(starFullDrawable,imgWidth,imgHeight);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP only matters outside the bitmap, and the drawn rectangle stays inside it while
        // percentage is at most 1.
        BitmapShader shader = new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public void setPercentage(float percentage) {
        // Values above 1 are capped at 1, so 1.3 becomes 1. Values below 1, including negatives,
        // are stored unchanged.
        this.percentage = percentage > 1 ? 1f : percentage;
        invalidate();
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
        rebuildFill();
        requestLayout();
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
        rebuildFill();
        requestLayout();
    }

    /**
     * Needs to run after any size change, or the shader would keep the old bitmap size and the
     * fill would no longer line up with the empty image.
     */
    private void rebuildFill() {
        starFillBitmap = ImageUtil.getInstanceFor().drawableToBitmap(starFullDrawable, imgWidth, imgHeight);
        paint.setShader(new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs, so the view always takes the image size whatever layout
        // parameters it is given.
        setMeasuredDimension(imgWidth,imgHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when the fill bitmap or the empty drawable is missing.
        if (starFillBitmap == null || starEmptyDrawable == null) {
            return;
        }

        starEmptyDrawable.setBounds(0, 0, imgWidth, imgHeight);
        starEmptyDrawable.draw(canvas);

        canvas.translate(0, 0);
        // With a width of 897 and a percentage of 0.5, the rectangle spans 0 to 448.5. The shader
        // paints the left half of the fill image over the empty one.
        canvas.drawRect(0, 0, imgWidth * percentage, imgHeight, paint);

    }

}
