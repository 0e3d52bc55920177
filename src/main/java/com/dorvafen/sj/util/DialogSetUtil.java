/*
 * Builds each dialog by inflating a layout with the Context last given to getInstancefor, wiring
 * its buttons, then handing the view to DialogUtil.setCustomDialog. Most buttons close the dialog
 * before calling the listener, so the listener can open a following dialog. Selection state lives
 * in small final arrays captured by the listener lambdas, which is how clicks update values the OK
 * button later reads. The listener interfaces use Object varargs, so each caller must know the
 * count, order and types of the values its dialog returns.
 */
package com.dorvafen.sj.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorvafen.sj.adpter.JDLYAdapter;
import com.dorvafen.sj.adpter.MonthAdapter;
import com.dorvafen.sj.adpter.YearAdapter;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.model.JDLYModel;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.DialogUtil;
import com.xinyi.sj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务弹窗：提示、手输券码、日期区间、拒绝理由、核销结果、年月选择。
 * 都通过 DialogUtil 显示，所以 DialogUtil.dimiss() 能关闭它们，同一时刻只有一个。
 */
public class DialogSetUtil {

    private static volatile DialogSetUtil dialogSetUtil;
    /**
     * Reassigned on every getInstancefor call, so a dialog inflates with whichever context was
     * passed last.
     */
    private static Context context;

    private DialogSetUtil() {
    }

    public static DialogSetUtil getInstancefor(Context context) {
        DialogSetUtil.context = context;
        if (dialogSetUtil == null) {
            synchronized (DialogSetUtil.class) {
                if (dialogSetUtil == null) {
                    dialogSetUtil = new DialogSetUtil();
                }
            }
        }
        return dialogSetUtil;
    }

    private View inflate(int layoutId) {
        // A null parent means the root view's layout_* attributes from XML are not applied.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    private void show(View view) {
        DialogUtil.getInstanceFor(context).setCustomDialog(0.8, 0, view, Gravity.CENTER);
    }

    private void dismiss() {
        DialogUtil.getInstanceFor(context).dimiss();
    }

