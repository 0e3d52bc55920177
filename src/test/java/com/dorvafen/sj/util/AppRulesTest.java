/*
 * Runs under a plain Application, so the app's own application class is not started. setUp only
 * initialises SharedUtil with sj and 0, which the token checks write and read. One test pins how
 * VersionUpdateUtil compares a server version with the installed versionName. The other pins where
 * the stored token goes, which codes need a new token, and when HttpGetToken reports success.
 */
package com.dorvafen.sj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.velnoza.mylibrary.util.AppVersionUtil;
import com.velnoza.mylibrary.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版本比较和 token 重发所依赖的规则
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
    public void onlyANewerServerVersionAsksForAnUpdate() {
        // init reads the installed versionName, which the asserts below expect to be 1.0.
        AppVersionUtil.getInstance().init(app);
        assertEquals("1.0", AppVersionUtil.getInstance().getVersionName());
        VersionUpdateUtil util = VersionUpdateUtil.getInstancefor(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).get());
        // Versions compare as numbers part by part, not as strings. 1.0.1 and 2 are newer than
        // 1.0, while 1.0, 1 and 0.0.1 are not, so 1 and 1.0 count as equal.
        assertTrue(util.checkUpdateVersion("1.0.1"));
        assertTrue(util.checkUpdateVersion("2"));
        assertFalse(util.checkUpdateVersion("1.0"));
        assertFalse(util.checkUpdateVersion("1"));
        assertFalse(util.checkUpdateVersion("0.0.1"));
    }

    @Test
    public void requestCarriesTheStoredTokenAndIsResentOnlyWithANewOne() {
        SharedUtil.getInstanceFor().putString(AppConfig.TOKEN, "old");
        // The returned map must carry the stored token under the key token.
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
        // The token is first left as old, then removed, then changed to new, and only the new
        // token gives success. The results are checked right after the calls, so the listener must
        // fire before getToken returns.
        HttpGetToken.getInstanceFor(app).getToken(listener);
        SharedUtil.getInstanceFor().removeParam(AppConfig.TOKEN);
        HttpGetToken.getInstanceFor(app).getToken(listener);
        SharedUtil.getInstanceFor().putString(AppConfig.TOKEN, "new");
        HttpGetToken.getInstanceFor(app).getToken(listener);
        assertEquals("[fail, fail, retry]", results.toString());
    }
}
