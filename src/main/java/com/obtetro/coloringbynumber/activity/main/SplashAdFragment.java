/*
 * Loads a splash ad through QQSDKAds and shows it in this fragment's container. A main-looper
 * Handler provides a timeout and a delayed teardown. initData runs from onViewCreated after the
 * views are found; it posts a five-second timeout (message 154) and starts the load. A loaded ad
 * cancels the timeout and is shown. A failed load cancels the timeout and schedules teardown
 * (message 182) one second later. Timeout, close and display failure all end in
 * goToTemplateActivity, which drops pending messages and empties the views.
 */
package com.obtetro.coloringbynumber.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintLyLog;
import com.paint.number.color.draw.R;
import com.qq.control.QQSDKAds;
import com.qq.control.splash.SplashStateListener;

public class SplashAdFragment extends Fragment {
    private static final String TAG = "SplashAdFragment";
    /**
     * Runs on the main looper, so timeouts and ad events touch views on the UI thread. Messages
     * 182 and 154 lead to teardown, while 181 and 183 only log or track.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 181:
                    LogUtil.logWithTag("XYZ==splash", "splash_im");
                    EventUtils.track(mainActivity, "splash_impression");
                    break;
                case 183:
                    LogUtil.logWithTag("XYZ==splash", "gdt_fetch_failed");
                    break;
                case 182:
                    LogUtil.logWithTag("XYZ==splash", "dismiss");
                    goToTemplateActivity();
                    break;
                // 开屏广告加载超时
                case 154:
                    goToTemplateActivity();
                    break;
            }
        }
    };
    private FrameLayout mSplashContainer;
    private TemplateActivity mainActivity;
    private RelativeLayout mContentView;

    /**
     * Clears all pending messages first, so a timeout or a delayed 182 cannot fire after teardown.
     * The first call nulls both view fields, so the null check turns later calls into no-ops. It
     * does not start any activity itself.
     */
    private void goToTemplateActivity() {
        mHandler.removeCallbacksAndMessages(null);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
            mSplashContainer = null;
            mContentView.removeAllViews();
            mContentView = null;
        }
    }

    private void loadOmSplashAd() {
        // If no load result arrives within 5000 ms, message 154 tears the splash down.
        mHandler.sendEmptyMessageDelayed(154, 5000L);
        QQSDKAds.instance().loadSplash(requireActivity(), new SplashStateListener() {
            @Override
            public void onAdLoad() {
                mHandler.removeMessages(154);
                PaintLyLog.logDebug("Splash", "SplashAdFragment onAdLoad");
                EventUtils2.trackEvent("splash_trigger");
                EventUtils2.trackEvent("splash_open");
                // The container is null once teardown has run, for example when the ad loads after
                // the timeout. In that case the ad is not shown.
                if (mSplashContainer != null) {
                    QQSDKAds.instance().showSplash(mainActivity, "", mSplashContainer);
                }
            }

            @Override
            public void onFailed(String e) {
                EventUtils2.trackEvent("splash_trigger", "error_code", 302);
                mHandler.removeMessages(154);
                // Teardown waits one second instead of running at once.
                mHandler.sendEmptyMessageDelayed(182, 1000L);
            }

            @Override
            public void onClick() {
                PaintLyLog.logDebug(TAG, "onSplashClick");
            }

            @Override
            public void onClose() {
                PaintLyLog.logDebug(TAG, "onSplashClose");
                goToTemplateActivity();
            }

            @Override
            public void onAdDisplayFailed() {
                goToTemplateActivity();
            }

            @Override
            public void onSplashImpression() {
                EventUtils2.trackEvent("splash_impression");
                PaintLyLog.logDebug(TAG, "onSplashImpression");
            }
        });
    }

    public static SplashAdFragment newInstance() {

        Bundle args = new Bundle();

        SplashAdFragment fragment = new SplashAdFragment();
        fragment.setArguments(args);
        return fragment;
    }


    protected void initData() {
        EventUtils.track(mainActivity, "splash_trigger");
        AppUtils.logThinkAdjust("YOUR_ADJUST_EVENT_TOKEN");
        loadOmSplashAd();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a TemplateActivity; any other host throws ClassCastException here. The
        // cast activity is used for tracking and for showSplash.
        this.mainActivity = (TemplateActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_splash_tt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentView = view.findViewById(R.id.root_view);
        mSplashContainer = view.findViewById(R.id.splash_container);
        // Runs after both views are looked up, so the container exists by the time the ad loads.
        initData();
    }
}
