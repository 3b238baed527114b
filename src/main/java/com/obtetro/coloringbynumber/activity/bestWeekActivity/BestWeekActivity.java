/*
 * Shows the weekly best-pictures voting screen: a presenter loads a list of items, which bindData
 * lays out in a two-column grid with full-width headers, and a scroll listener fades in the title
 * bar background. Item taps open the picture in the drawing screen, open a full-size preview, or
 * submit a vote through the presenter. Locked pictures first show a reward popup whose watch
 * button plays a rewarded video via AdsManager2. The activity is that manager's listener, and
 * onComplete grants whatever mRewardCategory was last set: it either unlocks the picture or
 * doubles the vote reward. mRewardCategory is shared state that is cleared after each grant.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.PreViewImageActivity;
import com.obtetro.coloringbynumber.adv.AdvLoadingDialogFragment;
import com.obtetro.coloringbynumber.base.BaseMvpActivity;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.BestWeekMultipleItem;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.reward.RewardPopupHelper;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.BestWeekItemDecoration;
import com.obtetro.coloringbynumber.view.BestWeekVoteSuccessPopupWindow;
import com.paint.number.color.draw.R;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View2 for the presenter, handles child-view clicks from the adapter, handles the
 * reward popup's buttons through onClick, and receives ad events through AdLoadListener.
 */
