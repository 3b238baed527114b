/*
 * Shows a full-screen gift popup inflated from a layout and sets its heading text in code. Tapping
 * the get-gift button only closes the popup.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.paint.number.color.draw.R;

public class AgeGiftPopWindow extends PopupWindow {

    public AgeGiftPopWindow(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_age_sel_gift, null);

        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);

        // This is the only control with a handler, and its tap grants nothing here; it just
        // dismisses.
        rootView.findViewById(R.id.age_sel_gift_get_tv).setOnClickListener(this::onGetGiftClick);

        ((TextView)rootView.findViewById(R.id.textView8)).setText("入会福利");
    }

    private void onGetGiftClick(View v) {
        dismiss();
    }
}
