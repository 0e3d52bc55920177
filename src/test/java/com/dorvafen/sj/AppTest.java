/*
 * Base class for the Robolectric job tests. Before each test a new BackendServer starts, five
 * permissions are granted and every MediaPlayer source gets a fixed two-second length. After each
 * test the shared dialog is closed and the server stopped. Tests act as a user would: open and
 * next build activities, performClick acts, and waitFor or settle pump the main looper while HTTP
 * answers arrive from other threads. texts, find and screen read what is drawn, and api asks the
 * server directly.
 */
package com.dorvafen.sj;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvafen.sj.server.BackendServer;
import com.dorvafen.sj.service.MyFirebaseMessagingService;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.PlayUtil;
import com.google.gson.JsonParser;
import com.xinyi.sj.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Base of the job tests: a fresh backend stand-in for each test at the address the build gives in
 * sj.server, the real SJApplication, and the ways a user reaches the screens.
 */
public abstract class AppTest {
    /**
     * Only this URL's port is used to start the server, and URL.getPort gives -1 when no port is
     * written. api appends request names to it, so the value must carry a port and end with a
     * slash.
     */
    protected static final String SERVER = System.getProperty("sj.server", "http://127.0.0.1:18080/");
    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        server.start(new URL(SERVER).getPort());
        app = RuntimeEnvironment.getApplication();
        // With these five granted, the app's permission checks for them succeed in every test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        // Robolectric's MediaPlayer needs to know the length of new_order.mp3 before it plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Also closes the shared DialogUtil's last dialog, which would outlive the test's application. */
    @After
    public void stopServer() {
        DialogUtil.getInstanceFor(app).dimiss();
        server.stop();
    }

    /** A push as the push host delivers it: a start of the app's messaging service, the push's data as extras. */
    protected void push(String... keyValues) {
        Intent intent = new Intent(app, MyFirebaseMessagingService.class);
        // keyValues alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        // The service is created and then gets onStartCommand with flags 0 and start id 1, as a
        // single start would deliver it.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    protected static boolean playing() {
        // PlayUtil's private mediaPlayer field is read by reflection; a null field counts as not
        // playing.
        MediaPlayer player = ReflectionHelpers.getField(PlayUtil.getInstanceFor(), "mediaPlayer");
        return player != null && player.isPlaying();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is tested right after each idle, so a condition that already holds returns
        // at once; 20 s without it fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending HTTP calls finish for a while without a condition. */
    protected static void settle() {
        // Idles for a fixed 600 ms, about 30 rounds of idle and sleep. It never fails, so slower
        // calls may still be pending when it returns.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the screen is shown before
        // settle lets its first requests answer.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        // The controller is dropped here, so this activity's later lifecycle cannot be driven;
        // tests that need pause or resume build their own controller.
        return c.get();
    }

    /** The next activity the given one started, built and shown as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        try {
            // The class comes from the intent's component, so an intent without one fails here
            // with a NullPointerException.
            return (T) open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    protected HomeActivity signIn() {
        LoginActivity login = open(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.account_login)).setText("demo");
        ((TextView) login.findViewById(R.id.password_login)).setText("demo1234");
        login.findViewById(R.id.submit_login).performClick();
        // peek leaves the intent queued for next to take.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, whatever its children's own
        // visibility.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The first view under root, depth first, of the given type that matches, or null. */
    protected static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        // The root is tested before its children, so a matching root wins over matching
        // descendants; unlike texts, visibility is ignored.
        if (type.isInstance(root) && match.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String screen(Activity a) {
        // E.g. a title A above a button OK gives "A | OK"; tests match parts and endings of this
        // string.
        return String.join(" | ", texts(a.getWindow().getDecorView()));
    }

    /** Asks the stand-in directly (as another client would), e.g. to read its state after a job. */
    protected static JsonObject api(String token, String name, String... keyValues) throws Exception {
        // Pairs are URL-encoded and joined with &, e.g. order_id, 102, cook_time, 20 becomes
        // order_id=102&cook_time=20.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The header value is the prefix dorvafen, a space and the token; a null token sends no
        // header at all.
        if (token != null) c.setRequestProperty("token", "dorvafen " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next return the whole body, and an empty body parses as {}. An
        // HTTP error status makes getInputStream throw, which fails the test.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.hasNext() ? s.next() : "{}").getAsJsonObject();
        }
    }
}
