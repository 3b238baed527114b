/*
 * Plays a story intro: once laid out, it slides a picture in from the right at the bottom-end
 * corner, then fades in a speech-bubble SlowlyPresentTv above it and starts revealing the theme's
 * intro text. Once the current reveal has finished, each tap on this view advances to the next
 * paragraph. After the last one the view hides itself, logs the end of the dialogue and, inside
 * StoryActivity, calls its sound server's onCompletion. The steps are chained with posts and 600
 * ms delays matching each animation's length.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtetro.coloringbynumber.activity.StoryActivity;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.paint.number.color.draw.R;

import java.io.File;

public class StoryIntroView extends FrameLayout {
    private ThemeBean theme;
    private Bitmap introBitmap;
    private int viewWidth;
    /**
     * Set in onLayout and read by loadIntroImage and showTextBlock, so both stay zero until the
     * first layout.
     */
    private int viewHeight;

    public StoryIntroView(Context context) {
        this(context, null);
    }

    public StoryIntroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onIntroClick(SlowlyPresentTv tv, View v) {
        // Taps are ignored before the reveal has been started and while it is still running.
        if(tv.mValueAnimator!=null && !tv.mValueAnimator.isRunning()){
            if(!tv.hasNext()){
                setVisibility(GONE);
                if (theme != null) {
                    EventUtils.track(getContext(), "check_story_Dialogue_End",
                            "themename", theme.themeId);
                }
                if (getContext() instanceof StoryActivity) {
                    ((StoryActivity) getContext()).mSoundServer.onCompletion(null);
                }
            }
        }
    }

    private void showTextBlock() {
        // Example: a view height of 1600 px, a picture height of 700 px and 68 dp = 187 px give a
        // top margin of 1087 px, so the bubble overlaps the picture's top by 68 dp.
        int textBlockHeight = viewHeight - introBitmap.getHeight() + AppUtils.dpToPx(getContext(), 68.0F);
        int textBlockWidth = AppUtils.dpToPx(getContext(), 200.0F);
        addTextBlock(textBlockHeight, textBlockWidth);
    }

    private void loadIntroImage() {
        String path = AppUtils.getApplication().getFilesDir().getAbsolutePath() + File.separator + "story" + File.separator + theme.themeId + File.separator + theme.extra.intro.picName;

        Bitmap sourceBmp = BitmapFactory.decodeFile(path);
        //缩放为视图宽度的0.71倍
        float scale = viewWidth * 0.71f / sourceBmp.getWidth();
        // E.g. a view width of 1080 and a source width of 600 give scale 1.278, about 767 px wide.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        introBitmap = Bitmap.createBitmap(sourceBmp, 0, 0, sourceBmp.getWidth(), sourceBmp.getHeight(), matrix, true);
        if (introBitmap != null && introBitmap != sourceBmp && !sourceBmp.isRecycled()) {
            sourceBmp.recycle();
        }

        if (introBitmap != null) {
            ImageView introImage = new ImageView(getContext());
            LayoutParams params = new FrameLayout.LayoutParams(introBitmap.getWidth(), introBitmap.getHeight());
            params.gravity = Gravity.END | Gravity.BOTTOM;
            introImage.setLayoutParams(params);
            introImage.setImageBitmap(introBitmap);

            addView(introImage);

            // Starts offset by its own full width to the right and slides back into place over 600
            // ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            introImage.setAnimation(translateAnimation);
            translateAnimation.setDuration(600);
            translateAnimation.start();
            // The text block waits for the slide to end.
            postDelayed(() -> this.showTextBlock(), 600);
        }
    }

    private void addTextBlock(int top, int maxWidth) {

        SlowlyPresentTv textView = new SlowlyPresentTv(getContext());
        LayoutParams textParams = new LayoutParams(maxWidth, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = top;
        textParams.leftMargin = AppUtils.dpToPx(getContext(), 16);
        textView.setLayoutParams(textParams);
        textView.setBackgroundResource(R.drawable.story_intro_tv_bg);
        int paddingVertical = AppUtils.dpToPx(getContext(), 16);
        int paddingHorizontal = AppUtils.dpToPx(getContext(), 8);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        textView.setTextColor(Color.parseColor("#262626"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        addView(textView);

        textView.setContent(theme.extra.intro.text);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(600);
        textView.setAnimation(alphaAnimation);
        alphaAnimation.start();
        setClickEvent(textView);
        // The reveal starts after the 600 ms fade, so mValueAnimator stays null until then and
        // taps do nothing.
        postDelayed(() -> textView.startShowText(700), 600);
    }

    public void setTheme(ThemeBean theme) {
        this.theme = theme;
        // Deferred to a later message-queue turn so layout can first set viewWidth and viewHeight.
        this.post(() -> this.loadIntroImage());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (introBitmap != null && !introBitmap.isRecycled()) {
            // Frees the scaled picture the ImageView was showing once this view leaves the window.
            introBitmap.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = Math.abs(left - right);
        viewHeight = Math.abs(bottom - top);
    }

    public void setClickEvent(SlowlyPresentTv tv) {
        // The listener sits on the whole intro view, so a tap anywhere inside it advances the
        // text.
        this.setOnClickListener(v -> onIntroClick(tv, v));
    }

}