    /**
     * 提示弹窗（确定/取消），title 为空时不显示标题；点任一按钮关闭弹窗后回调，listener 可为空
     */
    public void setHintDialog(String content, String title, final OnHintDoubleParamDialogClickListener listener) {
        View view = hintView(context.getString(R.string.ok_bt), context.getString(R.string.cancel_bt), content, title);
        view.findViewById(R.id.dialogset_ok).setOnClickListener(v -> {
            // Closes first, then calls back; with a null listener the button only closes the
            // dialog.
            dismiss();
            if (listener != null) {
                listener.hintParamDialogOkClick();
            }
        });
        view.findViewById(R.id.dialogset_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.hintParamDialogCancleClick();
            }
        });
        show(view);
    }

    /**
     * 提示弹窗，按钮文字由调用方给出
     */
    public void setHintDialog(String okText, String cancelText, String content, final onDialogClickListener listener) {
        // Passing "" as title makes hintView hide the title row.
        View view = hintView(okText, cancelText, content, "");
        view.findViewById(R.id.dialogset_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDialogOkClick();
            }
        });
        view.findViewById(R.id.dialogset_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDialogCancelClick();
            }
        });
        show(view);
    }

    private View hintView(String okText, String cancelText, String content, String title) {
        View view = inflate(R.layout.dialogset_hint);
        TextView titleView = view.findViewById(R.id.dialogset_hint_title);
        titleView.setText(title);
        // GONE rather than INVISIBLE, so an empty title takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.dialogset_hint_content)).setText(content);
        ((TextView) view.findViewById(R.id.dialogset_ok)).setText(okText);
        ((TextView) view.findViewById(R.id.dialogset_cancel)).setText(cancelText);
        return view;
    }

    /**
     * 手输券码弹窗：确定时回调输入的券码（去掉首尾空格）；只能用按钮关闭，调用方总能收到其中一个回调
     */
    public void setSrqmDialog(String title, String okText, String cancelText, final OnHintDoubleParamDialogClickListener listener) {
        View view = inflate(R.layout.dialogset_srqm);
        final EditText code = view.findViewById(R.id.dialogset_srqm_code);
        ((TextView) view.findViewById(R.id.dialogset_srqm_title)).setText(title);
        TextView ok = view.findViewById(R.id.dialogset_ok);
        TextView cancel = view.findViewById(R.id.dialogset_cancel);
        ok.setText(okText);
        cancel.setText(cancelText);
        ok.setOnClickListener(v -> {
            dismiss();
            // listener must be non-null here; the trimmed code is passed even when empty.
            listener.hintParamDialogOkClick(code.getText().toString().trim());
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.hintParamDialogCancleClick();
        });
        show(view);
        // Called after show(), on the dialog DialogUtil now holds; false blocks back-press and
        // outside-tap closing.
        DialogUtil.getInstanceFor(context).getDialogUtilForDialog().setCancelable(false);
    }

    /**
     * 日期区间弹窗，从给定日期开始。点第一下选开始日期（结束日期同日），再点一下选结束日期，
     * 早于开始日期时两者对调。确定时回调 开始年、月、日、结束年、月、日（int）。
     */
    public void setCalendarDialog(int year, int month, int day, final OnHintDoubleParamDialogClickListener listener) {
        View view = inflate(R.layout.dialogset_calendar);
        final TextView startView = view.findViewById(R.id.dialogset_calendar_start);
        final TextView endView = view.findViewById(R.id.dialogset_calendar_end);
        // Start date in slots 0 to 2 and end date in 3 to 5; both begin at the given day.
        final int[] range = {year, month, day, year, month, day};
        // false means the next tap picks the start date, true the end date; it flips after every
        // tap.
        final boolean[] pickEnd = {false};
        showRange(range, startView, endView);
        CalendarView calendarView = view.findViewById(R.id.dialogset_calendar_view);
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Selections not made by a tap leave the range untouched.
                if (!isClick) {
                    return;
                }
                int[] picked = {calendar.getYear(), calendar.getMonth(), calendar.getDay()};
                if (!pickEnd[0]) {
                    // First tap of a pair: start and end both become the picked day.
                    System.arraycopy(picked, 0, range, 0, 3);
                    System.arraycopy(picked, 0, range, 3, 3);
                } else if (dateValue(picked, 0) < dateValue(range, 0)) {
                    // Second tap earlier than the start: the old start is copied into the end
                    // before the start is overwritten, e.g. start 20 then tap 12 of the same month
                    // gives 12 to 20.
                    System.arraycopy(range, 0, range, 3, 3);
                    System.arraycopy(picked, 0, range, 0, 3);
                } else {
                    // Second tap on or after the start only moves the end.
                    System.arraycopy(picked, 0, range, 3, 3);
                }
                pickEnd[0] = !pickEnd[0];
                showRange(range, startView, endView);
            }
        });
        calendarView.scrollToCalendar(year, month, day, false);
        view.findViewById(R.id.dialogset_ok).setOnClickListener(v -> {
            dismiss();
            listener.hintParamDialogOkClick(range[0], range[1], range[2], range[3], range[4], range[5]);
        });
        view.findViewById(R.id.dialogset_cancel).setOnClickListener(v -> {
            dismiss();
            listener.hintParamDialogCancleClick();
        });
        show(view);
    }

    private static int dateValue(int[] date, int from) {
        // Packs a date as year*10000 + month*100 + day so plain int comparison orders dates, e.g.
        // month 3, day 5 adds 305; it holds while month and day stay below 100.
        return date[from] * 10000 + date[from + 1] * 100 + date[from + 2];
    }

    private void showRange(int[] range, TextView startView, TextView endView) {
        DateUtil dateUtil = DateUtil.getInstancefor();
        // Shown as day.month.year with day and month padded to two digits.
        startView.setText(dateUtil.getDigit(range[2]) + "." + dateUtil.getDigit(range[1]) + "." + range[0]);
        endView.setText(dateUtil.getDigit(range[5]) + "." + dateUtil.getDigit(range[4]) + "." + range[3]);
    }

    /**
     * 拒绝理由弹窗：单选理由，选中最后一项（其它）时出现输入框。
     * 确定时回调 [输入的理由, 是否选了最后一项, 选中的理由文字（未选为 ""）]，弹窗不关闭，由调用方关闭；
     * 取消时关闭并回调。
     */
    public void setJDLYDialog(String okText, String cancelText, final List<JDLYModel> reasons, final OnDialogParamsClickListener listener) {
        View view = inflate(R.layout.dialogset_jdly);
        final EditText other = view.findViewById(R.id.dialogset_jdly_other);
        ListView listView = view.findViewById(R.id.dialogset_jdly_list);
        JDLYAdapter adapter = new JDLYAdapter(context, R.layout.item_jdly, reasons);
        // Whenever the adapter reports a change, the input box's visibility is recomputed from the
        // last item's selection.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                other.setVisibility(isOtherSelected(reasons) ? View.VISIBLE : View.GONE);
            }
        });
        listView.setAdapter(adapter);
        // Applied once now as well, since the observer fires only on later changes.
        other.setVisibility(isOtherSelected(reasons) ? View.VISIBLE : View.GONE);
        TextView ok = view.findViewById(R.id.dialogset_ok);
        TextView cancel = view.findViewById(R.id.dialogset_cancel);
        ok.setText(okText);
        cancel.setText(cancelText);
        ok.setOnClickListener(v -> {
            // If several models are selected the last one wins; "" when none is.
            String selected = "";
            for (JDLYModel model : reasons) {
                if (model.isSelect()) {
                    selected = model.getReseat();
                }
            }
            // No dismiss here: the dialog stays open until the caller closes it through
            // DialogUtil.
            listener.onDialogOkClick(other.getText().toString().trim(), isOtherSelected(reasons), selected);
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.onDialogCancelClick();
        });
        show(view);
    }

    private static boolean isOtherSelected(List<JDLYModel> reasons) {
        // The last reason is the one treated as "other"; an empty list never shows the input.
        return !reasons.isEmpty() && reasons.get(reasons.size() - 1).isSelect();
    }

    /**
     * 团购券核销结果弹窗（成功或失败），标题用 colorRes 的颜色；没有按钮，由调用方关闭
     */
    public void setTGQMSuccess(String title, String content, int colorRes) {
        View view = inflate(R.layout.dialogset_tgqm);
        // colorRes is a color resource id, resolved here to an ARGB int used for both the mark and
        // the title.
        int color = ContextCompat.getColor(context, colorRes);
        view.findViewById(R.id.dialogset_tgqm_mark).setBackgroundColor(color);
        TextView titleView = view.findViewById(R.id.dialogset_tgqm_title);
        titleView.setText(title);
        titleView.setTextColor(color);
        ((TextView) view.findViewById(R.id.dialogset_tgqm_content)).setText(content);
        // No buttons are wired, so closing is left to the caller.
        show(view);
    }

    /**
     * 年月选择弹窗，从当前年月开始；确定时回调 年、月（int）
     */
    public void setYearMonthDialog(final OnHintDoubleParamDialogClickListener listener) {
        View view = inflate(R.layout.dialogset_year_month);
        final TextView chosen = view.findViewById(R.id.dialogset_ym_chosen);
        // Holds [year, month] with month 1-based, seeded from DateTimeUtil.
        final int[] yearMonth = {DateTimeUtil.getInstanceFor().getYear(), DateTimeUtil.getInstanceFor().getMonth()};
        chosen.setText(DateUtil.getInstancefor().getDigit(yearMonth[1]) + "  " + yearMonth[0]);
        final List<String> years = new ArrayList<>();
        // Years from min_year up to max_year - 1; max_year itself is excluded.
        for (int i = HttpConfig.min_year; i < HttpConfig.max_year; i++) {
            years.add(String.valueOf(i));
        }
        ListView yearList = view.findViewById(R.id.dialogset_ym_years);
        yearList.setAdapter(new YearAdapter(context, R.layout.item_pop, years));
        // indexOf gives -1 when the current year is outside the range, and max clamps that to the
        // first row.
        yearList.setSelection(Math.max(0, years.indexOf(String.valueOf(yearMonth[0]))));
        final ListView monthList = view.findViewById(R.id.dialogset_ym_months);
        monthList.setAdapter(new MonthAdapter(context, R.layout.item_pop, null));
        // Month m sits at row m - 1, matching position + 1 in the click handler.
        monthList.setSelection(yearMonth[1] - 1);
        // One handler for both lists, told apart by comparing parent with monthList.
        AdapterView.OnItemClickListener pick = (parent, item, position, id) -> {
            if (parent == monthList) {
                yearMonth[1] = position + 1;
            } else {
                // Year rows map back through the years list, so row 0 is min_year.
                yearMonth[0] = Integer.parseInt(years.get(position));
            }
            chosen.setText(DateUtil.getInstancefor().getDigit(yearMonth[1]) + "  " + yearMonth[0]);
        };
        yearList.setOnItemClickListener(pick);
        monthList.setOnItemClickListener(pick);
        view.findViewById(R.id.dialogset_ok).setOnClickListener(v -> {
            dismiss();
            listener.hintParamDialogOkClick(yearMonth[0], yearMonth[1]);
        });
        view.findViewById(R.id.dialogset_cancel).setOnClickListener(v -> {
            dismiss();
            listener.hintParamDialogCancleClick();
        });
        show(view);
    }

    /**
     * Varargs on both methods let one interface serve dialogs that return zero, one, two or six
     * values; callers cast each item.
     */
    public interface OnHintDoubleParamDialogClickListener {
        void hintParamDialogOkClick(Object... params);

        void hintParamDialogCancleClick(Object... params);
    }

    /**
     * Argument-free listener used by the second setHintDialog overload.
     */
    public interface onDialogClickListener {
        void onDialogOkClick();

        void onDialogCancelClick();
    }

    /**
     * Used by setJDLYDialog, whose OK passes a String, a Boolean and a String in that order.
     */
    public interface OnDialogParamsClickListener {
        void onDialogOkClick(Object... params);

        void onDialogCancelClick(Object... params);
    }
}
