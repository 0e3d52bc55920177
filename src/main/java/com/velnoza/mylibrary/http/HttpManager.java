/*
 * Wraps OkhttpUtil GET, POST, file-download and image-upload calls behind one process-wide
 * instance and turns each raw response into listener callbacks. Each request stores a readable URL
 * in the shared cache field. Its callback then tries to read the body as an HttpModel envelope: if
 * that fails, the raw body is delivered, parsed into elementClass when one is given; otherwise the
 * envelope's code picks success or failure, and most methods first broadcast codes 401 and 409.
 * Transport failures, and in some paths server failures or caught exceptions, are appended as
 * BugModel records to a JSON list kept under MyLibraryConfig.APP_ERROR_INFO. getInstanceFor must
 * run before anything else, because the constructor, the string lookup, the broadcast and the
 * error recorder all read the static context it sets.
 */
package com.velnoza.mylibrary.http;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.velnoza.mylibrary.MyLibraryConfig;
import com.velnoza.mylibrary.R;
import com.velnoza.mylibrary.http.httpInterface.HttpDownListener;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.http.httpInterface.NewHttpListener;
import com.velnoza.mylibrary.http.httpInterface.UpdateFileListener;
import com.velnoza.mylibrary.http.model.HttpModel;
import com.velnoza.mylibrary.http.util.CallBackUtil;
import com.velnoza.mylibrary.http.util.OkhttpUtil;
import com.velnoza.mylibrary.model.BugModel;
import com.velnoza.mylibrary.util.JsonUtil;
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.MapUtil;
import com.velnoza.mylibrary.util.SharedUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.SystemUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HttpManager {
    /**
     * volatile makes a thread that sees a non-null instance in the unlocked check also see it
     * fully constructed, which the double-checked locking in getInstanceFor relies on.
     */
    private volatile static HttpManager httpManager;
    /**
     * Overwritten on every getInstanceFor call, so broadcasts, resource lookups and error records
     * use the context from the most recent caller.
     */
    private static Context context;
    /**
     * Broadcast action sent by startBroadcast; it stays empty until the first instance is built.
     * It is public and non-final, so other code can replace it before a broadcast is sent.
     */
    public static String BACKLOGIN = "";
    /**
     * Extra key under which startBroadcast puts the envelope code.
     */
    public static String LOGINCODE = "code";
    /**
     * Extra key under which startBroadcast puts the envelope message.
     */
    public static String LOGINMESSAGE = "message";


    private HttpManager() {
        // The constructor runs once, so the action is built from the package name of the context
        // passed to the first getInstanceFor call, plus the suffix "tool".
        BACKLOGIN = SystemUtil.getInstanceFor(context).getPakageNmae() + "tool";
    }

    /**
     * URL of the latest request, used only in logs and error records; callbacks read the field
     * when they run, so it holds whatever the most recent request set.
     */
    protected String cache;

    /**
     * 获取实例
     *
     * @param con
     * @return
     */
    public static HttpManager getInstanceFor(Context con) {
        // Assigned before the null check, so even calls that reuse the existing instance replace
        // the shared context.
        context = con;
        // Double-checked locking: the unlocked test skips the monitor once the instance exists,
        // and the second test inside the lock stops two racing threads from both constructing it.
        if (httpManager == null) {
            synchronized (HttpManager.class) {
                if (httpManager == null) {
                    httpManager = new HttpManager();
                }
            }
        }
        return httpManager;
    }


    /**
     * get请求，用于请求http数据
     *
     * @param api
     * @param httpListener
     * @param elementClass
     */
    public void httpGetAPI(String api, Map<String, Object> map, final HttpListener httpListener, final Class elementClass) {
        // MapUtil joins api and map into one URL string for logging; the request itself still
        // receives api and map separately.
        cache = MapUtil.getInstanceFor().getHttpUrl(api, map);
        OkhttpUtil.okHttpGet(api, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                // Transport failures have no envelope, so the record gets an empty code.
                saveApiErrorMsg(cache, "", e.getMessage());
                httpListener.onHttpError("" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.getInstanceFor().e("api: " + cache + "  result: " + response);
                    HttpModel model = null;
                    try {
                        // A parse failure is swallowed on purpose; model stays null and the
                        // raw-body branch below handles the response.
                        model = (HttpModel) JsonUtil.getInstanceFor().parseObject(response, HttpModel.class);
                    } catch (Exception e) {
                    }

                    // Not an envelope: with elementClass null the listener gets the response
                    // string unchanged, otherwise the whole body is parsed into that class.
                    if (model == null) {
                        Object obj = response;
                        if (elementClass != null) {
                            obj = JsonUtil.getInstanceFor().parseObject(response, elementClass);
                        }
                        httpListener.onHttpResult(obj);
                    } else {

                        // The 401/409 broadcast happens before the success check, so the listener
                        // still receives onHttpResult or onHttpFail for the same response.
                        if (StringUtil.getInstanceFor().equalsUL(model.getCode(), "401") |
                                StringUtil.getInstanceFor().equalsUL(model.getCode(), "409")) {
                            startBroadcast(model.getCode(), model.getMsg());
                        }

                        // 判断服务器返回的成功信息
                        if (model.requestSuccess()) {
                            // The envelope's result is turned back into text with toString. With
                            // elementClass null the listener gets that text; otherwise it is
                            // parsed into elementClass. A null result throws here and ends in
                            // onHttpError through the catch below.
                            Object result = elementClass == null ? model.getResult().toString() : JsonUtil.getInstanceFor().parseObject(model.getResult().toString(), elementClass);
                            httpListener.onHttpResult(result);
                        } else {
                            // In the GET path a server-reported failure is also recorded, with its
                            // code and message.
                            saveApiErrorMsg(cache, model.getCode(), model.getMsg());
                            httpListener.onHttpFail(model.getCode(), model.getMsg());
                        }
                    }

                } catch (Exception e) {
                    // Catches parse errors and also exceptions thrown by the listener's own
                    // onHttpResult, so a listener can receive onHttpError after onHttpResult.
                    saveApiErrorMsg(cache, "", e.getMessage());
                    httpListener.onHttpError("" + e.getMessage());
                }
            }
        });
    }


    /**
     * Post请求，用于请求http数据
     *
     * @param api
     * @param map
     * @param httpListener
     * @param elementClass
     */
    public void httpPostAPI(String api, Map<String, Object> map, final HttpListener httpListener, final Class elementClass) {
        // The token travels as a "token" header with a "dorvafen " prefix, not as a form field. For
        // example, token abc gives "dorvafen abc", and a missing token gives an empty header. It is
        // removed from the caller's map, so the caller's map changes after this call.
        Object token = map.get("token");
        Map<String, String> httpHead = new HashMap<>();
        httpHead.put("token", token == null ? "" : "dorvafen " + token);

        // The token is removed before the URL is built, so it appears in neither the logged URL
        // nor the form fields sent by okHttpPost.
        map.remove("token");
        cache = MapUtil.getInstanceFor().getHttpUrl(api, map);
        OkhttpUtil.okHttpPost(api, map, httpHead, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                saveApiErrorMsg(cache, "", e.getMessage());
                LogUtil.getInstanceFor().e("api: " + cache + "  result=null");
                httpListener.onHttpError("" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.getInstanceFor().e("api: " + cache + "  result: " + response);
                HttpModel model = null;
                try {
                    // Parsed outside the main try, so a failure here only leaves model null and is
                    // never reported as an error.
                    model = (HttpModel) JsonUtil.getInstanceFor().parseObject(response, HttpModel.class);
                } catch (Exception e) {
                }

                try {
                    if (model == null) {
                        Object obj = response;
                        if (elementClass != null) {
                            obj = JsonUtil.getInstanceFor().parseObject(response, elementClass);
                        }
                        httpListener.onHttpResult(obj);
                    } else {
                        if (StringUtil.getInstanceFor().equalsUL(model.getCode(), "401") |
                                StringUtil.getInstanceFor().equalsUL(model.getCode(), "409")) {
                            startBroadcast(model.getCode(), model.getMsg());
                        }

                        // 判断服务器返回的成功信息
                        if (model.requestSuccess()) {
                            Object result = elementClass == null ? model.getResult().toString() : JsonUtil.getInstanceFor().parseObject(model.getResult().toString(), elementClass);
                            httpListener.onHttpResult(result);
                        } else {
                            // Unlike the GET path, a server-reported failure is passed to the
                            // listener without being recorded by saveApiErrorMsg.
                            httpListener.onHttpFail(model.getCode(), model.getMsg());
                        }
                    }

                } catch (Exception e) {
                    // The stack trace is logged at warn level before the error is recorded and
                    // reported.
                    LogUtil.getInstanceFor().w(e);
                    saveApiErrorMsg(cache, "", e.getMessage());
                    httpListener.onHttpError("" + e.getMessage());
                }
            }
        });

    }

    /**
     * Post请求，用于请求http数据
     *
     * @param api
     * @param map
     * @param httpListener
     * @param elementClass
     */
    public void httpPostAPI(String api, Map<String, Object> map, final NewHttpListener httpListener, final Class elementClass) {
        // This overload handles the token header as the HttpListener version does; it differs only
        // in passing code and message on to the NewHttpListener result callback.
        Object token = map.get("token");
        Map<String, String> httpHead = new HashMap<>();
        httpHead.put("token", token == null ? "" : "dorvafen " + token);

        map.remove("token");
        cache = MapUtil.getInstanceFor().getHttpUrl(api, map);
        OkhttpUtil.okHttpPost(api, map, httpHead, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                saveApiErrorMsg(cache, "", e.getMessage());
                LogUtil.getInstanceFor().e("api: " + cache + "  result=null");
                httpListener.onHttpError("" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.getInstanceFor().e("api: " + cache + "  result: " + response);
                HttpModel model = null;
                try {
                    model = (HttpModel) JsonUtil.getInstanceFor().parseObject(response, HttpModel.class);
                } catch (Exception e) {
                }

                try {
                    if (model == null) {
                        Object obj = response;
                        if (elementClass != null) {
                            obj = JsonUtil.getInstanceFor().parseObject(response, elementClass);
                        }
                        // A body that is not an envelope is still delivered as a result, but with
                        // an empty code and the localized parsing_exception message in place of a
                        // server message.
                        httpListener.onHttpResult(obj, "", context.getString(R.string.parsing_exception));
                    } else {
                        if (StringUtil.getInstanceFor().equalsUL(model.getCode(), "401") |
                                StringUtil.getInstanceFor().equalsUL(model.getCode(), "409")) {
                            startBroadcast(model.getCode(), model.getMsg());
                        }

                        // 判断服务器返回的成功信息
                        if (model.requestSuccess()) {
                            Object result = elementClass == null ? model.getResult().toString() : JsonUtil.getInstanceFor().parseObject(model.getResult().toString(), elementClass);
                            // A success passes the envelope's own code and message along with the
                            // parsed result.
                            httpListener.onHttpResult(result, model.getCode(), model.getMsg());
                        } else {
                            httpListener.onHttpFail(model.getCode(), model.getMsg());
                        }
                    }

                } catch (Exception e) {
                    LogUtil.getInstanceFor().w(e);
                    saveApiErrorMsg(cache, "", e.getMessage());
                    httpListener.onHttpError("" + e.getMessage());
                }
            }
        });

    }


    /**
     * get请求，下载文件
     *
     * @param api          下载文件的路径
     * @param httpListener
     * @param destFileDir  要下载到本地的文件目录
     * @param destFileName 下载保存到本地的文件名
     */
    public void httpDownAPI(String api, final HttpDownListener httpListener, final String destFileDir, final String destFileName) {
        // Downloads send no parameter map, so the recorded URL is the plain api string.
        cache = api;
        // CallBackFile receives the target directory and file name; the bytes are written through
        // that callback and not through this class.
        OkhttpUtil.okHttpDownloadFile(api, new CallBackUtil.CallBackFile(destFileDir, destFileName) {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                saveApiErrorMsg(cache, "", e.getMessage());
                httpListener.onHttpDownError("" + e.getMessage());
            }

            @Override
            public void onResponse(File response) {
            }

            @Override
            public void onProgress(float progress, long total) {
                super.onProgress(progress, total);
                // Progress is rounded to one decimal, half up, from the float's exact binary
                // value: 37.25 becomes 37.3 and 12.04 becomes 12.0.
                BigDecimal bigDecimal = new BigDecimal(progress);
                float prod = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();// 获取下载进度信息
                httpListener.onHttpDownResult(prod, total);
            }
        });
    }

    /**
     * 上传图片文件,一个参数对应一个图片路径
     *
     * @param api
     * @param params
     * @param map
     * @param httpListener
     * @param elementClass
     */
    public void uploadFileByPHPMutile(String api, Map<String, Object> params, Map<String, List<String>> map, final UpdateFileListener httpListener, final Class elementClass) {

        // Same token handling as httpPostAPI: the token goes out as a header and is removed from
        // params before the URL and the form fields are built.
        Object token = params.get("token");
        Map<String, String> httpHead = new HashMap<>();
        httpHead.put("token", token == null ? "" : "dorvafen " + token);
        params.remove("token");

        cache = MapUtil.getInstanceFor().getHttpUrl(api, params);
        //上传文件参数
        Map<String, File> map2 = new HashMap<>();

        // Each path is sent under its key plus a zero-based index, so key "img" with two paths
        // gives parts "img0" and "img1"; entries with an empty key or an empty list are skipped.
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            if (!StringUtil.getInstanceFor().isEmpty(key) && value.size() != 0) {
                for (int i = 0; i < value.size(); i++) {
                    map2.put(key + i, new File(value.get(i)));
                }
            }
        }
        OkhttpUtil.okHttpUploadMapFile(api, map2, "image/*", params, httpHead, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                LogUtil.getInstanceFor().e(cache + "上传失败" + cache);
                httpListener.onHttpError(e.getMessage() + "上传失败" + " api: " + cache);
                saveApiErrorMsg(cache, "", "" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // This log label is written for every response that arrives, including envelopes
                // whose code reports a failure.
                LogUtil.getInstanceFor().e(cache + "上传成功" + response);
                HttpModel model = null;
                try {
                    model = (HttpModel) JsonUtil.getInstanceFor().parseObject(response, HttpModel.class);
                } catch (Exception e) {
                }

                // Unlike the GET and POST paths, there is no catch here, so an exception from
                // parsing or from the listener propagates out of onResponse.
                if (model == null) {
                    Object object = response;
                    if (elementClass != null) {
                        object = JsonUtil.getInstanceFor().parseObject(response.toString(), elementClass);
                    }
                    httpListener.onHttpResult(object);
                } else {
                    if (StringUtil.getInstanceFor().equalsUL(model.getCode(), "401") |
                            StringUtil.getInstanceFor().equalsUL(model.getCode(), "409")) {
                        startBroadcast(model.getCode(), model.getMsg());
                    }
                    // A server-reported failure goes to onHttpFail without being recorded.
                    if (model.requestSuccess()) {
                        Object result = elementClass == null ? model.getResult().toString() : JsonUtil.getInstanceFor().parseObject(model.getResult().toString(), elementClass);
                        httpListener.onHttpResult(result);
                    } else {
                        httpListener.onHttpFail(model.getCode(), model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 上传单个图片文件，参数名为file
     *
     * @param api
     * @param params
     * @param path
     * @param httpListener
     * @param elementClass
     */
    public void uploadFileByPHPSingle(String api, Map<String, Object> params, String path, final UpdateFileListener httpListener, final Class elementClass) {

        Object token = params.get("token");
        Map<String, String> httpHead = new HashMap<>();
        httpHead.put("token", token == null ? "" : "dorvafen " + token);
        params.remove("token");

        cache = MapUtil.getInstanceFor().getHttpUrl(api, params);
        //上传文件参数
        Map<String, File> map2 = new HashMap<>();
        // The single file is always sent under the fixed part name "file".
        map2.put("file", new File(path));

        OkhttpUtil.okHttpUploadMapFile(api, map2, "image/*", params, httpHead, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                LogUtil.getInstanceFor().e(cache + "上传失败" + cache);
                httpListener.onHttpError(e.getMessage() + "上传失败" + " api: " + cache);
                saveApiErrorMsg(cache, "", "" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.getInstanceFor().e(cache + "上传成功" + response);
                HttpModel model = null;
                try {
                    model = (HttpModel) JsonUtil.getInstanceFor().parseObject(response, HttpModel.class);
                } catch (Exception e) {
                }

                if (model == null) {
                    Object object = response;
                    if (elementClass != null) {
                        object = JsonUtil.getInstanceFor().parseObject(response.toString(), elementClass);
                    }
                    httpListener.onHttpResult(object);
                } else {
                    if (StringUtil.getInstanceFor().equalsUL(model.getCode(), "401") |
                            StringUtil.getInstanceFor().equalsUL(model.getCode(), "409")) {
                        startBroadcast(model.getCode(), model.getMsg());
                    }
                    if (model.requestSuccess()) {
                        Object result = elementClass == null ? model.getResult().toString() : JsonUtil.getInstanceFor().parseObject(model.getResult().toString(), elementClass);
                        httpListener.onHttpResult(result);
                    } else {
                        httpListener.onHttpFail(model.getCode(), model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 上传图片文件,一个参数对应一个图片路径
     *
     * @param api
     * @param params
     * @param map
     * @param isBrForm     为true时参数名后追加序号
     * @param httpListener
     * @param elementClass
     */
    public void uploadFile(String api, Map<String, Object> params, Map<String, List<String>> map, boolean isBrForm, final UpdateFileListener httpListener, final Class elementClass) {
        // cache is rebuilt only while logging is on; otherwise this upload's logs and error
        // records carry the URL from the previous request.
        if (LogUtil.getInstanceFor().isOpen()) {
            cache = MapUtil.getInstanceFor().getHttpUrl(api, params);
        }

        //上传文件参数
        Map<String, File> map2 = new HashMap<>();

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            if (!StringUtil.getInstanceFor().isEmpty(key) && value.size() != 0) {
                for (int i = 0; i < value.size(); i++) {
                    // With isBrForm true, names get an index as in uploadFileByPHPMutile. With it
                    // false, every path of a key lands under the same HashMap key, so only the
                    // last one survives: "img" with paths a and b sends only b.
                    if (isBrForm) {
                        map2.put(key + i, new File(value.get(i)));
                    } else {
                        map2.put(key, new File(value.get(i)));
                    }
                }
            }
        }
        // This upload uses the okHttpUploadMapFile overload without a header map, so any "token"
        // entry stays in params and goes out as an ordinary form field.
        OkhttpUtil.okHttpUploadMapFile(api, map2, "image/*", params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                LogUtil.getInstanceFor().e(cache + "上传失败" + cache);
                httpListener.onHttpError(e.getMessage() + "上传失败" + " api: " + cache);
                saveApiErrorMsg(cache, "", "" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.getInstanceFor().e(cache + "上传成功" + response);
                HttpModel model = null;
                try {
                    model = (HttpModel) JsonUtil.getInstanceFor().parseObject(response, HttpModel.class);
                } catch (Exception e) {
                    // Only this upload logs the envelope parse error; model still falls back to
                    // null.
                    LogUtil.getInstanceFor().e("" + e.getMessage());
                }

                if (model == null) {
                    Object object = response;
                    if (elementClass != null) {
                        object = JsonUtil.getInstanceFor().parseObject(response.toString(), elementClass);
                    }
                    httpListener.onHttpResult(object);
                } else {
                    // This path neither broadcasts codes 401 and 409 nor records server failures.
                    if (model.requestSuccess()) {
                        Object result = elementClass == null ? model.getResult().toString() : JsonUtil.getInstanceFor().parseObject(model.getResult().toString(), elementClass);
                        httpListener.onHttpResult(result);
                    } else {
                        httpListener.onHttpFail(model.getCode(), model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 保存接口错误信息
     *
     * @param api
     * @param code
     * @param msg
     */
    private void saveApiErrorMsg(String api, String code, String msg) {
        // Each call builds exactly one record and appends it to the list already stored, so
        // records accumulate across calls.
        List<BugModel> models = new ArrayList<>();
        BugModel bugModel = new BugModel();
        // The time is stored as epoch milliseconds in string form.
        bugModel.setBugTime("" + System.currentTimeMillis());
        bugModel.setAppVersion(SystemUtil.getInstanceFor(context).getVersionName());
        Build.class.getDeclaredFields();

        StringBuilder build = new StringBuilder();
        // The message text holds two lines, the IMSI reported by SystemUtil and the error message,
        // each followed by a newline.
        build.append("手机运营商IMSI  --->  " + SystemUtil.getInstanceFor(context).getIMSI() + "\n");
        build.append("API错误信息  --->   " + msg + "\n");
        bugModel.setBugMessage(build.toString());
        bugModel.setBugApi(api);
        bugModel.setBugApiCode(code);
        models.add(bugModel);

        // Reads the stored list. A missing key, or a parse that yields null, starts a new list
        // instead of failing.
        String json = SharedUtil.getInstanceFor().getString(MyLibraryConfig.APP_ERROR_INFO);
        List<BugModel> bugs = null;
        if (json != null) {
            bugs = (List<BugModel>) JsonUtil.getInstanceFor().parseObject(json, BugModel.class);
        }
        if (bugs == null) {
            bugs = new ArrayList<>();
        }
        bugs.addAll(models);

        // The whole list, old records plus the new one, is serialized with Gson and written back,
        // replacing the previous value.
        json = new Gson().toJson(bugs);
        SharedUtil.getInstanceFor().putString(MyLibraryConfig.APP_ERROR_INFO, json);
    }

    /**
     * 用于发送广播
     */
    private void startBroadcast(String code, String msg) {
        // Receivers registered for the BACKLOGIN action get the envelope code and message under
        // the LOGINCODE and LOGINMESSAGE extra keys.
        Intent intent = new Intent(BACKLOGIN);
        intent.putExtra(LOGINCODE, code);
        intent.putExtra(LOGINMESSAGE, msg);
        // Sent through the static context, so it depends on getInstanceFor having set a context
        // first.
        context.sendBroadcast(intent);
    }


}