public class BestWeekActivity extends BaseMvpActivity<BestWeekPresenter> implements BestWeekContract.View2,
        BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, AdLoadListener {

    private RecyclerView mRecyclerView;
    private AdapterBestWeek mAdapter;
    private ConstraintLayout mErrorView;
    private Button mBtnTryAgain;
    private ConstraintLayout mLoadingView;
    /**
     * Running sum of every dy reported to onScrolled, used as the list's scroll offset for the
     * header fade.
     */
    private int scrollDy = 0;
    /**
     * Scroll distance in pixels, converted from 155dp in initView, over which the title background
     * goes from transparent to opaque.
     */
    private int topHeight;
    private BestWeekItemDecoration bestWeekItemDecoration;

    private ImageView mBack;
    private RewardPopupHelper<AppCompatActivity, BestWeekActivity> mITemplateRewardWindowImpl;
    /**
     * Chooses what a completed rewarded video grants: TEMPLATE_SIMPLE, set in showVideoPop,
     * unlocks mRewardImgInfo, and PAINT_GIFT_DOUBLE, set in showVoteSuccess, doubles the vote
     * reward; completeReward resets it to null.
     */
    private RewardCategory mRewardCategory;
    /**
     * Picture waiting on a rewarded video; set by showVideoPop and read in completeReward.
     */
    private ImgInfo mRewardImgInfo;
    private BestWeekVoteSuccessPopupWindow mBestWeekVoteSuccessPop;
    /**
     * Starts the screen; enter is stored as enterLocation and sent with the enter and submit
     * tracking events.
     */
    public static void launch(Context context,String enter) {
        Intent intent = new Intent(context, BestWeekActivity.class);
        intent.putExtra("enterLocation", enter);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_best_week;
    }

    @Override
    public  void initView() {
        mRecyclerView = findViewById(R.id.best_recycler);
        // Change animations take zero time, so items rebound after setVote or new data update
        // without the default cross-fade.
        if (mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mErrorView = findViewById(R.id.error_view);
        mBtnTryAgain = findViewById(R.id.btn_try_again);
        mLoadingView = findViewById(R.id.loading_view);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this::onBackClick);
        final RelativeLayout bestWeekBg = findViewById(R.id.best_week_bg);
        TextView title = findViewById(com.qq.oaid.R.id.title);
        title.setText("每周最佳投票");
        // The background starts transparent and is faded in by the scroll listener below.
        bestWeekBg.setAlpha(0f);
        topHeight = AppUtils.dpToPx(this,155f);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollDy = scrollDy + dy;
                // Example: if topHeight is 400 px and the list has scrolled 100 px in total, alpha
                // is 100/400 = 0.25; at 400 px or more it stays fully opaque.
                if (scrollDy < topHeight) {
                    float alpha = (float)scrollDy/(float)topHeight;
                    bestWeekBg.setAlpha(alpha);
                } else {
                    bestWeekBg.setAlpha(1);
                }
            }
        });

    }

    /**
     * Posts a refresh-works event on the default EventBus before closing; the hardware back path
     * in onKeyDown finishes without posting it.
     */
    private void onBackClick(View view) {
        EventBus.getDefault().post(new MessageEvent<Void>(MessageCode.EVENT_REFRESH_USER_WORK));
        finish();
    }


    @Override
    protected BestWeekPresenter createPresenter() {
        return new BestWeekPresenter();
    }

    @Override
    protected void initData() {
        // initData also runs on each retry, so the enter event is tracked again then.
        EventUtils.track(this,"meizhouzuijia_enter","location",getIntent().getStringExtra("enterLocation"));
        initAd();
        if (mPresenter != null) {
            mPresenter.getData();
        }
    }
    /**
     * Registers this activity to receive AdsManager2 callbacks such as onComplete; onResume
     * registers it again.
     */
    private void initAd(){
        AdsManager2.setUserListener(this);
    }

    @Override
    public void bindData(List<BestWeekMultipleItem> datas, boolean isFirst, boolean isVote) {
        // The first call builds the adapter, grid, span rule and decoration; later calls reuse
        // them and only swap data and vote state, so they depend on the decoration from a first
        // call.
        if (isFirst) {
            mAdapter = new AdapterBestWeek(datas);
            mAdapter.setVote(isVote);
            final GridLayoutManager manager = new GridLayoutManager(this, 2);
            // Position 0 and items of type 1 or 3 take both spans (full width); every other item
            // takes one, giving two pictures per row.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 2;
                    } else if (mAdapter != null) {
                        final BestWeekMultipleItem item = mAdapter.getItem(position);
                        if (item != null && (item.getItemType() == 1 || item.getItemType() == 3)) {
                            return 2;
                        }
                    }
                    return 1;
                }
            });
            mRecyclerView.setAdapter(mAdapter);
            // The decoration is given the item count and vote flag; the else branch updates both
            // for new data.
            bestWeekItemDecoration = new BestWeekItemDecoration(datas.size());
            bestWeekItemDecoration.setVote(isVote);
            mRecyclerView.addItemDecoration(bestWeekItemDecoration);
            mRecyclerView.setLayoutManager(manager);
            mAdapter.setOnItemChildClickListener(this);
        } else {
            bestWeekItemDecoration.setDataSize(datas.size());
            bestWeekItemDecoration.setVote(isVote);
            if (mAdapter != null) {
                mAdapter.setVote(isVote);
                mAdapter.setNewData(datas);
            }
        }
    }

    @Override
    public void showVoteSuccess() {
        // Arms the double reward, so a rewarded video completed from the vote-success popup calls
        // showDoubleReward instead of unlocking a picture.
        mRewardCategory = RewardCategory.PAINT_GIFT_DOUBLE;
        if(mBestWeekVoteSuccessPop==null){
            mBestWeekVoteSuccessPop = new BestWeekVoteSuccessPopupWindow(this);
        }
        // The popup is created once and shown only if not already visible, so repeated successes
        // don't stack windows.
        if(!mBestWeekVoteSuccessPop.isShowing()){
            EventUtils.track(this,"meizhouzuijia_show_popview_3");
            mBestWeekVoteSuccessPop.showAtLocation(mRecyclerView, Gravity.NO_GRAVITY, 0, 0);
        }

        // Marks both decoration and adapter as voted, then lets the presenter do its post-vote
        // work.
        if(mPresenter!=null){
            EventUtils.track(this,"meizhouzuijia_submit","location",getIntent().getStringExtra("enterLocation"));
            bestWeekItemDecoration.setVote(true);
            mAdapter.setVote(true);
            mPresenter.onVoteSubmitted();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final BestWeekMultipleItem item = (BestWeekMultipleItem) adapter.getItem(position);
        // Taps that AppUtils counts as a too-quick double tap are ignored for every child view.
        if (AppUtils.isSlowDoubleTap()) {
            return;
        }
        // Like button: opens the picture for drawing. Two distribution channels without their flag
        // set, and special users, go straight in; otherwise a premium- or reward-locked picture
        // goes to the reward popup unless its subscription-used flag is 1.
        if (view.getId() == R.id.lottie_like) {
            if(item!=null&&item.imgInfo!=null){
                item.imgInfo.setEnterLocation("activity_meizhouzuijia");
                EventUtils.setClickSource(item.imgInfo, EventUtils.ClickPosition.TEMPLATE);

                EventUtils.track(mContext, "tap_pic", EventUtils.assemblePicProperties(item.imgInfo));

                // Increments the tapped-picture counter held in mUserPropertyBean and reports the
                // new total as a user property.
                if (mUserPropertyBean != null) {
                    mUserPropertyBean.setPic_taped(mUserPropertyBean.getPic_taped() + 1);
                    EventUtils.setUserProperties(mContext, "pic_taped", mUserPropertyBean.getPic_taped());
                }
                if (ChannelUtils.isVivo(mContext) && !ChannelUtils.checkVivoFlag(mContext)) {
                    startPathActivity(item.imgInfo, false);
                } else if (ChannelUtils.isHuawei(mContext) && !ChannelUtils.checkHuaweiFlag(mContext)) {
                    startPathActivity(item.imgInfo, false);
                } else if (PaintPrefs.isSpecialUser(mContext)) {
                    // 特权用户,直接进
                    startPathActivity(item.imgInfo, false);
                } else {
                    if (item.imgInfo.getSaleType() == SaleType.PREMIUM_LOCKED||item.imgInfo.getSaleType() == SaleType.REWARD_LOCKED) {
                        if(item.imgInfo.getIsSubscriptionUsed() == 1){
                            startPathActivity(item.imgInfo, false);
                        }else{
                            showVideoPop(item.imgInfo);
                        }
                    } else {
                        startPathActivity(item.imgInfo, false);
                    }
                }
            }
        } else if (view.getId() == R.id.iv_pic) {
            //模板预览
            if(item!=null&&item.imgInfo!=null){
                EventUtils.track(this,"meizhouzuijia_pic_tap");
                Intent intent = new Intent(this, PreViewImageActivity.class);
                intent.putExtra("theme_url", item.coverUrl);
                startActivity(intent);
                overridePendingTransition(R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
            }
        } else if (view.getId() == R.id.iv_best_week_vote) {
            // Voting needs a network connection; the presenter receives the picture id and its
            // week id.
            if (AppUtils.isNetworkAvailable(this)) {
                if (mPresenter != null && item != null) {
                    mPresenter.vote(item.imgInfo.getId(), item.weekId);
                }
            } else {
                AppUtils.showShortToast("网络链接失败");
            }
        }

    }
    /**
     * Remembers the picture and sets TEMPLATE_SIMPLE so a completed video unlocks it; the helper
     * is created once with this activity as both host and listener, and its buttons reach onClick.
     */
    private void showVideoPop(ImgInfo imgInfo) {
        mRewardImgInfo = imgInfo;
        mRewardCategory = RewardCategory.TEMPLATE_SIMPLE;
        EventUtils.purchaseSource = EventUtils.PurchaseSource.PIC;
        EventUtils.picId = imgInfo.getName();
        if (mITemplateRewardWindowImpl == null) {
            mITemplateRewardWindowImpl = new RewardPopupHelper<>(this, this);
        }
        mITemplateRewardWindowImpl.show(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        mITemplateRewardWindowImpl.loadThumbnail(imgInfo);
        EventUtils2.trackTask("reward_location", "position", "pic");
    }
    /**
     * Opens the drawing screen with request code 1; b goes out as enter_with_reward and is false
     * for direct entry, while completeReward sends the same extras with true.
     */
    private void startPathActivity(ImgInfo imgInfo, boolean b) {
        if (mContext != null) {
            Intent intent = new Intent(this, OldDataToolPathActivity.class);
            intent.putExtra("svg_path", imgInfo.getId());
            intent.putExtra("enter_with_reward", b);
            intent.putExtra("type_finish", true);
            startActivityForResult(intent, 1);
        }
    }
    @Override
    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
        // The retry listener is set each time the error view is shown.
        mBtnTryAgain.setOnClickListener(this::onRetryClick);
    }

    /**
     * Retry hides the error and reruns initData, which re-registers the ad listener and asks the
     * presenter for data again.
     */
    private void onRetryClick(View view) {
        EventUtils.track(this,"network_retry","location","theme_inner");
        hideErrorView();
        initData();
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onAdShow(AdType adType, AdPlatform adPlatform) {
        if (adType == AdType.REWARD_VIDEO) {

        }
    }

    @Override
    public void onAdClose(AdType adType, AdPlatform adPlatform) {
        if (adType == AdType.INTERSTITIAL) {
            // Closing an interstitial clears the new-user first-reward flag in PaintPrefs.
            PaintPrefs.setIsNewUserFirstReward143(this, false);
        }
    }

    @Override
    public void onAdLoadSuccess(AdType adType, AdPlatform adPlatform) {

    }

    @Override
    public void onAdLoadFailed(AdType adType, AdPlatform adPlatform, int i, String s) {

    }

    @Override
    public void onBannerLoaded(AdPlatform adPlatform, FrameLayout frameLayout) {
        //do nothing
    }

    @Override
    public void onNewBannerLoaded(AdPlatform adPlatform, View view) {

    }

    @Override
    public void onComplete(AdType adType, AdPlatform adPlatform) {
        // Only a completed rewarded video grants anything; other ad types are ignored here.
        if (adType == AdType.REWARD_VIDEO) {
            EventUtils.trackRewardCallback(this, "bestWeek");
            completeReward();
        }
    }
    /**
     * Closes the reward popup, then grants by mRewardCategory. TEMPLATE_SIMPLE sets the picture's
     * subscription-used flag to 1 and opens it with enter_with_reward true. PAINT_GIFT_DOUBLE
     * shows the double reward in the vote popup and adds one edit hint. A null category grants
     * nothing.
     */
    private void completeReward() {
        if (mITemplateRewardWindowImpl != null) {
            mITemplateRewardWindowImpl.dismiss();
        }
        if (mRewardCategory != null) {
            if (mRewardCategory == RewardCategory.TEMPLATE_SIMPLE && mRewardImgInfo != null) {
                mRewardImgInfo.setIsSubscriptionUsed(1);
                EventUtils.track(this, "reward_pic", EventUtils.assemblePicProperties(mRewardImgInfo));
                Intent intent = new Intent(BestWeekActivity.this, OldDataToolPathActivity.class);
                intent.putExtra("svg_path", mRewardImgInfo.getId());
                intent.putExtra("enter_with_reward", true);
                intent.putExtra("type_finish", true);
                startActivityForResult(intent, 1);
            }else if (mRewardCategory == RewardCategory.PAINT_GIFT_DOUBLE) {
                if(mBestWeekVoteSuccessPop!=null){
                    mBestWeekVoteSuccessPop.showDoubleReward();
                }
                EventUtils.track(BestWeekActivity.this,"meizhouzuijia_show_popview_4");
                // 双倍奖励
                final PainByNumberInfoBean infoBean = GreenDaoUtils.queryAppInfoBean();
                if(infoBean!=null){
                    infoBean.setEditHintCount(infoBean.getEditHintCount()+1);
                }
            }
        }
        // Clearing the category means a second completion callback grants nothing until
        // showVideoPop or showVoteSuccess sets it again.
        mRewardCategory = null;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel on the reward popup tracks a reward error and dismisses the popup.
        if (id == R.id.template_reward_cancel) {
            if (mITemplateRewardWindowImpl != null) {
                EventUtils2.trackTask("reward_error", "position", "pic", "error_code", 505);
                mITemplateRewardWindowImpl.dismiss();
            }
        } else if (id == R.id.template_reward_watch_reward_click_holder) {
            AppUtils.logThinkAdjust("60n4bm");
            // Plays the rewarded video; onRewardAdResult receives the outcome.
            AdsManager2.showRewardVideo2(this, "rv_best_week", "pic", this::onRewardAdResult, null);
        }
    }
    /**
     * Runs when the loading dialog closes; if shouldShow is true the video is requested again,
     * this time with no result callback, so a second failure doesn't reopen the dialog.
     */
    private Unit onAdLoadingDismiss(Boolean shouldShow, Boolean fromClick) {
        if (shouldShow) {
            AdsManager2.showRewardVideo2(this, "rv_best_week", "pic", null, null);
        }
        return null;
    }
    private Unit onRewardAdResult(Integer result) {
        // Any result other than 1 shows the ad loading dialog, whose dismissal may retry the
        // video.
        if (result != 1) {
            showRewardAdvLoadingDialog(getSupportFragmentManager());
        }
        return null;
    }
    private void showRewardAdvLoadingDialog(FragmentManager fragmentManager) {
        AdvLoadingDialogFragment advLoadingDialogFragment = AdvLoadingDialogFragment.getInstance(null, null);
        advLoadingDialogFragment.setOnAdvLoadingListener(this::onAdLoadingDismiss);
        advLoadingDialogFragment.show(fragmentManager, "AdvLoadingDialogFragment");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing vote popup so its window is not left attached to the destroyed
        // activity.
        if(mBestWeekVoteSuccessPop!=null&&mBestWeekVoteSuccessPop.isShowing()){
            mBestWeekVoteSuccessPop.dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the reward popup is showing, the back key dismisses it and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mITemplateRewardWindowImpl != null && mITemplateRewardWindowImpl.isShowing()) {
            EventUtils2.trackTask("reward_error", "position", "pic", "error_code", 505);
            mITemplateRewardWindowImpl.dismiss();
            return true;
        } else if (super.onKeyDown(keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on each resume, keeping this activity as the ad listener when it returns
        // to the foreground.
        AdsManager2.setUserListener(this);
    }
}
