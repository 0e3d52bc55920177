package org.aviran.cookiebar2;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xinyi.sj.R;

/**
 * Stand-in for CookieBar2 (org.aviran.cookiebar2): inflates the custom view, lets the initializer fill
 * it, binds the action to its view with id btn_action and shows it at the top of the activity's
 * content; dismiss removes it. A new one replaces the one shown.
 */
public class CookieBar {
    private static final String TAG = "org.aviran.cookiebar2.CookieBar";

    public interface CustomViewInitializer {
        void initView(View view);
    }

    public interface OnActionClickListener {
        void onClick();
    }

    public static Builder build(Activity activity) {
        return new Builder(activity);
    }

    public static void dismiss(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (TAG.equals(content.getChildAt(i).getTag())) content.removeViewAt(i);
        }
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private CustomViewInitializer initializer;
        private String action;
        private OnActionClickListener actionListener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCustomView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setCustomViewInitializer(CustomViewInitializer initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder setAction(String action, OnActionClickListener listener) {
            this.action = action;
            this.actionListener = listener;
            return this;
        }

        /**
         * The bar stays until dismiss is called or the next show replaces it. CookieBar2, by
         * default, hides it by itself after a set duration.
         */
        public CookieBar show() {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View view = LayoutInflater.from(activity).inflate(layoutId, content, false);
            if (initializer != null) initializer.initView(view);
            View btn = view.findViewById(R.id.btn_action);
            if (btn != null && actionListener != null) {
                if (btn instanceof TextView) ((TextView) btn).setText(action);
                btn.setOnClickListener(v -> actionListener.onClick());
            }
            view.setTag(TAG);
            dismiss(activity);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            return new CookieBar();
        }
    }
}
