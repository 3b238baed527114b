/*
 * Shows one color swatch per SvgEntity.BlockInfo, drawing painted-versus-total progress, marking
 * as selected the swatch whose color id equals clickPathId, and painting with an optional skin
 * texture shader. Gift items get a scale pulse, a lighting view and a looping Lottie star. The
 * adapter itself listens to the star, so each star loop restarts the pulse and lighting, and a
 * cancel stops them. When an item's painted count reaches its total and dismiss animations are
 * enabled, the swatch slides up and fades. Outside brush mode, CanvasListener gets onReset when
 * that starts and onSizeChanged when it ends. applySkin and restore swap the shader and rebind all
 * rows.
 */
package com.obtetro.coloringbynumber.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.callback.CanvasListener;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.view.LightingView;
import com.obtetro.coloringbynumber.view.NewToolCircleImageView;
import com.paint.number.color.draw.R;

import java.util.List;

public class AdapterSelectPaintColor extends BaseQuickAdapter<SvgEntity.BlockInfo, BaseViewHolder> implements Animator.AnimatorListener , SkinSupport {

    /**
     * Stored and returned only; nothing in this adapter reads it while binding.
     */
    private int beforeSelectedPosition;

    private int selectedPosition;

    /**
     * Color id of the chosen color. Each bind compares it with the item's color id to set the
     * selected state, enlarge the gift star and skip the gift pulse.
     */
    private int clickPathId;

    /**
     * Only the most recent gift bind's pulse animator; each gift row bound overwrites it, so
     * repeat and cancel callbacks act on that last one.
     */
    private ObjectAnimator mScaleAnimation;

    /**
     * Lighting view of the last bound gift row, driven by the star's repeat and cancel callbacks.
     */
    private LightingView mLightingView;

    public int toolType;

    /**
     * When true, finished colors use a plain 500ms fade with no CanvasListener callbacks.
     */
    private boolean isBrushMode = false;

    private CanvasListener mISvgColorAnimationListener;

    /**
     * Defaults to true. When false, a fully painted swatch is left as it is, with no dismiss
     * animation and no reset of its frame.
     */
    private boolean startDismissAnimation = true;

    /**
     * The value holders are built once in the constructor and shared by every animator created
     * while binding.
     */
    private PropertyValuesHolder scaleXHolder;

    private PropertyValuesHolder scaleYHolder;

    private PropertyValuesHolder bounceTranslationHolder;

    private PropertyValuesHolder bounceAlphaHolder;

    private PropertyValuesHolder fadeTranslationHolder;

    private PropertyValuesHolder fadeAlphaHolder;

    /**
     * Null until applySkin finds a "texture" bitmap; passed to every swatch on bind, and null
     * again after restore.
     */
    private BitmapShader mBitmapShader;

