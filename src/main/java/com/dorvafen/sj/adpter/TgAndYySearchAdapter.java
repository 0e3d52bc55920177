/*
 * Binds one order row of a search list that shows either bookings or group-buy orders. The
 * orderType string set on the adapter picks the layout branch, not the item. convert casts each
 * item to OrderListModel, fills the texts, turns second-based timestamps into formatted dates and
 * sets visibility by status. It then attaches click handlers that pass the item and its current
 * adapter position to optional listeners. setOrderType must be called before rows are bound; with
 * any value other than "0" or "1" the views are looked up but left unchanged.
 */
package com.dorvafen.sj.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvafen.sj.model.OrderListModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseNewRecyViewAdapter;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.FrescoUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.SystemUtil;

import java.util.List;

public class TgAndYySearchAdapter extends BaseNewRecyViewAdapter {
    /**
     * Read on every bind and applies to all rows; the setter only assigns it, so rows already on
     * screen keep their old branch until the list is rebound.
     */
    private String orderType;//列表类型 0.预约 1.团购
    /**
     * Overwritten on each convert call, so it only describes the row bound most recently; the
     * click handlers work from the captured item instead.
     */
    private OrderListModel orderListModel;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * layoutResId must contain every tgandyylistitem view that the chosen branch touches, since
     * each one is looked up and used without a null check.
     */
    public TgAndYySearchAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        super.convert(helper, item);
        // Items must be OrderListModel; any other type fails this cast and aborts the bind.
        orderListModel = (OrderListModel) item;
        // All views are looked up for every row, including those only the other branch uses.
        TextView tvstuats = helper.getView(R.id.tgandyylistitem_status);
        TextView orderno = helper.getView(R.id.tgandyylistitem_orderno);
        TextView name = helper.getView(R.id.tgandyylistitem_name);
        TextView price = helper.getView(R.id.tgandyylistitem_price);
        TextView data = helper.getView(R.id.tgandyylistitem_data);
        LinearLayout yyxx = helper.getView(R.id.tgandyylistitem_yyxx);
        LinearLayout qxlyll = helper.getView(R.id.tgandyylistitem_qxlyl);
        TextView qxlytv = helper.getView(R.id.tgandyylistitem_qxlytv);
        TextView yysjtv = helper.getView(R.id.tgandyylistitem_yysjtv);
        TextView srqmtv = helper.getView(R.id.tgandyylistitem_srqmtv);
        TextView type = helper.getView(R.id.tgandyylistitem_type);
        TextView uname = helper.getView(R.id.tgandyylistitem_uname);
        TextView phone = helper.getView(R.id.tgandyylistitem_phone);
        LinearLayout yysjll = helper.getView(R.id.tgandyylistitem_yysjll);
        TextView yydate = helper.getView(R.id.tgandyylistitem_yydate);
        RelativeLayout callphonerl = helper.getView(R.id.tgandyylistitem_callphonerl);
        TextView yypersonnumtv = helper.getView(R.id.tgandyylistitem_yypersonnum);
        TextView yywz = helper.getView(R.id.tgandyylistitem_yywz);
        TextView yyjj = helper.getView(R.id.tgandyylistitem_yyjj);
        SimpleDraweeView sdvicon = helper.getView(R.id.tgandyylistitem_icon);
        RelativeLayout yyxxrl = helper.getView(R.id.tgandyylistitem_yyxxrl);
        LinearLayout yyxxll = helper.getView(R.id.tgandyylistitem_yyxxll);
        ImageView yyxxjt = helper.getView(R.id.tgandyylistitem_yyxxjt);
        TextView yyjd = helper.getView(R.id.tgandyylistitem_yyjd);
        TextView yywcfw = helper.getView(R.id.tgandyylistitem_yywcfw);

