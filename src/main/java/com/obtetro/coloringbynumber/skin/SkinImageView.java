/*
 * ImageView that shows the skin's edi_dec drawable, sized to its intrinsic bounds, when a skin is
 * applied, and that clears itself on restore; when the skin has no edi_dec, applySkin leaves the
 * current image.
 */
package com.obtetro.coloringbynumber.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;

public class SkinImageView extends AppCompatImageView implements SkinSupport {
    public SkinImageView(Context context) {
        this(context, null);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        Drawable drawable = SkinHelper.getInstance().getSkinDrawable("edi_dec");
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            setImageDrawable(drawable);
        }
    }

    @Override
    public void restore() {
        // Clears the image rather than falling back to a bundled drawable.
        setImageDrawable(null);
    }
}
