/*
 * Collects app, environment, device and identifier data, posts it as JSON to the attribution
 * server's init endpoint on a worker thread, and then posts a start (activation) request. A
 * persisted flag sends later launches down a path that hands the stored attribution JSON straight
 * to the listener with no network call. init and start meet through mInitStatus and mIsDelayStart:
 * a start that arrives before init finishes is deferred and replayed from the init runnable.
 * Failed init responses are retried on a main-looper handler that calls init again. A 200 start
 * response is persisted so start is not sent again.
 */
package com.qq.attribution;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.qq.attribution.bean.App_data;
import com.qq.attribution.bean.Device_data;
import com.qq.attribution.bean.Dim;
import com.qq.attribution.bean.Env_data;
import com.qq.attribution.bean.Id_data;
import com.qq.attribution.bean.Oaid;
import com.qq.attribution.bean.ReportBean;
import com.qq.attribution.bean.ResponseBean;
import com.qq.attribution.service.HttpService;
import com.qq.attribution.service.RemoteService;
import com.qq.control.Interface.IAttribution;
import com.qq.control.Interface.initAttributionResult;
import com.qq.control.QQSDKAnalytics;
import com.qq.control.QQSDKAttribution;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.Util_WorkExecutor;
import com.qq.tools.constant.Util_Handler;
import com.qq.tools.internal.Util_Density;
import com.qq.tools.internal.Util_DeviceInfo;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.savedata.Util_CommPrefers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the attribution interface against the in-house server; the event and revenue methods
 * at the end do nothing here.
 */
public class DkAttribution implements IAttribution {

    /**
     * Returns the records parsed from the last successful init response in this process, or the
     * empty bean created at construction if none has arrived.
     */
    public ResponseBean getmResponseBean() {
        return mResponseBean;
    }

    private Context mContext;
    /**
     * Endpoint names "init" and "start" are appended directly to this value, so it must already
     * end with whatever separator the server path needs.
     */
    private String mDomain;
    //初始化时上报的应用、环境、设备及标识信息
    private ReportBean mReportBean = new ReportBean();
    /**
     * These sub-objects are filled in init and attached to mReportBean before it is serialized
     * with Gson.
     */
    private App_data mAppData = new App_data();
    private Env_data mEnvData = new Env_data();
    private Device_data mDeviceData = new Device_data();
    private Dim mDim = new Dim();
    private Id_data mIdData = new Id_data();
    private Oaid mOaId = new Oaid();

    /**
     * Builds the integration headers sent with both the init and the start request; both callers
     * pass "1" as the count.
     */
    private Map<String, String> createExtraHeaders(String count) {
        Map<String, String> extraHeaders = new HashMap<>();

        extraHeaders.put(INTEGRATION_TYPE, "0");
        extraHeaders.put(INTEGRATION_VERSION, "1.0.0");
        extraHeaders.put(INTEGRATION_COUNT, count);
        extraHeaders.put(INTEGRATION_EXTRA, "Android");
        return extraHeaders;
    }


    //这个是后台解析完成，会给你返回的普通信息（渠道，campaign）。
    private ResponseBean mResponseBean = new ResponseBean();

