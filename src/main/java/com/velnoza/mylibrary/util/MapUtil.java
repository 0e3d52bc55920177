/*
 * Appends request parameters to a URL as a query string, through one lazily created singleton.
 */
package com.velnoza.mylibrary.util;

import java.util.Map;

public class MapUtil {

    private volatile static MapUtil mapUtil;

    private MapUtil() {
    }

    public static MapUtil getInstanceFor() {
        if (null == mapUtil) {
            synchronized (MapUtil.class) {
                if (null == mapUtil) {
                    mapUtil = new MapUtil();
                }
            }
        }
        return mapUtil;
    }

    public String getHttpUrl(String httpUrl, Map<String, Object> params) {      //把参数拼接到url后面
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (httpUrl.contains("?")) {
                httpUrl = httpUrl + "&" + key + "=" + value;
            } else {
                httpUrl = httpUrl + "?" + key + "=" + value;
            }

        }
        return httpUrl;
    }

}
