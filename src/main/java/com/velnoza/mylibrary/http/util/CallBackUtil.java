/*
 * Base for OkHttp callbacks that turn a response into a typed result on whichever thread calls
 * onSuccess, then deliver it on the main thread. onSuccess runs the subclass's onParseResponse,
 * and a parse IOException is routed to onError with the HTTP status. Both outcomes are posted
 * through one shared main-thread Handler. The string variant reads the whole body as text, while
 * the file variant streams the body to disk and posts progress as it goes, ending with 100.
 */
package com.velnoza.mylibrary.http.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * OkhttpUtil 的回调：在子线程解析响应，所有回调都切回主线程（界面在回调里直接操作 View）
 */
public abstract class CallBackUtil<T> {

    /**
     * A single Handler bound to the main Looper is shared by all callbacks, so results and
     * progress are delivered in the order they were posted.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 请求失败；id 为 HTTP 状态码，未收到响应时为 0 */
    public abstract void onFailure(Call call, Exception e, int id);

    public abstract void onResponse(T response);

    /** 下载进度（百分比），主线程 */
    public void onProgress(float progress, long total) {
    }

    /** 子线程中把响应转换为结果 */
    abstract T onParseResponse(Call call, Response response) throws IOException;

    void onError(final Call call, final Exception e, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e, id);
            }
        });
    }

    void onSuccess(Call call, Response response) {
        final T result;
        try {
            result = onParseResponse(call, response);
        } catch (IOException e) {
            // A parse failure is reported through onFailure with the response's status code, and
            // onResponse is never called for it.
            onError(call, e, response.code());
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    /**
     * 返回字符串
     */
    public static abstract class CallBackString extends CallBackUtil<String> {
        @Override
        String onParseResponse(Call call, Response response) throws IOException {
            // Reads the whole body into memory as one string.
            return response.body().string();
        }
    }

    /**
     * 下载到 destFileDir/destFileName，过程中回调进度，写完后进度为 100
     */
    public static abstract class CallBackFile extends CallBackUtil<File> {
        private final String destFileDir;
        private final String destFileName;

        public CallBackFile(String destFileDir, String destFileName) {
            this.destFileDir = destFileDir;
            this.destFileName = destFileName;
        }

        @Override
        File onParseResponse(Call call, Response response) throws IOException {
            File dir = new File(destFileDir);
            // If the directory cannot be created, opening the output stream throws and the call
            // ends in onFailure.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            // contentLength is -1 when the length is unknown. In that case no intermediate
            // progress is posted, only the final 100.
            final long total = response.body().contentLength();
            long current = 0;
            int lastTenth = -1;
            byte[] buf = new byte[8192];
            // Both streams close even when a read or write throws, and the IOException then goes
            // to onFailure.
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    current += len;
                    // 只在进度变化 0.1% 以上且未完成时回调，100 留到文件写完之后
                    int tenth = total > 0 ? (int) (current * 1000 / total) : -1;
                    if (tenth > lastTenth && tenth < 1000) {
                        lastTenth = tenth;
                        postProgress(tenth / 10f, total);
                    }
                }
            }
            // Posted after the file is closed, so the file is complete when onProgress sees 100;
            // onResponse follows through the same Handler.
            postProgress(100f, total);
            return file;
        }

        private void postProgress(final float progress, final long total) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProgress(progress, total);
                }
            });
        }
    }
}
