/*
 * Drives the result screen shown once a coloring picture is done. It sizes a preview to the
 * picture's shape, loads the parsed picture from a local file or by download, and offers save,
 * share, wallpaper, restart/delete, social, voice and watermark-removal actions. Subclasses supply
 * the template's identity through initIntentData and the judge/track hooks. initView binds views
 * according to the "fromUserWork" argument, and initData then decides which rows are visible.
 * Every save or share click goes through a storage permission request, writes a JPG if none
 * exists, and either shares it or renders an MP4 through SharePathView before saving or sharing.
 * The shareAction field, set by each click, picks the target inside handleShareAction.
 */
package com.obtetro.coloringbynumber.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.activity.BaseActivity;
import com.obtetro.coloringbynumber.adapter.SocialCommentAdapter;
import com.obtetro.coloringbynumber.adapter.SocialCommentViewHolder;
import com.obtetro.coloringbynumber.adv.AdvLoadingDialogFragment;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.jsonBean.BaseCommentBean;
import com.obtetro.coloringbynumber.jsonBean.CommentBean;
import com.obtetro.coloringbynumber.callback.LoadListener;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.DeviceUtils;
import com.obtetro.coloringbynumber.tools.DouyinShare;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.FeatureFlags;
import com.obtetro.coloringbynumber.tools.FileUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.MediaScanHelper;
import com.obtetro.coloringbynumber.tools.MediaShareUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.SocialPrefs;
import com.obtetro.coloringbynumber.tools.PaintlyStorage;
import com.obtetro.coloringbynumber.tools.SvgParser;
import com.obtetro.coloringbynumber.tools.SvgSizeReader;
import com.obtetro.coloringbynumber.view.LoadProgressDialogFg;
import com.obtetro.coloringbynumber.view.SaveVideoPopup;
import com.obtetro.coloringbynumber.view.SharePathView;
import com.obtetro.coloringbynumber.view.ShareMaskPopup;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.paint.number.color.draw.R;
import com.permissionx.guolindev.PermissionX;
import com.zhpan.bannerview.BannerViewPager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import okhttp3.ResponseBody;

/**
 * Abstract base that is also its own click listener: every bound view, including buttons in the
 * watermark popup, is routed through onClick by view id.
 */
