/*
 * Image banner that shows one randomly chosen banner from a bound story cover. bindData stores the
 * cover, and loadImg picks a banner and loads its thumbnail. A tap then reports the click and
 * opens that banner's action URL.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;

import java.util.List;
import java.util.Random;

public class StoryBanner extends AppCompatImageView {
    private StoryCover mStoryCover;
    /**
     * Banner picked by the latest loadImg; clicks do nothing while it is null.
     */
    private StoryCover.BannerBean mBannerBean;

    public StoryBanner(Context context) {
        this(context, null);
    }

    public StoryBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(v -> {
            onBannerClick(context, v);
        });
    }

    private void onBannerClick(Context context, View v) {
        if (mBannerBean != null) {
            EventUtils.track(context, "1001_Banner_Click",
                    "name", Uri.parse(mBannerBean.getThumbnailUrl()).getLastPathSegment());
            AppUtils.openAppOrUrl(context, "", mBannerBean.getActionUrl());
        }
    }

    public void bindData(StoryCover story) {
        mStoryCover = story;
    }

    //随机选取一个banner并加载其缩略图
    public void loadImg() {
        if (mStoryCover != null) {
            List<StoryCover.BannerBean> banner = mStoryCover.getBanners();
            int size = mStoryCover.getBanners().size();
            Random random = new Random();
            // Each call draws a fresh index in [0, size), so repeated calls can show different
            // banners; the thumbnail is requested at the view's current width and height.
            mBannerBean = banner.get(random.nextInt(size));
            ImageLoader.with(this)
                    .load(mBannerBean.getThumbnailUrl())
                    .override(getWidth(), getHeight())
                    .into(this);
        }
    }


}
