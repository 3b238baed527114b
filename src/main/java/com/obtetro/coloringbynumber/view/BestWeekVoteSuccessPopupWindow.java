/*
 * Shows the weekly-best vote reward popup. A one-shot intro Lottie hands off to a looping one,
 * while the double button pulses forever. The close, direct and double-confirm buttons each add
 * one hint to the app info record, play a shrink-out animation before dismissing, and toast
 * tipMessage. The double button instead asks AdsManager2 for a reward video; any result other than
 * 1 opens an ad loading dialog and dismisses at once. The public showDoubleReward switches the
 * same views into a doubled state, and dismissing cancels both Lotties.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.adv.AdvLoadingDialogFragment;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.paint.number.color.draw.R;

import kotlin.Unit;

/**
 * 最佳投票恭喜获奖弹窗
 */
public class BestWeekVoteSuccessPopupWindow extends PopupWindow {

    private Context context;
    private ConstraintLayout rootLayout;
    private View backgroundView;
    private LottieAnimationView bestWeekLottie;
    private LottieAnimationView loopLottie;
    private TextView rewardText;
    private TextView titleText;
    private LinearLayout doubleLayout;
    private TextView receiveDoubleButton;
    /**
     * Toast text shown on every exit path; initView sets it to the one-item message, and it
     * becomes the two-item message only when the reward video reports 1.
     */
    private String tipMessage ;

    public BestWeekVoteSuccessPopupWindow(Context context) {
        this.context = context;

        setOutsideTouchable(false);
        setClippingEnabled(false);
        setAnimationStyle(R.style.best_week_popupWindow);

        initView();
    }

