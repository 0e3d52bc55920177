package com.dorvafen.sj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.service.MyForegroundService;
import com.dorvafen.sj.view.weight.SwitchButton;
import com.google.gson.Gson;
import com.velnoza.mylibrary.util.AppVersionUtil;
import com.velnoza.mylibrary.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新订单定时刷新、版本比较、token 重发、语言包文字、开关按钮和前台通知所依赖的规则
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedUtil.getInstanceFor().init(app, "sj", 0);
    }

    @Test
    public void orderListReloadsAfterDelayThenEveryPeriodUntilStopped() {
        List<String> reloads = new ArrayList<>();
        OrderTimerUtil.getInstance().starHandlerPostDelayedTimer(15000, 15000, () -> reloads.add("takeaway"));
        ShopOrderTimerUtil.getInstance().starHandlerPostDelayedTimer(30000, 30000, () -> reloads.add("shop"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14999));
        assertTrue(reloads.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, reloads.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 45 秒时：外卖在 15、30、45 秒各一次，电商在 30 秒一次
        assertEquals(3, Collections.frequency(reloads, "takeaway"));
        assertEquals(1, Collections.frequency(reloads, "shop"));

        // 停掉外卖的定时不影响电商的；再次开始只保留一个定时
        OrderTimerUtil.getInstance().stopHandlerPostDelayedTimer();
        reloads.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, reloads.size());
        assertEquals("shop", reloads.get(0));
        ShopOrderTimerUtil.getInstance().starHandlerPostDelayedTimer(1000, 1000, () -> reloads.add("shop"));
        ShopOrderTimerUtil.getInstance().starHandlerPostDelayedTimer(1000, 1000, () -> reloads.add("shop"));
        reloads.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, reloads.size());
        ShopOrderTimerUtil.getInstance().stopHandlerPostDelayedTimer();
    }

    @Test
    public void onlyANewerServerVersionAsksForAnUpdate() {
        AppVersionUtil.getInstance().init(app);
        assertEquals("1.0", AppVersionUtil.getInstance().getVersionName());
        VersionUpdateUtil util = VersionUpdateUtil.getInstancefor(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).get());
        assertTrue(util.checkUpdateVersion("1.0.1"));
        assertTrue(util.checkUpdateVersion("2"));
        assertFalse(util.checkUpdateVersion("1.0"));
        assertFalse(util.checkUpdateVersion("1"));
        assertFalse(util.checkUpdateVersion("0.0.1"));
    }

    @Test
    public void requestCarriesTheStoredTokenAndIsResentOnlyWithANewOne() {
        SharedUtil.getInstanceFor().putString(AppConfig.TOKEN, "old");
        Map<String, Object> map = HttpParamUtil.getInstanceFor().postPHPValidationParam(new HashMap<>());
        assertEquals("old", map.get("token"));
        assertTrue(HttpParamUtil.getInstanceFor().isNeedToken("401"));
        assertFalse(HttpParamUtil.getInstanceFor().isNeedToken("200"));

        List<String> results = new ArrayList<>();
        HttpGetToken.OnGetTokenListener listener = new HttpGetToken.OnGetTokenListener() {
            @Override
            public void getTokenSuccess() {
                results.add("retry");
            }

            @Override
            public void getTokenFail() {
                results.add("fail");
            }
        };
        HttpGetToken.getInstanceFor(app).getToken(listener);
        SharedUtil.getInstanceFor().removeParam(AppConfig.TOKEN);
        HttpGetToken.getInstanceFor(app).getToken(listener);
        SharedUtil.getInstanceFor().putString(AppConfig.TOKEN, "new");
        HttpGetToken.getInstanceFor(app).getToken(listener);
        assertEquals("[fail, fail, retry]", results.toString());
    }

    @Test
    public void communalTextFollowsTheSavedLanguage() {
        String json = "{\"communal\":{\"外卖\":{\"zh\":\"外卖\",\"en\":\"Takeaway\"},\"OPEN\":{\"zh\":\"营业中\"}}}";
        LanguageUtil.AllTextInfo.getInstance().saveTextConfig(new Gson().fromJson(json, LanguageUtil.AllTextConfig.class));
        AppInfo.getInstanceFor().saveCLanguage("en");
        assertEquals("Takeaway", LanguageUtil.getCommunalText("外卖"));
        // 没有英文时用中文，语言包里没有的 key 原样显示
        assertEquals("营业中", LanguageUtil.getCommunalText("OPEN"));
        assertEquals("REST", LanguageUtil.getCommunalText("REST"));
        AppInfo.getInstanceFor().saveCLanguage("zh");
        assertEquals("外卖", LanguageUtil.getCommunalText("外卖"));
    }

    @Test
    public void switchReportsItsStateAfterATap() {
        List<Boolean> reported = new ArrayList<>();
        SwitchButton button = new SwitchButton(app);
        button.setOnClickSwitchListener((view, isChecked) -> reported.add(isChecked));
        button.performClick();
        // 可切换：先切换，报告新状态
        assertEquals(Boolean.TRUE, reported.get(0));
        button.setSwitchEnabled(false);
        button.performClick();
        // 不可切换：状态不变，报告当前状态，由请求成功后 toggle
        assertEquals(Boolean.TRUE, reported.get(1));
        button.toggle();
        button.performClick();
        assertEquals(Boolean.FALSE, reported.get(2));
    }

    @Test
    public void shopOpenBroadcastSwitchesTheForegroundNotification() {
        ServiceController<MyForegroundService> controller = Robolectric.buildService(MyForegroundService.class).create();
        MyForegroundService service = controller.get();
        assertNull(shadowOf(service).getLastForegroundNotification());

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.xinyi.sj.foregroundnotity").putExtra("flag_notity", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.xinyi.sj.foregroundnotity").putExtra("flag_notity", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        controller.destroy();
    }
}
