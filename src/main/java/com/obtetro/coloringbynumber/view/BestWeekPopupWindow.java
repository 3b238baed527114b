/*
 * Shows a full-screen weekly-best promotion popup. The constructor sets up the window, builds the
 * view and logs a show event tagged with the caller's source. The picture is loaded with Glide
 * from the URL stored in PaintPrefs, and a bundled drawable is used if that load fails. Tapping
 * the picture opens BestWeekActivity with the same source string, while the close button just
 * dismisses.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.activity.bestWeekActivity.BestWeekActivity;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

public class BestWeekPopupWindow extends PopupWindow {

    private Context context;
    private String source;

    public BestWeekPopupWindow(Context context, String source) {
        this.context = context;

        setOutsideTouchable(false);
        setClippingEnabled(false);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);

        initView();
        // source is assigned after initView, which works because the image click handler reads
        // this field only when tapped, long after construction.
        this.source = source;

        EventUtils.track(context, "meizhouzuijia_show_" + source);
    }

    private void initView() {
        View view = View.inflate(context, R.layout.popupwindow_best_week, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_pic);
        ImageView closeView = view.findViewById(com.beizi.ad.R.id.iv_close);

        // The close button is forced visible 3,000 ms after the view is built, so it cannot be
        // tapped before then.
        closeView.postDelayed(() -> closeView.setVisibility(View.VISIBLE),
                3_000);

        closeView.setOnClickListener(v -> onCloseClicked(v));
        imageView.setOnClickListener(v -> onImageClicked(v));

        LogUtil.logInfo("url=" + PaintPrefs.getBestWeekWindowImg());
        ImageLoader.withView(view)
                .load(PaintPrefs.getBestWeekWindowImg())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setImageResource(R.drawable.best_week_window_bg);
                        LogUtil.logInfo("onLoadFailed");
                        // Returning true tells Glide the failure is handled, so it does not apply
                        // its own error handling to the target and the fallback drawable set above
                        // stays.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.logInfo("onResourceReady");
                        // Returning false lets Glide put the loaded drawable into the ImageView as
                        // normal.
                        return false;
                    }
                })
                .into(imageView);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onImageClicked(View v) {
        // The finish flag is cleared before the null check, so it is reset even when the activity
        // cannot be launched; the popup dismisses only when the launch happens.
        PaintPrefs.setBestWeekWindowFinish(false);
        if (context != null) {
            BestWeekActivity.launch(context, source);
            dismiss();
        }
    }
}
