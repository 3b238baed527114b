/*
 * Shows a full-screen promotional popup. Its picture is loaded through ImageLoader from the image
 * path stored in MickeyActivityPrefs. The close button is revealed three seconds after the view is
 * built. Tapping the picture opens MickeyActivity and then dismisses the popup.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.qq.oaid.R;

public class BestWeekPopWindow extends PopupWindow {

    private Context context;

    public BestWeekPopWindow(Context context) {
        this.context = context;

        // Touches outside the content do not dismiss, so the popup closes only through the close
        // button or the picture.
        setOutsideTouchable(false);
        setClippingEnabled(false);

        setAnimationStyle(R.style.anim_popupWindow);

        initView();
    }

    private void initView() {
        View rootView = View.inflate(context, com.paint.number.color.draw.R.layout.popupwindow_best_week, null);
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView ivPic = rootView.findViewById(com.paint.number.color.draw.R.id.iv_pic);
        ImageView ivClose = rootView.findViewById(com.beizi.ad.R.id.iv_close);

        // Waits 3 * 1000 = 3000 ms before making the close button visible, so the picture stays on
        // screen at least that long unless it is tapped.
        ivClose.postDelayed(() -> ivClose.setVisibility(View.VISIBLE), 3 * 1000);

        ivClose.setOnClickListener(this::onCloseClick);
        ivPic.setOnClickListener(this::onPicClick);

        ImageLoader.with(rootView)
                .load(MickeyActivityPrefs.getMickeyEnterPopImg())
                .into(ivPic);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onPicClick(View v) {
        // With no context there is nothing to launch from, so the tap is ignored and the popup
        // stays open.
        if (null != context) {
            MickeyActivity.launch(context, "popview");
            dismiss();
        }
    }

}
