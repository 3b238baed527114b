/*
 * Shows theme cover images in a grid. The card height is computed once from the screen width and
 * applied on every bind, while the width is left to the layout.
 */
package com.obtetro.coloringbynumber.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.paint.number.color.draw.R;

public class AdapterUserWorkTheme extends BaseQuickAdapter<UserWorkThemeBean, BaseViewHolder> {

    private int height;

    public AdapterUserWorkTheme() {
        super(R.layout.item_user_work_theme);
        int screenWidth = AppUtils.getScreenWidth(AppUtils.getApplication());
        int padding = AppUtils.dpToPx(AppUtils.getApplication(), 12.0F);
        int spanCount = ScreenConfig.spanCount;
        // The item width is the screen width minus spanCount + 1 gaps, divided by spanCount. For
        // example, 1080 px, 36 px padding and 3 spans give (1080 − 144) / 3 = 312, and dividing by
        // 0.75 gives a height of 416.
        float itemWidth = (float) (screenWidth - padding * (spanCount + 1)) / spanCount;
        height = (int) (itemWidth / 0.75F);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserWorkThemeBean item) {

        helper.getView(R.id.cv_item).getLayoutParams().height = height;

        // The image address goes through UrlHelper.passThrough first; any exception thrown while
        // starting the load is ignored.
        try {
            ImageLoader.with(mContext)
                    .load(UrlHelper.passThrough(item.getThemeImg()))
                    .into(((ImageView) helper.getView(R.id.iv_user_work_theme)));
        } catch (Exception ignored) {
        }
    }

}
