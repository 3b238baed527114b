/*
 * Full-screen popup with an animation style, an unlock button whose text the caller sets, and a
 * close button. The unlock tap only runs the stored Runnable and leaves the popup open, so the
 * caller dismisses it if needed.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.paint.number.color.draw.R;

/**
 * Offers to buy a theme whose pictures are sold with it. The unlock button tells the listener;
 * closing only dismisses.
 */
public class UnlockThemePopup extends PopupWindow {
    private final TextView mUnlockTv;
    /**
     * Read at click time, so it may be set after construction; while it is null, the unlock tap
     * does nothing.
     */
    private Runnable mOnUnlockListener;

    public UnlockThemePopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_unlock_theme, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
        mUnlockTv = view.findViewById(R.id.unlock_theme_btn);
        mUnlockTv.setOnClickListener(v -> {
            if (mOnUnlockListener != null) {
                mOnUnlockListener.run();
            }
        });
        view.findViewById(R.id.unlock_theme_close).setOnClickListener(v -> dismiss());
    }

    public void setUnlockText(String text) {
        mUnlockTv.setText(text);
    }

    public void setOnUnlockListener(Runnable listener) {
        mOnUnlockListener = listener;
    }
}
