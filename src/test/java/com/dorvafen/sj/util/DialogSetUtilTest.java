package com.dorvafen.sj.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvafen.sj.model.JDLYModel;
import com.velnoza.mylibrary.util.DialogUtil;
import com.xinyi.sj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拒绝理由、日期区间和提示弹窗交给页面的值
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogSetUtilTest {

    private AppCompatActivity activity;
    private final List<Object[]> ok = new ArrayList<>();
    private final List<Object[]> cancel = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    private Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return DialogUtil.getInstanceFor(activity).getDialogUtilForDialog();
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void declineReasonDialogReportsTypedOrChosenReason() {
        List<JDLYModel> reasons = Arrays.asList(new JDLYModel("No seats", false), new JDLYModel("Other", false));
        DialogSetUtil.getInstancefor(activity).setJDLYDialog("Submit", "Cancel", reasons, new DialogSetUtil.OnDialogParamsClickListener() {
            @Override
            public void onDialogOkClick(Object... params) {
                ok.add(params);
            }

            @Override
            public void onDialogCancelClick(Object... params) {
                cancel.add(params);
            }
        });
        Dialog dialog = dialog();
        EditText other = dialog.findViewById(R.id.dialogset_jdly_other);
        assertEquals(View.GONE, other.getVisibility());

        ((View) findText(dialog.getWindow().getDecorView(), "No seats").getParent()).performClick();
        dialog.findViewById(R.id.dialogset_ok).performClick();
        assertArrayEquals(new Object[]{"", false, "No seats"}, ok.get(0));

        // 选最后一项（其它）出现输入框，确定时交出输入的理由；弹窗留给页面关闭
        ((View) findText(dialog.getWindow().getDecorView(), "Other").getParent()).performClick();
        assertEquals(View.VISIBLE, other.getVisibility());
        other.setText(" too busy ");
        dialog.findViewById(R.id.dialogset_ok).performClick();
        assertArrayEquals(new Object[]{"too busy", true, "Other"}, ok.get(1));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialogset_cancel).performClick();
        assertEquals(1, cancel.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void calendarDialogGivesAnOrderedRangeAndHintDialogCallsBack() {
        DialogSetUtil.OnHintDoubleParamDialogClickListener listener = new DialogSetUtil.OnHintDoubleParamDialogClickListener() {
            @Override
            public void hintParamDialogOkClick(Object... params) {
                ok.add(params);
            }

            @Override
            public void hintParamDialogCancleClick(Object... params) {
                cancel.add(params);
            }
        };
        DialogSetUtil.getInstancefor(activity).setCalendarDialog(2024, 3, 10, listener);
        Dialog dialog = dialog();
        TextView start = dialog.findViewById(R.id.dialogset_calendar_start);
        assertEquals("10.03.2024", start.getText().toString());
        View calendar = dialog.findViewById(R.id.dialogset_calendar_view);
        findText(calendar, "20").performClick();
        findText(calendar, "5").performClick();
        dialog.findViewById(R.id.dialogset_ok).performClick();
        assertArrayEquals(new Object[]{2024, 3, 5, 2024, 3, 20}, ok.get(0));
        assertFalse(dialog.isShowing());

        DialogSetUtil.getInstancefor(activity).setHintDialog("Coupon used", "", listener);
        dialog = dialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialogset_hint_title).getVisibility());
        dialog.findViewById(R.id.dialogset_ok).performClick();
        assertEquals(2, ok.size());
        assertFalse(dialog.isShowing());
    }
}
