/*
 * A blank splash step that starts a remote config load and, one second later, stops it and reports
 * where the splash ad would be placed. onViewCreated runs initView first. initView starts
 * RemoteConfigLoader once, guarded by isFirst, and schedules message 140. initData runs next and
 * initialises ads in the host only after the user has agreed to permissions. The main-looper
 * Handler handles 140 for the config check and 192 to finish the host activity. onDestroyView
 * clears the Handler and sets it to null, which is why every sender checks it for null first.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.net.RemoteConfigLoader;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.PermissionUtil;
import com.obtetro.coloringbynumber.view.IdentityCheckPopup;
import com.obtetro.coloringbynumber.view.PermissionPopup;
import com.paint.number.color.draw.R;

import pl.droidsonroids.gif.GifDrawable;

public class SplashFragment extends Fragment {
    public Snackbar mSnackbarPermission;
    public PermissionPopup mPermissionPop;
    private TemplateActivity mainActivity;
    private RemoteConfigLoader mIRemoteConfigImpl;
    private GifDrawable gifDrawable;
    private boolean isFirst;
    private View mContentView;
    private boolean isGifDrawableFinish;
    private boolean isRequestPermission;
    private View mSpRL;
    private IdentityCheckPopup fcmPop;
    /**
     * Message 140 decides which splash_location event to send. A first session clears the
     * first-session flag and reports 504. Otherwise, outside the toufang channel, a special user
     * reports 501, and an unrestricted channel with splash ads enabled reports the plain event. In
     * every other case no event is sent.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 140：检查配置并上报开屏位置；192：关闭页面
            if (msg.what == 140) {
                if (mIRemoteConfigImpl != null) {
                    mIRemoteConfigImpl.cancelRequests();
                    mIRemoteConfigImpl = null;
                }
                if (PaintPrefs.isFirstSession(requireContext())) {
                    PaintPrefs.setIsFirstSession(requireContext(), false);
                    EventUtils2.trackEvent("splash_location", "error_code", 504);

                } else if (!ChannelUtils.isToufang(requireContext())) {
                    if (PaintPrefs.isSpecialUser(requireContext())) {
                        EventUtils2.trackEvent("splash_location", "error_code", 501);

                    } else if (!ChannelUtils.isRestrictedChannel(requireContext()) && PaintPrefs.isShowSplashAd(requireContext())) {
                        EventUtils2.trackEvent("splash_location");
                    }
                }
            } else if (msg.what == 192) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * The null check skips sending once onDestroyView has set mHandler to null.
     */
    private void sendConfigCheckMessage() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(140);
        }
    }

    /**
     * isFirst stops the config loader from starting twice on the same fragment instance. The
     * loader is later stopped either by message 140 or by onDestroyView.
     */
    private void getData() {
        if (isFirst) {
            return;
        }
        isFirst = true;
        PaintPrefs.setAppVersion(mainActivity, false);
        mIRemoteConfigImpl = new RemoteConfigLoader(mainActivity);
        // 网络更新参数
        mIRemoteConfigImpl.start();
    }

    public static SplashFragment newInstance() {

        Bundle args = new Bundle();

        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }


    protected void initData() {
        // Without prior permission agreement nothing is initialised here. The IMEI user property
        // is set only when phone-state permission is also granted, and ad initialisation follows
        // once agreement exists.
        if (PaintPrefs.isAgreePermission()) {
            if (PermissionUtil.hasPhoneStatePermission(mainActivity)) {
                EventUtils.setUserProperties(mainActivity, "IMEI", AppUtils.getImei(mainActivity));
            }
            mainActivity.initAd();
        }
    }


    public void initView() {
        mSpRL = mContentView.findViewById(R.id.fl);
        AppCompatImageView ivLauncher = mContentView.findViewById(R.id.ivLauncher);
        // If starting the loader throws, the same 140 check is still scheduled one second later,
        // sent straight to the Handler instead of through the launcher view.
        try {
            getData();
            isGifDrawableFinish = true;
            ivLauncher.postDelayed(this::sendConfigCheckMessage, 1000);
        } catch (Exception e) {
            isGifDrawableFinish = true;
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(140, 1000);
            }
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a TemplateActivity, because initData calls its initAd.
        this.mainActivity = (TemplateActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_splash_empty, container, false);
    }


    @Override
    public void onDestroyView() {
        try {
            if (null != gifDrawable) {
                gifDrawable.recycle();
            }
        } catch (Exception e) {
        }
        // Removing all messages drops any pending 140 or 192. Setting mHandler to null afterwards
        // turns later sends into no-ops.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        // The dropped 140 would have stopped the config loader, so stop it here instead.
        if (mIRemoteConfigImpl != null) {
            mIRemoteConfigImpl.cancelRequests();
            mIRemoteConfigImpl = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mContentView = view;
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so the config load starts before the host's ad
        // initialisation.
        initView();
        initData();
    }
}