public abstract class ShareFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mRlClockIn;
    private SharePathView mSharePathView;
    private RelativeLayout mRlPathView;
    private ConstraintLayout mClReadFileState;
    private LinearLayout mRlWallpaper;
    private RelativeLayout mPopRestart;
    private RelativeLayout mPopDelete;
    private ConstraintLayout mRootView;
    private ImageView mLightView, mRemoveWater;
    private TextView mBtnJoinComment;
    private ImageView mIvLike;
    private ImageView mIvClose;
    /**
     * Only set when the comment request returns a subject with a non-empty detail URL; the join
     * button forwards it only if it is non-empty.
     */
    private String joinCommentUrl;
    /**
     * Holds the subscription of the latest picture load started by initSharePathView, so
     * onDestroyView can dispose it before the path view is released.
     */
    private Disposable mLoadSvgDisposable;

    public long templateId;
    public String templateName;
    public boolean isTheme;
    public boolean isStory;
    public LoadListener listener;
    /**
     * Read from the "fromUserWork" argument in initView. It switches the screen between reopening
     * an existing work (close, restart, delete) and finishing a new one (continue, local share,
     * video share).
     */
    private boolean fromUserWork = false;
    private LoadProgressDialogFg loadProgressDialogFg;
    /**
     * When initIntentData leaves these at 0, initData fills them from the SVG viewBox;
     * initSharePathView compares them to choose the portrait or the square layout.
     */
    public int svgWidth, svgHeight;

    /**
     * Passed as shareType to saveVideoImgAndShare: only SAVE_TYPE_IMG with sharing on takes the
     * image-only path; the other values go on to the video file.
     */
    private static final int SAVE_TYPE_ALL = 0;
    private static final int SAVE_TYPE_IMG = 1;
    private static final int SAVE_TYPE_VIDEO = 2;

    /**
     * Bound to the looper of the thread that builds the fragment; video render callbacks post
     * through it before touching the progress popup.
     */
    private Handler handler = new Handler();

    /**
     * Set by each click right before saving; handleShareAction only tests it for 3, which sends
     * the video to the short-video app whatever shareType is.
     */
    private int shareAction;
    /**
     * Created lazily, either by scanFile or by showSaveVideoProgressPop, and reused for every
     * later scan.
     */
    private MediaScanHelper singleMediaScanner;
    private SaveVideoPopup saveProgressPopupWindow;
    private Snackbar permissionSnackBar;
    private LottieAnimationView mLottieEditFinish;
    /**
     * 上次点击时间，限制操作频率
     */
    private long clickTime;
    /**
     * Filled by initComment with the comment list, or with one empty placeholder when there are no
     * comments.
     */
    private BannerViewPager<CommentBean, SocialCommentViewHolder> mCommentBanner;
    private ShareMaskPopup mSharePop;
    /**
     * Inflated on the first watermark tap and reused afterwards.
     */
    private PopupWindow mRemoveWaterMarkPopupWindow;

    /**
     * Together with DeviceUtils.shouldUseLegacyPath, decides in initData whether the wallpaper row
     * is shown.
     */
    protected abstract boolean judgeWallPaper();


    /**
     * Used as the number of voice buttons to enable in checkVoicesCount, not as a URL.
     */
    protected abstract int getPreLoadAudioUrl();


    /**
     * Audio reference for the voice button at pos, handed to the activity's sound server; the
     * default empty string leaves that to subclasses.
     */
    protected String getSpecifiedAudioUrl(int pos) {
        return "";
    }

    /**
     * Gates the voice row in checkVoicesCount, which itself only runs for stories.
     */
    protected abstract boolean checkIsAudioPic();

    /**
     * Height taken by system bars that the app area excludes, for example 2400 raw minus 2280
     * usable gives 120 px; when the reflective lookup fails, raw is 0 and the result is negative.
     */
    public static int getBottomStatusHeight(Context context) {
        return getRawScreenHeight(context) - getScreenHeight(context);
    }

    /**
     * 通过反射获取包含导航栏在内的真实屏幕高度
     */
    public static int getRawScreenHeight(Context context) {
        // Display.getRealMetrics is called by reflection to fill dm with the full physical size;
        // any failure is printed and leaves height at 0.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int height = 0;
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * getMetrics reports the area available to the app, which can be smaller than the real display
     * when bars are subtracted.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * First stage of the voice chain: voice_in plays once when onVoiceClick starts it. When it
     * ends, voice_play is loaded and startVoicePlaying loops it while the audio runs. The listener
     * stays attached, so every later tap replays the same chain.
     */
    private void playVoiceAnimation(LottieDrawable voiceIn, ImageView ivVoice, String dir, String AudioUrl, LottieComposition composition) {
        voiceIn.setComposition(composition);
        voiceIn.setRepeatCount(0);
        ivVoice.setImageDrawable(voiceIn);
        voiceIn.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The composition is reloaded asynchronously from assets at the end of each
                // voice_in run.
                LottieCompositionFactory.fromAsset(mContext, dir + "/voice_play.json").addListener(it -> {
                    startVoicePlaying(ivVoice, AudioUrl, dir, voiceIn, it);
                });
            }
        });
    }

    /**
     * Loops voice_play (repeat count -1 means forever) in the image view and asks the activity's
     * sound server to play the audio; its callback loads voice_out to close the sequence.
     */
    private void startVoicePlaying(ImageView ivVoice, String AudioUrl, String dir, LottieDrawable voiceIn, LottieComposition composition) {
        LottieDrawable voicePlaying = new LottieDrawable();
        voicePlaying.setComposition(composition);
        voicePlaying.setRepeatCount(-1);
        ivVoice.setImageDrawable(voicePlaying);
        voicePlaying.start();
        // The composition of voiceOut is only set later in playThenSwitch, once voice_out has
        // loaded.
        LottieDrawable voiceOut = new LottieDrawable();
        voiceOut.playAnimation();
        // Without a sound server, no audio plays and voice_out is never loaded.
        if (((BaseActivity) mContext).mSoundServer != null) {
            ((BaseActivity) mContext).mSoundServer.play(AudioUrl, player -> loadVoiceOut(dir, voiceOut, voiceIn, ivVoice, player));
        }
    }

    /**
     * Loads voice_out from the same asset folder as the other two stages, then hands it to
     * playThenSwitch.
     */
    private void loadVoiceOut(String dir, LottieDrawable voiceOut, LottieDrawable voiceIn, ImageView ivVoice, MediaPlayer player) {
        LottieCompositionFactory.fromAsset(mContext, dir + "/voice_out.json").addListener(it -> {
            playThenSwitch(voiceOut, voiceIn, ivVoice, it);
        });
    }

    /**
     * Plays voice_out once, then rewinds voiceIn to frame 0 and shows it again, so the button
     * rests on the first frame of voice_in ready for the next tap.
     */
    private void playThenSwitch(LottieDrawable voiceOut, LottieDrawable voiceIn, ImageView ivVoice, LottieComposition composition) {
        voiceOut.setComposition(composition);
        voiceOut.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                voiceIn.setFrame(0);
                ivVoice.setImageDrawable(voiceIn);
            }
        });
        ivVoice.setImageDrawable(voiceOut);
        voiceOut.start();
    }

    /**
     * The voice_in composition loads asynchronously, but the click listener is bound at once; a
     * tap before loading finishes starts a drawable that has no composition yet.
     */
    private void assembleAudioLottie(String share, ImageView ivVoice, String AudioUrl, View audioVoice, int i) {
        LottieDrawable voiceIn = new LottieDrawable();
        String dir = share;
        LottieCompositionFactory.fromAsset(mContext, dir + "/voice_in.json").addListener(it -> {
            playVoiceAnimation(voiceIn, ivVoice, dir, AudioUrl, it);
        });
        audioVoice.setOnClickListener(it -> {
            onVoiceClick(i, voiceIn, it);
        });
    }

    /**
     * All buttons use the "share" asset folder; only the audio reference differs by position.
     */
    private void bindViewClick(ImageView ivVoice, View audioVoice, int pos) {
        assembleAudioLottie("share", ivVoice, getSpecifiedAudioUrl(pos), audioVoice, pos);
    }

    /**
     * Taps within 300 ms of the previous accepted tap are dropped: with an accepted tap at 1000
     * ms, a tap at 1250 is ignored (250 ≤ 300) and one at 1301 is accepted. A tap is also ignored
     * while audio is still playing. The sound server is not null-checked here.
     */
    private void onVoiceClick(int i, LottieDrawable voiceIn, View it) {
        if (System.currentTimeMillis() - clickTime <= 300) {
            return;
        }
        clickTime = System.currentTimeMillis();
        if (((BaseActivity) mContext).mSoundServer.isPlaying()) {
            return;
        }
        trackEvent("finish", i);
        voiceIn.start();
    }

    /**
     * Enables the first min(total, child count) buttons of the voice row. With total 3 and 5
     * children, children 0 to 2 become visible and bound, and the rest keep their layout
     * visibility. Each child must be a FrameLayout whose second child is the ImageView.
     */
    private void checkVoicesCount() {
        ViewGroup mAudioLayout = (ViewGroup) contentView.findViewById(R.id.story_voice_ll);
        if (checkIsAudioPic()) {
            int total = getPreLoadAudioUrl();
            int realChildSize = mAudioLayout.getChildCount();
            for (int i = 0; i < total; i++) {
                if (i < realChildSize) {
                    FrameLayout audioVoice = (FrameLayout) mAudioLayout.getChildAt(i);
                    audioVoice.setVisibility(View.VISIBLE);
                    ImageView ivVoice = (ImageView) audioVoice.getChildAt(1);
                    int pos = i;
                    bindViewClick(ivVoice, audioVoice, pos);
                }
            }
            mAudioLayout.setVisibility(View.VISIBLE);
        } else {
            mAudioLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_share;
    }

    /**
     * Relies on initView having assigned mRlClockIn and mRlWallpaper, and on initIntentData
     * filling the template fields. Without arguments nothing is set up.
     */
    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        initIntentData();
        // Only the two known subclasses have a fallback: V2 reads the viewBox by template name, V1
        // by the numeric id as text. Any other subclass keeps 0 × 0, which takes the square
        // layout.
        if (svgWidth == 0) {
            if (this instanceof ShareV2Fragment) {
                int[] size = SvgSizeReader.readViewBoxSize(templateName);
                svgWidth = size[0];
                svgHeight = size[1];
            } else if (this instanceof ShareV1Fragment) {
                int[] size = SvgSizeReader.readViewBoxSize(String.valueOf(templateId));
                svgWidth = size[0];
                svgHeight = size[1];
            }
        }
        // Social row rules: community type 1 shows it for ordinary pictures, and for themes or
        // stories only when FeatureFlags is enabled. In every other case the social, comment and
        // like rows are hidden.
        boolean showSocialClockIn = false;
        if (SocialPrefs.getUserCommunityType() == 1) {
            if (isTheme || isStory) {
                if (FeatureFlags.isEnabled()) {
                    showSocialClockIn = true;
                    mRlClockIn.setVisibility(View.VISIBLE);
                    mRlClockIn.setOnClickListener(this);
                } else {
                    showSocialClockIn = false;
                    contentView.findViewById(R.id.ll_comment).setVisibility(View.GONE);
                    contentView.findViewById(R.id.ll_like).setVisibility(View.GONE);

                    mRlClockIn.setVisibility(View.GONE);
                }
            } else {
                showSocialClockIn = true;
                mRlClockIn.setVisibility(View.VISIBLE);
                mRlClockIn.setOnClickListener(this);
            }
        } else {
            showSocialClockIn = false;
            contentView.findViewById(R.id.ll_comment).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_like).setVisibility(View.GONE);
            mRlClockIn.setVisibility(View.GONE);
        }
        initResourceData();
        // When the wallpaper row and the social row are both visible, the short-video share row is
        // hidden.
        if (judgeWallPaper() && DeviceUtils.shouldUseLegacyPath()) {
            mRlWallpaper.setOnClickListener(this);
            mRlWallpaper.setVisibility(View.VISIBLE);
            if (showSocialClockIn) {
                contentView.findViewById(R.id.rl_share_douyin).setVisibility(View.GONE);
            }
        } else {
            mRlWallpaper.setVisibility(View.GONE);
        }

        // Reopened works likewise drop the short-video share row whenever the social row is shown.
        if (fromUserWork) {
            if (showSocialClockIn) {
                contentView.findViewById(R.id.rl_share_douyin).setVisibility(View.GONE);
            }
        }
        // Voice buttons exist only for stories; otherwise the whole voice row is removed from
        // layout.
        if (isStory) {
            checkVoicesCount();
        } else {
            contentView.findViewById(R.id.story_voice_ll).setVisibility(View.GONE);
        }
    }

    /**
     * For special users or restricted channels the watermark is turned off in the view and its
     * button hidden. The cast requires rl_path to sit in a ConstraintLayout, or it throws
     * ClassCastException.
     */
    public void initSharePathView(boolean isColor, String svgUrl) {
        if (PaintPrefs.isSpecialUser(mContext)) {
            mSharePathView.setUserSubscription(true);
            mRemoveWater.setVisibility(View.GONE);
        } else if (ChannelUtils.isRestrictedChannel(mContext)) {
            mSharePathView.setUserSubscription(true);
            mRemoveWater.setVisibility(View.GONE);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRlPathView.getLayoutParams();
        // Portrait pictures keep a fixed height t (dp_370) and scale the width to the aspect,
        // adding the dp_16 inset l. With t = 370, l = 16 and a 600 × 800 SVG: (370 − 16) / 800 ×
        // 600 + 16 = 281.5, truncated to 281.
        if (svgHeight > svgWidth) {
            float l = getResources().getDimension(R.dimen.dp_16);
            float t = getResources().getDimension(R.dimen.dp_370);

            // Sizes are only changed when the path view's parent is a RelativeLayout; other
            // parents keep the sizes from XML.
            if (mSharePathView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) mSharePathView.getLayoutParams();
                LogUtil.logWithTag("ShareFragment", "original width = " + mSharePathView.getLayoutParams().width);
                LogUtil.logWithTag("ShareFragment", "original height = " + mSharePathView.getLayoutParams().height);
                mlp.width = (int) ((t - l) / svgHeight * svgWidth + l);
                mlp.height = (int) t;
                mlp.setMargins(0, AppUtils.dpToPx(requireContext(), 40.0F), 0, 0);
                mSharePathView.setLayoutParams(mlp);
                LogUtil.logWithTag("ShareFragment", "now width = " + mSharePathView.getLayoutParams().width);
                LogUtil.logWithTag("ShareFragment", "now height = " + mSharePathView.getLayoutParams().height);
                LogUtil.logWithTag("ShareFragment", "setMargins height = " + ((RelativeLayout.LayoutParams) mSharePathView.getLayoutParams()).topMargin);
            }
        } else {
            layoutParams.topMargin = 0;
            if (mSharePathView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams shareParams = (RelativeLayout.LayoutParams) mSharePathView.getLayoutParams();
                shareParams.width = (int) getResources().getDimension(R.dimen.dp_278);
                shareParams.height = (int) getResources().getDimension(R.dimen.dp_278);

                shareParams.setMargins(0, AppUtils.dpToPx(requireContext(), 77.0F), 0, 0);
                mSharePathView.setLayoutParams(shareParams);
            }
        }

        // A cached SVG is parsed on the IO thread and drawn on the main thread. If parsing fails,
        // the cached file is deleted before the error toast, so it is not parsed again.
        if (AppUtils.hasSvgFile(templateName, isColor)) {
            mSharePathView.setIsColorTexture(isColor, mContext, templateName);
            Observable.just(templateName)
                    .map(s -> loadSvgEntity(isColor, s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SvgEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mLoadSvgDisposable = d;
                        }

                        @Override
                        public void onNext(SvgEntity svgEntity) {
                            mSharePathView.setSvgEntity(svgEntity);
                            mSharePathView.showShareAnimation();
                            mSharePathView.invalidate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            File svgFile = new File(AppUtils.getSvgFilePath(templateName, isColor));
                            if (svgFile.exists()) {
                                svgFile.delete();
                            }
                            AppUtils.showLongToastRes(R.string.pares_svg_err);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Without a local file, a progress dialog is shown and the SVG is downloaded. The
            // stream is saved and parsed on the IO thread, and the texture is only set after
            // parsing succeeds; the dialog closes on success or on error.
            showFindTemplateDialog();
            ApiClient.getApiService()
                    .downloadFile(svgUrl)
                    .subscribeOn(Schedulers.io())
                    .map(ResponseBody::byteStream)
                    .map(inputStream -> loadSvgEntityFromStream(isColor, inputStream))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SvgEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mLoadSvgDisposable = d;
                        }

                        @Override
                        public void onNext(SvgEntity svgEntity) {
                            mSharePathView.setIsColorTexture(isColor, mContext, templateName);
                            mSharePathView.setSvgEntity(svgEntity);
                            mSharePathView.showShareAnimation();
                            mSharePathView.invalidate();
                            hideFindTemplateDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideFindTemplateDialog();
                            LogUtil.logInfo(e.getMessage());
                            AppUtils.showLongToastRes(R.string.pares_svg_err);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Returns false, opting this screen out of lazy initialization.
     */
    @Override
    public boolean needLazyInit() {
        return false;
    }

    /**
     * Finds views and binds listeners; fromUserWork is read here, so initData and later clicks see
     * the final mode.
     */
    @Override
    protected void initView() {
        mBtnJoinComment = contentView.findViewById(R.id.join_comment);
        mRlWallpaper = contentView.findViewById(R.id.rl_set_wallpaper);

        mRemoveWater = contentView.findViewById(R.id.iv_watermark);
        mRootView = contentView.findViewById(R.id.rl_view);
        mRlClockIn = contentView.findViewById(R.id.rl_social);
        mRlPathView = contentView.findViewById(R.id.rl_path);
        mSharePathView = contentView.findViewById(R.id.share_path_view);
        mCommentBanner = contentView.findViewById(R.id.banner_comment);
        mLightView = contentView.findViewById(R.id.iv_light);
        mIvLike = contentView.findViewById(R.id.iv_like);
        contentView.findViewById(R.id.iv_play).setOnClickListener(this);

        // The permission explanation stub is only inflated while it has never been shown, so
        // mClReadFileState can stay null and users of it must check.
        if (!AppInfoPrefs.getShowReadFileStateDialog()) {
            ViewStub vsReadFileState = contentView.findViewById(R.id.vsReadFileState);
            vsReadFileState.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub vs, View view) {
                    mClReadFileState = view.findViewById(R.id.clReadFileState);
                    mClReadFileState.setOnClickListener(ShareFragment.this);
                }
            });
            vsReadFileState.inflate();
        }

        // Type 1 is Animation.RELATIVE_TO_SELF, so the light spins around its own center, one full
        // turn every 5.5 s, without end.
        RotateAnimation localAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        localAnimation.setInterpolator(new LinearInterpolator());
        localAnimation.setDuration(5500L);
        localAnimation.setRepeatCount(Animation.INFINITE);
        localAnimation.setStartOffset(1L);
        mLightView.setAnimation(localAnimation);

        TextView nextTv = contentView.findViewById(R.id.share_next_tv);
        TextView shareVideoTv = contentView.findViewById(R.id.tvShareVideo);
        mIvClose = contentView.findViewById(R.id.share_cancel_iv);
        mIvClose.setOnClickListener(this);

        if (getArguments() != null) {
            fromUserWork = getArguments().getBoolean("fromUserWork");
        }
        // Reopened work: shows close, restart and delete with their confirmation overlays, hides
        // local and video share rows, and turns the next button into "share image" with a separate
        // video share link.
        if (fromUserWork) {
            mIvClose.setVisibility(View.VISIBLE);
            mPopRestart = contentView.findViewById(R.id.pop_restart);
            mPopDelete = contentView.findViewById(R.id.pop_delete);

            LinearLayout restartFl = contentView.findViewById(R.id.rl_restart);
            restartFl.setVisibility(View.VISIBLE);
            restartFl.setOnClickListener(this);

            LinearLayout deleteFl = contentView.findViewById(R.id.rl_delete);
            deleteFl.setVisibility(View.VISIBLE);
            deleteFl.setOnClickListener(this);

            contentView.findViewById(R.id.rl_share_local).setVisibility(View.GONE);
            contentView.findViewById(R.id.rlShareVideo).setVisibility(View.GONE);

            nextTv.setText("分享图片");

            shareVideoTv.setVisibility(View.VISIBLE);
            shareVideoTv.setOnClickListener(this);

            contentView.findViewById(R.id.tv_uw_restart_cancel).setOnClickListener(it -> hidePopRestart(it));
            contentView.findViewById(R.id.delete_cancel_tv).setOnClickListener(it -> hidePopDelete(it));
            contentView.findViewById(R.id.tv_uw_restart_ok).setOnClickListener(this);
            contentView.findViewById(R.id.delete_ok_tv).setOnClickListener(this);
        } else {

            mIvClose.setVisibility(View.GONE);

            contentView.findViewById(R.id.rl_restart).setVisibility(View.GONE);
            contentView.findViewById(R.id.rl_delete).setVisibility(View.GONE);

            contentView.findViewById(R.id.rl_share_local).setOnClickListener(this);
            contentView.findViewById(R.id.rlShareVideo).setOnClickListener(this);

            shareVideoTv.setVisibility(View.GONE);

            mLottieEditFinish = contentView.findViewById(R.id.lottieEditFinish);
            mLottieEditFinish.playAnimation();

            nextTv.setText("继续");
        }

        contentView.findViewById(R.id.rl_save).setOnClickListener(this);
        contentView.findViewById(R.id.ll_like).setOnClickListener(this);
        mBtnJoinComment.setOnClickListener(this);

        contentView.findViewById(R.id.iv_watermark).setOnClickListener(this);
        contentView.findViewById(R.id.rl_share_douyin).setOnClickListener(this);
        nextTv.setOnClickListener(this);

        // After the first layout, a light image taller than the screen is shifted by a negative
        // end margin of half the overflow: height 1200 on a 1080 px wide screen gives −60 px. The
        // listener then removes itself, so this runs once.
        mLightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mLightView.getHeight();
                if (height > ScreenConfig.screenWidth) {
                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLightView.getLayoutParams();
                    layoutParams.setMarginEnd((height - ScreenConfig.screenWidth) / 2 * (-1));
                    mLightView.setLayoutParams(layoutParams);
                }
                mLightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the fragment has no context; most actions also need judgeImgInfo
        // to return true.
        if (mContext == null) {
            return;
        }
        switch (v.getId()) {
            // The close button reports through the listener's onLoadStart, and the next button
            // through onLoadEnd.
            case R.id.share_cancel_iv:
                if (listener != null) {
                    listener.onLoadStart();
                }
                break;
            // The discussion button passes the subject URL through onLoadFailure, and only once
            // initComment has stored one.
            case R.id.join_comment:
                if (!judgeImgInfo()) break;
                if (mContext != null) {
                    trackEvent("tap_social_discuss", 0);
                    trackEvent("tap_social", 0);
                    if (listener != null && !TextUtils.isEmpty(joinCommentUrl))
                        listener.onLoadFailure(joinCommentUrl);
                }
                break;
            // The delete and restart overlays exist only in reopened-work mode, so on a fresh
            // finish these taps just record the event.
            case R.id.rl_delete:
                EventUtils2.trackEvent("result_button_click", "kinds", "delete");
                if (mPopDelete != null) if (judgeImgInfo()) mPopDelete.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_restart:
                EventUtils2.trackEvent("result_button_click", "kinds", "recreate");
                if (mPopRestart != null)
                    if (judgeImgInfo()) mPopRestart.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_social:
                if (!judgeImgInfo()) break;
                trackEvent("tap_social", 0);
                if (listener != null) listener.onLoadSuccess(imgInfoName());
                break;
            // Click to save mapping: both video share buttons use (VIDEO, share); rl_save uses
            // (ALL, no share), which makes sure the JPG and MP4 both exist and toasts;
            // rl_share_local uses (IMG, share).
            case R.id.tvShareVideo:
                if (fromUserWork && judgeImgInfo()) {
                    shareAction = shareAction = SAVE_TYPE_VIDEO;
                    saveVideoImgAndShare(SAVE_TYPE_VIDEO, true);
                }
                break;
            case R.id.rlShareVideo:
                EventUtils2.trackEvent("result_button_click", "kinds", "share");
                if (judgeImgInfo()) {
                    shareAction = shareAction = SAVE_TYPE_VIDEO;
                    saveVideoImgAndShare(SAVE_TYPE_VIDEO, true);

                }
                break;
            case R.id.rl_save:
                EventUtils2.trackEvent("result_button_click", "kinds", "save");
                if (judgeImgInfo()) {
                    shareAction = shareAction = SAVE_TYPE_IMG;
                    saveVideoImgAndShare(SAVE_TYPE_ALL, false);
                }
                break;
            case R.id.rl_share_local:
                EventUtils2.trackEvent("result_button_click", "kinds", "share");
                if (judgeImgInfo()) {
                    shareAction = SAVE_TYPE_VIDEO;
                    saveVideoImgAndShare(SAVE_TYPE_IMG, true);
                }
                break;
            // The wallpaper is set on the IO thread with an empty placeholder path; only a success
            // gives a toast and an event.
            case R.id.rl_set_wallpaper:
                EventUtils2.trackEvent("result_button_click", "kinds", "setwallpaper");
                Observable.just("")
                        .map(this::applyWallpaper)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                trackEvent("SetWallpaper", 0);
                                Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.iv_play:
                if (mSharePathView != null && judgeImgInfo()) {
                    mSharePathView.showShareAnimation();
                }
                break;
            // shareAction 3 with SAVE_TYPE_ALL builds the image and the video first, then
            // handleShareAction sends the video to the short-video app.
            case R.id.rl_share_douyin:
                if (!judgeImgInfo()) break;
                shareAction = 3;
                saveVideoImgAndShare(SAVE_TYPE_ALL, true);
                break;
            case R.id.iv_watermark:
                if (!judgeImgInfo()) break;
                showWaterMarkRewardWindow();
                break;
            // Confirmation taps are skipped when AppUtils.isSlowDoubleTap returns true, so restart
            // or delete is not run twice.
            case R.id.tv_uw_restart_ok:
                if (AppUtils.isSlowDoubleTap()) {
                    return;
                }

                restartPaint();
                break;
            case R.id.delete_ok_tv:
                if (AppUtils.isSlowDoubleTap()) {
                    return;
                }

                deletePaint();
                break;

            // In reopened-work mode this button shares the image. If judgeImgInfo fails there, or
            // on a fresh finish, it records "next" and calls onLoadEnd.
            case R.id.share_next_tv:
                if (fromUserWork && judgeImgInfo()) {
                    shareAction = SAVE_TYPE_VIDEO;
                    saveVideoImgAndShare(SAVE_TYPE_IMG, true);
                    break;
                }

                EventUtils2.trackEvent("result_button_click", "kinds", "next");
                if (listener != null) {
                    listener.onLoadEnd();
                }

                break;
            // Closing the watermark popup is recorded as a reward error with code 505.
            case R.id.remove_water_mark_dismiss_iv:
                EventUtils2.trackTask("reward_error"
                        , "position", "watermark"
                        , "error_code", 505);
                hideWaterMarkRewardWindow();
                break;
            // The ad request starts first and the popup is hidden right after, without waiting for
            // the ad.
            case R.id.remove_water_mark_rl:
                showRemoveWaterAd();
                hideWaterMarkRewardWindow();
                break;
        }
    }

    /**
     * 彻底删除画作
     */
    protected abstract void deletePaint();

    /**
     * 重新开始
     */
    protected abstract void restartPaint();

    /**
     * 统计事件
     */
    protected void trackEvent(String actionName, int i) {

    }

    /**
     * The listener carries navigation results back to the host: close, next, social and
     * discussion.
     */
    public void setShareListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * 分享或保存图片
     */
    private void saveVideoImgAndShare(int shareType, boolean shouldShare) {
        // Before the permission request, a missing permission makes the explanation overlay
        // appear. The preference is set at once, so the overlay is offered only the first time.
        // API 33 and later check READ_MEDIA_IMAGES; older releases check WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                if (!AppInfoPrefs.getShowReadFileStateDialog()) {
                    if (mClReadFileState != null) {
                        mClReadFileState.setVisibility(View.VISIBLE);
                    }
                    AppInfoPrefs.setShowReadFileStateDialog(true);
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!AppInfoPrefs.getShowReadFileStateDialog()) {
                    if (mClReadFileState != null) {
                        mClReadFileState.setVisibility(View.VISIBLE);
                    }
                    AppInfoPrefs.setShowReadFileStateDialog(true);
                }
            }
        }

        // The request always runs, even when the permission is already granted; PermissionX then
        // calls back at once and the callback does all the work.
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }
        PermissionX.init(this)
                .permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> onSharePermissionResult(shareType, shouldShare, allGranted, grantedList, deniedList));
    }

    /**
     * The overlay is hidden first. With the permission, the JPG is written only if missing, so an
     * existing file is reused as it is. Image shares scan and share at once; every other case
     * needs the MP4, rendering it when absent.
     */
    private void onSharePermissionResult(int shareType, boolean shouldShare, boolean allGranted, List grantedList, List deniedList) {
        if (mClReadFileState != null) {
            mClReadFileState.setVisibility(View.GONE);
        }
        if (allGranted) {
            File imgFile = new File(PaintlyStorage.getFilePath(templateName + ".jpg"));
            if (!imgFile.exists()) {
                saveShareImg();
            }
            if (shareType == SAVE_TYPE_IMG && shouldShare) {
                scanFile(imgFile.getAbsolutePath());
                handleShareAction(SAVE_TYPE_IMG);
                return;
            }
            //获取视频文件，如果存在直接分享
            File videoFile = new File(PaintlyStorage.buildFilePath(templateName + ".mp4"));
            if (videoFile.exists()) {
                if (!shouldShare) {
                    AppUtils.showShortToastRes(R.string.saved);
                } else {
                    handleShareAction(SAVE_TYPE_VIDEO);
                }
            } else {
                // Rendering shows a progress popup. Callbacks are posted to the handler before
                // touching UI, and the reported rate is raised by one, so 0 displays as 1.
                showSaveVideoProgressPop();
                if (mSharePathView != null) {
                    mSharePathView.setVideoFileName(templateName);
                    mSharePathView.image2Video(new SharePathView.VideoListener() {
                        @Override
                        public void onProgress(int progressRate) {
                            LogUtil.logInfo("progressRate=" + progressRate);
                            if (handler != null) {
                                handler.post(() -> setSaveProgress(progressRate + 1));
                            }
                        }

                        @Override
                        public void onError() {
                            if (handler != null) {
                                handler.post(() -> hideSaveVideoProgressPop());
                            }
                        }

                        // Both files are scanned so the gallery lists them, then the popup closes,
                        // and the user either gets a "saved" toast or the share sheet.
                        @Override
                        public void onSuccess() {
                            if (handler != null) {
                                handler.post(() -> {
                                    File imgFile2 = new File(PaintlyStorage.getFilePath(templateName + ".jpg"));
                                    File videoFile2 = new File(PaintlyStorage.buildFilePath(templateName + ".mp4"));
                                    scanFile(imgFile2.getAbsolutePath(), videoFile2.getAbsolutePath());
                                    hideSaveVideoProgressPop();
                                    if (!shouldShare) {
                                        AppUtils.showShortToastRes(R.string.saved);
                                    } else {
                                        handleShareAction(SAVE_TYPE_VIDEO);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } else {
            // Without the permission, a snackbar offers a shortcut to the app's settings page.
            showPermissionSnackBar();
        }
    }

    /**
     * shareAction 3 overrides shareType: it needs the short-video app installed and an existing
     * MP4, and otherwise shows an install prompt. For other actions the chooser shares the JPG or
     * MP4 by type, and a missing file shares nothing.
     */
    private void handleShareAction(int shareType) {
        if (shareAction == 3) {
            trackEvent("tap_share", 0);
            if (AppUtils.isAppInstalled(AppUtils.getApplication(), "com.ss.android.ugc.aweme")) {
                File file = new File(PaintlyStorage.buildFilePath(templateName + ".mp4"));
                if (file.exists()) {
                    String path = file.getAbsolutePath();
                    DouyinShare.shareMedia(mContext, path, "video", null);
                }
            } else {
                AppUtils.showShortToast("请安装抖音");
            }
            return;
        }

        switch (shareType) {
            case SAVE_TYPE_IMG:
                //保存图片并分享
                File file = new File(PaintlyStorage.getFilePath(templateName + ".jpg"));
                if (file.exists()) {
                    String path = file.getAbsolutePath();
                    MediaShareUtils.shareFileChooser(requireContext(),
                            getString(R.string.tell_friend_text),
                            getString(R.string.tell_friend_text),
                            path,
                            "image");
                }
                break;
            case SAVE_TYPE_VIDEO:
                //保存视频并分享
                file = new File(PaintlyStorage.buildFilePath(templateName + ".mp4"));
                if (file.exists()) {
                    String path = file.getAbsolutePath();
                    MediaShareUtils.shareFileChooser(requireContext(),
                            getString(R.string.tell_friend_text),
                            getString(R.string.tell_friend_text),
                            path,
                            "video");
                }
                break;

        }
    }

    /**
     * The view's template bitmap is written as "<templateName>.jpg" and then recycled at once,
     * since it is only needed for this write.
     */
    private void saveShareImg() {
        if (mSharePathView != null) {
            Bitmap shareBt = mSharePathView.getTemplateBitmap();
            if (shareBt != null) {
                MediaShareUtils.saveBitmapAsJpg(shareBt, templateName);
            }

            if (shareBt != null && !shareBt.isRecycled()) {
                shareBt.recycle();
            }
        }
    }

    /**
     * Gate checked by nearly every action; when it returns false the tap does nothing beyond any
     * event already recorded.
     */
    protected abstract boolean judgeImgInfo();

    /**
     * Name handed to the listener's onLoadSuccess when the social row is tapped.
     */
    protected abstract String imgInfoName();

    /**
     * 设置壁纸
     */
    public String applyWallpaper(String imgPath) {
        // Rethrows whatever setWallpaperFromTexture throws, unchanged and unwrapped, so the Rx
        // chain's onError gets the original throwable.
        try {
            setWallpaperFromTexture(imgPath);

            return imgPath;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The generic cast is erased at runtime, and T is inferred as unchecked at the call site, so
     * checked exceptions pass without a throws clause. The return type only lets callers write
     * "throw sneakyThrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Uses the view's texture background bitmap, not imgPath, which is only passed through. On API
     * 24 and later, a null crop uses the whole bitmap, backup is allowed, and only the home-screen
     * wallpaper is set.
     */
    private String setWallpaperFromTexture(String imgPath) throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance(mContext);
        if (mSharePathView != null) {
            if (null != mSharePathView.getTextureBgBitmap()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    manager.setBitmap(mSharePathView.getTextureBgBitmap(), null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    manager.setBitmap(mSharePathView.getTextureBgBitmap());
                }
            }
        }
        return imgPath;
    }

    /**
     * Must set templateName, templateId, isTheme and isStory, and may set svgWidth and svgHeight;
     * initData reads them right after.
     */
    protected abstract void initIntentData();

    /**
     * Runs after the social row visibility is decided and before the wallpaper row is set up.
     */
    protected abstract void initResourceData();

    @Override
    public void scrollToTop() {

    }


    /**
     * Sets the static SvgParser.parsing flag before parsing by template name; runs on an IO thread
     * inside the Rx chain.
     */
    private SvgEntity loadSvgEntity(boolean isColor, String it) throws Exception {
        SvgParser.parsing = true;
        SvgEntity svgEntity = new SvgEntity();
        svgEntity.setTextureTemplate(isColor);
        SvgParser.parseSvg(svgEntity, templateName, true);
        return svgEntity;
    }

    /**
     * Saves the downloaded stream under the template name first, then parses by name just like the
     * cached-file path.
     */
    private SvgEntity loadSvgEntityFromStream(boolean isColor, InputStream inputStream) throws Exception {
        SvgParser.parsing = true;
        FileUtils.saveStream(templateName, inputStream, isColor, 0L, null);
        SvgEntity svgEntity = new SvgEntity();
        svgEntity.setTextureTemplate(isColor);
        SvgParser.parseSvg(svgEntity, templateName, true);
        return svgEntity;
    }

    /**
     * Takes any number of paths; does nothing without an application or with a null array, and
     * creates the scanner on first use.
     */
    private void scanFile(String... path) {
        if (AppUtils.getApplication() == null || path == null) {
            return;
        }
        if (singleMediaScanner == null) {
            singleMediaScanner = new MediaScanHelper(mContext);
        }

        for (String s : path) {
            singleMediaScanner.scanFile(s, null);
        }
    }


    /**
     * Ignored when no popup exists, for example if the activity was finishing when rendering
     * began.
     */
    private void setSaveProgress(int progress) {
        if (saveProgressPopupWindow != null)
            saveProgressPopupWindow.setProgress(progress);
    }


    /**
     * A new dialog is made on every call and only the last one is kept for hideFindTemplateDialog.
     */
    private void showFindTemplateDialog() {
        loadProgressDialogFg = LoadProgressDialogFg.newInstance();
        loadProgressDialogFg.show(getChildFragmentManager(), "loadProgressDialog");
    }

    private void hideFindTemplateDialog() {
        if (loadProgressDialogFg != null) {
            loadProgressDialogFg.dismiss();
        }
    }

    /**
     * mContext must be an Activity; the popup covers the root view only while that activity is
     * neither finishing nor destroyed.
     */
    private void showSaveVideoProgressPop() {
        if (singleMediaScanner == null) {
            singleMediaScanner = new MediaScanHelper(mContext);
        }
        if (mContext != null && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
            saveProgressPopupWindow = new SaveVideoPopup(mContext);
            saveProgressPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Skips dismissal once the activity is finishing or destroyed.
     */
    private void hideSaveVideoProgressPop() {
        if (mContext == null) {
            return;
        }
        if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
            return;
        }
        if (saveProgressPopupWindow != null) saveProgressPopupWindow.dismiss();
    }

    /**
     * In reopened-work mode the screen slides up from one full own-height below on enter and
     * slides back down on exit, both in 300 ms; otherwise the default transition applies.
     */
    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (getArguments() != null) {
            boolean frU = getArguments().getBoolean("fromUserWork");
            if (frU) {
                TranslateAnimation mTranslateAnim;
                if (enter) {
                    mTranslateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                } else {
                    mTranslateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                }
                mTranslateAnim.setDuration(300);
                return mTranslateAnim;
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);

    }

    /**
     * A social base URL containing "192.168" uses the path without "api/". An empty CommentBean is
     * posted as the request body.
     */
    private void initComment() {
        String socialUrl = ServerConfig.getSocialUrl();
        String url = socialUrl + "api/subject/get.subject.info";
        if (socialUrl != null && socialUrl.contains("192.168")) {
            url = socialUrl + "subject/get.subject.info";
        }
        CommentBean postBean = new CommentBean();
        ApiClient.getApiService().postComment(url, postBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseCommentBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Comments with empty text are removed. The banner scrolls vertically and
                    // autoplays with 1200 ms scrolls, tied to this lifecycle. If nothing is left,
                    // one blank CommentBean is shown so the banner still has a page.
                    @Override
                    public void onNext(BaseCommentBean commentBean) {
                        if (commentBean.comments_info != null && commentBean.comments_info.size() > 0) {
                            Iterator<CommentBean> it = commentBean.comments_info.iterator();
                            while (it.hasNext()) {
                                if (TextUtils.isEmpty(it.next().text)) {
                                    it.remove();
                                }
                            }
                        }
                        mCommentBanner
                                .setAutoPlay(true)
                                .setScrollDuration(1200)
                                .setIndicatorVisibility(View.GONE)
                                .setLifecycleRegistry(getLifecycle())
                                .setOrientation(ViewPager2.ORIENTATION_VERTICAL)
                                .setAdapter(new SocialCommentAdapter());
                        if (commentBean.comments_info != null && commentBean.comments_info.size() > 0) {
                            mCommentBanner.create(commentBean.comments_info);
                        } else {
                            List<CommentBean> list = new ArrayList<>();
                            list.add(new CommentBean());
                            mCommentBanner.create(list);
                        }

                        if (commentBean.subject_info != null && !TextUtils.isEmpty(commentBean.subject_info.detail_url)) {
                            joinCommentUrl = commentBean.subject_info.detail_url;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void onPermissionSnackBarAction(Activity activity, View it) {
        startSettingPage(activity);
    }

    /**
     * One snackbar is built on first use and reused; it is not shown again while visible, and its
     * action keeps the activity captured when it was built.
     */
    private void showPermissionSnackBar() {
        if (permissionSnackBar != null && permissionSnackBar.isShown()) {
            return;
        }

        final Activity activity = getActivity();
        if (activity != null) {
            if (permissionSnackBar == null) {
                permissionSnackBar = Snackbar.make(mRootView, "点击前往设置", Snackbar.LENGTH_LONG);
                permissionSnackBar.setAction("设置", it -> onPermissionSnackBarAction(activity, it));
            }

            permissionSnackBar.show();
        }
    }

    /**
     * Opens this app's details page in a new task; if that fails, general settings open instead.
     */
    private void startSettingPage(final Activity activity) {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            localIntent.setData(uri);
            activity.startActivity(localIntent);
        } catch (Exception localActivityNotFoundException) {
            Intent localIntent = new Intent("android.settings.SETTINGS");
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(localIntent);
        }
    }

    /**
     * Logs an attribution event, then asks for a reward video. The first lambda gets the show
     * result, and the second runs once the reward is earned.
     */
    private void showRemoveWaterAd() {
        if (mContext == null) {
            return;
        }
        final String adType = "RV_REMOVE_WATER";
        AppUtils.logThinkAdjust("ADJUST_EVENT_TOKEN");
        AdsManager2.showRewardVideo2(requireActivity(), adType, "watermark", (result) -> onRemoveWaterAdResult(result),
                () -> onWatermarkRewardEarned());
    }

    /**
     * Any result other than 1 opens a loading dialog that retries the same ad slot when ready.
     * Returns null because the callback is typed to Kotlin's Unit.
     */
    private Unit onRemoveWaterAdResult(Integer result) {
        if (result.intValue() != 1) {
            showRewardAdvLoadingDialog(getChildFragmentManager(), "RV_REMOVE_WATER", "watermark"
                    , getString(R.string.light_text));
        }
        return null;
    }

    /**
     * Grants the reward: removes the watermark, records the callback, and raises the stored
     * reward_watched count by one before sending it as a user property.
     */
    private Unit onWatermarkRewardEarned() {
        if (mContext != null) {
            removeWater();
            EventUtils.trackRewardCallback(mContext, "watermark");
            UserPropertyBean userPropertyBean = GreenDaoUtils.queryUserPropertyBean();
            userPropertyBean.setReward_watched(userPropertyBean.getReward_watched() + 1);
            EventUtils.setUserProperties(mContext, "reward_watched", userPropertyBean.getReward_watched());
        }
        return null;
    }

    /**
     * Same effect as the special-user branch of initSharePathView: hides the watermark button and
     * turns the watermark off in the view.
     */
    private void removeWater() {
        if (mRemoveWater != null) {
            mRemoveWater.setVisibility(View.GONE);
        }

        if (mSharePathView != null) {
            mSharePathView.setUserSubscription(true);
        }
    }

    /**
     * The dialog reports readiness and whether it was closed by hand; only readiness matters in
     * onAdvLoadingResult.
     */
    private void showRewardAdvLoadingDialog(FragmentManager fm, String remoteConfigName, String scene, String text) {
        AdvLoadingDialogFragment advLoadingDialogFragment = AdvLoadingDialogFragment.getInstance(text, scene);
        advLoadingDialogFragment.setOnAdvLoadingListener((isReady, isClickClose) -> onAdvLoadingResult(remoteConfigName, scene, isReady, isClickClose));
        advLoadingDialogFragment.show(fm, "AdvLoadingDialogFragment");
    }

    /**
     * The retry passes a null result callback, so a second failure does not open another loading
     * dialog.
     */
    private Unit onAdvLoadingResult(String remoteConfigName, String scene, Boolean isReady, Boolean isClickClose) {
        if (isReady) {
            AdsManager2.showRewardVideo2(requireActivity(), remoteConfigName, scene, null, () -> onWatermarkRewardEarned());
        }
        return null;
    }


    /**
     * mPopDelete is only assigned in reopened-work mode, the only mode that binds this cancel
     * button.
     */
    private void hidePopDelete(View it) {
        mPopDelete.setVisibility(View.GONE);
    }

    private void hidePopRestart(View it) {
        mPopRestart.setVisibility(View.GONE);
    }

    /**
     * Lets a host test whether the watermark popup is showing, for example before it handles back.
     */
    public boolean isShowWaterMarkRewardWindow() {
        return mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing();
    }

    /**
     * The popup fills the screen with clipping off so it can reach outside the window bounds. It
     * is shown at the root every time, and each showing records a reward_location event.
     */
    public void showWaterMarkRewardWindow() {
        trackEvent("tap_watermark", 0);
        if (mRemoveWaterMarkPopupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_remove_water_mark, null);
            mRemoveWaterMarkPopupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.findViewById(R.id.remove_water_mark_dismiss_iv).setOnClickListener(this);
            mRemoveWaterMarkPopupWindow.setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
            mRemoveWaterMarkPopupWindow.setClippingEnabled(false);
            view.findViewById(R.id.remove_water_mark_rl).setOnClickListener(this);
            view.findViewById(R.id.remove_water_mark_dismiss_iv).setOnClickListener(this);
        }
        mRemoveWaterMarkPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, 0);
        EventUtils2.trackTask("reward_location"
                , "position", "watermark"
        );
    }

    public void hideWaterMarkRewardWindow() {
        if (mRemoveWaterMarkPopupWindow != null) {
            mRemoveWaterMarkPopupWindow.dismiss();
        }
    }

    /**
     * The SVG load is disposed before the path view is released, so a late onNext cannot draw into
     * a released view; super runs last.
     */
    @Override
    public void onDestroyView() {
        LogUtil.logWithTag("LY===", "destroyShareFragmentView");
        if (mSharePop != null) {
            if (mSharePop.isShowing()) {
                mSharePop.dismiss();
            }
            mSharePop = null;
        }
        if (this.mLightView != null) {
            this.mLightView.removeCallbacks(null);
            this.mLightView.clearAnimation();
        }

        if (mLoadSvgDisposable != null) {
            mLoadSvgDisposable.dispose();
        }

        if (mSharePathView != null) {
            mSharePathView.release();
        }

        super.onDestroyView();
    }
}
