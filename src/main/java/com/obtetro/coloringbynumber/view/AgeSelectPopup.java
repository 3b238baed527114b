/*
 * Shows a full-screen age picker whose six labels each pair with an age option, then rewards the
 * confirmed choice with a gift screen shown in the same popup. The constructor binds labels to
 * options by list index and stores each label's view id in its option. Clicks go through onClick
 * to selectAge, which tracks the single selected label. Confirm either flashes the six borders
 * when nothing is chosen or runs onConfirm. onConfirm finds the option by the selected view's id,
 * logs events, adds the gift to the stored hint or brush count, swaps in the gift layout and shows
 * the popup again over the activity's decor view.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.paint.number.color.draw.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AgeSelectPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Kept at alpha 0 except while playBorderAnimation runs.
     */
    private List<View> borderViews = new ArrayList<>(6);
    private List<AgeOption> ageOptions = new ArrayList<>(6);

    private Context context;
    /**
     * Null until the first label is picked; the confirm handler uses that null to choose between
     * the border animation and onConfirm.
     */
    private View selectedView;
    private View confirmView;

    /**
     * type picks the gift (1 adds hint items, any other value adds brushes), count is how many are
     * given, resultCode is the value logged for the AgeSelect event, and viewId is filled in by
     * the constructor to link the option to its label.
     */
    private static class AgeOption {
        String label;
        int type;
        int count;
        int viewId;
        int resultCode;

        public AgeOption(String label, int type, int count,int resultCode) {
            this.label = label;
            this.type = type;
            this.count = count;
            this.resultCode = resultCode;
        }
    }

    public AgeSelectPopup(Context context) {
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_age_sel, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);

        rootView.findViewById(R.id.age_sel_cancel_iv).setOnClickListener(this::onCancelClicked);

        List<TextView> labelViews = new ArrayList<>(6);
        labelViews.add(rootView.findViewById(R.id.age_seg_1_tv));
        // Order matters: option i is bound to the i-th label added to labelViews, so the first
        // option goes with age_seg_1_tv and the last with age_seg_6_tv; resultCode runs from 5
        // down to 0 in that order.
        ageOptions.add(new AgeOption("55岁以上", 2, 2,5));
        ageOptions.add(new AgeOption("45-54岁", 1, 2,4));
        ageOptions.add(new AgeOption("35-44岁", 2, 2,3));
        ageOptions.add(new AgeOption("25-34岁", 1, 2,2));
        ageOptions.add(new AgeOption("15-24岁", 2, 2,1));
        ageOptions.add(new AgeOption("15岁以下", 1, 2,0));
        labelViews.add(rootView.findViewById(R.id.age_seg_2_tv));
        labelViews.add(rootView.findViewById(R.id.age_seg_3_tv));
        labelViews.add(rootView.findViewById(R.id.age_seg_4_tv));
        labelViews.add(rootView.findViewById(R.id.age_seg_5_tv));
        labelViews.add(rootView.findViewById(R.id.age_seg_6_tv));

        borderViews.add(rootView.findViewById(R.id.border_1));
        borderViews.add(rootView.findViewById(R.id.border_2));
        borderViews.add(rootView.findViewById(R.id.border_3));
        borderViews.add(rootView.findViewById(R.id.border_4));
        borderViews.add(rootView.findViewById(R.id.border_5));
        borderViews.add(rootView.findViewById(R.id.border_6));

        for (View border : borderViews) {
            border.setAlpha(0f);
        }

        // Both lists must hold six entries; if there are fewer options than labels, this loop
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < labelViews.size(); i++) {
            labelViews.get(i).setText(ageOptions.get(i).label);
            labelViews.get(i).setOnClickListener(this);
            ageOptions.get(i).viewId = labelViews.get(i).getId();
        }

        confirmView = rootView.findViewById(R.id.age_sel_confirm_tv);
        confirmView.setOnClickListener(this);
        // Stays gray until a label is selected; selectAge switches it on the first selection.
        confirmView.setBackgroundResource(R.drawable.rateus_gray_bg);
    }

    private void onConfirm() {
        // Runs before the lookup, so the age index is recorded even if no option matches or the
        // context is not an Activity.
        GameConfig.setAgeIndex(1);

        // Dismissed first so the same window can be refilled with the gift layout and shown again
        // below.
        dismiss();

        AgeOption option = null;
        for (int i = 0; i < ageOptions.size(); i++) {
            if (selectedView.getId() == ageOptions.get(i).viewId) {
                option = ageOptions.get(i);
                break;
            }
        }
        if (option == null) return;
        // The gift screen needs an Activity window to anchor to; with any other context the popup
        // just closes and no gift is added or logged.
        if (context instanceof Activity) {
            EventUtils.track(context, "AgeSelect", "result", option.resultCode);
            EventUtils.track(context, "GetItem", "reason", 3, "type", option.type, "num", option.count);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.pop_age_sel_gift, null);
            ImageView ivGift = view.findViewById(R.id.age_sel_gift_iv);
            TextView tvGift = view.findViewById(R.id.age_sel_gift_tv);
            int giftCount = option.count;
            PainByNumberInfoBean infoBean = GreenDaoUtils.queryAppInfoBean();
            // Example: picking the second label (type 1, count 2) adds 2 to the edit hint count
            // and shows the hint image; the first label (type 2) adds 2 brushes instead.
            if (option.type == 1) {
                infoBean.setEditHintCount(infoBean.getEditHintCount() + giftCount);
                ivGift.setImageResource(R.drawable.age_gift_find);
                tvGift.setText(String.format("提示道具x%s", giftCount));
            } else {
                infoBean.setToolBrushCount(infoBean.getToolBrushCount() + giftCount);
                ivGift.setImageResource(R.drawable.age_gift_brush);
                tvGift.setText(String.format("自动画笔x%s", giftCount));
            }
            setContentView(view);
            View giftConfirmTv = view.findViewById(R.id.age_sel_gift_get_tv);
            giftConfirmTv.setOnClickListener(this::onGiftClicked);
            EventBus.getDefault().post(new MessageEvent<>(MessageCode.HIDE_AGE_SEL));

            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }

    }

    private void onGiftClicked(View view) {
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void selectAge(View view) {
        // Tapping the already selected label changes nothing.
        if (selectedView == view) return;

        // Only the first selection changes the confirm background; later taps just move the
        // selected state from the old label to the new one.
        if (selectedView != null) {
            selectedView.setSelected(false);
        } else {
            confirmView.setBackgroundResource(R.drawable.age_sel_confirm_bg);
        }
        view.setSelected(true);
        selectedView = view;
    }

    private void playBorderAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>(6);
        for (View border :
                borderViews) {
            // Each border goes from alpha 0 to 1 and back to 0; with playTogether and
            // setDuration(500), all six run at once over 500 ms and end invisible again.
            animators.add(ObjectAnimator.ofFloat(border, "alpha", 0f, 1f, 0f));
        }
        animatorSet.setDuration(500);
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.age_seg_1_tv:
            case R.id.age_seg_2_tv:
            case R.id.age_seg_3_tv:
            case R.id.age_seg_4_tv:
            case R.id.age_seg_5_tv:
            case R.id.age_seg_6_tv:
                selectAge(view);
                break;
            case R.id.age_sel_confirm_tv:
                if (selectedView == null) {
                    playBorderAnimation();
                } else {
                    // confirm age info.
                    onConfirm();
                }
                break;
            default:
                break;
        }
    }
}
