/*
 * Configures one shared PopupWindow through setters, then shows and positions it relative to an
 * anchor view. The first show method calls apply, which builds the window, sets content, size,
 * focus handling and transitions, measures the content, and registers a layout listener that
 * records the real drawn size. showAtAnchorView turns gravity codes into offsets, and that
 * listener repositions the popup once the real size is known. Dismissal runs the caller's listener
 * and removes the dim overlay; when a show method built the window, it also clears the shared
 * instance, so the next getIntanceFor starts from defaults.
 */
package com.velnoza.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.transition.Transition;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.velnoza.mylibrary.util.utilInterface.OnRealWHAlreadyListener;

/**
 * Implements OnDismissListener so apply can register the manager itself; checkIsApply replaces
 * that registration when a show method builds the window.
 */
public class PopupWindowManager implements PopupWindow.OnDismissListener {
    private PopupWindow popupWindow;
    //给PopupWindow设置是否可获取焦点，默认true
    private boolean focusable = true;
    //点击空白地方是否消失
    private boolean outsideTouchable = true;
    //显示动画
    private int animationStyle;
    //设置PopupWindow的宽度和高度
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Width and height may be positive pixels, MATCH_PARENT (-1) or WRAP_CONTENT (-2);
     * measureContentView replaces a non-positive value with the measured size, and the layout
     * listener later replaces both with the drawn size.
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    //设置布局文件
    private View contentView;
    private int layoutId;
    //添加PopupWindow消失监听事件
    private PopupWindow.OnDismissListener onDismissListener;
    //是否背景昏暗（在4.3及以上支持昏暗效果）
    private boolean isBackgroundDim;
    //背景昏暗，值为0.0-1.0
    private float dimValue = 0.7f;
    //背景昏暗的颜色，默认为黑色
    private int dimColor = Color.BLACK;
    //Android 6.0及以上版本的视图动画
    private Transition enterTransition;
    private Transition exitTransition;
    //false popup自行处理back事件和点击外部消失事件
    //true 使用focusable、outsideTouchable和透明背景
    private boolean focusAndOutsideEnable = true;
    //将要锚定显示在的控件
    private View anchorView;
    //anchorView的显示起始点
    private int xGravity = 1;
    //anchorView的显示起始点
    private int yGravity = 2;
    //anchorView的显示起始点偏移量
    private int offsetX;
    //anchorView的显示起始点偏移量
    private int offsetY;

    //设置弹出pop时软件盘的模式
    private int imputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE;
    //配合imputMethodMode使用
    private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;

    //是否需要被重新测量宽高
    private boolean isNeedReMeasureWH;
    /**
     * Static and overwritten on every getIntanceFor call, so inflating layoutId uses whichever
     * Context was passed last.
     */
    private static Context context;

    //是否拿到ContentView的真实宽高
    private boolean isRealWHAlready;
    //用来判断显示变量
    private boolean isAtAnchorViewMethod;
    /**
     * Receives the content's drawn width and height plus the anchor's size, or 0 for each when no
     * anchor is stored.
     */
    private OnRealWHAlreadyListener onRealWHAlreadyListener;
    private static volatile PopupWindowManager popupWindowManager;

    //私有化构造方法
    private PopupWindowManager() {
    }


    /**
     * Stores the Context even when the instance already exists, then creates the instance once
     * with double-checked locking on the volatile field.
     */
    public static PopupWindowManager getIntanceFor(Context context) {
        PopupWindowManager.context = context;
        if (popupWindowManager == null) {
            synchronized (PopupWindowManager.class) {
                if (popupWindowManager == null) {
                    popupWindowManager = new PopupWindowManager();
                }
            }
        }
        return popupWindowManager;
    }

    /**
     * 对外公开方法
     */
    public void apply() {
        // Reuses an existing window, including one given to setPopupWindow, so calling apply again
        // reapplies settings to the same window.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }

        // Must run before initFocusAndBack, which reads the content view back from the window to
        // attach its key listener.
        initContentViewAndWH();

        if (animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        initFocusAndBack();


        // checkIsApply overrides this listener right after apply when a show method built the
        // window.
        popupWindow.setOnDismissListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (enterTransition != null) {
                popupWindow.setEnterTransition(enterTransition);
            }
            if (exitTransition != null) {
                popupWindow.setExitTransition(exitTransition);
            }
        }
    }

