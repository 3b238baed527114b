/*
 * Full-screen prompt to join a group: the close button only dismisses, while confirm passes the
 * group stored in PaintPrefs to AppUtils.joinQqGroup and then dismisses.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

public class JoinUsPopup extends PopupWindow {
    public JoinUsPopup(Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.pop_join_us, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);

        view.findViewById(R.id.iv_join_us_cancel).setOnClickListener(this::onCloseClicked);
        // The lambda captures the constructor's context, since the popup keeps no field for it.
        view.findViewById(R.id.iv_join_us_confirm).setOnClickListener(view1 -> onConfirmClicked(ctx,view1));
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(Context ctx,View view) {
        // The popup is dismissed after the join call returns, whatever that call did.
        AppUtils.joinQqGroup(ctx,PaintPrefs.getQqGroup(),3);
        dismiss();
    }
}