    /**
     * The first-run path gathers all data on the calling thread and only hands the serialized JSON
     * to the worker executor; the network call never happens here.
     */
    public void init(Context context, String domain) {
        // After a successful init has stored records, this flag is true and every later call takes
        // the else branch.
        if (!Util_CommPrefers.getBoolean(DK_INIT_SUCCESS_FLAG, false)) {
            Util_Loggers.LogE("自归因开始初始化");
            this.mContext = context;
            this.mDomain = domain;
            // Start time for the duration reported in the INIT_DK_RESULT task event; a retry
            // re-enters init and resets it, so the duration covers only the latest attempt.
            mInitTime = System.currentTimeMillis();
            // The field already holds the stored install time from construction, so it is set and
            // persisted only when nothing was stored yet (zero).
            if (Util_CommPrefers.getOaIdFirstInstallTime() == 0L) {
                mInstallTime = System.currentTimeMillis();
                Util_CommPrefers.setOaIdFirstInstallTime(mInstallTime);
            }
            mAppData.setApp_ver(ToolsUtil.getVersionName());
            mAppData.setBundle_id(ToolsUtil.getPackageName());
            mAppData.setSdk_ver(QQSDKAnalytics.instance().getSdkVersion());
            mReportBean.setApp_data(mAppData);
            mEnvData.setCountry(ToolsUtil.getSystemCountry());
            mEnvData.setLang(ToolsUtil.getSystemLanguage());
            mEnvData.setOs_ver("" + Build.VERSION.RELEASE);
            String userAgent = Util_Density.getWebViewUserAgent(mContext);
            mEnvData.setUa(userAgent);
            int timeZoneOffset = Util_Time.getTimeZoneOffset();
            mEnvData.setZone_offset(String.valueOf(timeZoneOffset));
            mEnvData.setOs("Android");
            mReportBean.setEnv_data(mEnvData);
            mDeviceData.setBrand(Util_DeviceInfo.getPhoneBrand());
            mDeviceData.setCpu_64bits(ToolsUtil.is64bit());
            mDeviceData.setCpu_count(ToolsUtil.getNumberOfCPUCores());
            // CPU speed is not measured; a fixed "-1" is sent.
            mDeviceData.setCpu_speed("-1");
            mDeviceData.setCpu_type(ToolsUtil.getCpuType());
            mDeviceData.setDevice_model(Util_Time.generateUid());
            mDim.setX_px(Util_Density.getScreenWidth(mContext));
            mDim.setY_px(Util_Density.getScreenHeight(mContext));
            mDeviceData.setDim(mDim);
            mDeviceData.setModel(Util_DeviceInfo.getPhoneModel());
            mReportBean.setDevice_data(mDeviceData);
            // mIsLimit and mOaIdMsg hold the values read from preferences when this object was
            // constructed, not at this call.
            mOaId.setIsLat(mIsLimit);
            mOaId.setVal(QQSDKAnalytics.instance().getOaId());
            mOaId.setMsg(mOaIdMsg);
            mOaId.setIsManual(false);
            mOaId.setVal_md5(Encrypter.md5(QQSDKAnalytics.instance().getOaId()));
            mOaId.setVal_sha1(Encrypter.encodeSha1(QQSDKAnalytics.instance().getOaId()));
            mIdData.setDevice_id(ToolsUtil.getDeviceId());
            mIdData.setAid(ToolsUtil.getAndroidId());
            mIdData.setDistinct_id(QQSDKAnalytics.instance().getDistinctId());
            mIdData.setOaid(mOaId);
            String imei = Util_DeviceInfo.getDeviceIMEI(mContext);
            mIdData.setImei(imei);
            // An empty or null IMEI is sent as empty strings for both digests instead of hashing
            // the empty value.
            mIdData.setImei_md5(TextUtils.isEmpty(imei) ? "" : Encrypter.md5(imei));
            mIdData.setImei_sha1(TextUtils.isEmpty(imei) ? "" : Encrypter.encodeSha1(imei));
            mIdData.setInstall_time(String.valueOf(mInstallTime));
            mReportBean.setId_data(mIdData);
            // Each retry goes back through init, so the JSON is rebuilt from fresh reads rather
            // than reusing this string.
            String reportJson = new Gson().toJson(mReportBean);
            Util_WorkExecutor.execute(new InitAsyncRunnable(mPoster, reportJson));
        } else {
            //非首次启动,直接返回本地保存的归因信息
            String dkData = Util_CommPrefers.getString(DK_INIT_DATA_FLAG, "");
            // The domain is kept so a later start can reach the start endpoint; the context is not
            // stored on this path.
            this.mDomain = domain;
            // Marking init finished lets start() submit its request immediately instead of
            // deferring.
            mInitStatus = true;

            // The listener receives the JSON saved by the first successful init, or an empty
            // string if nothing was stored; it must be assigned before init is called to see it.
            if(mDkResponseListener!=null)mDkResponseListener.initResult(dkData);
            Util_Loggers.LogE("自归init非首次启动,不初始化");
        }
    }

