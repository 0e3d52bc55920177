/*
 * Runs HttpManager against a real loopback HttpServer on a free port. Each test sets the body to
 * answer per path, then inspects both the callback and what the client sent. The server handler
 * runs on the server's own thread, so it records method, raw query, token header and URL-decoded
 * body into volatile fields. Callbacks go through record, which notes whether they arrived on the
 * main looper, and awaitCallback pumps that looper until one is recorded. The cases are a success
 * envelope, a failure envelope, a body that is no envelope, and a streamed download.
 */
package com.velnoza.mylibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velnoza.mylibrary.MyLibraryConfig;
import com.velnoza.mylibrary.http.httpInterface.HttpDownListener;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.model.BugModel;
import com.velnoza.mylibrary.util.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpManager over OkhttpUtil against a local HTTP server: envelope success, failure, forced logout,
 * pass-through of a body that is no envelope, and a file download with progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {
    private HttpServer server;
    private String base;
    private Application app;
    /** path -> body the server answers with */
    private final Map<String, byte[]> answers = new HashMap<>();
    /** what the server last received: method, query, token header, body */
    private volatile String method, query, tokenHeader, requestBody;

    /** records every callback as text */
    private final StringBuilder calls = new StringBuilder();
    /**
     * Holds the last object given to onHttpResult. Each test casts it to the type it requested.
     */
    private Object result;

    private final HttpListener listener = new HttpListener() {
        @Override
        public void onHttpResult(Object r) {
            result = r;
            record("result;");
        }

        @Override
        public void onHttpFail(String code, String msg) {
            record("fail " + code + " " + msg + ";");
        }

        @Override
        public void onHttpError(String error) {
            record("error;");
        }
    };

    /** screens touch views in the callbacks, so each must come on the main thread */
    private void record(String call) {
        // A callback on another thread appends a different marker, so the exact-string assertions
        // on calls fail.
        calls.append(Looper.myLooper() == Looper.getMainLooper() ? call : "off main thread;");
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Shared storage is initialised before any request, because the failure test reads
        // APP_ERROR_INFO back through SharedUtil.
        MyLibraryConfig.getInstanceFor(app).initShared("test");
        // Port 0 lets the system choose a free port. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            tokenHeader = exchange.getRequestHeaders().getFirst("token");
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = is.read(buf)) != -1; ) in.write(buf, 0, n);
            }
            // Decoding here lets assertions compare form fields as plain text, e.g. status[0]=4
            // rather than its percent-encoded form.
            requestBody = URLDecoder.decode(in.toString("UTF-8"), "UTF-8");
            byte[] answer = answers.get(exchange.getRequestURI().getPath());
            // The fixed content length is the answer's byte count, so the client can tell how
            // large the download is.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();
        // The base URL uses the port actually bound, since it is chosen at start-up.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void answer(String path, String body) {
        answers.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /** runs the main looper until a callback has been recorded (at most 5 s) */
    private void awaitCallback() throws InterruptedException {
        // The loop allows up to 500 passes of about 10 ms each, roughly five seconds. Each pass
        // idles the main looper so posted callbacks run, and the loop stops as soon as anything is
        // recorded.
        for (int i = 0; i < 500 && calls.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void postSuccessEnvelopeIsParsedIntoElementClass_tokenGoesToHeader() throws Exception {
        answer("/ok", "{\"code\":\"200\",\"msg\":\"done\",\"result\":{\"bugApi\":\"a b\",\"bugApiCode\":\"#fff\"}}");
        Map<String, Object> map = new HashMap<>();
        map.put("token", "abc");
        map.put("status[0]", 4);
        // A null value is expected to be left out of the request, as the body assertion below
        // shows.
        map.put("order_number", null);

        HttpManager.getInstanceFor(app).httpPostAPI(base + "/ok", map, listener, BugModel.class);
        awaitCallback();

        assertEquals("result;", calls.toString());
        assertEquals("a b", ((BugModel) result).getBugApi());
        assertEquals("#fff", ((BugModel) result).getBugApiCode());
        assertEquals("POST", method);
        // The token is sent in a header with a "dorvafen " prefix, not as a form field.
        assertEquals("dorvafen abc", tokenHeader);
        // The body holds only status[0]=4: the token moved to the header and the null field was
        // dropped.
        assertEquals("status[0]=4", requestBody);
    }

    @Test
    public void getFailureCodeReachesOnHttpFailAndIsRecorded() throws Exception {
        answer("/fail", "{\"code\":\"500\",\"msg\":\"no shop\",\"result\":\"\"}");
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", "7");

        // No element class is passed, since a failure envelope never reaches onHttpResult.
        HttpManager.getInstanceFor(app).httpGetAPI(base + "/fail", map, listener, null);
        awaitCallback();

        assertEquals("fail 500 no shop;", calls.toString());
        assertEquals("GET", method);
        assertEquals("shop_id=7", query);
        String saved = SharedUtil.getInstanceFor().getString(MyLibraryConfig.APP_ERROR_INFO);
        // The failure is stored as JSON, with the envelope code in bugApiCode.
        assertTrue(saved, saved.contains("\"bugApiCode\":\"500\""));
        // This failure code sends no broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void bodyThatIsNoEnvelopeIsPassedThrough() throws Exception {
        // A bare JSON array, with no code, msg or result, must still be parsed into the requested
        // element class.
        answer("/bare", "[{\"bugApi\":\"x\"},{\"bugApi\":\"y\"}]");

        HttpManager.getInstanceFor(app).httpGetAPI(base + "/bare", new HashMap<>(), listener, BugModel.class);
        awaitCallback();

        assertEquals("result;", calls.toString());
        List<?> list = (List<?>) result;
        assertEquals(2, list.size());
        assertEquals("y", ((BugModel) list.get(1)).getBugApi());
    }

    @Test
    public void downloadWritesFileAndEndsAtHundredPercent() throws Exception {
        byte[] apk = new byte[100_000];
        // Byte i holds i mod 256, so any chunk written at the wrong offset changes the file.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        answers.put("/app.apk", apk);
        File dir = new File(app.getCacheDir(), "apk");
        // A one-element array lets the anonymous listener update the last progress value it saw.
        final float[] last = {-1};

        HttpManager.getInstanceFor(app).httpDownAPI(base + "/app.apk", new HttpDownListener() {
            @Override
            public void onHttpDownResult(float progress, long total) {
                // Progress must never go backwards between calls.
                assertTrue(progress >= last[0]);
                last[0] = progress;
                // Only the final 100 call is recorded, so awaitCallback returns when the download
                // has finished.
                if (progress == 100) record("done;");
            }

            @Override
            public void onHttpDownError(String error) {
                record("error;");
            }
        }, dir.getPath(), "MF_Merchant.apk");
        awaitCallback();

        assertEquals("done;", calls.toString());
        // The saved file must match the served bytes exactly, not only in length.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(dir, "MF_Merchant.apk").toPath())));
    }
}
