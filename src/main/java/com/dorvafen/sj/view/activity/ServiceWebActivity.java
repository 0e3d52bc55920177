/*
 * Hosts the customer-service web page in a web view built by the base class's initWeb. It connects
 * the page's file-upload requests to the system content picker, and exposes a JavaScript object
 * that lets the page close this activity. Each chooser callback stores the page's ValueCallback
 * and launches the picker with request code 200. onActivityResult then sends the chosen Uri or
 * Uris back and clears the stored callback, so each callback is answered once.
 */
package com.dorvafen.sj.view.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorvafen.sj.http.HttpConfig;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.LogUtil;

public class ServiceWebActivity extends BaseActivity {

    LinearLayout webLayout;
    /**
     * The timestamp is taken once, when the activity is created, and appended to the query so each
     * visit asks for a fresh page. The host comes from the system property sj.web.
     */
    final String path = System.getProperty("sj.web", "http://takeout.example") + HttpConfig.CUSTOMERSERVICE + "?time" + System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_web);
    }

    @Override
    public void initUI() {
        webLayout = findViewById(R.id.webLayout);
    }

    @Override
    public void disposeLogic() {
        initBar(R.color.color_ffffff, R.color.color_fac500, R.color.color_010101);
        WebChromeClient chromeClient = new WebChromeClient() {
            // This is the single-Uri form of the callback. It is kept in uploadMessage and
            // answered in onActivityResult.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // Returning true promises that the app will call uploadMsg; onActivityResultAboveL
            // does so even on cancel, passing null.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = uploadMsg;
                openImageChooserActivity();
                return true;
            }
        };
        initWeb(path, webLayout, chromeClient, new WebViewClient());
        // Pages can reach AndroidInterface as the JavaScript object named "dorvafen".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("dorvafen", new AndroidInterface());
        // Logs the full page URL at error level.
        LogUtil.getInstanceFor().e(path);
    }

    @Override
    public void initOnClick() {

    }

    /**
     * These are the pending page callbacks; each is set to null again once it has been answered.
     */
    ValueCallback<Uri> uploadMessage;
    ValueCallback<android.net.Uri[]> uploadMessageAboveL;

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // 200 is the request code that onActivityResult and onActivityResultAboveL check for.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 200);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 200) {
            // If neither callback is pending, the picker result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // result is null on cancel or when no intent comes back, which tells the page that
            // nothing was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array-based callback is answered first; the single-Uri one is used only when no
            // array callback is pending.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 200 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData carries multiple selections. If the data string is also present, it
                // replaces the array: picking one image that sets both gives a one-element array
                // parsed from the data string.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // results is delivered even when null so the page's chooser completes. The callback is
        // then cleared so it cannot be used again.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    // 与JavaScript connection class
    class AndroidInterface {

        /**
         * The close is posted to the main looper so that finish() runs on the UI thread.
         */
        @JavascriptInterface
        public void requestCloseWindow() {
            //不是主线程回调
            new Handler(Looper.getMainLooper()).post(() -> finish());
        }
    }
}
