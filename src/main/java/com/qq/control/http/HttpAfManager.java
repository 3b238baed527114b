/*
 * Builds an OkHttp POST call that sends a string map as a JSON body to a fixed check endpoint, and
 * hands back the unexecuted Call so the caller decides whether to execute or enqueue it. getApi
 * always routes through the lazily created singleton. Each call builds a new client: release
 * builds bypass any proxy, while debug builds log full request and response bodies.
 */
package com.qq.control.http;

import android.util.Log;

import com.tapque.tools.BuildConfig;

import java.net.Proxy;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class HttpAfManager {
    private static final String TEST_URL = "http://192.168.254.3:8018/google/iap/check";
    private static final String BASE_URL = "https://gp-iap-api.example/google/iap/check";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static HttpAfManager instance = null;

    private HttpAfManager() {
    }

    /**
     * A new client is built on every call, with connection retry and 30-second connect, read and
     * write timeouts.
     */
    private Call createHttpApi(Map<String, String> objMap) {
        Request requestBuilder = null;
        OkHttpClient.Builder clientB = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // BuildConfig.DEBUG picks the branch, so only debug builds get the body-level logging
        // interceptor.
        if (!BuildConfig.DEBUG) {
            clientB.proxy(Proxy.NO_PROXY);
        } else {
            // 日志显示级别
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            //新建log拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(level);
            clientB.addInterceptor(loggingInterceptor);
        }
        try {
            JSONObject parmObj = new JSONObject();

            // Copying into a TreeMap walks the entries in ascending key order, so
            // {"b":"2","a":"1"} is put as a, then b.
            Map<String, String> unModifiableMap = new TreeMap<>(objMap);
            for (Map.Entry<String, String> entry : unModifiableMap.entrySet()) {
                parmObj.put(entry.getKey(), entry.getValue());
            }

            RequestBody body = RequestBody.create(JSON, parmObj.toString());

            Log.e("setAttributionRevenue", "setAttributionRevenue data url===" + BASE_URL);
            requestBuilder = new Request.Builder()
                    .url(BASE_URL)
                    .post(body)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Call is only created here and not started.
        return clientB.build().newCall(requestBuilder);
    }

    /**
     * Created on first use and then reused by every getApi call.
     */
    public static HttpAfManager getSingleInstance() {
        if (instance == null) {
            instance = new HttpAfManager();
        }
        return instance;
    }

    public Call getApi(Map<String, String> objMap) {
        return HttpAfManager.getSingleInstance().createHttpApi(objMap);
    }
}
