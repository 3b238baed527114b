/*
 * Binds each ThemeBean to a discover-list card. It sizes the cover image to a fixed aspect from
 * the screen width, fills in the title and description, and loads the cover with Glide. It then
 * picks the "more" and badge icons by the kind of theme.
 */
package com.obtetro.coloringbynumber.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.paint.number.color.draw.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AdapterDiscover extends BaseQuickAdapter<ThemeBean, BaseViewHolder> {
    /**
     * Card width in pixels: the screen width less a 12dp margin on each side, computed once per
     * adapter.
     */
    private int itemWith;

    public AdapterDiscover(@Nullable List<ThemeBean> list) {
        super(R.layout.item_discover_theme, list);

        itemWith = AppUtils.getScreenWidth(AppUtils.getApplication())
                - AppUtils.dpToPx(AppUtils.getApplication(), 12.0F) * 2;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ThemeBean item) {
        View imgView = helper.getView(R.id.iv_img);
        ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
        // Height is the width divided by 3.3. For example, a 1080px screen at density 3 gives 1080
        // - 72 = 1008px wide and 305px tall. The existing params object is changed in place.
        layoutParams.height = (int) (itemWith / 3.3f);

        helper.setText(R.id.upgrade_title_tv, item.name)
                .setText(R.id.tv_des, item.description);

        Glide.with(mContext)
                .load(item.cover)
                .into((ImageView) helper.getView(R.id.iv_img));

        helper.setGone(R.id.iv_new, item.isNew);

        // Audio takes precedence over special when both flags are set. Only these two kinds set a
        // badge image and pass true to setGone for it, with sound or gold icons; plain themes pass
        // false.
        if (item.isAudio) {
            helper.setImageResource(R.id.iv_more, R.drawable.sound_icon_more)
                    .setImageResource(R.id.iv_special, R.drawable.sound_special)
                    .setGone(R.id.iv_special, true);
        } else if (item.isSpecial) {
            helper.setImageResource(R.id.iv_more, R.drawable.icon_more_gold)
                    .setImageResource(R.id.iv_special, R.drawable.icon_excellent)
                    .setGone(R.id.iv_special, true);
        } else {
            helper.setImageResource(R.id.iv_more, R.drawable.icon_more)
                    .setGone(R.id.iv_special, false);
        }
    }
}
