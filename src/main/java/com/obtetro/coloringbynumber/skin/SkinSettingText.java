/*
 * Settings row text that shows an icon at its start and the icon_setting_more arrow at its end.
 * The constructor loads the start icon through Glide from the stored skin icon URL and draws it at
 * the size of the bundled mickey drawable. When the URL is empty, or the load fails or throws,
 * restore posts a switch to the mickey drawable itself.
 */
package com.obtetro.coloringbynumber.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;

public class SkinSettingText extends AppCompatTextView {

    /**
     * The end arrow, created and sized once in the constructor and reused by every
     * compound-drawable update.
     */
    private Drawable endDrawable;

    public SkinSettingText(Context context) {
        this(context, null);
    }

    public SkinSettingText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSettingText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        endDrawable = getResources().getDrawable(com.paint.number.color.draw.R.drawable.icon_setting_more);
        endDrawable.setBounds(0, 0, endDrawable.getIntrinsicWidth(), endDrawable.getIntrinsicHeight());
        Drawable mickeyDrawable = getResources().getDrawable(com.paint.number.color.draw.R.drawable.mickey);
        if (mickeyDrawable != null) {
            String iconUrl = PaintPrefs.getSkinIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                try {
                    // The load is asynchronous, so the downloaded start icon appears only once
                    // onResourceReady runs.
                    Glide.with(context).asDrawable().load(iconUrl).into(new CustomTarget<Drawable>() {@Override
                    public void onLoadCleared(@Nullable Drawable errorDrawable) {
                    }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            restore();
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Sizing to mickey's intrinsic size keeps a downloaded icon the same
                            // size as the fallback, whatever its own dimensions.
                            resource.setBounds(0, 0, mickeyDrawable.getIntrinsicWidth(), mickeyDrawable.getIntrinsicHeight());
                            setCompoundDrawables(resource, null, endDrawable, null);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.logWithTag("CJY==skin downLoad Error", e.getMessage());
                    restore();
                }
            } else {
                restore();
            }
        }
    }

    private void applyMickeyDrawable() {
        Drawable mickeyDrawable = getResources().getDrawable(com.paint.number.color.draw.R.drawable.mickey);
        mickeyDrawable.setBounds(0, 0, mickeyDrawable.getIntrinsicWidth(), mickeyDrawable.getIntrinsicHeight());
        setCompoundDrawables(mickeyDrawable, null, endDrawable, null);
    }

    public void restore() {
        // Posting runs the swap on the UI thread after the current work, which also covers calls
        // from the constructor before the view is attached.
        post(() -> applyMickeyDrawable());
    }
}
