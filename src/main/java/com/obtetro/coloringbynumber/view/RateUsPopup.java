/*
 * Five-star rating popup. Star taps record starCount and highlight that many stars from the left.
 * Confirm logs a rateUs event, then opens a store listing for a five-star rating, or shows a
 * thank-you view for one to four stars before closing. Confirming with no stars reveals a prompt
 * group instead. Each showing resets which view is visible but keeps the previous star choice.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.paint.number.color.draw.R;

public class RateUsPopup extends PopupWindow implements View.OnClickListener {
    private View mainView;
    private View thankView;
    private ImageView starIcon1;
    private ImageView starIcon2;
    private ImageView starIcon3;
    private ImageView starIcon4;
    private ImageView starIcon5;

    /**
     * Number of stars selected: 0 until a star is tapped, and not cleared between showings.
     */
    private int starCount;

    /**
     * Prompt shown when the user confirms with no star chosen; any star tap and each show hide it.
     */
    private Group notStarGroup;

    private TextView confirmButton;

    private Context context;

    public RateUsPopup(Context context) {

        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_rate_us_container, null);

        notStarGroup = contentView.findViewById(R.id.group_not_star);

        mainView = contentView.findViewById(R.id.rateus_main);
        thankView = contentView.findViewById(R.id.rateus_thank);
        confirmButton = contentView.findViewById(R.id.rateus_confirm);
        confirmButton.setOnClickListener(this);
        contentView.findViewById(R.id.rateus_cancel).setOnClickListener(this);
        starIcon1 = contentView.findViewById(R.id.rateus_start1);
        starIcon2 = contentView.findViewById(R.id.rateus_start2);
        starIcon3 = contentView.findViewById(R.id.rateus_start3);
        starIcon4 = contentView.findViewById(R.id.rateus_start4);
        starIcon5 = contentView.findViewById(R.id.rateus_start5);

        starIcon1.setOnClickListener(this);
        starIcon2.setOnClickListener(this);
        starIcon3.setOnClickListener(this);
        starIcon4.setOnClickListener(this);
        starIcon5.setOnClickListener(this);

        setContentView(contentView);
        setWidth(-1);
        setHeight(-1);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rateus_cancel:
                // Cancel logs its own event and closes without recording stars.
                EventUtils.track(context, "rateUs", "type", "cancel");
                dismiss();
                break;
            case R.id.rateus_confirm:
                // With no stars, reveal the prompt and stay open; no event is logged.
                if (starCount == 0) {
                    notStarGroup.setVisibility(View.VISIBLE);
                    return;
                }
                // The event carries the star count and the build channel.
                EventUtils.track(context, "rateUs", "type", "confirm", "starNum", starCount, "shop",
                        ChannelUtils.getChannel(context));
                // Only 5 exceeds 4, so only a five-star rating leads to a store.
                if (starCount > 4) {
                    // With no channel market configured, rate in whichever market app ChannelUtils
                    // reports as installed; otherwise use AppUtils.rateApp.
                    if (TextUtils.isEmpty(ChannelUtils.getChannelMarket(context))) {
                        String installedMarket = ChannelUtils.getInstalledMarket(context);
                        AppUtils.rateAppInStore(context, installedMarket);
                    } else {
                        AppUtils.rateApp(context);
                    }
                    dismiss();
                    return;
                }
                // For one to four stars, swap to the thank-you view and close 1.5 s later.
                mainView.setVisibility(View.GONE);
                thankView.setVisibility(View.VISIBLE);
                thankView.postDelayed(this::dismiss,1500);
                break;
            // Each star case selects stars 1 to N and deselects the rest, so tapping star 3 after
            // star 5 leaves three selected. The confirm button also takes its active background.
            case R.id.rateus_start1:
                notStarGroup.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.drawable.rateus_confirm_bg);
                starIcon1.setSelected(true);
                starIcon2.setSelected(false);
                starIcon3.setSelected(false);
                starIcon4.setSelected(false);
                starIcon5.setSelected(false);
                starCount = 1;
                break;
            case R.id.rateus_start2:
                notStarGroup.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.drawable.rateus_confirm_bg);
                starIcon1.setSelected(true);
                starIcon2.setSelected(true);
                starIcon3.setSelected(false);
                starIcon4.setSelected(false);
                starIcon5.setSelected(false);
                starCount = 2;
                break;
            case R.id.rateus_start3:
                notStarGroup.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.drawable.rateus_confirm_bg);
                starIcon1.setSelected(true);
                starIcon2.setSelected(true);
                starIcon3.setSelected(true);
                starIcon4.setSelected(false);
                starIcon5.setSelected(false);
                starCount = 3;
                break;
            case R.id.rateus_start4:
                notStarGroup.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.drawable.rateus_confirm_bg);
                starIcon1.setSelected(true);
                starIcon2.setSelected(true);
                starIcon3.setSelected(true);
                starIcon4.setSelected(true);
                starIcon5.setSelected(false);
                starCount = 4;
                break;
            case R.id.rateus_start5:
                notStarGroup.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.drawable.rateus_confirm_bg);
                starIcon1.setSelected(true);
                starIcon2.setSelected(true);
                starIcon3.setSelected(true);
                starIcon4.setSelected(true);
                starIcon5.setSelected(true);
                starCount = 5;
                break;
            default:
                break;
        }
    }

    /**
     * Overridden so every show, whoever calls it, starts on the main view with the prompt and
     * thank-you view hidden. starCount and the star selection carry over from the previous
     * showing.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (notStarGroup != null) {
            notStarGroup.setVisibility(View.GONE);
        }
        if (mainView != null) {
            mainView.setVisibility(View.VISIBLE);
        }
        if (thankView != null) {
            thankView.setVisibility(View.GONE);
        }
    }
}