        // Booking branch: the customer block yyxx is shown and the validity line yysjll hidden,
        // the reverse of the group-buy branch below.
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {//预约
            yysjll.setVisibility(View.GONE);
            yyxx.setVisibility(View.VISIBLE);
            type.setText("预约");
            uname.setText(orderListModel.getUser_name());
            phone.setText(orderListModel.getPhone());
            type.setTextColor(mContext.getResources().getColor(R.color.color_0DB496));
            orderno.setText(orderListModel.getOrder_num());
            name.setText(orderListModel.getBook_name());
            yypersonnumtv.setText(orderListModel.getBook_num());
            price.setText("RM " + orderListModel.getActual_price());
            // Timestamps come as strings of seconds and are multiplied by 1000 for milliseconds,
            // so "90" becomes 90000; a null or non-numeric value makes Long.parseLong throw.
            data.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(orderListModel.getCreate_time()) * 1000, "dd-MM-yyyy HH:mm"));
            qxlytv.setText(orderListModel.getCancel_reason());
            yydate.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(orderListModel.getBook_time()) * 1000, "dd-MM-yyyy HH:mm"));
            yywz.setText(orderListModel.getBook_position());
            // Each status sets the label and the same four views together. Only status 1 shows
            // yywcfw, only 3 shows the cancel-reason row, and only 4 shows both yyjj and yyjd. A
            // status outside 0 to 4 leaves these views as a recycled row last set them.
            if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "0")) {//待付款
                tvstuats.setText("待付款");
                qxlyll.setVisibility(View.GONE);
                yyjj.setVisibility(View.GONE);
                yyjd.setVisibility(View.GONE);
                yywcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "1")) {//待使用
                tvstuats.setText("待使用");
                qxlyll.setVisibility(View.GONE);
                yyjj.setVisibility(View.GONE);
                yyjd.setVisibility(View.GONE);
                yywcfw.setVisibility(View.VISIBLE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "2")) {//已完成
                tvstuats.setText("已完成");
                qxlyll.setVisibility(View.GONE);
                yyjj.setVisibility(View.GONE);
                yyjd.setVisibility(View.GONE);
                yywcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "3")) {//已取消
                tvstuats.setText("已取消");
                qxlyll.setVisibility(View.VISIBLE);
                yyjj.setVisibility(View.GONE);
                yyjd.setVisibility(View.GONE);
                yywcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL("4", orderListModel.getStatus())) {//待接单
                tvstuats.setText("待接单");
                qxlyll.setVisibility(View.GONE);
                yyjj.setVisibility(View.VISIBLE);
                yyjd.setVisibility(View.VISIBLE);
                yywcfw.setVisibility(View.GONE);
            }

            // Listeners are created again on each bind so they capture this row's item. The
            // position is read at click time through getAdapterPosition, which can differ from the
            // bind-time position after inserts or removals.
            yywcfw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemYYWCDDClickListener != null) {
                        onItemYYWCDDClickListener.onItemYYWCDDClick(item, helper.getAdapterPosition());
                    }
                }
            });
            // Dials the phone of the captured item rather than the shared orderListModel field,
            // which may already hold a later row.
            callphonerl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemUtil.getInstanceFor(mContext).diallPhone(((OrderListModel) item).getPhone());
                }
            });
            // Like the other item callbacks, a tap does nothing until the matching listener has
            // been set.
            yyjj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemYYCancelClickListener != null) {
                        onItemYYCancelClickListener.onItemYYCancelClick(item, helper.getAdapterPosition());
                    }
                }
            });
            // The image address is a fixed host prefix followed by image_path; string
            // concatenation turns a null path into the text "null".
            FrescoUtil.getInstanceFor(mContext).roundImg(sdvicon, R.color.color_eeeeee, R.color.color_eeeeee, "http://storeadmin.example" + orderListModel.getImage_path(), mContext.getResources().getDimension(R.dimen.px_30));
            // The open flag lives on the model rather than the view, so the expanded state
            // survives recycling; the arrow icon follows it.
            if(orderListModel.isOpen()){
                yyxxll.setVisibility(View.VISIBLE);
                yyxxjt.setImageResource(R.mipmap.arrowtyb);
            }else{
                yyxxll.setVisibility(View.GONE);
                yyxxjt.setImageResource(R.mipmap.yytoparrow);
            }
            // Flips the open flag of the model at the clicked position, then notifyDataSetChanged
            // rebinds the rows so the block above applies the new visibility and arrow; changing
            // the view alone would be lost on recycling.
            yyxxrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((OrderListModel) mData.get(helper.getAdapterPosition())).isOpen()) {
                        ((OrderListModel) mData.get(helper.getAdapterPosition())).setOpen(false);
                    } else {
                        ((OrderListModel) mData.get(helper.getAdapterPosition())).setOpen(true);
                    }
                    notifyDataSetChanged();
                }
            });
            // Fires for yyjd, which status 4 alone makes visible.
            yyjd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemYYJDClickListener != null) {
                        onItemYYJDClickListener.onItemYYJDClick(item, helper.getAdapterPosition());
                    }
                }
            });
        } else if (StringUtil.getInstanceFor().equalsUL("1", orderType)) {//团购

            // Group-buy branch: there is no expand toggle and no status 4 case, and yysjll shows
            // the validity time instead of the customer block.
            FrescoUtil.getInstanceFor(mContext).roundImg(sdvicon, R.color.color_eeeeee, R.color.color_eeeeee, "http://storeadmin.example" + orderListModel.getImage_path(), mContext.getResources().getDimension(R.dimen.px_30));

            yysjll.setVisibility(View.VISIBLE);
            type.setText("团购");
            type.setTextColor(mContext.getResources().getColor(R.color.color_f2563a));
            yyxx.setVisibility(View.GONE);
            // groupon_effect_time uses the same seconds-to-milliseconds conversion, and throws the
            // same way on bad input.
            yysjtv.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(orderListModel.getGroupon_effect_time()) * 1000, "dd-MM-yyyy HH:mm"));
            qxlytv.setText(orderListModel.getCancel_reason());
            name.setText(orderListModel.getGroupon_name());
            orderno.setText(orderListModel.getOrder_num());
            price.setText("RM " + orderListModel.getActual_price());
            data.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(orderListModel.getCreate_time()) * 1000, "dd-MM-yyyy HH:mm"));
            // Only status 1 shows srqmtv and only 3 shows the cancel-reason row; other status
            // values leave both as last set.
            if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "0")) {//待付款
                tvstuats.setText("待付款");
                qxlyll.setVisibility(View.GONE);
                srqmtv.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "1")) {//待使用
                tvstuats.setText("待使用");
                qxlyll.setVisibility(View.GONE);
                srqmtv.setVisibility(View.VISIBLE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "2")) {//已完成
                tvstuats.setText("已完成");
                qxlyll.setVisibility(View.GONE);
                srqmtv.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "3")) {//已取消
                tvstuats.setText("已取消");
                qxlyll.setVisibility(View.VISIBLE);
                srqmtv.setVisibility(View.GONE);
            }
            // Passes the item and its click-time position to the srqmtv listener when one is set.
            srqmtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemTGQMClickListener != null) {
                        onItemTGQMClickListener.onItemTGQMClick(item, helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * This field and its accessors use the listener type nested in TGandYYListAdapter; it receives
     * yywcfw clicks, shown for booking rows with status 1.
     */
    private TGandYYListAdapter.OnItemYYWCDDClickListener onItemYYWCDDClickListener;

    public TGandYYListAdapter.OnItemYYWCDDClickListener getOnItemYYWCDDClickListener() {
        return onItemYYWCDDClickListener;
    }

    public void setOnItemYYWCDDClickListener(TGandYYListAdapter.OnItemYYWCDDClickListener onItemYYWCDDClickListener) {
        this.onItemYYWCDDClickListener = onItemYYWCDDClickListener;
    }

    /**
     * Called with the clicked row's item and its adapter position at click time.
     */
    public interface OnItemYYWCDDClickListener {
        void onItemYYWCDDClick(Object item, int pos);
    }

    /**
     * Receives yyjd clicks, visible only on booking rows with status 4.
     */
    private TGandYYListAdapter.OnItemYYJDClickListener onItemYYJDClickListener;

    public TGandYYListAdapter.OnItemYYJDClickListener getOnItemYYJDClickListener() {
        return onItemYYJDClickListener;
    }

    public void setOnItemYYJDClickListener(TGandYYListAdapter.OnItemYYJDClickListener onItemYYJDClickListener) {
        this.onItemYYJDClickListener = onItemYYJDClickListener;
    }

    public interface OnItemYYJDClickListener {
        void onItemYYJDClick(Object item, int pos);
    }

    /**
     * Receives srqmtv clicks, visible only on group-buy rows with status 1.
     */
    private TGandYYListAdapter.OnItemTGQMClickListener onItemTGQMClickListener;

    public TGandYYListAdapter.OnItemTGQMClickListener getOnItemTGQMClickListener() {
        return onItemTGQMClickListener;
    }

    public void setOnItemTGQMClickListener(TGandYYListAdapter.OnItemTGQMClickListener onItemTGQMClickListener) {
        this.onItemTGQMClickListener = onItemTGQMClickListener;
    }

    public interface OnItemTGQMClickListener {
        void onItemTGQMClick(Object item, int pos);
    }

    /**
     * Receives yyjj clicks, visible only on booking rows with status 4.
     */
    private TGandYYListAdapter.OnItemYYCancelClickListener onItemYYCancelClickListener;

    public TGandYYListAdapter.OnItemYYCancelClickListener getOnItemYYCancelClickListener() {
        return onItemYYCancelClickListener;
    }

    public void setOnItemYYCancelClickListener(TGandYYListAdapter.OnItemYYCancelClickListener onItemYYCancelClickListener) {
        this.onItemYYCancelClickListener = onItemYYCancelClickListener;
    }

    public interface OnItemYYCancelClickListener {
        void onItemYYCancelClick(Object item, int pos);
    }
}
