/*
 * Connects the community web page's JavaScript to native actions. The page calls invokeUnitySync
 * with a JSON message, and its action either leaves the page, opens a paint template or starts
 * login. A doPaint request looks the template up in the local database off the main thread. If
 * that lookup fails, it hands the module id to SocialWebFragment.findThemeOrStoryTemplate for a
 * network search. The busy flag drops every incoming message from the start of a doPaint until the
 * local lookup succeeds or the fragment calls resetBusy when its search ends.
 */
package com.obtetro.coloringbynumber.social;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.logIn.LogInActivity;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.nio.channels.CompletionHandler;

public class SocialJsApi {

    private WebView webView;
    private Activity activity;
    private Gson gson = new Gson();
    private SocialWebFragment fragment;
    /**
     * Written on the main thread and read on the WebView's JavaScript bridge thread; volatile
     * makes a reset done on the main thread visible to the bridge thread.
     */
    private volatile boolean busy;

    public SocialJsApi(WebView webView, Activity activity, SocialWebFragment fragment) {
        this.webView = webView;
        this.activity = activity;
        this.fragment = fragment;
    }

    private void logDebug(Object msg) {
        LogUtil.logWithTag("ABC==social", msg);
    }

    /**
     * Called by SocialWebFragment.hideFindTemplateDialog, which ends every path of the network
     * template search.
     */
    public void resetBusy() {
        busy = false;
    }

    /**
     * An openType of 0 is reported as 1, so the event never carries 0, while for example 2 stays
     * 2. Nothing is tracked when webView is null.
     */
    public void reportOpenType(int openType) {
        if (webView != null) {
            LogUtil.logWithTag("ABC==social", openType);
            if (openType == 0) {
                openType = 1;
            }
            EventUtils.track(activity, "UserVisit", "social_open_type", openType);
        }
    }

    @JavascriptInterface
    public void invokeUnityAsync(Object msg, CompletionHandler handler) {

    }

    /**
     * Runs on the WebView's JavaScript bridge thread, not the main thread. While busy, messages
     * are dropped, not queued. An unknown action, a null activity, or a message that fails to
     * parse or decode has no effect.
     */
    @JavascriptInterface
    public void invokeUnitySync(Object msg) {
        logDebug("invokeUnitySync==" + msg);
        if (busy) {
            return;
        }
        try {
            SocialBean socialBean = gson.fromJson(msg.toString(), SocialBean.class);
            String action = socialBean.getAction();
            SocialBean.DataBean socialDataBean = socialBean.getData();
            if (activity != null) {
                if ("backGame".equalsIgnoreCase(action)) {
                    EventUtils.track(activity, "CommunityOut");
                    // Back to the game: the page leaves the screen it was shown over.
                    activity.runOnUiThread(() -> {
                        // Fragment transactions must run on the main thread. The isAdded check
                        // skips a fragment that is already gone, and commitAllowingStateLoss lets
                        // the removal go through even after the activity has saved its state.
                        if (fragment != null && fragment.isAdded()) {
                            fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                        }
                    });
                } else if ("doPaint".equalsIgnoreCase(action)) {
                    String moduleId = socialDataBean.getModule_id();
                    // Set before the lookup starts, so a second paint tap on the page is ignored
                    // until this one resolves.
                    busy = true;
                    // The database query runs on an io thread, and the result comes back on the
                    // main thread so an activity can be started from it.
                    Observable.just(moduleId)
                            .map(x -> GreenDaoUtils.queryTemplate(x))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ImgInfo>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(ImgInfo imgInfo) {
                                    EventUtils.trackCommunityPaint(activity, imgInfo);
                                    AppUtils.openPaintActivityFromSocial(activity, imgInfo, "normal");
                                    busy = false;
                                }

                                // Reached when queryTemplate throws or returns null, which RxJava
                                // 2 turns into an error inside map. The fragment's network search
                                // then clears busy when it ends.
                                @Override
                                public void onError(Throwable e) {
                                    if (fragment != null) {
                                        fragment.findThemeOrStoryTemplate(moduleId);
                                    }

                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                } else if ("userLogin".equalsIgnoreCase(action)) {
                    EventUtils.track(activity, "CommunityLogin", "user", ServerConfig.getUid());
                    // The router arrives URL-encoded from the page and is decoded as UTF-8 before
                    // it is passed to the login screen.
                    String router = URLDecoder.decode(socialDataBean.getRouter(), "UTF-8");
                    LogInActivity.launch(activity, true, router, 5);
                }
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void joinQQGroup(Object param) {

        logDebug("joinQQGroup==" + param);
        if (activity != null) {
            AppUtils.joinQqGroup(activity, param.toString(), 5);
        }
    }

    public void loadPageUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

}