    /**
     * HTTP client shared by the init and start runnables.
     */
    private RemoteService mPoster = new HttpService();

    private long mInitTime;
    /**
     * Set true after a 200 init response, after retries run out, or on the stored-data path;
     * start() reads it to decide whether to defer.
     */
    private boolean mInitStatus;

    /**
     * These three values are read from preferences when the instance is created.
     */
    private String mOaIdMsg = Util_CommPrefers.getUserOaIdError();
    private boolean mIsLimit = Util_CommPrefers.getOaIdLimited();
    private long mInstallTime = Util_CommPrefers.getOaIdFirstInstallTime();

    /**
     * Preference keys for the init success flag, the stored attribution JSON and the start success
     * flag.
     */
    private static final String DK_INIT_SUCCESS_FLAG = "attribution_init_success";
    private static final String DK_INIT_DATA_FLAG = "attribution_init_success_data";
    private static final String DK_START_SUCCESS_FLAG = "attribution_start_success";
    /**
     * Header names filled in by createExtraHeaders.
     */
    private static final String INTEGRATION_TYPE = "TA-Integration-Type";
    private static final String INTEGRATION_VERSION = "TA-Integration-Version";
    private static final String INTEGRATION_COUNT = "TA-Integration-Count";
    private static final String INTEGRATION_ENCRYPT = "TA-Datas-Type";
    private static final String INTEGRATION_EXTRA = "TA-Integration-Extra";
    private initAttributionResult mDkResponseListener;


    /**
     * Posted on the main-looper handler after a failed init response; it re-enters init, which
     * rebuilds and resubmits the report while the success flag is still unset.
     */
    private class RetryInitRunnable implements Runnable {
        @Override
        public void run() {
            init(mContext, mDomain);
        }
    }

    /**
     * Performs the init request off the calling thread, interprets the status map, then logs a
     * result task event.
     */
    private class InitAsyncRunnable implements Runnable {
        private RemoteService mPost;
        private String mJson;

        private InitAsyncRunnable(RemoteService post, String json) {
            mPost = post;
            mJson = json;
        }