    private void initView() {
        tipMessage = "成功领取查找道具*1，点击任意图片开始涂色";
        View view = View.inflate(context, R.layout.popupwindow_best_week_vote_success, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout = view.findViewById(R.id.pop_root);
        backgroundView = view.findViewById(R.id.best_week_bg);

        titleText = view.findViewById(R.id.tv_1);
        ImageView closeView = view.findViewById(com.beizi.ad.R.id.iv_close);
        closeView.setOnClickListener(v -> onCloseClicked(v));
        rewardText = view.findViewById(R.id.tv_reward);
        receiveDoubleButton = view.findViewById(R.id.btn_receive_double);
        doubleLayout = view.findViewById(R.id.btn_double);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f);
        // Pulses the double button from scale 1 to 1.1 and back every 1,500 ms, repeating without
        // end.
        ObjectAnimator sol = ObjectAnimator.ofPropertyValuesHolder(doubleLayout, scaleX, scaleY);
        sol.setDuration(1500);
        sol.setRepeatCount(ObjectAnimator.INFINITE);
        sol.setInterpolator(new AccelerateDecelerateInterpolator());
        sol.start();

        bestWeekLottie = view.findViewById(R.id.lottie_best_week);
        loopLottie = view.findViewById(R.id.lottie_best_week_loop);
        // The loop view stays hidden until the intro animation ends, so only one of the two
        // Lotties is visible at a time.
        loopLottie.setVisibility(View.INVISIBLE);
        loopLottie.setAnimation("lottie_best_week_vote_2.json");
        loopLottie.setRepeatCount(LottieDrawable.INFINITE);
        bestWeekLottie.setAnimation("lottie_best_week_vote_1.json");
        bestWeekLottie.playAnimation();
        bestWeekLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dropping this listener matters because showDoubleReward later replays the same
                // view with its own end listener; after removal, only that new listener reacts.
                bestWeekLottie.removeAllAnimatorListeners();
                bestWeekLottie.setVisibility(View.INVISIBLE);
                loopLottie.setVisibility(View.VISIBLE);
                loopLottie.playAnimation();
            }
        });

        setOnDismissListener(() -> onDismissed());
        doubleLayout.setOnClickListener(v -> onDoubleClick(v));
        rewardText.setOnClickListener(v -> onDirectClick(v));
        receiveDoubleButton.setOnClickListener(v -> onDoubleTap(v));

        // Records that the reward placement was shown, using the position string AdsManager2 maps
        // from the scene name.
        EventUtils2.trackTask(
                "reward_location",
                "position",
                AdsManager2.INSTANCE.sceneToHint("RC_DOUBLE_GIFT"));
    }

    private void onCloseClicked(View v) {
        // Closing logs a reward_error event with error_code 505 for the same position, yet still
        // grants the single hint and toast below.
        EventUtils2.trackTask(
                "reward_error",
                "position",
                AdsManager2.INSTANCE.sceneToHint("RC_DOUBLE_GIFT"),
                "error_code",
                505);
        increaseHintCount();
        dismissWithAnimation();
        AppUtils.showLongToast(tipMessage);
    }

    /**
     * Cancelling both Lotties and removing their listeners on any dismiss stops the infinitely
     * repeating loop animation and prevents a pending end callback from running after the window
     * is gone.
     */
    private void onDismissed() {
        cancelLottie(loopLottie);
        cancelLottie(bestWeekLottie);
    }

    /**
     * Callback for showRewardVideo2, returning null as the Kotlin Unit result. With result 1, only
     * tipMessage changes, so the next exit toasts the two-item text. Any other value opens the ad
     * loading dialog and calls plain dismiss without the shrink animation. The cast is sound
     * because onDoubleClick only requests the video when context is an AppCompatActivity.
     */
    private Unit onDoubleRewardResult(String position, Integer result) {
        if (result != 1) {
            showAdDialog(((AppCompatActivity) context).getSupportFragmentManager(), "RC_DOUBLE_GIFT", position);
            dismiss();
        }else {
            tipMessage = "成功领取查找道具*2，点击任意图片开始涂色";
        }
        return null;
    }

    /**
     * When the context is not an AppCompatActivity, the tap does nothing.
     */
    private void onDoubleClick(View v) {
        if (context instanceof AppCompatActivity) {
            String position = AdsManager2.INSTANCE.sceneToHint("RC_DOUBLE_GIFT");
            AdsManager2.showRewardVideo2((AppCompatActivity) context, "RC_DOUBLE_GIFT", position,
                    result -> onDoubleRewardResult(position, result),
                    null);

        }
    }

    private void onDirectClick(View v) {
        EventUtils.track(context, "meizhouzuijia_pop_direct_tap");
        increaseHintCount();
        dismissWithAnimation();
        AppUtils.showLongToast(tipMessage);
    }

    private void onDoubleTap(View v) {
        EventUtils.track(context, "meizhouzuijia_pop_double_tap");
        increaseHintCount();
        dismissWithAnimation();
        AppUtils.showLongToast(tipMessage);

    }

    /**
     * Listener for the loading dialog. Only a successful load replays the reward video, and it
     * passes no callbacks, so this second video changes neither tipMessage nor the hint count
     * here; countDownOver is not read.
     */
    private Unit onAdLoaded(String scene, String position, Boolean success, Boolean countDownOver) {
        if (success) {
            AdsManager2.showRewardVideo2((Activity) context, scene, position, null, null);
        }
        return null;
    }

    private void cancelLottie(LottieAnimationView lav) {
        if (lav != null) {
            lav.removeAllAnimatorListeners();
            lav.cancelAnimation();
        }
    }

    /**
     * When no app info record is returned, nothing is added; otherwise the edit hint count goes up
     * by exactly one on the returned object.
     */
    private void increaseHintCount() {
        PainByNumberInfoBean appInfoBean = GreenDaoUtils.queryAppInfoBean();
        if(appInfoBean != null){
            appInfoBean.setEditHintCount(appInfoBean.getEditHintCount() + 1);
        }
    }

    /**
     * If either view is missing, this falls back to a plain dismiss. Otherwise the background
     * fades out over 300 ms while the root scales through 13 evenly spaced keyframes over 600 ms.
     * Each of the 12 steps takes 50 ms: it peaks at 1.05 at 50 ms, returns to 1 at 100 ms, then
     * shrinks by 0.1 every 50 ms and reaches 0 at 600 ms.
     */
    private void dismissWithAnimation() {
        if (rootLayout == null || backgroundView == null) {
            dismiss();
            return;
        }
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1f, 0.9f,0.8f,0.7f,0.6f,0.5f,0.4f,0.3f,0.2f,0.1f,0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 1f, 0.9f,0.8f,0.7f,0.6f,0.5f,0.4f,0.3f,0.2f,0.1f,0f);
        backgroundView.animate().alpha(0).setDuration(300).start();
        ObjectAnimator sol = ObjectAnimator.ofPropertyValuesHolder(rootLayout, scaleX, scaleY);
        sol.setDuration(600);
        sol.start();
        sol.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Listeners are removed before dismissing so the end callback cannot run a second
                // time.
                sol.removeAllListeners();
                dismiss();
            }
        });
    }

    private void showAdDialog(FragmentManager fm, String scene, String position) {
        AdvLoadingDialogFragment fragment = AdvLoadingDialogFragment.getInstance(null, position);
        fragment.setOnAdvLoadingListener((success, countDownOver) -> onAdLoaded(scene, position, success, countDownOver));
        fragment.show(fm, "AdvLoadingDialogFragment");
    }

    /**
     * Hides both choice buttons, shows the confirm button, retitles the popup and loads the
     * doubled animation files into the same two Lottie views. The intro plays again and then hands
     * off to the loop, whose infinite repeat count is set again on that handoff.
     */
    public void showDoubleReward() {
        doubleLayout.setVisibility(View.INVISIBLE);
        rewardText.setVisibility(View.INVISIBLE);
        receiveDoubleButton.setVisibility(View.VISIBLE);
        titleText.setText("奖励翻倍");
        loopLottie.setVisibility(View.INVISIBLE);
        loopLottie.setAnimation("lottie_best_week_double_2.json");

        bestWeekLottie.setVisibility(View.VISIBLE);
        bestWeekLottie.setAnimation("lottie_best_week_double_1.json");
        bestWeekLottie.playAnimation();
        bestWeekLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bestWeekLottie.setVisibility(View.INVISIBLE);
                loopLottie.setVisibility(View.VISIBLE);
                loopLottie.setRepeatCount(LottieDrawable.INFINITE);
                loopLottie.playAnimation();
            }
        });
    }
}
