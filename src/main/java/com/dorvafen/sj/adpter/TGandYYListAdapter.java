/*
 * Fills each row of a reservation or group-buy order list from an OrderListModel, choosing which
 * of two blocks inside the row to show from orderType ("0" reservation, "1" group-buy). convert
 * looks up every view on each bind, then branches first on orderType and then on the order's
 * status string to set texts, colors and which action rows are visible. Button clicks hand the
 * row's item and its click-time adapter position to one of four optional listener interfaces
 * registered through setters. setOrderType has to be called before rows bind, since convert reads
 * it for every row.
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

/**
 * 预约列表和团购列表
 */
public class TGandYYListAdapter extends BaseNewRecyViewAdapter {

    /**
     * Compared against "0" and "1" in convert; a value matching neither leaves rows with their
     * views looked up but nothing filled in. Changing it after binding needs the list to be
     * redrawn to take effect.
     */
    private String orderType;//团购还是预约
    /**
     * Reassigned to the item being bound on every convert call, so outside convert it refers to
     * whichever row bound last; the click handlers therefore cast the captured item instead of
     * reading this field.
     */
    private OrderListModel orderListModel;
    //取消预约的按钮接口方法
    private OnItemYYCancelClickListener onItemYYCancelClickListener;
    //团购去赛特的按钮接口方法
    private OnItemTGQMClickListener onItemTGQMClickListener;
    //预约结单的按钮接口方法
    private OnItemYYJDClickListener onItemYYJDClickListener;
    //预约完成的时候返回我的定单
    private OnItemYYWCDDClickListener onItemYYWCDDClickListener;

    /**
     * The base adapter holds the raw list; convert casts every item to OrderListModel, so any
     * other element type fails with ClassCastException when its row binds.
     */
    public TGandYYListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Runs for every bind, including recycled rows, so each branch has to set every view it
     * controls; views a branch leaves untouched keep what the previous item bound into them.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        super.convert(helper, item);
        this.orderListModel = (OrderListModel) item;
        /*
          0，预约：tgandyylistitem_yyxx
          1，团购：tgandyylistitem_yysjll

          0，待付款
          1，待使用
          2，已完成
          3，已取消：tgandyylistitem_qxlyl
         */
        TextView tgandyylistitemName;
        TextView tgandyylistitemPrice;
        TextView tgandyylistitemData;
        //预约相关信息
        LinearLayout yyllxx;//预约订单相关信息展示的时候
        LinearLayout qxlyl;//取消预约的理由
        TextView tgandyylistitemQxlytv;//取消预约的原因
        TextView tgandyylistitemStatus;//预约的状态
        TextView tgandyylistitemOrderno;//预约的订单号
        /**
         * 团购相关信息
         */
        TextView tgandyylistitemYYsjtv;//团购的有效时间
        TextView tgandyylistitemYSRQMtv;//团购使用CODE
        TextView tgandyylistitemType;//类型团购还是预约来展示不同的颜色和显示内容
        TextView tgandyylistitemUname;//用户的姓名
        TextView tgandyylistitemPhone;//用户的联系方式
        //预约特有的
        LinearLayout yyjl;
        TextView yydate;//预约的时间
        RelativeLayout callPhone;//拨打用户的电话
        TextView yywz;//预约的位置
        TextView yyjj;//取消预约的按钮
        TextView yypersonNum;//预约的人数

        SimpleDraweeView img;//预约的图片信息icon
        RelativeLayout yyxxRl;//预约的详细信息
        LinearLayout yyxxLl;//用来显示预约的详细信息布局的
        ImageView yyxxjt;//箭头的样式

        TextView yyjd;//预约的结单动作
        TextView yywcfw;//预约完成返回我的定制
        // Views are fetched through the holder on every bind rather than kept in fields, so the
        // same code serves fresh and recycled rows.
        tgandyylistitemStatus = (TextView) helper.getView(R.id.tgandyylistitem_status);
        tgandyylistitemOrderno = (TextView) helper.getView(R.id.tgandyylistitem_orderno);
        tgandyylistitemName = (TextView) helper.getView(R.id.tgandyylistitem_name);
        tgandyylistitemPrice = (TextView) helper.getView(R.id.tgandyylistitem_price);
        tgandyylistitemData = (TextView) helper.getView(R.id.tgandyylistitem_data);
        //所有的预约信息包含的slyt根据不同的类型显示不同的状态
        yyllxx = (LinearLayout) helper.getView(R.id.tgandyylistitem_yyxx);
        qxlyl = (LinearLayout) helper.getView(R.id.tgandyylistitem_qxlyl);
        tgandyylistitemQxlytv = (TextView) helper.getView(R.id.tgandyylistitem_qxlytv);
        tgandyylistitemYYsjtv = (TextView) helper.getView(R.id.tgandyylistitem_yysjtv);
        tgandyylistitemYSRQMtv = (TextView) helper.getView(R.id.tgandyylistitem_srqmtv);
        tgandyylistitemType = (TextView) helper.getView(R.id.tgandyylistitem_type);

