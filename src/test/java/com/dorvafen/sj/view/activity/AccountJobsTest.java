/*
 * Account flow: on a first start the splash must start LoginActivity within four seconds of
 * Robolectric time. A login through the screen must end on a shown HomeActivity.
 */
package com.dorvafen.sj.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    @Test
    public void firstStartGoesFromSplashToLogin() {
        MainActivity splash = open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Only the started intent's class is checked; the login screen itself is never built.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginOpensHome() {
        HomeActivity home = signIn();
        // The screen text is the failure message, so a failed check shows what home displayed.
        assertTrue(screen(home), home.getWindow().getDecorView().isShown());
    }
}
