/*
 * Wraps a DialogFragment around a view inflated by the nested Builder. The Builder wires clicks,
 * text and images on that view immediately and gathers animation style, full-screen flag, tag and
 * fragment manager into a DialogDataModel. create() hands the model and view to the dialog, and
 * show() adds it through the stored fragment manager. The model is saved as a Parcelable and
 * restored in onCreate when the fragment is rebuilt, and onStart applies its window settings.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvafen.sj.model.DialogDataModel;

public class MyDialog extends DialogFragment {
    private static final String SAVE_KEY = "DialogDataModel";
    //来自Builder的参数
    protected DialogDataModel dialogDataModel = new DialogDataModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only after recreation; on a first start the model set by Builder.create() stays.
        if (savedInstanceState != null) {
            //重建fragment时候恢复数据
            dialogDataModel = savedInstanceState.getParcelable(SAVE_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //保存数据
        outState.putParcelable(SAVE_KEY, dialogDataModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the same View instance the Builder inflated with no parent.
        View view = dialogDataModel.getResView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then.
        Window window = getDialog().getWindow();
        // A ColorDrawable built with no color is transparent, replacing the default dialog
        // background behind the custom view.
        window.setBackgroundDrawable(new ColorDrawable());
        //init animate
        window.setWindowAnimations(dialogDataModel.getAnimStyle());

        WindowManager.LayoutParams wl = window.getAttributes();
        // Paved fills the window both ways; otherwise the window wraps the view.
        if (dialogDataModel.isPaved()) {
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        window.setAttributes(wl);
    }

    /**
     * Call after create(), since the fragment manager and tag come from the model it attaches; any
     * exception is logged under the tag dialog and this instance is still returned.
     * commitAllowingStateLoss lets the add go through even after the host has saved its state.
     */
    public MyDialog show() {
        try {
            FragmentManager fragmentManager = dialogDataModel.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, dialogDataModel.getTag());
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("dialog", e.toString());
        }
        return this;
    }

    //回调接口
    public interface DialogClickListener {
        /**
         * Receives the clicked view and the dialog from the same Builder, so the handler can
         * dismiss it.
         */
        void onClick(View view, MyDialog myDialog);
    }

    //View加载后监听接口
    public interface ViewListener {
        void callback(View view);
    }

    //建造者
    public final static class Builder {
        private Context context;
        private MyDialog dialog;
        private View view;
        private DialogDataModel dialogDataModel;

        /**
         * The MyDialog is made here, so click listeners wired before create() already point at the
         * dialog that create() returns.
         */
        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            dialog = new MyDialog();
            dialogDataModel = new DialogDataModel();
            //init necessary param
            dialogDataModel.setFragmentManager(fragmentManager);     //must
        }


        /**
         * Must come before any method that looks up a child view, since they all read this field.
         */
        public Builder view(int resId) {
            view = View.inflate(context, resId, null);
            return this;
        }

        public Builder style(int styleId) {
            this.dialogDataModel.setAnimStyle(styleId);
            return this;
        }

        public Builder setPaved(boolean isPaved) {
            this.dialogDataModel.setPaved(isPaved);
            return this;
        }

        public Builder tag(String tag) {
            this.dialogDataModel.setTag(tag);
            return this;
        }

        public Builder addViewListener(int viewId, ViewListener viewListener) {
            // The callback runs at once, while building, not when the dialog shows.
            viewListener.callback(view.findViewById(viewId));
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            View itemView = view.findViewById(viewId);
            itemView.setOnClickListener(listener);
            return this;
        }

        public Builder addViewOnclick(int viewId, final DialogClickListener listener) {
            View itemView = view.findViewById(viewId);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, dialog);
                }
            });
            return this;
        }

        public Builder addListViewOnclick(final DialogClickListener listener, int... viewId) {
            for (int viewID : viewId) {
                // Each id gets its own listener; an id not in the layout makes findViewById return
                // null and the call fails.
                view.findViewById(viewID).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v, dialog);
                    }
                });
            }
            return this;
        }

        public Builder setTextView(int resId, String text) {
            ((TextView) view.findViewById(resId)).setText(text);
            return this;
        }

        public Builder setTextView(int resId, int stringId) {
            ((TextView) view.findViewById(resId)).setText(stringId);
            return this;
        }

        public Builder setImageView(int resId, int stringId) {
            ((ImageView) view.findViewById(resId)).setImageResource(stringId);
            return this;
        }

        public Builder setImageView(int resId, Bitmap bitmap) {
            ((ImageView) view.findViewById(resId)).setImageBitmap(bitmap);
            return this;
        }


        public Builder setColourView(int resId, int strSetColor) {
            View view = this.view.findViewById(resId);
            // Sets the background's alpha, 0 to 255, not its colour; the view must have a
            // background.
            view.getBackground().setAlpha(strSetColor);
            return this;
        }

        public Builder setRecycleView(int resId, Context context, RecyclerView.Adapter adapter) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(resId);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            return this;
        }

        public MyDialog create() {
            // The dialog shares this model object, so later style, paved or tag calls still reach
            // it, but a later view() call does not replace the stored view.
            dialogDataModel.setResView(view);
            dialog.dialogDataModel = dialogDataModel;
            return dialog;
        }
    }


}
