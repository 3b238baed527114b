/*
 * Shows a full-screen notice from pop_gift_owned whose confirm and cancel buttons both just
 * dismiss it; showAt places it in the given view's window at offset 0,0 with no gravity.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.paint.number.color.draw.R;

public class GiftOwnedPopup extends PopupWindow implements View.OnClickListener {

    public GiftOwnedPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_gift_owned, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);

        view.findViewById(R.id.pop_gift_confirm).setOnClickListener(this);
        view.findViewById(R.id.pop_gift_cancel).setOnClickListener(this);
    }

    public void showAt(View view) {
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the popup the same way; any other id is ignored.
        switch (view.getId()) {
            case R.id.pop_gift_cancel:
            case R.id.pop_gift_confirm:
                dismiss();
                break;
            default:
                break;
        }
    }
}
