/*
 * Rebuilds its rows from a list of fee models: addLayout inflates one fee_layout per entry, fills
 * its left and right labels from the model and appends it in list order.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.OrderFeeModel;
import com.xinyi.sj.R;

import java.util.List;

public class FeeListLinearToLayout extends LinearLayout {

    private View view;

    public FeeListLinearToLayout(Context context) {
        this(context, null);
    }

    public FeeListLinearToLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeeListLinearToLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLayout(Context context, List<OrderFeeModel> lisOrderFeeModels) {
        LayoutInflater inflKocation = LayoutInflater.from(context);

        for( int i = 0 ; i< lisOrderFeeModels.size();i++){
            // Only the first pass can find a child at index i, so earlier rows are cleared once
            // and the rows added later in this call are kept; with an empty list nothing is
            // cleared and old rows stay.
            if (getChildAt(i) != null) {
                this.removeAllViews();
            }
            // Inflating with a null parent drops the layout root's params, so addView gives the
            // row this LinearLayout's default params.
            view = inflKocation.inflate(R.layout.fee_layout, null);
            TextView leftText = (TextView) view.findViewById(R.id.left_text);
            TextView rightText = (TextView) view.findViewById(R.id.right_text);

            OrderFeeModel orderFeeModel =lisOrderFeeModels.get(i);
            leftText.setText(orderFeeModel.getTextLeft());
            rightText.setText(orderFeeModel.getTextRight());
            FeeListLinearToLayout.this.addView(view, i);
        }


    }



}
