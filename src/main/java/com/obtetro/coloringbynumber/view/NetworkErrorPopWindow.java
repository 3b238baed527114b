/*
 * Shows a full-screen network-error popup over a translucent black backdrop, with a retry button
 * as its only control. A retry tap is forwarded to the listener registered through setListener.
 * The popup never dismisses itself, so whoever owns the listener has to close it.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qq.oaid.R;

public class NetworkErrorPopWindow extends PopupWindow {

    private NetworkErrorPopWindow.OnRetryListener listener;

    private Context context;

    public NetworkErrorPopWindow(Context context) {
        this.context = context;

        setOutsideTouchable(false);
        // 0xb0000000 is black at alpha 0xb0, which is 176 of 255 or about 69% opaque, and it dims
        // whatever lies behind the popup.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setClippingEnabled(false);

        setAnimationStyle(R.style.anim_popupWindow);

        initView();
    }

    private void initView() {
        View rootView = View.inflate(context, com.paint.number.color.draw.R.layout.popupwindow_network, null);
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvRetry = rootView.findViewById(com.paint.number.color.draw.R.id.tv_try_again);

        tvRetry.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View v) {
        // Taps that arrive before setListener is called, or after it is given null, do nothing.
        if (null != listener) {
            listener.onRetry();
        }
    }

    public void setListener(NetworkErrorPopWindow.OnRetryListener listener) {
        this.listener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
