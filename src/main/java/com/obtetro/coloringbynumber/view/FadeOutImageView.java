/*
 * Stacks two BannerGradientView children and crossfades between banner gradients. The view on top
 * (index 1) fades out while the one underneath (index 0) is recolored, and when the fade ends the
 * bottom view is brought to the front. One AlphaAnimation is shared by all calls. Because the
 * animation does not keep its end state, the faded view returns to full opacity, but it is now
 * underneath; so the two children swap roles on each transition.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetro.coloringbynumber.database.BannerBgColor;

public class FadeOutImageView extends FrameLayout {

    private AlphaAnimation fadeAnimation;

    public FadeOutImageView(@NonNull Context context) {
        this(context, null);
    }

    public FadeOutImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadeOutImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        fadeAnimation = new AlphaAnimation(1f, 0f);
        fadeAnimation.setDuration(500);
        // Added second, this view sits on top and becomes the first one to fade out.
        BannerGradientView dstView = new BannerGradientView(getContext());
        addView(new BannerGradientView(getContext()));
        addView(dstView);
    }

    /**
     * Picks the gradient at key value from colors. The recolor is skipped unless colors holds more
     * than one entry, so a single-entry array only fades.
     */
    public void transitionTo(SparseArray<BannerBgColor> colors, int value) {
        if (getChildCount() < 1) {
            return;
        }
        BannerGradientView dstView = (BannerGradientView) getChildAt(1);
        BannerGradientView srcView = (BannerGradientView) getChildAt(0);

        dstView.startAnimation(fadeAnimation);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Putting the recolored view at index 1 makes it the top child, and the next
                // transition will fade it out.
                srcView.bringToFront();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (colors.size() > 1){
            srcView.setColor(Color.parseColor(colors.get(value).startColor), Color.parseColor(colors.get(value).endColor));
        }

    }

    /**
     * Colors whichever child is currently on top, i.e. the one the user sees.
     */
    public void setGradient(String color1, String color2) {
        if (getChildCount() < 1) {
            return;
        }
        BannerGradientView dstView = (BannerGradientView) getChildAt(1);
        dstView.setColor(Color.parseColor(color1), Color.parseColor(color2));
    }

    /**
     * Sets the bitmap on the child at index 0, which is the view currently underneath.
     */
    public void setSecondBg(Bitmap secondbgBitmap) {
        if (getChildCount() < 1) {
            return;
        }

        ImageView view = (ImageView) getChildAt(0);
        view.setImageBitmap(secondbgBitmap);
    }
}