        //用户姓名
        tgandyylistitemUname = (TextView) helper.getView(R.id.tgandyylistitem_uname);
        tgandyylistitemPhone = (TextView) helper.getView(R.id.tgandyylistitem_phone);
        //结束

        //预约信息
        yyjl = (LinearLayout) helper.getView(R.id.tgandyylistitem_yysjll);
        yydate = (TextView) helper.getView(R.id.tgandyylistitem_yydate);
        callPhone = (RelativeLayout) helper.getView(R.id.tgandyylistitem_callphonerl);
        //结束
        yypersonNum = (TextView) helper.getView(R.id.tgandyylistitem_yypersonnum);//预约的人数
        yywz = (TextView) helper.getView(R.id.tgandyylistitem_yywz);
        yyjj = (TextView) helper.getView(R.id.tgandyylistitem_yyjj);
        //预约列表中的图片信息和预约信息
        img = (SimpleDraweeView) helper.getView(R.id.tgandyylistitem_icon);
        yyxxRl = (RelativeLayout) helper.getView(R.id.tgandyylistitem_yyxxrl);
        yyxxLl = (LinearLayout) helper.getView(R.id.tgandyylistitem_yyxxll);
        yyxxjt = (ImageView) helper.getView(R.id.tgandyylistitem_yyxxjt);

        //预约的结单动作
        yyjd = (TextView) helper.getView(R.id.tgandyylistitem_yyjd);
        yywcfw = (TextView) helper.getView(R.id.tgandyylistitem_yywcfw);

