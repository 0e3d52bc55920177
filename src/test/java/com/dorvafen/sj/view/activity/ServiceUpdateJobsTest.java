/*
 * Two flows from the signed-in home screen: the customer-service web page, whose script bridge can
 * close its screen from a background thread, and an update prompt shown when the installed version
 * is older than the one the server lists, which leads to the store listing.
 */
package com.dorvafen.sj.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.dorvafen.sj.AppTest;
import com.velnoza.mylibrary.util.AppVersionUtil;
import com.velnoza.mylibrary.util.DialogUtil;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * 联系客服的网页，以及新订单页的版本更新
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceUpdateJobsTest extends AppTest {

    @Test
    public void customerServicePageOpensAndItsScriptClosesIt() throws Exception {
        HomeActivity home = signIn();
        // Tab 5 holds the rl_service entry.
        home.fragmentTabHost.setCurrentTab(5);
        settle();
        home.findViewById(R.id.rl_service).performClick();
        ServiceWebActivity service = next(home);
        WebView web = find(service.getWindow().getDecorView(), WebView.class, w -> true);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page is loaded from SERVER with a time query appended.
        assertTrue(page, page.startsWith(SERVER + "customer_service.html?time"));
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(in.next().contains("<h3>Customer service</h3>"));
        }

        // 页面里的 JS 调 dorvafen.requestCloseWindow()（不在主线程）
        Object bridge = shadowOf(web).getJavascriptInterface("dorvafen");
        // The bridge method is called by reflection on a separate thread, the way page script
        // would call it off the main thread; join makes sure the call has returned before waiting.
        Thread js = new Thread(() -> {
            try {
                bridge.getClass().getMethod("requestCloseWindow").invoke(bridge);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        js.start();
        js.join();
        waitFor(service::isFinishing);
    }

    @Test
    public void olderAppIsSentToTheStoreListing() {
        // 装的是比服务器发布的 0.0.1 旧的版本，商店已安装
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.0.0";
        AppVersionUtil.getInstance().init(app);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // Registers a store activity for market VIEW intents, so the store counts as installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);

        HomeActivity home = signIn();
        waitFor(() -> DialogUtil.getInstanceFor(home).getDialogUtilForDialog().findViewById(R.id.googlePlay) != null);
        Dialog update = DialogUtil.getInstanceFor(home).getDialogUtilForDialog();
        List<String> shown = texts(update.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("V 0.0.1") && shown.contains("First release\nOrder, goods and report screens"));
        update.onBackPressed();
        // Back does not dismiss the update dialog.
        assertTrue(update.isShowing());

        update.findViewById(R.id.googlePlay).performClick();
        Intent listing = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.xinyi.sj", listing.getDataString());
        assertEquals("com.android.vending", listing.getPackage());
    }
}
