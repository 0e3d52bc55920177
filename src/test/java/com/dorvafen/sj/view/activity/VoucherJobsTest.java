/*
 * Robolectric tests for the voucher screens reached from the "my" tab: the to-process list with
 * its tab badge, the query tab, a voucher's details, and redemption on the capture screen by typed
 * code or by a code fed straight to the scanner fragment. Each test signs in through
 * openVouchers() and follows started activities with next(). It reads dialogs through DialogUtil,
 * because the capture screen shows its prompts that way. After redemption it checks the server's
 * own view of a voucher through the ORDERINFO API, so both the UI and the stored state are
 * verified.
 */
package com.dorvafen.sj.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppTest;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.SharedUtil;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib_zxing.activity.CaptureFragment;

/**
 * 代金券：待处理和查询列表、详情、扫码或手输券码核销
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherJobsTest extends AppTest {

    /** 我的 → 代金券 */
    private VoucherMainActivity openVouchers() {
        // Tab 5 is the "my" page; settle() lets it build before the shop entry is clicked.
        HomeActivity home = signIn();
        home.fragmentTabHost.setCurrentTab(5);
        settle();
        home.findViewById(R.id.shop).performClick();
        return next(home);
    }

    /** 标题栏的左 (0)、中 (1)、右 (2) 部分被点击 */
    private static void tapTitle(View titleBar, int part) {
        ((ViewGroup) ((ViewGroup) titleBar).getChildAt(part)).getChildAt(0).performClick();
    }

    /**
     * Reads the count shown on the first tab. A hidden badge gives an empty string, which keeps
     * assertions and waitFor polls simple.
     */
    private static String badge(VoucherMainActivity main) {
        TextView badge = main.fragmentTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.message);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * Uses the dialog DialogUtil keeps for this activity rather than ShadowDialog. It returns null
     * unless that dialog is showing, so waitFor can poll until a dialog appears.
     */
    private static Dialog dialog(android.app.Activity activity) {
        Dialog d = DialogUtil.getInstanceFor(activity).getDialogUtilForDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static JsonObject voucher(String id) throws Exception {
        // Asks the server directly with the app's stored token; a missing token becomes an empty
        // string.
        return api(SharedUtil.getInstanceFor().getString(AppConfig.TOKEN, ""), "ORDERINFO", "order_id", id).getAsJsonObject("result");
    }

    @Test
    public void vouchersToProcessQueryAndDetails() {
        VoucherMainActivity main = openVouchers();
        RecyclerView list = main.findViewById(R.id.voucherlist_rv);
        // 待处理 = 未使用、部分使用、部分退款
        assertEquals(4, list.getAdapter().getItemCount());
        // The badge matches the number of rows on the to-process tab.
        assertEquals("4", badge(main));
        String shown = screen(main);
        assertTrue(shown, shown.contains("V6006") && shown.contains("Unused") && shown.contains("RM 100 voucher"));

        // Tab 1 is the query page, which also lists vouchers in other states.
        main.fragmentTabHost.setCurrentTab(1);
        settle();
        shown = screen(main);
        assertTrue(shown, shown.contains("Voucher query") && shown.contains("In use") && shown.contains("V6002") && shown.contains("Partly used"));
        main.fragmentTabHost.setCurrentTab(0);
        settle();

        // findViewById returns the first matching view in the tree, so this opens the first row.
        main.findViewById(R.id.voucherlisti_ll).performClick();
        VoucherInfoActivity info = next(main);
        shown = screen(info);
        assertTrue(shown, shown.contains("V6006") && shown.contains("Uses left | 1 of 1") && shown.contains("Not exchangeable for cash"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.voucherinfo_sysll).getVisibility());
    }

    @Test
    public void typedCodeRedeemsOneUseAndTheBadgeFollows() throws Exception {
        VoucherMainActivity main = openVouchers();
        main.findViewById(R.id.voucherlisti_ll).performClick();
        VoucherInfoActivity info = next(main);
        info.findViewById(R.id.voucherinfo_sys).performClick();
        CaptureActivity capture = next(info);

        capture.findViewById(R.id.camera_suqm).performClick();
        Dialog typing = dialog(capture);
        ((TextView) typing.findViewById(R.id.dialogset_srqm_code)).setText(" vc600606 ");
        typing.findViewById(R.id.dialogset_ok).performClick();
        // The result dialog replaces the input dialog once the server answers, so the test waits
        // for its OK text.
        waitFor(() -> dialog(capture) != null && texts(dialog(capture).getWindow().getDecorView()).contains("OK"));
        Dialog result = dialog(capture);
        assertTrue(texts(result.getWindow().getDecorView()).contains("Redeemed one use of RM 100 voucher. Uses left: 0"));
        result.findViewById(R.id.dialogset_ok).performClick();
        assertTrue(capture.isFinishing());
        // The server marks the voucher with scan status "0" after its last use.
        assertEquals("0", voucher("606").get("qrcode_scan_status").getAsString());

        ((SmartRefreshLayout) main.findViewById(R.id.voucherlist_refresh)).autoRefresh();
        waitFor(() -> "3".equals(badge(main)));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.voucherlist_rv)).getAdapter().getItemCount());
    }

    @Test
    public void unknownUsedUpAndEmptyCodesRedeemNothing() throws Exception {
        VoucherMainActivity main = openVouchers();
        // Part 2 of the title bar is its right side, which opens the scanner.
        tapTitle(main.findViewById(R.id.voucher_title), 2);
        CaptureActivity capture = next(main);
        // The scanner fragment is fetched so codes can be fed to onCodeRead without a camera.
        CaptureFragment camera = (CaptureFragment) capture.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container);

        // 服务器回 100：只提示，不弹窗
        camera.onCodeRead("NOPE1234");
        // A response code of 100 only shows a toast, so no dialog may be open.
        waitFor(() -> "Invalid voucher code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog(capture));

        // 其它失败：弹窗，确定后留在扫码页
        camera.onCodeRead("VC600303");
        // Any other failure shows a dialog, and confirming it leaves the scanner open.
        waitFor(() -> dialog(capture) != null && texts(dialog(capture).getWindow().getDecorView()).contains("This voucher has been used up"));
        dialog(capture).findViewById(R.id.dialogset_ok).performClick();
        assertFalse(capture.isFinishing());

        // 空券码不发请求
        capture.findViewById(R.id.camera_suqm).performClick();
        // OK is pressed with the input empty.
        dialog(capture).findViewById(R.id.dialogset_ok).performClick();
        settle();
        assertNull(dialog(capture));
        assertFalse(capture.isFinishing());
        // The uses-left entry, the fourth item of text_info, still reads "0 of 1". This shows that
        // none of the codes above redeemed anything.
        assertEquals("0 of 1", voucher("603").getAsJsonArray("text_info").get(3).getAsJsonObject().get("info").getAsString());
    }
}
