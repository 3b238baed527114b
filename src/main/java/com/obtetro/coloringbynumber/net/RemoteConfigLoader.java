/*
 * Fetches remote configuration documents at startup and stores their values in local preference
 * stores that the rest of the app reads. start() first fills in time zone and country defaults. It
 * then launches OkHttp calls (base config, palmistry, an optional daily gift, ad config) and
 * RxJava requests (A/B test, remote config, tool config, template reuse, seven-day control, cloud
 * control) side by side, and each response handler parses its JSON and writes prefs. Several
 * handlers draw a random A/B bucket only when none is stored yet, so a device keeps its first
 * assignment. OkHttp callbacks run on OkHttp worker threads while Rx results are observed on the
 * main thread; pending calls sit in callList and registered Rx subscriptions in disposables so
 * that cancelRequests() can stop them.
 */
package com.obtetro.coloringbynumber.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.bean.ScoreBean;
import com.obtetro.coloringbynumber.database.ABConfigBean;
import com.obtetro.coloringbynumber.database.AdConfigBean;
import com.obtetro.coloringbynumber.database.AdTest;
import com.obtetro.coloringbynumber.database.MickeyMouseActivityBean;
import com.obtetro.coloringbynumber.database.PromotionBean;
import com.obtetro.coloringbynumber.database.RemoteConfigureBean;
import com.obtetro.coloringbynumber.database.SocialConfig;
import com.obtetro.coloringbynumber.database.ToolConfigBean;
import com.obtetro.coloringbynumber.jsonBean.ReuseOldTemplateConfigBean;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintLyLog;
import com.obtetro.coloringbynumber.tools.FeatureFlags;
import com.obtetro.coloringbynumber.tools.HttpClientHolder;
import com.obtetro.coloringbynumber.tools.MmkvStore;
import com.obtetro.coloringbynumber.tools.AdTestPrefs;
import com.obtetro.coloringbynumber.tools.PromotionPrefs;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.DateUtils;
import com.obtetro.coloringbynumber.tools.DeviceUtils;
import com.obtetro.coloringbynumber.tools.FileUtils;
import com.obtetro.coloringbynumber.tools.SocialPrefs;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfigLoader {
    public Context context;
    /**
     * Null until start() opens the user-property store; the remote config handler writes through
     * it, so that handler must not run before start().
     */
    private SharedPreferences prefs;
    /**
     * Holds the OkHttp calls launched by start(). It is created there, so it stays null before
     * start() and cancelRequests() then skips it.
     */
    private ArrayList<Call> callList;
    /**
     * Collects Rx subscriptions so cancelRequests() can dispose them before their results arrive.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Log tag used by the seven-day control callbacks.
     */
    private String logTag = "KMR==initBaseConfig";

    /**
     * Only stores the context; no request runs until start().
     */
    public RemoteConfigLoader(Context context) {
        this.context = context;
    }

    /**
     * Success callback for the seven-day control download; it only logs the emitted flag and
     * changes no state here.
     */
    private void onSevenDayControlResult(Boolean result) throws Exception {
        PaintLyLog.logDebug(logTag, "requestNewUserSevenDayControl = " + result);
    }

    private void onSevenDayControlError(Throwable error) throws Exception {
        PaintLyLog.logDebug(logTag, "requestNewUserSevenDayControl error = " + error.getMessage());
    }

    /**
     * Decides whether the score feature is on for this device. An entry whose device equals this
     * brand name takes priority over an entry named other; when several entries match, the last
     * one in the list wins for each kind. Errors are swallowed, so a failed fetch leaves the
     * stored flag untouched.
     */
    private void loadCloudControl() {
        disposables.add(
                ApiClient.getApiService()
                        .getCloudControl("https://files.config-store.example/shuzicaihui/config/cloud_control.json")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cloudControlBean -> {
                            ScoreBean scoreBean = null;
                            ScoreBean otherScoreBean = null;
                            for (int i = 0; i < cloudControlBean.getScores().size(); i++) {
                                if (cloudControlBean.getScores().get(i).getDevice().equals(DeviceUtils.getBrandName())) {
                                    scoreBean = cloudControlBean.getScores().get(i);
                                } else if (cloudControlBean.getScores().get(i).getDevice().equals("other")) {
                                    otherScoreBean = cloudControlBean.getScores().get(i);
                                }
                            }

                            PaintLyLog.logDebug("PTN", "scoreBean = " + scoreBean);
                            PaintLyLog.logDebug("PTN", "otherScoreBean = " + otherScoreBean);
                            // The chosen entry's open flag applies only when its version equals
                            // 117; any other version, or no matching entry at all, turns the
                            // feature on. Example: a brand entry with version 116 that is closed
                            // still yields true, while version 117 and closed yields false.
                            if (scoreBean != null) {
                                if (scoreBean.getVersion() == 117) {
                                    AppInfoPrefs.setScoreFunction(scoreBean.isOpen());
                                } else {
                                    AppInfoPrefs.setScoreFunction(true);
                                }
                            } else if (otherScoreBean != null) {
                                if (otherScoreBean.getVersion() == 117) {
                                    AppInfoPrefs.setScoreFunction(otherScoreBean.isOpen());
                                } else {
                                    AppInfoPrefs.setScoreFunction(true);
                                }
                            } else {
                                AppInfoPrefs.setScoreFunction(true);
                            }

                        }, error -> {
                        })
        );
    }

    /**
     * Runs the new-user download off the main thread and registers the subscription in disposables
     * so cancelRequests() can dispose it.
     */
    private void requestSevenDayControl() {
        disposables.add(
                CloudControlManager.Companion.getInstance().downloadNewUserConfig()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSevenDayControlResult, this::onSevenDayControlError));
    }

    /**
     * All five keys are read before any write, so a missing or mistyped key aborts with nothing
     * stored and only a log line. The template array is stored as its JSON text.
     */
    private void applyPalmistryConfig(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isActive = jsonObject.getBoolean("is_active");
            int refreshTime = jsonObject.getInt("refresh_time");
            JSONArray dataArray = jsonObject.getJSONArray("template");
            String clickUrl_f = jsonObject.getString("faceClickUrl");
            String clickUrl = jsonObject.getString("handClickUrl");
            PaintPrefs.setPalmistryPicShow(context, isActive);
            PaintPrefs.setPalmistryPicChangeTime(context, refreshTime);
            PaintPrefs.setPalmistryPicJson(context, dataArray.toString());
            PaintPrefs.setPalmistryFaceClickUrl(context,clickUrl_f);
            PaintPrefs.setPalmistryHandClickUrl(context,clickUrl);
        } catch (Exception exception) {
            LogUtil.logWithTag("KMR==palmistry", exception.getMessage());
        }
    }

    /**
     * Assigns the week-card bucket once per device. It does nothing unless the user is flagged for
     * the new-user week card and no bucket is stored yet (-1); after that the first assignment is
     * kept.
     */
    private void applyWeekCardConfig(ABConfigBean abConfigBean) {
        if (!PaintPrefs.isNewUserWeekCard(context)) {
            return;
        }
        if (PaintPrefs.getWeekCardAbTest(context) != -1) {
            return;
        }
        // A server value of -1 means pick at random: nextInt(100) gives 0 to 99, where 0 to 49
        // maps to bucket 1 and 50 to 99 to bucket 2, an even split; for example a draw of 37 gives
        // bucket 1. Any other server value is stored as the bucket directly.
        if (abConfigBean.weekCardType == -1) {
            int index = new Random().nextInt(100);
            int abIndex = 0;
            if (index < 50) {
                abIndex = 1;
            } else if (index < 100) {
                abIndex = 2;
            }
            PaintPrefs.setWeekCardAbTest(context, abIndex);
        } else {
            PaintPrefs.setWeekCardAbTest(context, abConfigBean.weekCardType);
        }
    }

    /**
     * After this method returns, the new tool flag reads true in every case. applyBaseConfig later
     * reads this flag to choose the purchase list when the purchase test is off.
     */
    private void applyPremiumFlags() {
        if (PaintPrefs.isFirstOpen(AppUtils.getApplication())) {
            PaintPrefs.setNewToolVersion(true);
        }
        if (!PaintPrefs.isNewToolVersion()) {
            PaintPrefs.setNewToolVersion(true);
        }
    }

    /**
     * Gives new-user-220 users a default type of 0 when none is stored (-1); an existing type is
     * never overwritten.
     */
    private void applyDefaultValues() {
        if (PaintPrefs.isNewUser220() && PaintPrefs.getNewUser220Type() == -1) {
            PaintPrefs.setNewUser220Type(0);
        }
    }

    /**
     * The three hint counts are rewritten on every successful fetch, before the bucket check, so
     * server changes reach existing users, while the bucket itself is assigned only once. All four
     * keys are read first, so a missing key aborts before any write.
     */
    private void applyDailyGiftConfig(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int testType = jsonObject.getInt("awardType");
            int awardHintCount = jsonObject.getInt("awardHintCount");
            int shareHintScheme = jsonObject.getInt("shareHintScheme");
            int shareHintObtainCount = jsonObject.getInt("shareHintObtainCount");
            PaintPrefs.setAwardHintCount143(context, awardHintCount);
            PaintPrefs.setShareHintScheme143(context, shareHintScheme);
            PaintPrefs.setShareHintObtainCount143(context, shareHintObtainCount);
            if (PaintPrefs.getAbTest143(context) != -1) {
                return;
            }
            // Uses the same split as the week card: a server value of -1 draws 0 to 99, where
            // under 50 gives bucket 1 and the rest bucket 2; a concrete server value is stored
            // directly.
            if (testType == -1) {
                int index = new Random().nextInt(100);
                int abIndex = 0;
                if (index < 50) {
                    abIndex = 1;
                } else if (index < 100) {
                    abIndex = 2;
                }
                PaintPrefs.setAbTest143(context, abIndex);
            } else {
                PaintPrefs.setAbTest143(context, testType);
            }
        } catch (Exception exception) {
            LogUtil.logWithTag("KMR==template_reward_window", exception.getMessage());
        }
    }

    /**
     * With -1 the device draws a random value only if none is stored, keeping any earlier draw. A
     * concrete server value overwrites the stored one on every fetch, so the server can move users
     * between buckets.
     */
    private void applyRewardWindow(ABConfigBean abConfigBean) {
        if (abConfigBean.reward_window == -1) {
            if (PaintPrefs.getShowPopReward(context) != -1) {
                return;
            }
            // nextInt(100) yields 0 to 99: 0 to 49 stores 0 and 50 to 99 stores 1; for example a
            // draw of 50 stores 1.
            int show = new Random().nextInt(100);
            if (show < 50) {
                PaintPrefs.setShowPopReward(context, 0);
            } else {
                PaintPrefs.setShowPopReward(context, 1);
            }
        } else {
            PaintPrefs.setShowPopReward(context, abConfigBean.reward_window);
        }
    }

    /**
     * Applies to one specific distribution channel only; other channels return null without making
     * a request. A value of 0 under the fixed key clears the config flag and tracks a store_review
     * event, and any other value sets the flag. A network failure changes nothing, while a parse
     * failure tracks the event but leaves the flag as it was.
     */
    private Call requestHuaweiStoreReview() {
        if ("huawei".equalsIgnoreCase(ChannelUtils.getChannel(context))) {
            Call call = HttpClientHolder.newCall2("https://static.content-host.example/paintbynumber/config/082101230509_new.json");
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    try {
                        if (response.isSuccessful()) {
                            // A non-successful status skips parsing and leaves the flag unchanged.
                            String content = response.body().string();
                            JSONObject jsonObject = new JSONObject(content);
                            LogUtil.logWithTag("KMR==huawei", jsonObject.toString());
                            int huaweiVariant = jsonObject.getInt("117_082101230509");
                            if (huaweiVariant == 0) {
                                EventUtils.track(context,"store_review", "store_id", ChannelUtils.getChannel(context));
                                PaintPrefs.setConfigFlag(context, false);
                            } else {
                                PaintPrefs.setConfigFlag(context, true);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.logWithTag("KMR==huawei", e.getMessage());
                        EventUtils.track(context,"store_review", "store_id", ChannelUtils.getChannel(context));
                    } finally {
                        // Closing in finally releases the connection whether parsing succeeded or
                        // threw.
                        response.close();
                    }
                }
            });
            return call;
        }
        return null;
    }

    /**
     * Follows the same pattern for a different channel, key and flag: 0 clears the do-not-say flag
     * and tracks store_review, and any other value sets it; the body is also checked for null
     * before it is read.
     */
    private Call requestVivoStoreReview() {
        if ("vivo".equalsIgnoreCase(ChannelUtils.getChannel(context))) {
            Call call = HttpClientHolder.newCall2("https://static.content-host.example/paintbynumber/config/22092215_new.json");
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            int vivoVariant = jsonObject.getInt("117_22092215");
                            if (vivoVariant == 0) {
                                EventUtils.track(context,"store_review", "store_id", ChannelUtils.getChannel(context));
                                PaintPrefs.setDoNotSayConfig(context, false);
                            } else {
                                PaintPrefs.setDoNotSayConfig(context, true);
                            }
                        }
                    } catch (Exception e) {
                        EventUtils.track(context,"store_review", "store_id", ChannelUtils.getChannel(context));
                    } finally {
                        response.close();
                    }
                }
            });
            return call;
        }
        return null;
    }

    /**
     * Applies three independent bucket decisions in order: week card, hint expand, reward window.
     * Errors are ignored, so on failure every stored bucket keeps its previous value.
     */
    private void loadAbTest() {
        ApiClient.getApiService()
                .getAbConfig("https://static.content-host.example/paintbynumber/abtest/AN_abtest.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ABConfigBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets cancelRequests() dispose it before the
                        // result arrives.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ABConfigBean model) {
                        // Runs on the main thread because of observeOn; each helper decides for
                        // itself whether a stored value may be replaced.
                        applyWeekCardConfig(model);
                        applyHintExpand(model);
                        applyRewardWindow(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Applies channel flags and ad reward thresholds from the parsed bean, then scans the raw JSON
     * again for a key-event rule that matches this package. This Call is not kept in callList, so
     * cancelRequests() does not reach it.
     */
    private void loadAdConfig() {
        Call adCall = HttpClientHolder.newCall2("https://static.content-host.example/paintbynumber/config/paintly_ad_config.json");
        adCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String raw = response.body().string();
                        // Gson can return null here, for example for an empty body; that skips the
                        // bean-based settings, but the key-event scan below still runs.
                        AdConfigBean adObject = new Gson().fromJson(raw, AdConfigBean.class);
                        if (adObject != null) {
                            if ("vivo".equalsIgnoreCase(ChannelUtils.getChannel(context))) {
                                // Each flag stores the negation of a match with 117: an ad config
                                // value of 117 stores false and any other value stores true. The
                                // current channel decides which single flag is written.
                                PaintPrefs.setDoNotSayConfig(context, !(117 == adObject.vivo));
                            } else if ("huawei".equalsIgnoreCase(ChannelUtils.getChannel(context))) {
                                PaintPrefs.setConfigFlag(context, !(117 == adObject.huawei));
                            }
                            // The four adjust thresholds are saved for every channel whenever the
                            // bean parsed.
                            MmkvStore.setAdjustRewardConfig(adObject.adjustRewardNum, adObject.adjustRewardEcpm, adObject.adjustInterstitialdNum, adObject.adjustInterstitialEcpm);

                        }

                        // 增加事件规则
                        try {
                            LogUtil.logInfo("[KeyEvents]本项目的包名为：" + PaintByNumberApplication.getInstance().getPackageName());
                            // The raw text is parsed a second time with org.json to read the
                            // keyevents array by hand. A failure here returns early, yet the outer
                            // finally still closes the response.
                            JSONObject json = new JSONObject(raw);
                            if (json.has("keyevents")) {
                                JSONArray keyEvents = json.getJSONArray("keyevents");
                                for (int i = 0; i < keyEvents.length(); i++) {
                                    JSONObject keyEvent = keyEvents.getJSONObject(i);
                                    String packageName = keyEvent.getString("packageName");
                                    String keyEventId = keyEvent.getString("id");
                                    // Only the first entry whose packageName equals this app's
                                    // package is applied, and break ignores any later duplicates.
                                    // An entry without a default key still stores its id and hour
                                    // time but leaves the stored rule unchanged.
                                    if (PaintByNumberApplication.getInstance().getPackageName().equals(packageName)) {
                                        MmkvStore.setKeyEventId(keyEventId);
                                        MmkvStore.setEventHourTime(keyEvent.getInt("eventHourTime"));
                                        JSONObject eventObj = keyEvent.getJSONObject("events");
                                        if (eventObj.has("default")) {
                                            JSONArray eventArray = eventObj.getJSONArray("default");
                                            MmkvStore.setKeyEventRule(eventArray.toString());
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            return;
                        }

                    }
                } catch (Exception exception) {
                    LogUtil.logWithTag("KMR==", exception.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Hands a successful body to applyDailyGiftConfig on the OkHttp worker thread; the returned
     * Call goes into callList so it can be cancelled.
     */
    private Call requestDailyGift() {
        Call dailyGiftCall = HttpClientHolder.newCall2("https://static.content-host.example/paintbynumber/abtest/daily_gift.json");
        dailyGiftCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logWithTag("KMR==", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        applyDailyGiftConfig(json);
                    }
                } catch (Exception exception) {
                    LogUtil.logWithTag("KMR==", exception.getMessage());
                } finally {
                    response.close();
                }
            }
        });
        return dailyGiftCall;
    }

    /**
     * Reads the body without a status check and passes it to applyPalmistryConfig, which only logs
     * its parse errors; the returned Call goes into callList.
     */
    private Call requestPalmistry() {
        Call call = HttpClientHolder.newCall2("https://static.content-host.example/paintbynumber/palmistry.json");
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    applyPalmistryConfig(json);
                } catch (Exception exception) {
                }
            }
        });
        return call;
    }

    /**
     * Passes a successful body to applyBaseConfig; the returned Call goes into callList.
     */
    private Call requestBaseConfig() {
        Call configCall = HttpClientHolder.newCall2("https://static.content-host.example/paintbynumber/cfg/config.json");
        configCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                try {
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        applyBaseConfig(json);
                    }
                } catch (Exception exception) {
                    LogUtil.logWithTag("KMR==", exception.getMessage());
                } finally {
                    response.close();
                }
            }
        });
        return configCall;
    }

    /**
     * Spreads the main remote config over the user-property SharedPreferences, several dedicated
     * pref helpers and static app flags. It relies on prefs having been opened by start(), and
     * errors are only logged, leaving earlier values in place.
     */
    private void loadRemoteConfig() {
        ApiClient.getApiService()
                .getRemoteConfigure("https://static.content-host.example/paintbynumber/abtest/remoteConfig.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RemoteConfigureBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NotNull RemoteConfigureBean model) {
                        // One editor batches the user-property writes, including the best-week
                        // ones passed to PaintPrefs. apply() below updates memory at once and
                        // writes to disk in the background.
                        SharedPreferences.Editor editor = prefs.edit();
                        // The server sends integers, and only the value 1 becomes true, so 0 or 2
                        // both read as false.
                        editor.putBoolean("first_paint_in_ad", 1 == model.show_interstitial_in_for_new_user);
                        editor.putBoolean("show_recommend_img", 1 == model.show_h5_recommend_new);
                        editor.putString("edit_red_packet_url", model.edit_redp_click_url);
                        editor.putString("edit_red_packet_img_url", model.edit_redp_img_url);
                        editor.putBoolean("show_gdt_splash", 1 == model.show_gdt_splash);
                        editor.putInt("edit_red_packet_show_time", model.edit_redp_show_time);
                        editor.putBoolean("show_inmobi_ad", 1 == model.show_inmobi_splash);
                        editor.putBoolean("start_newbie_pic", 1 == model.startNewbiePic);
                        editor.putInt("brush_use_time", model.editToolBrushTime);
                        // A negative delay keeps the previously stored value instead of
                        // overwriting it.
                        if (model.show_tool_gift_delay >= 0) {
                            editor.putInt("show_tool_gift_delay", model.show_tool_gift_delay);
                        }
                        editor.putString("qq_group", model.qq_group);
                        if (model.bestWeekConfigV2 != null) {
                            // Best-week settings are kept only on weekends: then the window image
                            // is fetched when a URL is given and the config is saved, while on
                            // weekdays the stored config is reset. A null config leaves both
                            // alone.
                            if (DateUtils.isWeekend()) {
                                if (!TextUtils.isEmpty(model.bestWeekConfigV2.best_week_window_img)) {
                                    FileUtils.loadImage(model.bestWeekConfigV2.best_week_window_img, "bestWeekWindowImage");
                                }
                                PaintPrefs.saveBestWeekConfig(model.bestWeekConfigV2, editor);
                            } else {
                                PaintPrefs.resetBestWeekConfig(editor);
                            }
                        }
                        // Both social bonus entries are written together, and only when both are
                        // non-empty, so a half-filled pair never replaces the stored pair.
                        if (!TextUtils.isEmpty(model.socialbonus_enter_1) && !TextUtils.isEmpty(model.socialbonus_enter_2)) {
                            editor.putString("socialbonus_enter_1", model.socialbonus_enter_1).putString("socialbonus_enter_2", model.socialbonus_enter_2);
                        }
                        MickeyMouseActivityBean mickeyMouseActivityBean = model.mickeyConfig;
                        if (mickeyMouseActivityBean != null) {
                            MickeyActivityPrefs.saveActivityBean(mickeyMouseActivityBean);
                        }
                        PromotionBean promotionBean = model.promotionConfig;
                        if (promotionBean != null) {
                            PromotionPrefs.savePromotion(context, promotionBean);
                        }
                        editor.apply();
                        // These writes go through their own helpers and do not depend on the
                        // editor committed just above.
                        AdTest adTest = model.adTest;
                        if (adTest != null) {
                            AdTestPrefs.saveAdTest(context, adTest);
                        }
                        String skinIconUrl = model.skinIconUrl;
                        if (!TextUtils.isEmpty(skinIconUrl)) {
                            PaintPrefs.setSkinIconUrl(skinIconUrl);
                        }
                        ServerConfig.setPushDataIntervalTime(model.pushDataIntervalTime);
                        // The default block background is chosen only on the first run, and
                        // afterwards the user's choice is kept. Codes 1 to 5 map to blue, gray,
                        // pink, green and purple, and anything else maps to grayblock; for example
                        // 4 gives green and 0 gives grayblock.
                        if (GameConfig.getFirstInitBlocBgkRes()) {
                            GameConfig.setFirstInitBlocBgkRes(false);
                            int selBlockBg = model.defaultSelBlockBg;
                            String selName = selBlockBg == 1 ? "blue" : (selBlockBg == 2 ? "gray" : (selBlockBg == 3 ? "pink" : (selBlockBg == 4 ? "green" : (selBlockBg == 5 ? "purple" : "grayblock"))));
                            GameConfig.setBlockResName(selName);
                        }
                        GameConfig.setShowLongPressToastColorNum(model.colorNum);
                        GameConfig.setDownLoadDYOmTime(model.downLoadDYOmTime);
                        GameConfig.setShowBonusFragment(model.showBonusFragment);
                        GameConfig.setTips(model.tipsConfig);
                        SocialConfig config = model.communityConfigV2;
                        if (config != null) {
                            // resumeAllUser is forced to 1 on the received object before it is
                            // stored, whatever the server sent.
                            config.resumeAllUser = 1;
                            SocialPrefs.applyConfig(config);
                            FeatureFlags.setEnabled(model.communityConfigV2.showStoryAndThemeShareBtn);
                        }

                        GameConfig.applyPromotionConfig(model.storyPromotionConfigV2);

                        // Records the install cohort once, with -1 meaning unset: a device that is
                        // not in its first session is recorded as 1, and a first-session install
                        // as 117. Later fetches leave this value alone.
                        if (PaintPrefs.getFcmInstallVersionCode() == -1) {
                            if (!PaintPrefs.isFirstSession(context)) {
                                PaintPrefs.setFcmInstallVersionCode(1);
                            } else {
                                PaintPrefs.setFcmInstallVersionCode(117);
                            }
                        }
                        // Both per-channel tables must be present. The channel selects an enabled
                        // flag (1 means on) and a minimum recorded install code, and the flag is
                        // forced off when the recorded code is below that minimum. Example: flag
                        // 1, minimum 117 and recorded 1 give false, while recorded 117 gives true.
                        // Unlisted channels use the moren entries.
                        if (model.fcm != null && model.fcmver != null) {
                            String channel = ChannelUtils.getChannel(context);
                            switch (channel) {
                                case "vivo":
                                    PaintByNumberApplication.fcmEnabled = model.fcm.vivo == 1;
                                    if (PaintPrefs.getFcmInstallVersionCode() < model.fcmver.vivo) {
                                        PaintByNumberApplication.fcmEnabled = false;
                                    }
                                    break;
                                case "oppo":
                                    PaintByNumberApplication.fcmEnabled = model.fcm.oppo == 1;
                                    if (PaintPrefs.getFcmInstallVersionCode() < model.fcmver.oppo) {
                                        PaintByNumberApplication.fcmEnabled = false;
                                    }
                                    break;
                                case "xiaomi":
                                    PaintByNumberApplication.fcmEnabled = model.fcm.xiaomi == 1;
                                    if (PaintPrefs.getFcmInstallVersionCode() < model.fcmver.xiaomi) {
                                        PaintByNumberApplication.fcmEnabled = false;
                                    }
                                    break;
                                case "huawei":
                                    PaintByNumberApplication.fcmEnabled = model.fcm.huawei == 1;
                                    if (PaintPrefs.getFcmInstallVersionCode() < model.fcmver.huawei) {
                                        PaintByNumberApplication.fcmEnabled = false;
                                    }
                                    break;
                                case "douyin":
                                    PaintByNumberApplication.fcmEnabled = model.fcm.douyin == 1;
                                    if (PaintPrefs.getFcmInstallVersionCode() < model.fcmver.douyin) {
                                        PaintByNumberApplication.fcmEnabled = false;
                                    }
                                    break;
                                case "yingyongbao":
                                    PaintByNumberApplication.fcmEnabled = model.fcm.yingyongbao == 1;
                                    if (PaintPrefs.getFcmInstallVersionCode() < model.fcmver.yingyongbao) {
                                        PaintByNumberApplication.fcmEnabled = false;
                                    }
                                    break;
                                default:
                                    PaintByNumberApplication.fcmEnabled = model.fcm.moren == 1;
                                    if (PaintPrefs.getFcmInstallVersionCode() < model.fcmver.moren) {
                                        PaintByNumberApplication.fcmEnabled = false;
                                    }
                                    break;
                            }
                        }
                        PaintPrefs.setShowAdDownloadDialog(model.adOrganicOpen);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.logWithTag("QD===", "remoteConfig_error" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stores the daily update count and day range from the CN section. onSubscribe does not
     * register the subscription, so cancelRequests() does not dispose it, and errors are ignored.
     */
    private void loadReuseTemplateConfig() {
        ApiClient.getApiService()
                .getReuseOldTemplateConfig("https://static.content-host.example/paintbynumber/picture/templateReusingConfig_android.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReuseOldTemplateConfigBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ReuseOldTemplateConfigBean reuseOldTemplateConfigBean) {
                        PaintPrefs.setReuseOldTemplateCount(reuseOldTemplateConfigBean.CN.updateCountPerDay);
                        PaintPrefs.setReuseOldTemplateDayRange(reuseOldTemplateConfigBean.CN.daysRange);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores the edit gift settings and the mask entrance flag; errors are ignored and leave
     * earlier values in place.
     */
    private void loadToolConfig() {
        ApiClient.getApiService()
                .getToolConfig(ApiUrls.toolVersionUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ToolConfigBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NotNull ToolConfigBean model) {
                        PaintPrefs.setEditGiftSettings(context, model.gift_fix_count, model.giftShowTime, model.gift_index, model.gift_count);
                        PaintPrefs.setShowMaskActivity(model.maskEntrance);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The hint expand bucket is stored as two values: a count that keeps the user's first
     * assignment and an area that follows the server. With -1 and no stored count, a random draw
     * picks one of five buckets and writes the same number to both.
     */
    private void applyHintExpand(ABConfigBean abConfigBean) {
        if (abConfigBean.hint_expand == -1) {
            if (PaintPrefs.getExpandClickAreaCount(context) == -1) {
                // nextInt(100) gives 0 to 99, split into five bands of 20: 0 to 19 gives 0, 20 to
                // 39 gives 1, and so on up to 80 to 99, which gives 4. For example, a draw of 45
                // gives 2.
                int index = new Random().nextInt(100);
                if (index < 20) {
                    PaintPrefs.setExpandClickAreaCount(context, 0);
                    PaintPrefs.setExpandClickArea(context, 0);
                } else if (index < 40) {
                    PaintPrefs.setExpandClickAreaCount(context, 1);
                    PaintPrefs.setExpandClickArea(context, 1);
                } else if (index < 60) {
                    PaintPrefs.setExpandClickAreaCount(context, 2);
                    PaintPrefs.setExpandClickArea(context, 2);
                } else if (index < 80) {
                    PaintPrefs.setExpandClickAreaCount(context, 3);
                    PaintPrefs.setExpandClickArea(context, 3);
                } else if (index < 100) {
                    PaintPrefs.setExpandClickAreaCount(context, 4);
                    PaintPrefs.setExpandClickArea(context, 4);
                }
            }
        } else {
            // A concrete server value always replaces the area, but it replaces the count only
            // when no count is stored or the count already equals it. For example, a stored count
            // of 2 with a server value of 3 keeps count 2 and sets area 3.
            if (PaintPrefs.getExpandClickAreaCount(context) == -1 || PaintPrefs.getExpandClickAreaCount(context) == abConfigBean.hint_expand) {
                PaintPrefs.setExpandClickAreaCount(context, abConfigBean.hint_expand);
            }
            PaintPrefs.setExpandClickArea(context, abConfigBean.hint_expand);
        }
    }

    /**
     * Keys are read as they are used, so a missing later key aborts after the earlier settings (ad
     * config, banner, splash flag, hint duration) are already stored, leaving only a log line.
     */
    private void applyBaseConfig(String json) {
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONObject adConfigJson = rootObject.getJSONObject("adConfig");
            // The interval is set to 15 whatever the document says, once the adConfig object
            // exists.
            AdsManager2.intervalSeconds = 15;
            PaintPrefs.setAdConfig(context, adConfigJson.toString());

            JSONObject bannerJson = rootObject.getJSONObject("banner");
            PaintPrefs.setBannerJson(context, bannerJson.toString());

            // Read as a string and then parsed, so only the text true, in any letter case, counts
            // as true; a JSON boolean also works because getString converts it to text.
            boolean showSplash = Boolean.parseBoolean(rootObject.getString("isShowSplashAd"));
            PaintPrefs.setShowSplashAd(context, showSplash);

            int progressHintDuration = rootObject.getInt("progressHintDuration");
            PaintPrefs.setProgressHintDuration(context, progressHintDuration);

            boolean startPurchaseTest = Boolean.parseBoolean(rootObject.getString("isStartPurchaseTest"));
            // With the purchase test on, the device keeps one draw from 0 to 100 (nextInt(101)),
            // made once and reused on later fetches. A draw of 50 or more picks the first
            // purchaseTest list; below 50, or when purchaseTest is missing or empty, purchase711
            // is used. Example: a stored 73 saves purchaseTest[0], and a stored 12 saves
            // purchase711.
            if (startPurchaseTest) {
                int chooseIndex;
                if (rootObject.has("purchaseTest")) {
                    JSONArray purchases = rootObject.getJSONArray("purchaseTest");
                    if (purchases.length() > 0) {
                        int index = PaintPrefs.getRandomIndexPurchase(context);
                        if (index == -1) {
                            index = new Random().nextInt(101);
                            PaintPrefs.setRandomIndexPurchase(context, index);
                        }
                        if (index >= 50) {
                            chooseIndex = 0;
                        } else {
                            chooseIndex = 1;
                        }
                        if (chooseIndex == 1) {
                            JSONArray purchaseArray = rootObject.getJSONArray("purchase711");
                            PaintPrefs.setPurchaseJson(context, purchaseArray.toString());
                        } else {
                            JSONArray purchaseArray = purchases.getJSONArray(chooseIndex);
                            PaintPrefs.setPurchaseJson(context, purchaseArray.toString());
                        }
                    } else {
                        JSONArray purchaseArray = rootObject.getJSONArray("purchase711");
                        PaintPrefs.setPurchaseJson(context, purchaseArray.toString());
                    }
                } else {
                    JSONArray purchaseArray = rootObject.getJSONArray("purchase711");
                    PaintPrefs.setPurchaseJson(context, purchaseArray.toString());
                }
            } else {
                // With the test off, the stored draw is reset to -1, so turning the test back on
                // makes a fresh draw. purchaseNewTool is used only when the new tool flag is set
                // and AppUtils.isNoAds() holds; otherwise purchase711 is used.
                PaintPrefs.setRandomIndexPurchase(context, -1);
                if (PaintPrefs.isNewToolVersion() && AppUtils.isNoAds()) {
                    JSONArray purchaseArray = rootObject.getJSONArray("purchaseNewTool");
                    PaintPrefs.setPurchaseJson(context, purchaseArray.toString());
                } else {
                    JSONArray purchaseArray = rootObject.getJSONArray("purchase711");
                    PaintPrefs.setPurchaseJson(context, purchaseArray.toString());
                }
            }
        } catch (Exception exception) {
            LogUtil.logWithTag("KMR==initBaseConfig", exception.getMessage());
        }
    }

    /**
     * Cancels the OkHttp calls collected by the latest start() and disposes the registered Rx
     * subscriptions. Before start() the call list is null, so only the disposable clear runs.
     */
    public void cancelRequests() {
        if (callList != null && callList.size() > 0) {
            HttpClientHolder.cancelCalls(callList.toArray(new Call[]{}));
        }
        // clear() rather than dispose() leaves the container usable, so a later start() can
        // register new subscriptions.
        disposables.clear();
    }

    public void start() {
        // prefs must be set before loadRemoteConfig() below, whose handler writes through it.
        prefs = context.getSharedPreferences(PaintPrefs.userProperty, Context.MODE_PRIVATE);

        // Runs before any fetch, so the base config handler already sees the new tool flag set
        // when it picks a purchase list.
        applyPremiumFlags();
        String timezone = PaintPrefs.getAppTimeZone(context);
        String zone = PaintPrefs.getAppZone(context);
        // Time zone and country code are captured on the first run only; once stored, later runs
        // keep the original values even if the device settings change.
        if (TextUtils.isEmpty(timezone)) {
            timezone = TimeZone.getDefault().getID();
            PaintPrefs.setAppTimeZone(context, timezone);
        }
        if (TextUtils.isEmpty(zone)) {
            zone = AppUtils.getCountryCode(context);
            PaintPrefs.setAppZone(context, zone);
        }

        // A fresh list on each start() replaces the previous one, so cancelRequests() only reaches
        // calls from the latest start().
        callList = new ArrayList<>();

        // 基础功能配置
        callList.add(requestBaseConfig());

        // 手相
        callList.add(requestPalmistry());

        // The daily gift document is fetched only for users flagged as new in this cohort.
        if (PaintPrefs.isNewUser143(context)) {
            callList.add(requestDailyGift());
        }

        // Applied locally without waiting for a response; the requests below then run side by
        // side, and their handlers can finish in any order.
        applyDefaultValues();
        loadAbTest();
        loadRemoteConfig();
        loadToolConfig();
        loadAdConfig();

        // 复用模板
        loadReuseTemplateConfig();

        requestSevenDayControl();

        loadCloudControl();
    }
}
