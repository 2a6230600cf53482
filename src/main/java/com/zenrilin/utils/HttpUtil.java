/*
 * Static helpers for request headers and network state. saveHeaderValue finds the
 * ASP.NET_SessionId and kdservice-sessionid cookies in response headers and stores each name=value
 * pair through PrefUtil. getHeaders later reads them back and sends only the part after the equals
 * sign, under the same names. getWxHeaders sends a stored Authorization string instead. The two
 * network checks query ConnectivityManager for the active network.
 */
package com.zenrilin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lzy.okgo.model.HttpHeaders;

import okhttp3.Headers;

public class HttpUtil {

    /**
     * 功    能：取发送的头文件
     */
    public static HttpHeaders getWxHeaders(Context context) {
        // A null context gives null instead of headers, and a missing preference gives an empty
        // Authorization value.
        if (null != context) {
            String authorization = PrefUtil.getString("Authorization", "", context);

            // 添加头
            HttpHeaders headers = new HttpHeaders();
            headers.put("Authorization", authorization);
            return headers;
        } else {
            return null;
        }
    }

    /**
     * 功    能：取发送的头文件
     */
    public static HttpHeaders getHeaders(Context context) {
        if (null != context) {
            String sessionId = "";
            String kdSessionId = "";
            // Values are sent only if both stored strings split on = into more than one part;
            // otherwise both headers carry empty strings. For example, a stored
            // ASP.NET_SessionId=abc yields abc.
            if (PrefUtil.getString("ASP.NET_SessionId", "", context).split("=").length > 1
                    && PrefUtil.getString("kdservice-sessionid", "", context).split("=").length > 1) {
                sessionId = PrefUtil.getString("ASP.NET_SessionId", "", context).split("=")[1];
                kdSessionId = PrefUtil.getString("kdservice-sessionid", "", context).split("=")[1];
            }
            // 添加头
            HttpHeaders headers = new HttpHeaders();
            headers.put("ASP.NET_SessionId", sessionId);
            headers.put("kdservice-sessionid", kdSessionId);
            return headers;
        } else {
            return null;
        }
    }

    /**
     * 功    能：headers的保存
     * cookieHeaders出来的格式类似：ASP.NET_SessionId=xxxxxxxx; path=/; HttpOnly
     */
    public static void saveHeaderValue(Headers headers, Context context) {
        // The first match for each cookie is stored as the text before the first semicolon. For
        // example, ASP.NET_SessionId=abc; path=/; HttpOnly is stored as ASP.NET_SessionId=abc.
        if (null != context && headers != null) {
            if (headers.size() > 0) {
                int size = headers.size();
                boolean b1 = false, b2 = false;
                for (int i = 0; i < size; i++) {
                    // Because of the else-if, one header value can store at most one of the two
                    // cookies. The flags keep later matches from overwriting the first stored
                    // value.
                    if (!b1 && headers.value(i).contains("ASP.NET_SessionId")) {
                        PrefUtil.putString("ASP.NET_SessionId", headers.value(i).split(";")[0], context);
                        b1 = true;
                    } else if (!b2 && headers.value(i).contains("kdservice-sessionid")) {
                        PrefUtil.putString("kdservice-sessionid", headers.value(i).split(";")[0], context);
                        b2 = true;
                    }
                    // The scan stops early once both cookies have been saved.
                    if (b1 && b2) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 功    能：取网络是否可用
     * 权    限： <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when there is an active network and it reports itself available.
        return !(info == null || !info.isAvailable());
    }

    /**
     * 功    能：判断网络是否为wifi
     * 权    限： <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
     */
    public static boolean isNetworkWifi(Context context) {
        if (!isNetworkAvailable(context))
            Log.e("isNetworkWifi", "当前网络可用，请先调用isNetworkAvailable()函数");

        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // False when there is no active network; otherwise true only if that network's type is
        // Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
