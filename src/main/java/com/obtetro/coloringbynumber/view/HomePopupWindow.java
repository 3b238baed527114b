/*
 * Shows a full-screen home promotion popup that reuses the weekly-best layout, in one of two modes
 * chosen at construction. In story mode the picture and tap target come from GameConfig; otherwise
 * they come from PromotionPrefs. Each showAtLocation call reports a promotion show. The picture is
 * loaded after layout so its measured size can be used. A tap opens a URL, a story, a pager tab, a
 * theme or the promotion app, then dismisses.
 */
package com.obtetro.coloringbynumber.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.activity.StoryActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.PromotionPrefs;
import com.qq.oaid.R;

public class HomePopupWindow extends PopupWindow {

    private Context context;
    private boolean storyMode;

    public HomePopupWindow(Context context, boolean storyMode) {
        this.context = context;
        this.storyMode = storyMode;

        setOutsideTouchable(false);
        setClippingEnabled(false);
        setAnimationStyle(R.style.anim_popupWindow);

        initView();
    }

    private void initView() {
        View view = View.inflate(context, com.paint.number.color.draw.R.layout.popupwindow_best_week, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView picView = (ImageView) view.findViewById(com.paint.number.color.draw.R.id.iv_pic);
        ImageView closeView = view.findViewById(com.beizi.ad.R.id.iv_close);

        // The close button is forced visible only 3,000 ms after the view is built.
        closeView.postDelayed(() -> closeView.setVisibility(View.VISIBLE),
                3_000);

        closeView.setOnClickListener(v -> onCloseClicked(v));
        picView.setOnClickListener(v -> onImageClicked(v));
        // Posting defers the load until after the layout pass, so getWidth and getHeight in
        // loadImage return measured sizes rather than 0.
        picView.post(() -> loadImage(picView));
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onImageClicked(View v) {
        if (context == null) {
            return;
        }
        // In story mode, a non-empty download URL wins over the story id. If both are empty and
        // the host is a TemplateActivity, the pager moves to index 1; any other host gets only the
        // dismiss.
        if (storyMode) {
            EventUtils.track(context, "tap_story_pop");
            String storyUrl = GameConfig.getStoryHomePopDownLoadUrl();
            String storyId = GameConfig.getStoryHomeStoryUrl();
            if (!TextUtils.isEmpty(storyUrl)) {
                AppUtils.openAppOrUrl(context, "", storyUrl);
            } else if (!TextUtils.isEmpty(storyId)) {
                StoryActivity.launch(context, storyId);
            } else {
                if (context instanceof TemplateActivity) {
                    TemplateActivity templateActivity = (TemplateActivity) context;
                    templateActivity.switchViewpagerIndex(1);
                }
            }
        }else {
            // An empty theme URL opens the promotion app; otherwise the tap is reported before
            // ThemeActivity opens.
            String themeUrl = PromotionPrefs.getThemeUrl(context);
            if (TextUtils.isEmpty(themeUrl)) {
                PromotionPrefs.openPromotionApp(context, "home_popup", "home");
            }else {
                PromotionPrefs.reportPromotionTap(context, "home_popup", "home", "theme", false);
                ThemeActivity.launch(context, themeUrl);
            }
        }

        // Runs after every branch once context is non-null, so the popup always closes after a
        // handled tap.
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Reporting after super means the show is counted only if the window call returned without
        // throwing.
        PromotionPrefs.reportPromotionShow(context, "home_popup", "home");
    }

    private void loadImage(ImageView imageView) {
        // Skips loading when the host is finishing or destroyed. The casts require the context to
        // be an Activity.
        if (context == null ||
                ((Activity) context).isFinishing() ||
                ((Activity) context).isDestroyed()) {
            return;
        }
        ImageLoader.with(context)
                .load(storyMode ? GameConfig.getStoryHomePopImg() : PromotionPrefs.getHomePopupImg(context))
                .skipMemoryCache(true)
                .override(imageView.getWidth(), imageView.getHeight())
                .into(imageView);
    }
}
