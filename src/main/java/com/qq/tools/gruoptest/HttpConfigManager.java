/*
 * Each getApi call fetches the remote AB config with one asynchronous GET. The callback parses the
 * body with Gson into the shared TestConfigBean and then caches the raw body. The caller sets
 * requestTime before calling getApi, so each report carries the seconds since the request started.
 * Reports pile up in mABReportList, and the list itself serves as the lock for changes.
 */
package com.qq.tools.gruoptest;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.tools.HttpClientHolder;
import com.qq.tools.Util_Loggers;
import com.qq.tools.gruoptest.abBean.TestConfigBean;
import com.qq.tools.obtainconfig.configBean.ConfigurationList;
import com.qq.tools.obtainconfig.configBean.JsonRootBean;
import com.qq.tools.savedata.Util_CommPrefers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the remote AB and config data from the config's domain + uri. A good answer becomes the
 * current TestConfigBean and is cached for the next start (Util_CommPrefers.saveAbNetworkData).
 * Each fetch leaves one result (success flag to a JSON array with code, msg and duration) in the
 * report list, which ABTest.setAB sends to analytics and clears.
 */
public class HttpConfigManager {

    private static HttpConfigManager instance = null;
    /**
     * Starts as an empty bean, so readers never get null before the first fetch, and
     * setTestConfigBean never stores null.
     */
    private static TestConfigBean testConfigBean = new TestConfigBean();

    /**
     * Epoch milliseconds at which the request started, set by the caller; if it is left at 0, the
     * reported duration becomes the whole epoch time in seconds.
     */
    private long requestTime;
    /**
     * Each entry is a one-key map from the success flag to the JSON report text.
     */
    private final List<Map<Boolean, String>> mABReportList = new ArrayList<>();

    public static HttpConfigManager getSingleInstance() {
        if (instance == null) {
            instance = new HttpConfigManager();
        }
        return instance;
    }

    public static TestConfigBean getTestConfigBean() {
        return testConfigBean;
    }

    public static void setTestConfigBean(TestConfigBean bean) {
        // A null bean, as Gson returns for an empty body, keeps the previous config.
        if (bean != null) {
            testConfigBean = bean;
        }
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public List<Map<Boolean, String>> getmABReportList() {
        return mABReportList;
    }

    public void getApi() {
        JsonRootBean config = ConfigurationList.getJsonRootBean();
        // Domain and uri are joined by plain concatenation; no separator is added between them.
        Request request = new Request.Builder().url(config.getDomain() + config.getUri()).get().build();
        // enqueue runs the request asynchronously; both callbacks run on OkHttp's threads, not on
        // the caller's.
        HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Util_Loggers.LogE("HttpConfigManager onFailure " + e);
                // Network failures report code -1, because no HTTP status exists.
                addReport(false, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is kept for both the error report
                // and parsing.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // A non-2xx status reports the status and body text, and the current config
                    // and cache stay unchanged.
                    addReport(false, response.code(), body);
                    return;
                }
                try {
                    // Parsing comes before saving, so a body that Gson rejects is neither applied
                    // nor cached.
                    setTestConfigBean(new Gson().fromJson(body, TestConfigBean.class));
                    Util_CommPrefers.saveAbNetworkData(body);
                    addReport(true, response.code(), "");
                } catch (Exception e) {
                    Util_Loggers.LogE("HttpConfigManager parse error " + e);
                    addReport(false, response.code(), String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void addReport(boolean success, int code, String msg) {
        JSONArray array = new JSONArray();
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            // Elapsed seconds as a float: 1500 ms since requestTime gives 1.5.
            json.put("duration", (System.currentTimeMillis() - requestTime) / 1000f);
            array.put(json);
        } catch (Exception ignored) {
        }
        Map<Boolean, String> report = new HashMap<>();
        report.put(success, array.toString());
        // The callbacks come from OkHttp threads, so adds are guarded by the list's own monitor.
        synchronized (mABReportList) {
            mABReportList.add(report);
        }
    }
}
