/*
 * Shows one story theme: the view model loads the story data by URL, and the result is drawn as a
 * header view over a grid of items whose title bar fades in as the list scrolls. Item taps open
 * the painting screen, open action links, or play voice clips framed by a three-stage Lottie
 * animation. When the painting screen returns through onNewIntent, the matching row is refreshed,
 * a related picture may be unlocked, and the header and home banner are updated. Database reads
 * run on the RxJava io scheduler and report back on the main thread; all their subscriptions share
 * one CompositeDisposable that is disposed in onDestroy, and initData relies on the views found in
 * initView.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.adapter.AdapterStory;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.StoryBannerRefreshBean;
import com.obtetro.coloringbynumber.database.StoryMixData;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.decoration.StoryItemDecoration;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.StoryHeaderView;
import com.obtetro.coloringbynumber.view.StoryIntroView;
import com.obtetro.coloringbynumber.viewmodel.VMStoryDetail;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles the fixed buttons through onClick and taps inside list rows through onItemChildClick,
 * both registered on this activity.
 */
public class StoryActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Intent key for the story URL; initialiseData reads it from the current intent on every load
     * and retry.
     */
    private static final String EXTRA_STORY_URL = "extra_story_url";

    /**
     * Collects the subscriptions made by unLockPic, refreshHeaderData and startPaint, so that
     * disposing it in onDestroy stops their main-thread callbacks from reaching views after the
     * activity is gone.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private StoryHeaderView mStoryHeaderView;
    private RecyclerView mRecyclerView;
    private TextView mTitleView;
    /**
     * Scroll distance in pixels (155dp) over which the title goes from transparent to opaque.
     */
    private int mTitleHeight;

    private View mLoadingView;
    private View mErrorView;
    private View mPaintToastTv, mToastStartPaintView;

    private VMStoryDetail mVMStoryDetail;
    private AdapterStory mAdapter;

    /**
     * Running sum of every dy reported by the scroll listener, used as the list's vertical offset
     * from the top.
     */
    private int mListScrollY;
    /**
     * Lets only one startPaint lookup run at a time; it is set before the query and cleared in
     * onNext or onError.
     */
    private boolean isResolvePicClicking;

    /**
     * True from the start of showToast until 2100 ms later, so repeated taps do not restart the
     * toast animation.
     */
    private boolean isAnimating;

    /**
     * Time of the last accepted row tap, used for the 300 ms debounce in onItemChildClick.
     */
    private long clickTime;

    /**
     * Set from the loaded theme in initListData and null before that; used in tracking calls,
     * banner refresh events and the paint intent.
     */
    private String themeId;

    /**
     * Starts this screen with the story URL that initialiseData later hands to the view model.
     */
    public static void launch(Context context, String storyUrl) {
        Intent intent = new Intent(context, StoryActivity.class);
        intent.putExtra(EXTRA_STORY_URL, storyUrl);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_story;
    }

    /**
     * Builds the adapter, the grid layout and the item spacing, attaches the LiveData observer and
     * starts a load. It also runs on every configuration change, so each step must be safe to
     * repeat: the adapter is recreated, old decorations are removed and old observers are dropped.
     */
    @Override
    protected void initData() {
        // Set up the adapter
        mAdapter = new AdapterStory(null);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        final boolean tablet = isTabletDevice(this);
        // Column count comes from isTabletDevice: 3 on large screens or bigger, 2 otherwise.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, tablet ? 3 : 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter != null) {
                    // Adapter positions include the header, so the header count is subtracted to
                    // get a data index. With one header at position 0 the index is -1, getItem
                    // returns no item, and the header takes the full width.
                    ThemeMultipleItem item = mAdapter.getItem(position - mAdapter.getHeaderLayoutCount());
                    if (item != null) {
                        // Items of type 5 and above take a single column
                        if (item.getItemType() >= 5) {
                            return 1;
                        }
                        return !tablet ? 2 : 3;
                    }
                }
                return !tablet ? 2 : 3;
            }
        });

        // Spacing uses the same column count as the layout manager, with gaps of 11dp and 12dp
        // converted to pixels.
        StoryItemDecoration storyItemDecoration = new StoryItemDecoration(!tablet ? 2 : 3,
                AppUtils.dpToPx(this, 11),
                AppUtils.dpToPx(this, 12));
        // Clears earlier decorations first so that repeated initData calls do not stack extra
        // spacing.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(storyItemDecoration);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // The provider returns the same view model each time within this activity, so a rebuild
        // after a configuration change reuses it.
        mVMStoryDetail = new ViewModelProvider(this).get(VMStoryDetail.class);
        // Drops the observer added by an earlier initData call, so each load result reaches
        // onStoryDataLoaded once.
        mVMStoryDetail.mThemeBeanLiveData.removeObservers(this);
        mVMStoryDetail.mThemeBeanLiveData.observe(this, this::onStoryDataLoaded);
        // The initial data.
        initialiseData();
    }

    /**
     * Looks up the views, shows the first-use paint hint only while GameConfig still asks for it,
     * wires the buttons, and sets up the scroll-driven title fade.
     */
    @Override
    public void initView() {
        mToastStartPaintView = findViewById(R.id.tv_story_paint_toast);
        boolean isShowStartPaintToast = GameConfig.getShowStoryPaintToast();
        if (isShowStartPaintToast) {
            mToastStartPaintView.setVisibility(View.VISIBLE);
            mToastStartPaintView.setOnClickListener(this);
        } else {
            mToastStartPaintView.setVisibility(View.GONE);
        }
        mRecyclerView = findViewById(R.id.story_rl);
        mLoadingView = findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.error_view);
        mPaintToastTv = findViewById(R.id.v_paint_toast);

        findViewById(R.id.btn_try_again).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTitleView = findViewById(R.id.story_title);
        mTitleView.setAlpha(0f);
        // 155dp converted to pixels; the title reaches full opacity at this scroll offset.
        mTitleHeight = AppUtils.dpToPx(this, 155);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Alpha is the scroll offset divided by the threshold, capped at 1. At 3x density
                // the threshold is 465 px, so an offset of 93 px gives alpha 0.2.
                mListScrollY += dy;
                if (mListScrollY < mTitleHeight) {
                    float percent = mListScrollY / (float) mTitleHeight;
                    mTitleView.setAlpha(percent);
                } else {
                    mTitleView.setAlpha(1);
                }
            }
        });
        // Registration is paired with unregister in onDestroy; onMessageEvent receives the events
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Back opens the template screen and finishes, retry reloads the story, and tapping the
        // hint hides it and stores that it should not be shown again.
        switch (v.getId()) {
            case R.id.iv_back: // back
                startTemplateActivity();
                break;
            case R.id.btn_try_again:
                initialiseData();
                break;
            case R.id.tv_story_paint_toast:
                GameConfig.setShowStoryPaintToast(false);
                v.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs initData again so the grid picks up the column count for the new screen size. This
     * recreates the adapter empty and reloads the story behind the loading view.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refresh the list form to apply the new columns setting.
        initData();
    }

    /**
     * Unregisters from EventBus and disposes pending database subscriptions so that no callback
     * touches this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVMStoryDetail = null;
        EventBus.getDefault().unregister(this);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Dispatches taps on child views inside list rows: action link, picture or more button, and
     * the two voice buttons.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only respond to click events that are more than 300 milliseconds apart.
        long currentTime = System.currentTimeMillis();
        // Only clicks more than 300 ms after the last accepted one pass. clickTime moves only on
        // accepted clicks: taps at 1000 and 1250 ms give one action, and a tap at 1350 ms is
        // accepted because it is 350 ms after 1000.
        if (currentTime - clickTime <= 300) {
            return;
        }
        clickTime = currentTime;
        // The listener's position is a data index, so the lookups below add the header count to
        // reach the view's adapter position.
        ThemeMultipleItem item = (ThemeMultipleItem) adapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.action_tv:
                EventUtils.track(StoryActivity.this, "Jump_1001", "themename", themeId);
                AppUtils.openAppOrUrl(StoryActivity.this, "", item.actionUrl);
                break;
            case R.id.iv_story_more:
            case R.id.cv_item:
                // clickType 1 marks a list tap, which opens the painting even if it is already
                // finished; header taps use 0.
                startPaint(item.imgInfo.getName(), 1);
                EventUtils.track(StoryActivity.this, "tap_pic", EventUtils.assemblePicProperties(item.imgInfo));
                break;
            case R.id.voice1_lottie:
                LottieAnimationView voiceView1 = (LottieAnimationView) adapter.getViewByPosition(mRecyclerView,
                        position + adapter.getHeaderLayoutCount(), R.id.voice1_lottie);
                String url1 = AppUtils.getAudioUrl(item.imgInfo, 0);
                playSound(voiceView1, url1);
                EventUtils.trackVoiceButtonClick(this, item.imgInfo, 1, "menu");
                break;
            case R.id.voice2_lottie:
                // A painted value of 2 means the picture is finished. The second voice clip plays
                // only then; otherwise a hint fades in over 300 ms and fades out after 1.5 s.
                if (item.imgInfo.getIsPainted() != 2) {
                    // The picture is not completed, display the upper hint
                    View infoTv = adapter.getViewByPosition(mRecyclerView, position + adapter.getHeaderLayoutCount(), R.id.tv_theme_unFinish);
                    if (infoTv != null) {
                        infoTv.animate().alpha(1f).setDuration(300).start();
                        mHandler.postDelayed(() -> infoTv.animate().alpha(0f).setDuration(300).start(), 1_500);
                    }
                    break;
                }
                LottieAnimationView voiceView2 = (LottieAnimationView) adapter.getViewByPosition(mRecyclerView,
                        position + adapter.getHeaderLayoutCount(), R.id.voice2_lottie);
                String url2 = AppUtils.getAudioUrl(item.imgInfo, 1);
                playSound(voiceView2, url2);
                EventUtils.trackVoiceButtonClick(this, item.imgInfo, 2, "menu");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the back button: it opens the template screen
        // instead of just closing this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startTemplateActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the editor reports a share (EDIT_TO_SOCIAL), tells the home banner to refresh this
     * theme's cover with the event's picture name, then closes the story.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event == null) {
            return;
        }
        if (event.getCode() == MessageCode.EDIT_TO_SOCIAL) {
            // Notify the story banner to refresh
            EventBus.getDefault().post(new MessageEvent<>(MessageCode.REFRESH_STORY_COVER,
                    new StoryBannerRefreshBean(themeId, (String) event.getData())));
            finish();
        }
    }

    /**
     * Entered when this activity is brought back, typically from the painting screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logWithTag("CJY==story", "onNewIntent");
        // Replaces the stored intent so that later getIntent calls, including a retry through
        // initialiseData, read this one.
        setIntent(intent);
        // When a picture's coloring changed, the intent carries its name; the matching row is
        // redrawn and the header progress is rechecked.
        boolean isColor = intent.getBooleanExtra("change_template_color", false);
        if (isColor) {
            // Return to the page to refresh the coloring state.
            String picName = intent.getStringExtra("svg_path");
            notifyDataByName(picName);
            refreshHeaderData(picName);
        }
    }

    /**
     * Starts the voice sequence for one button unless that URL is already the current one on the
     * sound server. The current drawable is captured so the out animation can restore it, and the
     * intro composition loads asynchronously before playVoiceAnimation runs.
     */
    public void playSound(LottieAnimationView lottieView, String soundUrl) {
        try {
            if (lottieView != null && !mSoundServer.isCurrentUrl(soundUrl)) {
                final Drawable drawable = lottieView.getDrawable();
                LottieCompositionFactory.fromAsset(StoryActivity.this, "theme/voice_in.json")
                        .addListener(composition -> playVoiceAnimation(lottieView, soundUrl, drawable, composition));
            }
        } catch (Exception e) {
            LogUtil.logWithTag("CJY==sound", e.getMessage());
        }
    }

    /**
     * Plays the intro audio from files/story/<themeId>/<audioName> when an audio name is set, then
     * shows the intro view for the theme.
     */
    private void showIntro(ThemeBean theme) {
        String audioName = theme.extra.intro.audioName;
        if (!TextUtils.isEmpty(audioName)) {
            mSoundServer.playFile(AppUtils.getApplication().getFilesDir().getAbsolutePath() +
                    File.separator + "story" + File.separator +
                    theme.themeId + File.separator + audioName, null);
        }
        StoryIntroView introView = findViewById(R.id.iv_story_intro);
        introView.setVisibility(View.VISIBLE);
        introView.setTheme(theme);
    }

    // Marks the related picture as unlocked by subscription.
    private static String markSubscriptionUsed(String picName) throws Exception {
        // Runs on the io thread inside unLockPic. It returns the name whether or not a record is
        // found, so onNext can still look for the row.
        ImgInfo imgInfo = GreenDaoUtils.queryTemplate(picName);
        if (imgInfo != null) {
            imgInfo.setIsSubscriptionUsed(1);
        }
        return picName;
    }

    /**
     * Marks the related picture as used by subscription off the main thread, then redraws its row
     * so it shows as unlocked.
     */
    private void unLockPic(String id) {
        Observable.just(id)
                .map(StoryActivity::markSubscriptionUsed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull String picInfo) {
                        if (mAdapter != null) {
                            List<ThemeMultipleItem> list = mAdapter.getData();
                            for (int i = 0; i < list.size(); i++) {
                                ImgInfo imgInfo = list.get(i).imgInfo;
                                // Names are compared ignoring case, and only the first match is
                                // redrawn.
                                if (imgInfo != null && imgInfo.getName().equalsIgnoreCase(picInfo)) {
                                    int index = i + mAdapter.getHeaderLayoutCount();
                                    mAdapter.notifyItemChanged(index);
                                    return; // Refresh only the unlocked paintings
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Plays the one-shot voice_in animation on the button. When it ends, the looping voice_play
     * composition is loaded and handed to playVoiceLoop.
     */
    private void playVoiceAnimation(final LottieAnimationView lottieView,
                                    final String soundUrl, final Drawable drawable,
                                    @NonNull LottieComposition composition) {
        LottieDrawable mLottieDrawable = new LottieDrawable();
        mLottieDrawable.setComposition(composition);
        mLottieDrawable.playAnimation();
        mLottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LottieCompositionFactory.fromAsset(StoryActivity.this, "theme/voice_play.json")
                        .addListener(playComposition -> playVoiceLoop(lottieView, soundUrl, drawable, playComposition));
            }
        });
        lottieView.setImageDrawable(mLottieDrawable);
        mLottieDrawable.start();
    }

    /**
     * Loops the playing animation without end while the sound plays. The sound server's completion
     * callback then moves to the out animation.
     */
    private void playVoiceLoop(LottieAnimationView lottieView, String soundUrl, Drawable drawable,
                               @NonNull LottieComposition composition) {
        LottieDrawable mPlayLottieDrawable = new LottieDrawable();
        mPlayLottieDrawable.setComposition(composition);
        mPlayLottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.setImageDrawable(mPlayLottieDrawable);
        mPlayLottieDrawable.start();

        mSoundServer.play(soundUrl, mediaPlayer -> {
            playVoiceOut(drawable, lottieView, mediaPlayer);
        });
    }

    /**
     * Plays voice_out once and then puts the button's original drawable back. It runs only when an
     * original drawable was captured.
     */
    private void playVoiceOut(Drawable drawable, LottieAnimationView lottieView, MediaPlayer mediaPlayer) {
        if(drawable != null) {
            LottieCompositionFactory.fromAsset(StoryActivity.this, "theme/voice_out.json")
                    .addListener(composition -> {
                        LottieDrawable outDrawable = new LottieDrawable();
                        outDrawable.setComposition(composition);
                        outDrawable.playAnimation();
                        outDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Restore the original drawable once the out animation ends.
                                lottieView.setImageDrawable(drawable);
                            }
                        });
                        lottieView.setImageDrawable(outDrawable);
                        outDrawable.start();
                    });
        }
    }

    /**
     * Masks the size bits of screenLayout and compares them with SCREENLAYOUT_SIZE_LARGE, so both
     * large and xlarge screens count as tablets.
     */
    private boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Shows the loader and asks the view model for the story. The result comes back through the
     * LiveData observer into onStoryDataLoaded.
     */
    private void initialiseData() {
        showLoadingView();
        mVMStoryDetail.getStoryData(getIntent().getStringExtra(EXTRA_STORY_URL));
    }

    /**
     * Opens the template screen with a flag for its back interstitial ad, then finishes this
     * activity.
     */
    private void startTemplateActivity() {
        Intent intent = new Intent(this, TemplateActivity.class);
        intent.putExtra("show_back_interstitial_ad", true);
        startActivity(intent);
        finish();
    }

    /**
     * A null result means loading failed and shows the error view, whose retry button calls
     * initialiseData.
     */
    private void onStoryDataLoaded(StoryMixData mixData) {
        if (mixData == null) {
            showErrorView();
        } else {
            showSucView();
            EventUtils.track(this, "check_story_inner", "theme_name", mixData.themeBean.header.title);
            // Shows the intro only while the stored flag for this theme is true, then stores
            // false, so the intro appears once per theme.
            if (PaintPrefs.isIntroShown(mixData.themeBean.themeId)) {
                // showIntro animation (first time)
                showIntro(mixData.themeBean);
                PaintPrefs.setIntroShown(mixData.themeBean.themeId, false);
            }
            initListData(mixData);
        }
    }

    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showSucView() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Fills the title bar and builds a fresh header for the theme, then replaces the list data.
     */
    private void initListData(@NonNull StoryMixData storyMixData) {
        // A malformed bgEnd value makes Color.parseColor throw; it is ignored so the title keeps
        // its current background and the rest still loads.
        try {
            String bgEnd = "#" + storyMixData.themeBean.header.bgEnd;
            mTitleView.setBackgroundColor(Color.parseColor(bgEnd));
        } catch (Exception ignored) {
        }
        mTitleView.setText(storyMixData.themeBean.header.title);
        themeId = storyMixData.themeBean.themeId;
        mStoryHeaderView = new StoryHeaderView(this);
        mStoryHeaderView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mStoryHeaderView.setTheme(storyMixData.themeBean);
        mStoryHeaderView.setOnAreaClick(this::onHeaderAreaClick);

        // Removes any earlier header so that a reload leaves exactly one header above the list.
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(mStoryHeaderView);
        mAdapter.setNewData(storyMixData.themeMultipleItemList);
    }

    /**
     * Header taps use clickType 0, so startPaint does not reopen a picture that is already
     * finished.
     */
    void onHeaderAreaClick(String picName) {
        startPaint(picName, 0);
    }

    /**
     * Redraws the first row whose picture name matches, ignoring case. If that picture is now
     * finished (painted value 2) and names a related picture, that one is unlocked as well.
     */
    private void notifyDataByName(String picName) {
        if (mAdapter == null) {
            return;
        }
        List<ThemeMultipleItem> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            ImgInfo imgInfo = list.get(i).imgInfo;
            if (imgInfo != null && imgInfo.getName().equalsIgnoreCase(picName)) {
                int index = i + mAdapter.getHeaderLayoutCount();
                mAdapter.notifyItemChanged(index);
                if (imgInfo.getIsPainted() == 2 &&
                        !TextUtils.isEmpty(imgInfo.getRelation())) {
                    unLockPic(imgInfo.getRelation());
                }
                return; // Refresh only the matching painting
            }
        }
    }

    /**
     * Reads the picture record and runs the whole-story completion check on the io thread. Back on
     * the main thread, a finished picture is tracked, marked as done in the header, and sent to
     * the home banner as its new cover.
     */
    private void refreshHeaderData(String picName) {
        Observable.just(picName)
                .map(GreenDaoUtils::queryTemplate)
                .map(this::updateStoryCompletionSafely)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImgInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ImgInfo imgInfo) {
                        if (imgInfo.getIsPainted() == 2) {
                            EventUtils.track(StoryActivity.this, "check_story_Actor_Done",
                                    "themename", imgInfo.getThemeId(),
                                    "pic_id", imgInfo.getName());
                            if (mStoryHeaderView != null) {
                                mStoryHeaderView.markRoleFinished(picName);
                                // refresh header data to homepage
                                EventBus.getDefault().post(new MessageEvent<>(MessageCode.REFRESH_STORY_COVER,
                                        new StoryBannerRefreshBean(themeId, imgInfo.getName())));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Looks up the picture off the main thread and then decides on the main thread: unused
     * subscription pictures get a toast, others open the painting screen. The isResolvePicClicking
     * flag drops taps while a lookup is running.
     */
    private void startPaint(String picName, int clickType) {
        if (isResolvePicClicking) {
            return;
        }
        isResolvePicClicking = true;
        Observable.just(picName)
                .map(picId -> queryPicInfo(clickType, picName, picId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImgInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ImgInfo imgInfo) {
                        // source: story
                        EventUtils2.trackEvent("pic_click",
                                "pic_id", imgInfo.getName(),
                                "category", "",
                                "source", "story"); // Track Event.

                        // Subscription pictures stay locked until marked as used (value 1), which
                        // unLockPic does for related pictures.
                        if (imgInfo.getSaleType() == SaleType.SUBSCRIPTION &&
                                imgInfo.getIsSubscriptionUsed() != 1) {
                            showToast(); // A special prompt
                        } else {
                            // Header taps (0) open only unfinished pictures; list taps open any
                            // picture.
                            if (clickType == 0) {
                                // The painted pictures will no longer jump in the Header.
                                if (imgInfo.getIsPainted() != 2) {
                                    startPaintActivity(imgInfo);
                                }
                            } else {
                                startPaintActivity(imgInfo);
                            }
                        }
                        isResolvePicClicking = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isResolvePicClicking = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs on the io thread inside startPaint; picName and id hold the same name there. Only
     * header taps are tracked as actor clicks.
     */
    private ImgInfo queryPicInfo(int clickType, String picName, String id) throws Exception {
        if(clickType == 0) {
            EventUtils.track(this, "check_story_Actor_Click", "themename", themeId, "pic_id", picName);
        }
        return GreenDaoUtils.queryTemplate(id);
    }

    /**
     * Hides the first-use paint hint for good and opens the painting screen with the picture id
     * and this theme's id, flagged as coming from a story.
     */
    private void startPaintActivity(ImgInfo imgInfo) {
        mToastStartPaintView.setVisibility(View.GONE);
        GameConfig.setShowStoryPaintToast(false);

        Intent intent = new Intent(StoryActivity.this, OldDataToolPathActivity.class);
        intent.putExtra("svg_path", imgInfo.getId());
        intent.putExtra("enter_with_reward", false);
        intent.putExtra("type_theme", true);
        intent.putExtra("pic_flag", themeId);
        intent.putExtra("is_story", true);
        startActivity(intent);
    }

    /**
     * Slides the subscription toast down from one toast height above its place over 300 ms, starts
     * fading it out at 1800 ms, and clears isAnimating at 2100 ms (1800 + 300), so a new toast
     * cannot start during the fade.
     */
    private void showToast() {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        mPaintToastTv.setAlpha(1f);
        mPaintToastTv.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        mPaintToastTv.startAnimation(translateAnimation);
        mHandler.postDelayed(this::hidePaintToast, 1800);
        mHandler.postDelayed(this::resetToastAnimating, 2100);
    }

    private void hidePaintToast() {
        mPaintToastTv.animate().alpha(0f).setDuration(300).start();
    }

    private void resetToastAnimating() {
        isAnimating = false;
    }

    /**
     * Gives the Rx map in refreshHeaderData a method without a throws clause. Any failure from
     * updateStoryCompletion is rethrown unchanged and reaches that subscriber's onError.
     */
    public ImgInfo updateStoryCompletionSafely(ImgInfo imgInfo) {
        try {
            updateStoryCompletion(imgInfo);
            return imgInfo;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

    /**
     * When every picture in the picture's theme is finished, stores a flag in PaintPrefs for that
     * theme and tracks story completion. The picture is returned unchanged either way.
     */
    private ImgInfo updateStoryCompletion(ImgInfo imgInfo) throws Exception {
        // Check whether all the paintings in the current book are completed.
        if (GreenDaoUtils.checkAllStoryPicFinish(imgInfo.getThemeId())) {
            // Set a flag to indicate that this homepage need to be put first.
            PaintPrefs.setFinishFlag(imgInfo.getThemeId(), true);
            EventUtils.track(this, "StoryComplete", "themename", imgInfo.getThemeId());
        }
        return imgInfo;
    }
}
