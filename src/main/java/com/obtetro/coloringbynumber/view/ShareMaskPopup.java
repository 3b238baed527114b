/*
 * Shows the share poster as a full-width popup and reports its lifecycle to one optional listener:
 * showAtLocation fires onShow after the window is up, and dismiss fires onHide after it is gone. A
 * tap anywhere on the poster closes it through the same dismiss path, so that close is heard as
 * well.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obtetro.coloringbynumber.callback.ShowHideListener;
import com.paint.number.color.draw.R;

/**
 * The campaign page's share poster, shown over the page (the same layout as ShareMaskDialogFg).
 * The listener hears when it shows and when it hides.
 */
public class ShareMaskPopup extends PopupWindow {
    /**
     * Null until setListener is called; both callbacks check for null, so the popup works without
     * one.
     */
    private ShowHideListener mListener;

    public ShareMaskPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share_mask, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        view.setOnClickListener(v -> dismiss());
    }

    public void setListener(ShowHideListener listener) {
        mListener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (mListener != null) {
            mListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mListener != null) {
            mListener.onHide();
        }
    }
}