        @Override
        public void run() {
            int code = 0;
            String msg = "";

            try {
                // performRequest returns a map from HTTP status code to response body; an
                // exception here or in the parsing below lands in the catch with code -11.
                Map<Integer, String> status = mPost.performRequest(mDomain + "init", mJson, false, null, createExtraHeaders("1"));

                for (int key : status.keySet()) {
                    if (key == 200) {
                        //初始化成功
                        mInitStatus = true;
                        // Runs a start that was requested while init was pending, then cancels any
                        // scheduled retry.
                        doDelayStartAttribution();

                        //停止后续重试
                        removeTimeout();

                        String response = status.get(key);
                        // Records are parsed only when the attribution type is "dk" and the body
                        // mentions "records"; otherwise the success flag is not persisted, the
                        // next launch runs init again, and code stays 0 in the task event.
                        if (QQSDKAttribution.attrType.equals("dk") && response.contains("records")) {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("attribution_id", QQSDKAnalytics.instance().getDistinctId());
                                data.put("attribution_type",  "dk");
                            } catch (Exception e) {
                            }
                            // Tags the user profile with the distinct id and type "dk" before the
                            // records are parsed.
                            QQSDKAnalytics.instance().setUserProperty(data,false);
                            JSONObject jsonObject = new JSONObject(response);
                            // Throws if "records" appears in the text but is not a top-level
                            // object, sending control to the catch with code -11.
                            String recordsData = jsonObject.getJSONObject("records").toString();

                            Gson gson = new Gson();
                            setmResponseBean(gson.fromJson(recordsData, ResponseBean.class));
                            Util_Loggers.LogE("自归因初始化成功===========ResponseBean" + getmResponseBean().toString());
                            String media_source = getmResponseBean().getMedia_source();
                            // media_source is also stored as the sub-channel name.
                            Util_CommPrefers.setSubChannelName(media_source);
                            String campaign = getmResponseBean().getCampaign();
                            String ad_group = getmResponseBean().getAd_group();
                            String creative = getmResponseBean().getCreative();
                            String tracker = getmResponseBean().getTracker();
                            String install_time = getmResponseBean().getInstall_time();
                            QQSDKAnalytics.instance().updateTrackerNetwork(media_source, campaign, ad_group, creative, tracker, install_time);
                            //设置初始化信息,反馈到js侧
                            JSONObject attrData = new JSONObject();
                            // The same five fields that the stored path later returns from
                            // preferences; install_time goes to analytics but not into this
                            // payload.
                            attrData.put("att_network", media_source);
                            attrData.put("att_campaign", campaign);
                            attrData.put("att_adgroup", ad_group);
                            attrData.put("att_creative", creative);
                            attrData.put("att_tracker", tracker);
                            if (mDkResponseListener != null)
                                mDkResponseListener.initResult(attrData.toString());
                            //js侧更新归因信息
                            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.AttributionObject.toString(), attrData.toString());
                            // Persisting both keys makes future init calls take the stored path
                            // with this same JSON.
                            Util_CommPrefers.putBoolean(DK_INIT_SUCCESS_FLAG, true);
                            Util_CommPrefers.putString(DK_INIT_DATA_FLAG, attrData.toString());
                            code = key;
                        }

                    } else {
                        //初始化失败,重新尝试
                        msg = status.get(key);
                        // The counter goes 0, 1, 2 over three retries, each 10 000 ms later after
                        // cancelling any pending one; the failure seen at count 3 ends init as
                        // finished without attribution data.
                        if (mInitMaxCount < 3) {
                            Util_Loggers.LogE("自归因初始化重试次数 ==========" + mInitMaxCount);
                            mInitMaxCount++;
                            if (mRetryInitRunnable != null) mHandler.removeCallbacks(mRetryInitRunnable);
                            mRetryInitRunnable = new RetryInitRunnable();
                            mHandler.postDelayed(mRetryInitRunnable, 10 * 1000);
                        } else {
                            //认为初始化结束
                            mInitStatus = true;
                            // Even after giving up, a deferred start still runs.
                            doDelayStartAttribution();
                        }
                        // For failures the status code and response body become the task event's
                        // code and msg.
                        code = key;
                    }
                }
            } catch (Exception e) {
                code = -11;
                msg = e.getMessage();
                Util_Loggers.LogE("自归因初始化异常 msg ==========" + e.getMessage());
            }
            try {
                JSONArray taskAdapterArray = new JSONArray();
                JSONObject object = new JSONObject();
                // Seconds since the latest init call, for example 2500 ms gives 2.5.
                object.put("duration", (System.currentTimeMillis() - mInitTime) / 1000.0);
                object.put("code", code);
                object.put("msg", msg);
                taskAdapterArray.put(object);
                // Errors while building or sending the task event are swallowed.
                QQSDKAnalytics.instance().logTaskEvent("INIT_DK_RESULT",taskAdapterArray.toString());
            } catch (Exception ex) {

            }
        }

        /**
         * Called only after mInitStatus is set, so start() submits the request rather than
         * deferring again.
         */
        protected void doDelayStartAttribution() {
            //是否执行归因激活
            if (mIsDelayStart) {
                start();
            }
        }
    }

    /**
     * Set by start() while init is unfinished and read by doDelayStartAttribution; mInitMaxCount
     * counts init retries scheduled in this process.
     */
    private boolean mIsDelayStart;
    private int mInitMaxCount;
    private RetryInitRunnable mRetryInitRunnable;
    /**
     * Retries are posted to the main looper, so a retried init collects its data on the main
     * thread.
     */
    private Util_Handler.HandlerHolder mHandler = new Util_Handler.HandlerHolder(null, Looper.getMainLooper());

    /**
     * Cancels any pending retry and drops the reference so a later failure schedules a fresh one.
     */
    protected void removeTimeout() {
        if (mHandler != null && mRetryInitRunnable != null) {
            mHandler.removeCallbacks(mRetryInitRunnable);
        }
        mRetryInitRunnable = null;
    }

    public void setmResponseBean(ResponseBean mResponseBean) {
        this.mResponseBean = mResponseBean;
    }


    /**
     * Runs at most once per install. If init has not finished in this process, it only marks
     * itself deferred and doDelayStartAttribution runs it later. The stored-data branch of init
     * also counts as finished.
     */
    public void start() {
        // Once a 200 start response is persisted, every later call only logs.
        if (!Util_CommPrefers.getBoolean(DK_START_SUCCESS_FLAG, false)) {
            Util_Loggers.LogE("自归因激活开始");
            if (!mInitStatus) {
                //初始化在进行中,延迟归因激活
                mIsDelayStart = true;
                Util_Loggers.LogE("自归因init暂无返回结果，先置start状态为待返回在处理");
            } else {
                // A failed start is not retried here; its flag stays unset, so the next start call
                // sends it again.
                Util_WorkExecutor.execute(new StartAsyncRunnable());
            }
        } else {
            Util_Loggers.LogE("自归非首次start,不进行激活");
        }
    }

    @Override
    public void initAttribution(@NonNull Context context, @NonNull String Key, initAttributionResult listener) {
        // Stored before init so the stored-data path can report to it synchronously.
        mDkResponseListener = listener;
        init(context, Key);
    }

    @Override
    public void startAttribution(@NonNull Activity activity) {
        // The activity argument is not used.
        start();
    }

    private class StartAsyncRunnable implements Runnable {
        @Override
        public void run() {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("distinct_id", QQSDKAnalytics.instance().getDistinctId());
                map.put("bundle_id", ToolsUtil.getPackageName());
                JSONObject json = new JSONObject();
                // Copying into a TreeMap adds the entries in key order, bundle_id before
                // distinct_id.
                TreeMap<String, Object> updateValue = new TreeMap<>(map);
                Set<Map.Entry<String, Object>> entries = updateValue.entrySet();
                for (Map.Entry<String, Object> next : entries) {
                    json.put(next.getKey(), next.getValue());
                }
                Map<Integer, String> status = mPoster.performRequest(mDomain + "start", json.toString(), false, null, createExtraHeaders("1"));
                Set<Integer> integers = status.keySet();
                for (Integer next : integers) {
                    // A 200 entry marks start done; other codes are passed over without logging.
                    if (next == 200) {
                        Util_Loggers.LogE("激活自归因成功 ==========" + status.toString());
                        Util_CommPrefers.putBoolean(DK_START_SUCCESS_FLAG, true);
                    }
                }
            } catch (Exception e) {
                Util_Loggers.LogE("激活自归因异常msg ==========" + e.getMessage());
            }
        }
    }


    /**
     * getAfId returns an empty string and getAfConversionData returns null; the event and revenue
     * methods below have empty bodies.
     */
    @Override
    public String getAfId() {
        return "";
    }

    @Override
    public String getAfConversionData() {
        return null;
    }

    @Override
    public void logAppFlyerEvent(@NonNull String eventName) {

    }

    @Override
    public void logAppFlyerEvent(@NonNull String eventName, @NonNull String eventValue) {

    }

    @Override
    public void logAppFlyerEvent(@NonNull String eventName, @NonNull Map<String, Object> eventValue) {

    }

    @Override
    public void logAdsRevenue(double revenue) {

    }

    @Override
    public void setAFActiveEvent(String eventName) {

    }

    @Override
    public void logPurchaseRevenue(double price, String currency, String productId, String transactionId) {

    }
}