    public AdapterSelectPaintColor(@Nullable List<SvgEntity.BlockInfo> data, int toolType) {
        super(R.layout.adapter_new_tool_color, data);
        this.toolType = toolType;

        scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f);
        scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f);
        // Vertical lift for dismiss animations. If 22dp converts to 66px, distance is 132 and
        // offsetY is -(132 × 1.3 / 3 × 2) = -114.4px.
        int distance = Math.round(AppUtils.dpToPx(AppUtils.getApplication(),22) * 2f);
        float offsetY = -(distance * 1.3f / 3f * 2f);
        // Five keyframes give four equal segments. The rise and the fade to zero happen in the
        // first quarter of interpolated progress, and the rest only holds. This stretches the
        // 1500ms gift animation before onAnimationEnd without more visible motion.
        bounceTranslationHolder = PropertyValuesHolder.ofFloat("translationY", 0, offsetY, offsetY,offsetY, offsetY);
        bounceAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 0f,0f, 0f);

        fadeTranslationHolder = PropertyValuesHolder.ofFloat("translationY", 0, offsetY);
        fadeAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SvgEntity.BlockInfo item) {
        // Records the live adapter position on the item; when the holder has no position the
        // previously stored value stays.
        if (helper.getAdapterPosition() != RecyclerView.NO_POSITION ) {
            item.position = helper.getAdapterPosition();
        }

        NewToolCircleImageView newToolCircleImageView = (NewToolCircleImageView) helper.getView(R.id.color_iv);
        RelativeLayout frameLayout = (RelativeLayout) helper.getView(R.id.fl_color);
        // BaseQuickAdapter routes taps on the click_color child to its item-child click listener
        // rather than handling them here.
        helper.addOnClickListener(R.id.click_color);
        newToolCircleImageView.setTotalCount(item.getTotalCount());
        newToolCircleImageView.setPaintCount(item.getPaintedCount());
        newToolCircleImageView.setCircleId(item.getColorId());
        newToolCircleImageView.setCircleColor(item.getColor());
        newToolCircleImageView.setShader(mBitmapShader);

        // Selection is matched by color id, not by adapter position, so it follows the color when
        // rows move.
        if (clickPathId == item.getColorId()) {
            newToolCircleImageView.setSelected(true);
        } else {
            newToolCircleImageView.setSelected(false);
        }

        LightingView lightingView = (LightingView) helper.getView(R.id.lighting_view);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) helper.getView(R.id.star_lottie);
        // Lottie is forced to software rendering only on API levels 21 and 22; other levels keep
        // the view's current render mode.
        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22 ) {
            lottieAnimationView.setRenderMode(RenderMode.SOFTWARE);
        }
        if (item.isGift()) {
            // Only unselected gifts pulse: one 1000ms scale to 1.2 and back. A selected gift
            // instead shows its star held at 1.2.
            if (clickPathId != item.getColorId()) {
                mScaleAnimation = ObjectAnimator.ofPropertyValuesHolder(frameLayout, scaleXHolder, scaleYHolder);
                mScaleAnimation.setDuration(1000);
                mScaleAnimation.start();
            }

            mLightingView = lightingView;
            lightingView.setVisibility(View.VISIBLE);
            lightingView.startLighting();
            lottieAnimationView.setVisibility(View.VISIBLE);
            if (clickPathId == item.getColorId()) {
                lottieAnimationView.setScaleX(1.2f);
                lottieAnimationView.setScaleY(1.2f);
            } else {
                lottieAnimationView.setScaleX(1f);
                lottieAnimationView.setScaleY(1f);
            }
            lottieAnimationView.setAnimation("lottie_gift_star_small.json");
            lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            // Registers this adapter for the star's events, so each loop of the star calls
            // onAnimationRepeat below.
            lottieAnimationView.addAnimatorListener(this);
            lottieAnimationView.playAnimation();
        } else {
            lightingView.stopLighting();
            lightingView.setVisibility(View.GONE);

            // Listeners are removed before cancelling, so this cancel does not reach
            // onAnimationCancel and stop the lighting of another gift row held in mLightingView.
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.removeAllAnimatorListeners();
                lottieAnimationView.cancelAnimation();
            }
            lottieAnimationView.setVisibility(View.GONE);
        }
        // Fully painted, for example 12 of 12 regions. An item with zero total and zero painted
        // also counts as finished.
        if (item.getPaintedCount() == item.getTotalCount()) {
            if (startDismissAnimation) {
                if (isBrushMode) {
                    if(fadeTranslationHolder != null && fadeAlphaHolder != null) {
                        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(frameLayout, fadeTranslationHolder, fadeAlphaHolder);
                        scaleAnim.setInterpolator(new DecelerateInterpolator());
                        scaleAnim.setDuration(500);
                        scaleAnim.start();
                    }
                } else {
                    if(bounceTranslationHolder != null && fadeTranslationHolder != null
                            && bounceAlphaHolder != null && fadeAlphaHolder != null
                            && frameLayout != null) {
                        // Gifts use the five-keyframe bounce over 1500ms; other colors use the
                        // two-value fade over 500ms.
                        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(frameLayout, item.isGift() ?
                                bounceTranslationHolder : fadeTranslationHolder, item.isGift() ? bounceAlphaHolder : fadeAlphaHolder);
                        scaleAnim.setInterpolator(new DecelerateInterpolator());
                        scaleAnim.setDuration(item.isGift() ? 1500 : 500);
                        scaleAnim.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The holder may be detached by the time the animation ends. A
                                // negative position skips the callback, and otherwise the position
                                // reported is the one at end time, not at bind time.
                                if (mISvgColorAnimationListener != null && helper.getAdapterPosition() >= 0) {
                                    mISvgColorAnimationListener.onSizeChanged(helper.getAdapterPosition(), item.getColorId());
                                }
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (mISvgColorAnimationListener != null) {
                                    mISvgColorAnimationListener.onReset();
                                }
                            }
                        });
                        scaleAnim.start();
                    }
                }
            }
        } else {
            // Not finished: the frame's alpha, translation and scale are reset, because a recycled
            // holder may still carry a finished dismiss or a mid-pulse scale.
            frameLayout.setAlpha(1f);
            frameLayout.setTranslationY(0f);
            frameLayout.setScaleX(1f);
            frameLayout.setScaleY(1f);
            if (newToolCircleImageView.isSelected()) {
                newToolCircleImageView.showSelectedState();
            } else {
                newToolCircleImageView.showNormalState();
            }
        }
    }

    /**
     * Start and end of the star need no action; only repeat and cancel drive the pulse and
     * lighting.
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {}

    /**
     * A cancelled star stops the last gift's lighting and its pulse animator.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        if (mLightingView != null) {
            mLightingView.stopLighting();
        }
        if (mScaleAnimation != null) {
            mScaleAnimation.cancel();
        }
    }

    /**
     * Each star loop restarts the 1000ms pulse and the lighting, tying their rhythm to the star's
     * loop length.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {
        if (mScaleAnimation != null) {
            mScaleAnimation.start();
        }
        if (mLightingView != null) {
            mLightingView.startLighting();
        }
    }

    public int getBeforeSelectedPosition() {
        return beforeSelectedPosition;
    }

    public int getClickPathId() {
        return clickPathId;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setBeforeSelectedPosition(int beforeSelectedPosition) {
        this.beforeSelectedPosition = beforeSelectedPosition;
    }

    public void setClickPathId(int clickPathId) {
        this.clickPathId = clickPathId;
    }

    public void setBrushMode(boolean brushMode) {
        isBrushMode = brushMode;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setISvgColorAnimationListener(CanvasListener ISvgColorAnimationListener) {
        mISvgColorAnimationListener = ISvgColorAnimationListener;
    }

    public void startDismissAnimation(boolean startDismissAnimation) {
        this.startDismissAnimation = startDismissAnimation;
    }

    /**
     * Marks one item as a gift and rebinds it. Position 0 is moved to 1, so startGifAnimation(0)
     * on five items marks index 1. An out-of-range index throws inside the try, and the exception
     * is swallowed with no change made.
     */
    public void startGifAnimation(int position) {
        if (position == 0) {
            position = 1;
        }
        try {
            LogUtil.logInfo("礼物开始位置_position="+position);
            getData().get(position).setGift(true);
            notifyItemChanged(position);
        }catch (Exception e){

        }
    }

    @Override
    public void applySkin() {
        // If no "texture" bitmap is found, the current shader stays and no rows are rebound. CLAMP
        // repeats edge pixels beyond the bitmap's bounds.
        Bitmap bitmap = SkinHelper.getInstance().getSkinBitmap("texture");
        if(bitmap == null)
            return;
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        notifyDataSetChanged();
    }

    @Override
    public void restore() {
        // Clearing the shader and rebinding all rows makes every swatch fall back to drawing
        // without the texture.
        mBitmapShader = null;
        notifyDataSetChanged();
    }
}
