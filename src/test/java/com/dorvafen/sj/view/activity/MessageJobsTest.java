/*
 * One end-to-end walk through the message center against BackendServer's seeded messages. It logs
 * in by hand and keeps the HomeActivity controller, so home can be paused and later resumed. At
 * each step it checks both what is drawn and the server's unread total, read through api. The row
 * helpers see only the RecyclerView's attached children, the rows laid out on screen.
 */
package com.dorvafen.sj.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppTest;
import com.velnoza.mylibrary.util.SharedUtil;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：分类未读数、消息列表、看一条、全部已读，订单页头的未读角标
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTest {

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join(" | ", texts(list.getChildAt(i))));
        return out;
    }

    /** 每行是否为已读（白底） */
    private static List<Boolean> read(RecyclerView list) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.rl_message);
            // A row counts as read only when rl_message's background was created from
            // message_white_bg; any other drawable counts as unread.
            out.add(shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.message_white_bg);
        }
        return out;
    }

    private static int unread() throws Exception {
        // Uses the token stored at login, so the total is the logged-in account's, taken from
        // result.total.
        return api(SharedUtil.getInstanceFor().getString(AppConfig.TOKEN, ""), "NEWS_TOTAL")
                .getAsJsonObject("result").get("total").getAsInt();
    }

    @Test
    public void readOneMessageThenMarkAllRead() throws Exception {
        // 登录后首页由控制器持有，回到首页时能走 onResume
        LoginActivity login = open(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.account_login)).setText("demo");
        ((TextView) login.findViewById(R.id.password_login)).setText("demo1234");
        login.findViewById(R.id.submit_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<HomeActivity> homeController =
                Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        HomeActivity home = homeController.get();
        TextView badge = home.findViewById(R.id.tv_number);
        // Home is ready once its badge shows the server's unread count of 4.
        waitFor(() -> "4".equals(badge.getText().toString()));

        home.findViewById(R.id.ll_message).performClick();
        // Starting another activity does not move this controller, so home is paused by hand;
        // resume at the end then runs onResume as a real return would.
        homeController.pause();
        MessageCenterActivity center = next(home);
        List<String> categories = rows(center.findViewById(R.id.recyclerView));
        assertTrue(categories.toString(), categories.get(0).endsWith("Order messages | New order WM1101 | 2"));
        assertTrue(categories.toString(), categories.get(1).endsWith("Platform notices | Planned maintenance | 1"));

        center.findViewById(R.id.recyclerView).findViewById(R.id.rl_message).performClick();
        MessageListActivity list = next(center);
        RecyclerView messages = list.findViewById(R.id.recyclerView);
        assertEquals("Order messages", ((TextView) list.findViewById(R.id.middle_titletil)).getText().toString());
        // Two unread rows then one read row, matching the category's count of 2.
        assertEquals(List.of(false, false, true), read(messages));

        // The second row is unread, so opening it must bring the server total from 4 to 3.
        messages.getChildAt(1).findViewById(R.id.rl_message).performClick();
        MessageDetailsActivity details = next(list);
        assertTrue(screen(details), screen(details).endsWith("New order WM1102 | Ben Tan placed an order of RM 12.00"));
        waitFor(() -> {
            try {
                return unread() == 3;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // 标题栏右侧“全部已读”
        ((ViewGroup) ((ViewGroup) list.findViewById(R.id.title_bar)).getChildAt(2)).getChildAt(0).performClick();
        // The click above hits the title bar's right slot: child 2 is TitleBarView's right
        // FrameLayout, and child 0 is the view put in it. All rows must then turn white, and the
        // total falls from 3 to 2.
        waitFor(() -> read(messages).equals(List.of(true, true, true)));
        assertEquals(2, unread());

        // The badge must reach 2 after resume, so home reads the count again when it comes back.
        homeController.resume();
        waitFor(() -> "2".equals(badge.getText().toString()));
    }
}
