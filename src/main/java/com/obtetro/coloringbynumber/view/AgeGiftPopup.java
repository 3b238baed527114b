/*
 * Full-screen popup that announces a gift of one hint. claimReward logs a GetItem event, adds one
 * to the hint count on the bean returned by GreenDaoUtils.queryAppInfoBean, and then shows the
 * popup over the parent. Its button only dismisses the popup.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.paint.number.color.draw.R;

public class AgeGiftPopup extends PopupWindow {
    private Context context;

    public AgeGiftPopup(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_age_sel_gift, null);
        contentView.findViewById(R.id.age_sel_gift_get_tv).setOnClickListener(view -> onGetClicked(view));
        setContentView(contentView);
        // -1 is MATCH_PARENT, so the popup covers the whole window in both directions.
        setWidth(-1);
        setHeight(-1);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
        ImageView imageView = contentView.findViewById(R.id.age_sel_gift_iv);
        TextView giftMsg = contentView.findViewById(R.id.age_sel_gift_tv);
        imageView.setImageResource(R.drawable.age_gift_find);
        // The count shown is fixed at 1, matching the num logged and the increment in claimReward.
        giftMsg.setText(String.format("提示道具x%s", 1));
    }

    private void onGetClicked(View v) {
        dismiss();
    }

    /**
     * The hint is credited before the popup appears, so it counts even if the user never taps the
     * button.
     */
    public void claimReward(View parent) {
        EventUtils.track(context, "GetItem",
                "reason", 5,
                "type", 1,
                "num", 1
        );
        PainByNumberInfoBean querybean = GreenDaoUtils.queryAppInfoBean();
        querybean.setEditHintCount(querybean.getEditHintCount() + 1);
        showAtLocation(parent, 0, 0, 0);
    }
}