    //初始化宽和高
    private void initContentViewAndWH() {
        // Once inflated, contentView stays set, so later apply calls reuse it; with neither a view
        // nor a layout id and Context, apply throws.
        if (contentView == null) {
            if (layoutId != 0 && context != null) {
                contentView = ViewUtil.getInstanceFor().getView(context, layoutId);
            } else {
                throw new RuntimeException("内容控件不能为null");
            }
        }

        popupWindow.setContentView(contentView);
        // Accepts positive pixels, -1 and -2; 0 or any other negative falls back to wrap content,
        // so width 0 gives setWidth(-2).
        if (width > 0 || width == -2 || width == -1) {
            popupWindow.setWidth(width);
        } else {//设置为包裹内容
            popupWindow.setWidth(-2);
        }
        if (height > 0 || height == -2 || height == -1) {
            popupWindow.setHeight(height);
        } else {
            popupWindow.setHeight(-2);
        }


        // Measuring before any show gives showAtAnchorView a size for its offset math before the
        // window has been drawn.
        measureContentView();
        registerOnGlobalLayoutListener();

        popupWindow.setInputMethodMode(imputMethodMode);
        popupWindow.setSoftInputMode(softInputMode);

    }

    private void initFocusAndBack() {
        // With this off, the popup keeps focus and handles input itself: Back dismisses it, and
        // the interceptor consumes touches outside the content so they neither reach views below
        // nor close it.
        if (!focusAndOutsideEnable) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            // 设置按钮监听
            popupWindow.getContentView().setFocusable(true);
            // The content view must be focusable in touch mode to receive key events, otherwise
            // the Back listener is never called.
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//监听按钮
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // 拦截popup范围外的触摸事件
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Bounds use the stored width and height, which hold pixel sizes after
                    // measuring; a down event at x -5, or at x equal to width, counts as outside
                    // and is consumed.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {

                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

                        return true;
                    }
                    return false;
                }
            });

        } else {
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    //测量宽高
    private void measureContentView() {
        // Measures with UNSPECIFIED only when a dimension is not positive pixels and replaces just
        // that one; width 300 with height -2 keeps 300 and takes the measured height.
        View contentView = getContentView();
        if (width <= 0 || height <= 0) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (width <= 0) {
                width = contentView.getMeasuredWidth();
            }
            if (height <= 0) {
                height = contentView.getMeasuredHeight();
            }
        }
    }

    //注册contentView重新绘制监听
    private void registerOnGlobalLayoutListener() {
        // Adds a new listener on each call; on API 16 and above it removes itself on its first
        // layout pass.
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//API 16
                    //移除监听
                    getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Stores the drawn size and clears isNeedReMeasureWH, so later shows skip
                    // re-registering until it is set again.
                    width = getContentView().getWidth();
                    height = getContentView().getHeight();
                    isRealWHAlready = true;
                    isNeedReMeasureWH = false;
                    if (onRealWHAlreadyListener != null) {
                        onRealWHAlreadyListener.onRealWHAlready(width, height, anchorView == null ? 0 : anchorView.getWidth(), anchorView == null ? 0 : anchorView.getHeight());
                    }

                    //popup显示后重新测量宽高进行定位
                    if (isShowing() && isAtAnchorViewMethod) {
                        updateLoaction(width, height, anchorView, yGravity, xGravity, offsetX, offsetY);
                    }
                }

            }
        });
    }

    //需要popup已显示
    private void updateLoaction(int width, int height, View anchorView, int yGravity, int xGravity, int offsetX, int offsetY) {
        if (popupWindow == null) return;

        int x = calculateX(anchorView, xGravity, width, offsetX);
        int y = calculateY(anchorView, yGravity, height, offsetY);
        popupWindow.update(anchorView, x, y, width, height);
    }

    //计算x
    private int calculateX(View anchorView, int xGravity, int width, int offsetX) {
        // Adds an offset from the anchor's left edge to offsetX; codes other than 0, 1, 2 and 4
        // keep offsetX. With anchor 200 wide, popup 100 wide and offsetX 10: code 0 gives 60, code
        // 1 gives -90, code 2 gives 210, code 4 gives 10-(100-200)=110.
        switch (xGravity) {
            case 0://相对anchorView水平居中
                offsetX += anchorView.getWidth() / 2 - width / 2;
                break;
            case 1://在anchorView左侧
                offsetX -= width;
                break;
            case 2://在anchorView右侧
                offsetX += anchorView.getWidth();
                break;
            case 4://与anchorView右边对齐
                offsetX -= width - anchorView.getWidth();
                break;
            default:
                break;
        }
        return offsetX;
    }

    //计算Y
    private int calculateY(View anchorView, int yGravity, int height, int offsetY) {
        // Offsets are measured from the anchor's bottom edge, where a drop-down starts, so each
        // code subtracts; other codes keep offsetY. With anchor 80 high, popup 120 high and
        // offsetY 0: code 0 gives -(40+60)=-100, code 1 gives -200, code 3 gives -80, code 4 gives
        // -120.
        switch (yGravity) {
            case 0://相对anchorView垂直居中
                offsetY -= anchorView.getHeight() / 2 + height / 2;
                break;
            case 1://在anchorView上方
                offsetY -= height + anchorView.getHeight();
                break;
            case 3://与anchorView顶部对齐
                offsetY -= anchorView.getHeight();
                break;
            case 4://与anchorView底部对齐
                offsetY -= height;
                break;
            default:
                break;
        }
        return offsetY;
    }

    /**
     * Reads from the window rather than the contentView field, so it returns null until apply has
     * built the window.
     */
    public View getContentView() {
        if (popupWindow != null) {
            return popupWindow.getContentView();
        }
        return null;
    }

    /**
     * 判断是否展示
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 记录显示方式，未初始化时初始化一次
     */
    private void checkIsApply(boolean atAnchorViewMethod) {
        if (isAtAnchorViewMethod != atAnchorViewMethod) {
            isAtAnchorViewMethod = atAnchorViewMethod;
        }
        // Only the first show builds the window; settings that apply copies into it need another
        // apply call to reach it.
        if (popupWindow == null) {
            apply();
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    handleDismiss();
                    // Clearing the static instance makes the next getIntanceFor build a new
                    // manager with default settings.
                    popupWindowManager = null;
                }
            });
        }
    }

    /**
     * 对外暴露的显示方法
     */
    public void showAsDropDown(View anchor, int x, int y) {
        // Stores the anchor so the layout listener can report its size; the offsets are stored but
        // this path is never repositioned.
        checkIsApply(false);
        handleBackgroundDim();

        this.anchorView = anchor;
        this.offsetX = x;
        this.offsetY = y;
        // The listener from apply has already removed itself, so a remeasure needs a new one
        // before showing.
        if (isNeedReMeasureWH) {
            registerOnGlobalLayoutListener();
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    /**
     * 显示在 anchor之下
     */
    public void showAsDropDown(View anchor) {
        // Keeps any previously stored offsets, since only the anchor is replaced here.
        checkIsApply(false);
        handleBackgroundDim();
        this.anchorView = anchor;
        if (isNeedReMeasureWH) {
            registerOnGlobalLayoutListener();
        }
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * 屏幕的哪个位置，精确到px
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The parent is stored as anchorView, so the size listener reports the parent's size as
        // the anchor size.
        checkIsApply(false);
        handleBackgroundDim();
        this.anchorView = parent;
        this.offsetX = x;
        this.offsetY = y;
        if (isNeedReMeasureWH) {
            registerOnGlobalLayoutListener();
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 显示在anchorView哪个位置
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int offsetX, int offsetY) {
        // Building first ensures width and height already hold measured sizes when the offsets are
        // computed below.
        checkIsApply(true);
        this.anchorView = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.yGravity = yGravity;
        this.xGravity = xGravity;
        handleBackgroundDim();
        // These offsets use the measured size; after drawing, the layout listener recomputes them
        // with the drawn size on the first show, or when isNeedReMeasureWH re-registered it.
        int x = calculateX(anchor, xGravity, width, offsetX);
        int y = calculateY(anchor, yGravity, height, offsetY);

        if (isNeedReMeasureWH) {
            registerOnGlobalLayoutListener();
        }
        // NO_GRAVITY keeps x relative to the anchor's left edge, matching calculateX.
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, x, y, Gravity.NO_GRAVITY);
    }

    /**
     * 处理背景色
     */
    private void handleBackgroundDim() {
        // ViewGroupOverlay exists only from API 18, so lower versions never dim.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !isBackgroundDim) {
            return;
        }
        final Activity activity;
        // Only content whose Context is an Activity leads to a dim; an application Context gets
        // none.
        if (getContentView() != null && getContentView().getContext() != null && getContentView().getContext() instanceof Activity) {
            activity = (Activity) getContentView().getContext();
            applyDim(activity);
        }
    }

    /**
     * 给Activity根布局添加昏暗遮罩
     */
    private void applyDim(Activity activity) {
        // The drawable covers the decor view's current size; dimValue 0.7 gives alpha
        // (int)(255*0.7)=178.
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();

        Drawable dimDrawable = new ColorDrawable(dimColor);
        dimDrawable.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dimDrawable.setAlpha((int) (255 * dimValue));

        ViewGroupOverlay overlay = parent.getOverlay();
        // The overlay draws above the activity's views without changing layout, while the popup, a
        // separate window, stays undimmed.
        overlay.add(dimDrawable);
    }

    /**
     * 清除昏暗
     */
    private void clearBackgroundDim() {
        // Repeats the checks of handleBackgroundDim, so it clears only where a dim could have been
        // added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !isBackgroundDim) {
            return;
        }
        final Activity activity;
        if (getContentView() != null && getContentView().getContext() instanceof Activity) {
            activity = (Activity) getContentView().getContext();

            if (activity != null) {
                clearDim(activity);

            }
        }
    }

    /**
     * 移除昏暗
     */
    private void clearDim(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ViewGroupOverlay overlay = parent.getOverlay();
        // clear removes every drawable in the root overlay, not only the dim drawable.
        overlay.clear();
    }

    private void clearDim(ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }


    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * A window set here is reused by the next apply; null makes the next show build a new one.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * A non-null view set here takes precedence over layoutId in apply.
     */
    public PopupWindowManager setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public PopupWindowManager setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    public int getWidth() {
        return width;
    }

    public PopupWindowManager setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public PopupWindowManager setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getAnimationStyle() {
        return animationStyle;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isBackgroundDim() {
        return isBackgroundDim;
    }

    public PopupWindowManager setBackgroundDim(boolean backgroundDim) {
        isBackgroundDim = backgroundDim;
        return this;
    }

    public float getDimValue() {
        return dimValue;
    }

    /**
     * applyDim reads this on each show, so a change takes effect on the next show.
     */
    public void setDimValue(float dimValue) {
        this.dimValue = dimValue;
    }

    public int getDimColor() {
        return dimColor;
    }

    public void setDimColor(int dimColor) {
        this.dimColor = dimColor;
    }

    public Transition getEnterTransition() {
        return enterTransition;
    }

    public void setEnterTransition(Transition enterTransition) {
        this.enterTransition = enterTransition;
    }

    public Transition getExitTransition() {
        return exitTransition;
    }

    public void setExitTransition(Transition exitTransition) {
        this.exitTransition = exitTransition;
    }

    public boolean isFocusAndOutsideEnable() {
        return focusAndOutsideEnable;
    }

    /**
     * Read only by apply, so it must be set before the first show or followed by another apply.
     */
    public PopupWindowManager setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public int getyGravity() {
        return yGravity;
    }

    public void setyGravity(int yGravity) {
        this.yGravity = yGravity;
    }

    public int getxGravity() {
        return xGravity;
    }

    public PopupWindowManager setxGravity(int xGravity) {
        this.xGravity = xGravity;
        return this;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getImputMethodMode() {
        return imputMethodMode;
    }

    public void setImputMethodMode(int imputMethodMode) {
        this.imputMethodMode = imputMethodMode;
    }

    public int getSoftInputMode() {
        return softInputMode;
    }

    public void setSoftInputMode(int softInputMode) {
        this.softInputMode = softInputMode;
    }

    public boolean isNeedReMeasureWH() {
        return isNeedReMeasureWH;
    }

    /**
     * When true, each show re-registers the layout listener, which resets this flag after
     * measuring.
     */
    public void setNeedReMeasureWH(boolean needReMeasureWH) {
        isNeedReMeasureWH = needReMeasureWH;
    }

    public boolean isRealWHAlready() {
        return isRealWHAlready;
    }

    public void setRealWHAlready(boolean realWHAlready) {
        isRealWHAlready = realWHAlready;
    }

    public boolean isAtAnchorViewMethod() {
        return isAtAnchorViewMethod;
    }

    public void setAtAnchorViewMethod(boolean atAnchorViewMethod) {
        isAtAnchorViewMethod = atAnchorViewMethod;
    }

    public OnRealWHAlreadyListener getOnRealWHAlreadyListener() {
        return onRealWHAlreadyListener;
    }

    public void setOnRealWHAlreadyListener(OnRealWHAlreadyListener onRealWHAlreadyListener) {
        this.onRealWHAlreadyListener = onRealWHAlreadyListener;
    }

    /**
     * Runs while the manager is the window's listener, set by each apply call; unlike
     * checkIsApply's listener it keeps the static instance.
     */
    @Override
    public void onDismiss() {
        handleDismiss();
    }

    /**
     * Notifies the caller first, then removes the dim; the isShowing guard keeps a closed window
     * from being dismissed again.
     */
    private void handleDismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        clearBackgroundDim();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