        // Reservation rows: the group-buy block yyjl is hidden, the reservation details block
        // yyllxx is shown, and the type label gets the reservation text and color.
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {//预约的列表信息展示的东西
            yyjl.setVisibility(View.GONE);
            yyllxx.setVisibility(View.VISIBLE);
            tgandyylistitemType.setText(R.string.tgandyylist_yy);
            tgandyylistitemUname.setText(orderListModel.getUser_name());
            tgandyylistitemPhone.setText(orderListModel.getPhone());
            tgandyylistitemType.setTextColor(mContext.getResources().getColor(R.color.color_0DB496));
            tgandyylistitemOrderno.setText(orderListModel.getOrder_num());
            tgandyylistitemName.setText(orderListModel.getBook_name());
            yypersonNum.setText(orderListModel.getBook_num());
            // The price is shown as stored after a fixed "RM " prefix, e.g. actual_price "25.00"
            // displays as "RM 25.00".
            tgandyylistitemPrice.setText("RM " + orderListModel.getActual_price());
            // create_time holds seconds as a string; it is parsed and multiplied by 1000 to
            // milliseconds before formatting as dd-MM-yyyy HH:mm, e.g. "1500000000" becomes
            // 1500000000000. A null or non-numeric value makes Long.parseLong throw and the bind
            // fails.
            tgandyylistitemData.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(orderListModel.getCreate_time()) * 1000L, "dd-MM-yyyy HH:mm"));
            tgandyylistitemQxlytv.setText(orderListModel.getCancel_reason());
            // book_time goes through the same seconds-to-milliseconds conversion, so it too must
            // parse as a long.
            yydate.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(orderListModel.getBook_time()) * 1000L, "dd-MM-yyyy HH:mm"));
            yywz.setText(orderListModel.getBook_position());
            // Each status branch sets all four of the cancel-reason row, cancel button, finish
            // button and back-to-orders button: 0 and 2 hide all, 1 shows only yywcfw, 3 shows
            // only the cancel reason, 4 shows yyjj and yyjd. A status outside 0 to 4 sets none of
            // them nor the status text, leaving what a recycled row last had.
            if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "0")) {//代付款
                //status   1已支付，等待使用,2已完成，3已取消，4等待结单
                tgandyylistitemStatus.setText(R.string.tgandyylist_dfk);//待付款
                qxlyl.setVisibility(View.GONE);
                yyjj.setVisibility(View.GONE);
                yyjd.setVisibility(View.GONE);
                yywcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "1")) {//显示已支付
                tgandyylistitemStatus.setText(R.string.tgandyylist_dsy);//待使用
                qxlyl.setVisibility(View.GONE);
                yyjj.setVisibility(View.GONE);
                yyjd.setVisibility(View.GONE);
                yywcfw.setVisibility(View.VISIBLE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "2")) {//已完成
                tgandyylistitemStatus.setText(R.string.tgandyylist_ywc);//已完成
                qxlyl.setVisibility(View.GONE);
                yyjj.setVisibility(View.GONE);
                yyjd.setVisibility(View.GONE);
                yywcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "3")) {//已取消
                tgandyylistitemStatus.setText(R.string.tgandyylist_yqx);//已取消
                qxlyl.setVisibility(View.VISIBLE);
                yyjj.setVisibility(View.GONE);
                yyjd.setVisibility(View.GONE);
                yywcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL("4", orderListModel.getStatus())) {//等待结单
                tgandyylistitemStatus.setText(R.string.tgandyylist_djd);
                qxlyl.setVisibility(View.GONE);
                yyjj.setVisibility(View.VISIBLE);
                yyjd.setVisibility(View.VISIBLE);
                yywcfw.setVisibility(View.GONE);
            }
            //返回我的定制
            yywcfw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemYYWCDDClickListener != null) {
                        onItemYYWCDDClickListener.onItemYYWCDDClick(item, helper.getAdapterPosition());
                    }
                }
            });

            callPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dials the phone number of the captured item, so the call goes to this row's
                    // customer even after other rows have rebound the shared orderListModel field.
                    SystemUtil.getInstanceFor(mContext).diallPhone(((OrderListModel) item).getPhone());
                }
            });
            // Cancel button, visible only for status 4; forwards the same item and click-time
            // position to onItemYYCancelClickListener.
            yyjj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemYYCancelClickListener != null) {
                        onItemYYCancelClickListener.onItemYYCancelClick(item, helper.getAdapterPosition());
                    }
                }
            });
            // The image URL is image_path appended to a fixed base URL; roundImg is passed the
            // color_eeeeee resource twice and the px_30 dimension.
            FrescoUtil.getInstanceFor(mContext).roundImg(img, R.color.color_eeeeee, R.color.color_eeeeee, "http://media.example" + orderListModel.getImage_path(), mContext.getResources().getDimension(R.dimen.px_30));
            // Expansion state lives on the model's isOpen flag rather than on the view, so a
            // recycled row shows the state of whichever item it now holds: open shows the details
            // block with arrowtyb, closed hides it with yytoparrow.
            if (orderListModel.isOpen()) {
                yyxxLl.setVisibility(View.VISIBLE);
                yyxxjt.setImageResource(R.mipmap.arrowtyb);
            } else {
                yyxxLl.setVisibility(View.GONE);
                yyxxjt.setImageResource(R.mipmap.yytoparrow);
            }
            yyxxRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This uses the captured item rather than the live adapter position;
                    // the toggle flips isOpen and redraws the whole list.
                    if (((OrderListModel) item).isOpen()) {//隐藏的时候
                        ((OrderListModel) item).setOpen(false);
                    } else {//展开的时候
                        ((OrderListModel) item).setOpen(true);
                    }
                    notifyDataSetChanged();
                }
            });

            //预约结单
            yyjd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemYYJDClickListener != null) {
                        onItemYYJDClickListener.onItemYYJDClick(item, helper.getAdapterPosition());
                    }
                }
            });

        } else if (StringUtil.getInstanceFor().equalsUL("1", orderType)) {//团购的列表消息展示的东西有些不一样
            // Group-buy rows: the image loads as for reservations, yyjl is shown, yyllxx is
            // hidden, and the type label gets the group-buy text and color.
            FrescoUtil.getInstanceFor(mContext).roundImg(img, R.color.color_eeeeee, R.color.color_eeeeee, "http://media.example" + orderListModel.getImage_path(), mContext.getResources().getDimension(R.dimen.px_30));
            yyjl.setVisibility(View.VISIBLE);
            tgandyylistitemType.setText(R.string.tgandyylist_tg);
            tgandyylistitemType.setTextColor(mContext.getResources().getColor(R.color.color_f2563a));
            yyllxx.setVisibility(View.GONE);
            // groupon_effect_time is converted from seconds like create_time and shown as the
            // validity time, so it must parse as a long.
            tgandyylistitemYYsjtv.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(orderListModel.getGroupon_effect_time()) * 1000L, "dd-MM-yyyy HH:mm"));
            tgandyylistitemQxlytv.setText(orderListModel.getCancel_reason());
            tgandyylistitemName.setText(orderListModel.getGroupon_name());
            tgandyylistitemOrderno.setText(orderListModel.getOrder_num());
            tgandyylistitemPrice.setText("RM " + orderListModel.getActual_price());
            tgandyylistitemData.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(orderListModel.getCreate_time()) * 1000L, "dd-MM-yyyy HH:mm"));
            // Only statuses 0 to 3 are handled here: the use-code button tgandyylistitemYSRQMtv
            // shows only for status 1 and the cancel reason only for status 3. Any other status
            // leaves the status text and both views as a recycled row had them.
            if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "0")) {//代付款
                //status   1已支付，等待使用,2已完成，3已取消
                tgandyylistitemStatus.setText(R.string.tgandyylist_dfk);//待付款
                qxlyl.setVisibility(View.GONE);
                tgandyylistitemYSRQMtv.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "1")) {//显示已支付
                tgandyylistitemStatus.setText(R.string.tgandyylist_dsy);//待使用
                qxlyl.setVisibility(View.GONE);
                tgandyylistitemYSRQMtv.setVisibility(View.VISIBLE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "2")) {//已使用
                tgandyylistitemStatus.setText(R.string.tgandyylist_ywc);//已完成
                qxlyl.setVisibility(View.GONE);
                tgandyylistitemYSRQMtv.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(orderListModel.getStatus(), "3")) {//已取消
                tgandyylistitemStatus.setText(R.string.tgandyylist_yqx);//已取消
                qxlyl.setVisibility(View.VISIBLE);
                tgandyylistitemYSRQMtv.setVisibility(View.GONE);
            }
            // Attached whatever the status, but the button is visible only for status 1; forwards
            // this row's item and click-time position to onItemTGQMClickListener.
            tgandyylistitemYSRQMtv.setOnClickListener(new View.OnClickListener() {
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
     * Callback for the yywcfw button on paid reservations (status 1); the item arrives as Object,
     * so implementations cast it to OrderListModel.
     */
    public interface OnItemYYWCDDClickListener {
        void onItemYYWCDDClick(Object item, int position);
    }

    public OnItemYYWCDDClickListener getOnItemYYWCDDClickListener() {
        return onItemYYWCDDClickListener;
    }

    /**
     * Holds one listener at a time, replacing any earlier one; passing null makes later clicks on
     * that button do nothing.
     */
    public void setOnItemYYWCDDClickListener(OnItemYYWCDDClickListener onItemYYWCDDClickListener) {
        this.onItemYYWCDDClickListener = onItemYYWCDDClickListener;
    }


    /**
     * Callback for the yyjd button, visible only for reservations with status 4.
     */
    public interface OnItemYYJDClickListener {
        void onItemYYJDClick(Object item, int position);
    }

    public OnItemYYJDClickListener getOnItemYYJDClickListener() {
        return onItemYYJDClickListener;
    }

    public void setOnItemYYJDClickListener(OnItemYYJDClickListener onItemYYJDClickListener) {
        this.onItemYYJDClickListener = onItemYYJDClickListener;
    }

    //团购使用CODE的按钮接口
    public interface OnItemTGQMClickListener {
        /**
         * Called from the group-buy use-code button with the row's item and click-time position.
         */
        void onItemTGQMClick(Object item, int position);
    }

    public OnItemTGQMClickListener getOnItemTGQMClickListener() {
        return onItemTGQMClickListener;
    }

    public void setOnItemTGQMClickListener(OnItemTGQMClickListener onItemTGQMClickListener) {
        this.onItemTGQMClickListener = onItemTGQMClickListener;
    }

    /**
     * Callback for the reservation cancel button yyjj, visible only for status 4.
     */
    public interface OnItemYYCancelClickListener {
        void onItemYYCancelClick(Object item, int position);
    }

    public OnItemYYCancelClickListener getOnItemYYCancelClickListener() {
        return onItemYYCancelClickListener;
    }

    public void setOnItemYYCancelClickListener(OnItemYYCancelClickListener onItemYYCancelClickListener) {
        this.onItemYYCancelClickListener = onItemYYCancelClickListener;
    }

}
