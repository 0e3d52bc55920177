/*
 * Wraps one shared OkHttp client for GET with query parameters, form POST, multipart upload and
 * plain GET downloads. Each public method only builds a Request.Builder and passes it to execute.
 * execute adds any headers, enqueues the call asynchronously and routes the outcome to the given
 * CallBackUtil. Transport failures and non-2xx statuses both go to onError, and 2xx responses go
 * to onSuccess. The response is closed as soon as the callback returns, so anything that needs the
 * body must read it before onSuccess returns.
 */
package com.velnoza.mylibrary.http.util;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 请求封装：GET、表单 POST、多文件上传、文件下载；结果经 CallBackUtil 回到主线程。
 * 参数值为 null 的键不发送，其余按 String.valueOf 发送，键名原样（如 status[0]）。
 */
public class OkhttpUtil {

    /**
     * Every request shares this one client, so its connection pool and timeouts apply to all
     * calls: 15 s to connect and 30 s to read or write.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private OkhttpUtil() {
    }

    /**
     * get请求，map 拼接为查询参数
     */
    public static void okHttpGet(String url, Map<String, Object> paramsMap, CallBackUtil.CallBackString callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad url fails here
        // on the caller's thread and never reaches onError.
        HttpUrl httpUrl = HttpUrl.get(url);
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (paramsMap != null) {
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                if (entry.getValue() != null) {
                    // addQueryParameter percent-encodes key and value and appends to any query
                    // already in url, e.g. a url ending ?a=1 with {b: 2} becomes ?a=1&b=2.
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // GET requests built here never carry custom headers, because headerMap is passed as null.
        execute(new Request.Builder().url(builder.build()).get(), null, callBack);
    }

    /**
     * post请求，表单提交
     */
    public static void okHttpPost(String url, Map<String, Object> paramsMap, Map<String, String> headerMap, CallBackUtil.CallBackString callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // Request.Builder.url(String) also throws IllegalArgumentException for an invalid url,
        // before anything is enqueued.
        execute(new Request.Builder().url(url).post(body.build()), headerMap, callBack);
    }

    /**
     * 上传多个文件和参数，不带请求头
     */
    public static void okHttpUploadMapFile(String url, Map<String, File> fileMap, String fileType, Map<String, Object> paramsMap, CallBackUtil.CallBackString callBack) {
        okHttpUploadMapFile(url, fileMap, fileType, paramsMap, null, callBack);
    }

    /**
     * 上传多个文件和参数（multipart/form-data），文件的表单名为 fileMap 的键
     */
    public static void okHttpUploadMapFile(String url, Map<String, File> fileMap, String fileType, Map<String, Object> paramsMap, Map<String, String> headerMap, CallBackUtil.CallBackString callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (paramsMap != null) {
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                if (entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // MediaType.parse returns null for a type string it cannot parse, and then every file part
        // goes out without a Content-Type. One type is shared by all files in the map.
        MediaType mediaType = MediaType.parse(fileType);
        // fileMap must be non-null, unlike paramsMap. Each entry becomes a part named by its key,
        // with the file's own name as filename. The file contents are read when the body is
        // written, not here.
        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
            File file = entry.getValue();
            body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
        }
        execute(new Request.Builder().url(url).post(body.build()), headerMap, callBack);
    }

    /**
     * 下载文件，保存位置由 CallBackFile 指定
     */
    public static void okHttpDownloadFile(String url, CallBackUtil.CallBackFile callBack) {
        execute(new Request.Builder().url(url).get(), null, callBack);
    }

    /**
     * addHeader appends, so a header name given twice gets two values instead of the second
     * replacing the first.
     */
    private static void execute(Request.Builder request, Map<String, String> headerMap, final CallBackUtil callBack) {
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // enqueue runs the call on OkHttp's dispatcher threads, and both methods below are invoked
        // there; any move to the main thread is left to CallBackUtil.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code 0 marks a failure with no HTTP response at all, such as a timeout, a
                // refused connection or a cancelled call.
                callBack.onError(call, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        callBack.onSuccess(call, response);
                    } else {
                        // A non-2xx response becomes an IOException with text like "HTTP 404 Not
                        // Found", passed along with the status code; the body is not handed on.
                        callBack.onError(call, new IOException("HTTP " + response.code() + " " + response.message()), response.code());
                    }
                } finally {
                    // Closing in finally releases the connection even if the callback throws.
                    response.close();
                }
            }
        });
    }
}
