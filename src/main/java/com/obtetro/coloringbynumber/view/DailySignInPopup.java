/*
 * Daily sign-in popup with a morning slot (11:00–13:00) and a night slot (19:00–21:00). A slot
 * becomes claimed once its reward is taken, and a new day resets both slots. showDailySignIn
 * inflates the views, then requestServerTime takes the time from a server's Date header, falling
 * back to the device clock, and updateSignInState labels each slot from the stored statuses and
 * the hour. Tapping a slot dispatches on its label: claim it, watch a reward ad to make up a
 * missed slot, or show a hint. claimSignInReward records the claim, credits the gift and swaps
 * this same window to a gift view. When a make-up window closes, a one-second countdown refreshes
 * the state.
 */
package com.obtetro.coloringbynumber.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.net.ApiUrls;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.SignInPrefs;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailySignInPopup extends PopupWindow implements View.OnClickListener {
    private TextView hintText;

    private View morningLayout;
    private View nightLayout;

    private ImageView morningResignIcon;
    private ImageView nightResignIcon;

    private TextView morningSignButton;
    private TextView nightSignButton;

    private TextView morningTimeText;
    private TextView nightTimeText;

    /**
     * Subscription of the running countdown. It is disposed before a new countdown starts, on
     * dismiss and on close, so one timer at a time updates the labels.
     */
    private Disposable countdownDisposable;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * True while a server-time request is in flight; showDailySignIn ignores calls then, so the
     * views are not re-inflated under a pending callback.
     */
    private boolean signingIn;
    /**
     * Today's date (yyyy-MM-dd) from the last state update; it is written to SignInPrefs only when
     * a reward is claimed.
     */
    private String lastDate;
    /**
     * Slot button last tapped. claimSignInReward reads it to pick which slot's gift and status to
     * use, so it must be set first.
     */
    private TextView selectedSignButton;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    public DailySignInPopup(Context context) {
        this.context = context;
        setWidth(-1);
        setHeight(-1);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
        setOnDismissListener(() -> onDismissed());
        // With GMT and no offset, timeFormat.format(ms) renders a duration rather than a clock
        // time: 19,800,000 ms prints as 05:30:00.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    /**
     * Sets the busy flag, then queries the discover URL only for its response headers. Both
     * callbacks end in updateSignInState, which clears the flag and shows the popup.
     */
    private void requestServerTime(View parent) {
        signingIn = true;
        ApiClient.getApiService().checkUrl(ApiUrls.discoverUrl)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onFailure(@NotNull Call<Void> call, @NotNull Throwable t) {
                        // A network failure falls back to the device clock.
                        updateSignInState(parent, System.currentTimeMillis());
                    }

                    @Override
                    public void onResponse(@NotNull Call<Void> call, @NotNull Response<Void> response) {
                        long currentTime;
                        try {
                            String date = response.headers().get("Date");
                            // Any exception here, such as a missing Date header or unparsable
                            // text, falls back to the device clock below.
                            currentTime = new Date(date).getTime();
                        } catch (Exception e) {
                            currentTime = System.currentTimeMillis();
                        }
                        updateSignInState(parent, currentTime);
                    }
                });
    }

    private void setButtonState(View button, boolean check) {
        // The background must be a GradientDrawable or this cast throws. check true gives the
        // colour of an active slot; false gives the colour of an inactive one.
        GradientDrawable bgDrawable = (GradientDrawable) button.getBackground();
        if (check) {
            bgDrawable.setColor(Color.parseColor("#FF7D90"));
        } else {
            bgDrawable.setColor(Color.parseColor("#AFAFAF"));
        }
    }

    /**
     * These three helpers read Calendar fields in the device's default time zone, as dateFormat
     * does, so the day boundary and slot hours follow local time.
     */
    private int getHourOfDay(long timestamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestamp);
        return instance.get(Calendar.HOUR_OF_DAY);
    }

    private int getMinuteOfHour(long timestamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestamp);
        return instance.get(Calendar.MINUTE);
    }

    private int getSecondOfMinute(long timestamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestamp);
        return instance.get(Calendar.SECOND);
    }

    /**
     * Runs on every dismiss, including the one in claimSignInReward; it clears the busy flag and
     * stops any countdown.
     */
    private void onDismissed() {
        signingIn = false;
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    private void hideHint() {
        hintText.animate().alpha(0).setDuration(300).start();
    }

    /**
     * Dispatches on the label that updateSignInState set. 领取 claims with event reason 6. 补签 asks a
     * TemplateActivity for a SIGN_IN_REWARD ad and does nothing for other contexts. 已领取 and 未领取
     * only show a hint.
     */
    private void onSignInClicked(TextView signButton) {
        selectedSignButton = signButton;
        String signText = signButton.getText().toString();
        if ("领取".equalsIgnoreCase(signText)) {
            claimSignInReward(6);
        } else if ("补签".equalsIgnoreCase(signText)) {
            if (context instanceof TemplateActivity) {
                ((TemplateActivity) context).showRewardAd(RewardCategory.SIGN_IN_REWARD);
            }
        } else if ("已领取".equalsIgnoreCase(signText)) {
            showHint("今天领取过了");
        } else if ("未领取".equalsIgnoreCase(signText)) {
            int morningSignId = R.id.tv_sign_in_morning;
            int nightSignId = R.id.tv_sign_in_night;
            String time = "";
            int id = signButton.getId();
            // The 未领取 hint names the tapped slot's claim window; an unrecognised id leaves the
            // time empty.
            if (id == morningSignId) {
                time = "11:00-13:00";
            } else if (id == nightSignId) {
                time = "19:00-21:00";
            }
            showHint(String.format("请%s再来领取免费提示哦", time));
        }
    }

    /**
     * Rebuilds both slot labels from serverTime, then shows the popup.
     */
    private void updateSignInState(View parent, long serverTime) {
        signingIn = false;
        lastDate = SignInPrefs.getSignInDate();
        String currentDate = dateFormat.format(serverTime);
        // A new day, or no recorded date, resets both slots to unclaimed (0) before the statuses
        // are read below.
        if (TextUtils.isEmpty(lastDate) || !currentDate.equalsIgnoreCase(lastDate)) {
            SignInPrefs.setMorningSignInStatus(0);
            SignInPrefs.setNightSignInStatus(0);
        }
        // Kept for claimSignInReward, which stores it as the sign-in date.
        lastDate = currentDate;

        int hourOfDay = getHourOfDay(serverTime);
        int minuteOfHour = getMinuteOfHour(serverTime);
        int secondOfMinute = getSecondOfMinute(serverTime);

        // Milliseconds since local midnight; 13:30:00 gives 46,800,000 + 1,800,000 = 48,600,000.
        // This fits in an int because a day is under 86,400,000.
        int currentDayTime = hourOfDay * 60 * 60 * 1000
                + minuteOfHour * 60 * 1000 + secondOfMinute * 1000;

        int morningSignInStatus = SignInPrefs.getMorningSignInStatus();
        // Status 0 is unclaimed and 1 is claimed; any other value leaves the morning views as
        // inflated.
        switch (morningSignInStatus) {
            case 0:
                if (hourOfDay < 11) {
                    //未领取
                    morningSignButton.setText("未领取");
                    setButtonState(morningLayout, false);
                    setMorningVisible(false);
                } else if (hourOfDay < 13) {
                    //领取
                    morningSignButton.setText("领取");
                    setMorningVisible(false);
                    setButtonState(morningLayout, true);
                } else if (hourOfDay < 19) {
                    //补签
                    setMorningVisible(true);
                    // time left until 19:00
                    long interval = 68400000L - currentDayTime;
                    // At 13:30:00 the interval is 68,400,000 − 48,600,000 = 19,800,000 ms, shown
                    // as 05:30:00 left until the make-up window closes at 19:00.
                    startCountdown(interval, morningTimeText, parent);
                    setButtonState(morningLayout, true);
                    morningSignButton.setText("补签");
                } else if (hourOfDay < 21) {
                    //未领取
                    setMorningVisible(false);
                    morningSignButton.setText("未领取");
                    setButtonState(morningLayout, false);
                } else {
                    // From 21:00 on, the morning slot stays grey and unclaimable, as it is from
                    // 19:00 to 21:00.
                    setMorningVisible(false);
                    morningSignButton.setText("未领取");
                    setButtonState(morningLayout, false);
                }
                break;
            case 1:
                setMorningVisible(false);
                morningSignButton.setText("已领取");
                setButtonState(morningLayout, false);
                break;
            default:
                break;
        }

        int nightSignInStatus = SignInPrefs.getNightSignInStatus();
        // Night slot: grey before 19:00, claimable from 19:00 to 21:00, and make-up from 21:00
        // with a countdown to midnight.
        switch (nightSignInStatus) {
            case 0:
                if (hourOfDay < 19) {
                    //未领取
                    setNightVisible(false);
                    nightSignButton.setText("未领取");
                    setButtonState(nightLayout, false);
                } else if (hourOfDay < 21) {
                    //领取
                    setNightVisible(false);
                    nightSignButton.setText("领取");
                    setButtonState(nightLayout, true);
                } else {
                    //补签
                    setNightVisible(true);
                    // time left until midnight
                    long interval = 86400000L - currentDayTime;
                    // At 22:00:00 the interval is 86,400,000 − 79,200,000 = 7,200,000 ms, shown as
                    // 02:00:00.
                    startCountdown(interval, nightTimeText, parent);
                    nightSignButton.setText("补签");
                    setButtonState(nightLayout, true);
                }
                break;
            case 1:
                setNightVisible(false);
                nightSignButton.setText("已领取");
                setButtonState(nightLayout, false);
                break;
            default:
                break;
        }
        // Shown only after both slots are labelled. A finished countdown reaches this again
        // through requestServerTime.
        showAtLocation(parent, 0, 0, 0);
    }

    /**
     * Type 0 adds hints and type 1 adds tool brushes; other types add nothing.
     */
    private void addReward(int type, int value) {
        PainByNumberInfoBean querybean = GreenDaoUtils.queryAppInfoBean();
        if (type == 0) {
            querybean.setEditHintCount(querybean.getEditHintCount() + value);
        } else if (type == 1) {
            querybean.setToolBrushCount(querybean.getToolBrushCount() + value);
        }
    }

    private void setMorningVisible(boolean isVisible) {
        if (isVisible) {
            morningResignIcon.setVisibility(View.VISIBLE);
            morningTimeText.setVisibility(View.VISIBLE);
        } else {
            morningResignIcon.setVisibility(View.GONE);
            morningTimeText.setVisibility(View.GONE);
        }
    }

    private void setNightVisible(boolean isVisible) {
        if (isVisible) {
            nightResignIcon.setVisibility(View.VISIBLE);
            nightTimeText.setVisibility(View.VISIBLE);
        } else {
            nightResignIcon.setVisibility(View.GONE);
            nightTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the hint in over 300 ms and posts the fade-out 1 s later on the main-thread handler.
     */
    private void showHint(String hint) {
        hintText.setText(hint);
        hintText.animate().alpha(1).setDuration(300).start();
        handler.postDelayed(() -> {
            hideHint();
        }, 1000);
    }

    /**
     * Replaces any running countdown. The first label is drawn at once; tick n (counting from 0,
     * one second apart) then shows interval − (n+1)·1000. When that reaches 0, the observer
     * completes itself and refetches server time, which relabels both slots.
     */
    private void startCountdown(long interval, TextView view, View parent) {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        view.setText(String.format("剩余: %s", timeFormat.format(interval)));
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // With an interval of 3000, tick 0 shows 00:00:02 and tick 1 shows
                        // 00:00:01; at tick 2 remaining is 0, so the countdown ends.
                        long remaining = interval - (aLong + 1) * 1000;
                        if (remaining <= 0) {
                            // Calling onComplete directly disposes the subscription saved in
                            // onSubscribe, which stops further ticks.
                            onComplete();
                            return;
                        }
                        view.setText(String.format("剩余: %s", timeFormat.format(remaining)));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.logWithTag("LOG==signIn", "onComplete");
                        if (countdownDisposable != null) {
                            countdownDisposable.dispose();
                        }
                        requestServerTime(parent);
                    }
                });
    }

    /**
     * The gift layout's button and the close icon both dismiss; the two slot buttons go to
     * onSignInClicked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.age_sel_gift_get_tv
                || id == R.id.iv_signIn_close) {
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
            dismiss();
        } else if (id == R.id.tv_sign_in_morning || id == R.id.tv_sign_in_night) {
            onSignInClicked((TextView) v);
        }
    }

    /**
     * Inflates a fresh layout on each call and rebinds every view field, then waits for server
     * time before showing.
     */
    public void showDailySignIn(View parent) {
        if (signingIn) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_daily_sign_in, null);
        setContentView(contentView);
        contentView.findViewById(R.id.iv_signIn_close).setOnClickListener(this);
        morningTimeText = contentView.findViewById(R.id.time_morning_tv);
        nightTimeText = contentView.findViewById(R.id.time_night_tv);
        nightResignIcon = contentView.findViewById(R.id.iv_night_resign);
        morningResignIcon = contentView.findViewById(R.id.iv_morning_resign);
        morningLayout = contentView.findViewById(R.id.ll_sign_in_morning);
        nightLayout = contentView.findViewById(R.id.ll_sign_in_night);
        morningSignButton = contentView.findViewById(R.id.tv_sign_in_morning);
        morningSignButton.setOnClickListener(this);
        nightSignButton = contentView.findViewById(R.id.tv_sign_in_night);
        nightSignButton.setOnClickListener(this);
        hintText = contentView.findViewById(R.id.signIn_hint_tv);

        requestServerTime(parent);
    }

    /**
     * Expects selectedSignButton to be set by a slot tap and lastDate by a state update.
     * Dismissing first triggers onDismissed; the same window is then reshown with the gift layout,
     * whose button dismisses through onClick.
     */
    public void claimSignInReward(int reason) {
        dismiss();
        // Saving today's date makes the next updateSignInState keep the claimed status instead of
        // resetting it.
        SignInPrefs.setSignInDate(lastDate);
        View gift = LayoutInflater.from(context).inflate(R.layout.pop_age_sel_gift, null);

        ImageView giftImage = gift.findViewById(R.id.age_sel_gift_iv);
        TextView giftCount = gift.findViewById(R.id.age_sel_gift_tv);
        int type, value;
        if (selectedSignButton.getId() == R.id.tv_sign_in_morning) {
            type = SignInPrefs.getMorningSignInGiftType();
            value = SignInPrefs.getMorningSignInGiftNum();
            SignInPrefs.setMorningSignInStatus(1);
        } else {
            // Any button other than the morning one counts as the night slot.
            type = SignInPrefs.getNightSignInGiftType();
            value = SignInPrefs.getNightSignInGiftNum();
            SignInPrefs.setNightSignInStatus(1);
        }
        EventUtils.track(context, "GetItem",
                "reason", reason,
                "type", type,
                "num", value
        );
        // Types other than 0 or 1 leave the inflated image and text unchanged, and addReward
        // grants nothing for them.
        if (type == 0) {
            giftImage.setImageResource(R.drawable.age_gift_find);
            giftCount.setText(String.format("提示道具x%s", value));
        } else if (type == 1) {
            giftImage.setImageResource(R.drawable.age_gift_brush);
            giftCount.setText(String.format("自动画笔x%s", value));
        }
        addReward(type, value);
        gift.findViewById(R.id.age_sel_gift_get_tv).setOnClickListener(this);
        setContentView(gift);
        // Anchored to the activity's decor view, because the original parent is not kept. A
        // non-Activity context credits the reward without showing the gift.
        if (context instanceof Activity) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), 0, 0, 0);
        }
    }
}
