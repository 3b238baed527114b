/*
 * Binds SkinBean items to adapter_skin rows by loading the landscape cover URL at the cover
 * ImageView's layout size, showing the skin name, and showing a status label only when skinStatus
 * is 1. The constructor passes no data, so items must be supplied later through BaseQuickAdapter.
 */
package com.obtetro.coloringbynumber.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.jsonBean.SkinBean;
import com.paint.number.color.draw.R;

public class AdapterSkin extends BaseQuickAdapter<SkinBean, BaseViewHolder> {

    public AdapterSkin() {
        super(R.layout.adapter_skin);


    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SkinBean item) {
        ImageView coverImageView = (ImageView) helper.getView(R.id.skin_cover_iv);
        // Layout-param sizes are passed to override unchanged. They are pixels only when the
        // layout fixes them; MATCH_PARENT would give -1 and WRAP_CONTENT -2.
        int width = coverImageView.getLayoutParams().width;
        int height = coverImageView.getLayoutParams().height;

        TextView textView = (TextView) helper.getView(R.id.skin_name_tv);
        ImageLoader.with(mContext)
                .loadUrl(item.getSkinCoverLandscapeUrl())
                .override(width,height)
                .into(coverImageView);
        textView.setText(item.getSkinName());

        TextView statusTextView = (TextView) helper.getView(R.id.skin_status_tv);
        // Only a status of exactly 1 shows the label. Every other value hides it, so a recycled
        // row never keeps a previous item's label.
        if (1 == item.skinStatus) {
            statusTextView.setVisibility(View.VISIBLE);
        } else {
            statusTextView.setVisibility(View.GONE);
        }
    }
}
