/*
 * Draws a progress bar whose size is taken from a border bitmap. A gradient is clipped to a mask
 * up to the current fraction, goal markers are spaced along the bar, and a percent label or an
 * animated star is drawn at four fifths of the width. setShowStars or setProgressPart choose the
 * marker layout. setPercentString counts the reached markers, fires milestone callbacks and
 * recomputes the geometry used by onDraw. A milestone starts a star sequence: a scale, then a
 * 0→360 rotation, then after a delay a 360→0 rotation that clears starAnimating. The animators,
 * the handler and onDraw share rotateMatrix and the pivot set in onMeasure.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.paint.number.color.draw.R;

public class PathProgressAnimView extends View {
   private boolean isLargeProgress;
   private RectF progressRect;
   /**
    * Number of goal markers; only 1, 2 and 4 get a nonzero spacing and milestone callbacks, other
    * values fall to the default branches.
    */
   private int progressPart;
   private Bitmap borderBitmap,gradientBitmap,maskBitmap,goalBitmap,goal2Bitmap;
   private Bitmap starBitmap,goal3Bitmap;
   private BitmapShader gradientShader;
   private Matrix shaderMatrix;
   /**
    * With DST_ATOP drawn over the gradient, the layer keeps pixels only where the mask bitmap has
    * them, so the fill takes the mask's shape.
    */
   private PorterDuffXfermode dstAtopMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
   private Paint bitmapPaint;
   private Paint.FontMetrics fontMetrics;
   private Paint textPaint;

   /**
    * Written by both animators (scale first, then rotation) and applied to the canvas in onDraw
    * only while starAnimating is true.
    */
   private Matrix rotateMatrix;
   private float pivotX,pivotY;

   // scale anim frame duration
   private static final long SCALE_DURATION = 300;
   // rotate anim frame duration
   private static final long ROTATE_DURATION = 300;
   // star anim delay
   private static final long STAR_DELAY = 1000;
   private int viewWidth;
   private int viewHeight;
   // scaleAnimator for star bitmap
   private ScaleAnimator scaleAnimator;
   // rotateAnimator for star bitmap
   private RotateAnimator rotateAnimator;
   // scale anim message
   private final int SCALE_MESSAGE = 999;
   // rotate anim message
   private final int ROTATE_MESSAGE = 1000;


   /**
    * Stays empty until setPercentString runs after onMeasure has set viewWidth.
    */
   private String percentText = "";
   private float textX, textY;

   private boolean starAnimating;

   private float starX, starY;
   /**
    * skips milestone callbacks on the first update
    */
   private boolean suppressCallback = true;

   /**
    * part spacing
    */
   private int partSpacing;
   /**
    * One tenth of the view width, set in onMeasure; marker i is centred at spacingUnit * (i + 1) *
    * partSpacing, so two parts with spacing 3 sit at 30% and 60% of the width, matching their
    * thresholds.
    */
   private float spacingUnit;

   /**
    * Each flag keeps its milestone from firing twice; only reset clears them.
    */
   private boolean firstMilestoneReached;
   private boolean secondMilestoneReached;
   private boolean thirdMilestoneReached;
   private boolean fourthMilestoneReached;

   private ProgressListener progressListener;
   /**
    * Number of markers drawn as reached, recomputed on every setPercentString call.
    */
   private int filledParts;
   private boolean released;
   public interface ProgressListener {
      void onBorderLoaded();
      void onMilestone(int progress);
   }

   public void setOnProgressListener(ProgressListener listener) {
      this.progressListener = listener;
   }

   /**
    * updates the progress and fires milestone callbacks
    *
    * @param percent progress from 0 to 1
    */
   public void setPercentString(float percent) {
      // 判断哪颗星被填充
      filledParts = 0;
      // Thresholds use the rounded percent; for four parts, 0.456 rounds to 46, which passes the
      // 40 check, so filledParts is 2.
      switch (progressPart){
         case 1:
            if (Math.round(percent * 100) >= 50) {
               filledParts = 1;
            }
            break;
         case 2:
            if (Math.round(percent * 100) >= 60) {
               filledParts = 2;
            } else if (Math.round(percent * 100) >= 30) {
               filledParts = 1;
            }
            break;
         case 4:
            if (Math.round(percent * 100) >= 80) {
               filledParts = 4;
            } else if (Math.round(percent * 100) >= 60) {
               filledParts = 3;
            } else if (Math.round(percent * 100) >= 40) {
               filledParts = 2;
            } else if (Math.round(percent * 100) >= 20) {
               filledParts = 1;
            }
            break;
         case 0:
         case 3:
         default:
            break;
      }

      // 触发回调
      if (!suppressCallback) {
         // A callback fires only when the rounded percent equals a threshold exactly and a
         // listener is set, so a jump from 59 to 61 skips the 60 milestone and leaves its flag
         // false; the 80 milestone notifies without starting the star.
         switch (progressPart) {
            case 1:
               if (Math.round(percent * 100) == 50 && progressListener != null && !firstMilestoneReached) {
                  firstMilestoneReached = true;
                  startScale();
                  progressListener.onMilestone( 50);
               }
               break;
            case 2:
               if (Math.round(percent * 100) == 60 && progressListener != null && !secondMilestoneReached) {
                  secondMilestoneReached = true;
                  startScale();
                  progressListener.onMilestone(60);
               } else if (Math.round(percent * 100) == 30 && progressListener != null && !firstMilestoneReached) {
                  firstMilestoneReached = true;
                  startScale();
                  progressListener.onMilestone(30);
               }
               break;
            case 4:
               if (Math.round(percent * 100) == 80 && progressListener != null && !fourthMilestoneReached) {
                  fourthMilestoneReached = true;
                  progressListener.onMilestone( 80);
               }else if (Math.round(percent * 100) == 60 && progressListener != null && !thirdMilestoneReached) {
                  thirdMilestoneReached = true;
                  startScale();
                  progressListener.onMilestone(60);
               }else if (Math.round(percent * 100) == 40 && progressListener != null && !secondMilestoneReached) {
                  secondMilestoneReached = true;
                  startScale();
                  progressListener.onMilestone(40);
               }else if (Math.round(percent * 100) == 20 && progressListener != null && !firstMilestoneReached) {
                  firstMilestoneReached = true;
                  startScale();
                  progressListener.onMilestone(20);
               }
               break;
            case 0:
            case 3:
            default:
               break;
         }
      }

      // Before onMeasure viewWidth is 0, so only filledParts and the milestone state change and
      // nothing is redrawn.
      if (viewWidth != 0) {
         // The fill rectangle grows with the fraction, e.g. width 400 and 0.25 give a
         // 100-pixel-wide rect.
         progressRect.set(0, 0, viewWidth * percent, viewHeight);
         percentText = Math.round(percent * 100) + "%";
         textPaint.setTextSize(viewHeight / 3.0f);
         // Text is centred horizontally at four fifths of the width, the same x as the star
         // centre.
         textX = (float) (viewWidth / 5.0f * 4 - textPaint.measureText(percentText) / 2);
         fontMetrics = textPaint.getFontMetrics();
         // Baseline is derived from the font metrics relative to the vertical middle of the view.
         textY = (float) (viewHeight / 2.0f + (-fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2));
         // The gradient is scaled by the fraction in both axes from the origin, so its whole image
         // fits the filled part; CLAMP repeats edge pixels beyond it.
         shaderMatrix.setScale(percent, percent);
         gradientShader.setLocalMatrix(shaderMatrix);

         invalidate();
      }
      // Cleared after the first call, so the first value set never fires callbacks or starts the
      // star.
      suppressCallback = false;
   }

   /**
    * Level thresholds: up to 100 gives no markers, up to 200 one, up to 500 two, above that four;
    * only the last branch invalidates.
    */
   public void setShowStars(int levelNum){
      if(levelNum <= 100){
         setProgressPart(0);
      }else if(levelNum <= 200){
         setProgressPart(1);
      }else if(levelNum <= 500){
         setProgressPart(2);
      }else {
         setProgressPart(4);
         invalidate();
      }
   }

   public void setProgressPart(int part) {
      this.progressPart = part;
      // isLargeProgress makes the fourth unreached marker use goal2Bitmap.
      this.isLargeProgress = (part >= 4);
      switch (part){
         case 1:
            partSpacing = 5;
            break;
         case 2:
            partSpacing = 3;
            break;
         case 4:
            partSpacing = 2;
            break;
         case 0:
         case 3:
         default:
            partSpacing = 0;
            break;
      }
   }

   public PathProgressAnimView(Context context) {
      this(context, null);
   }

   public PathProgressAnimView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public PathProgressAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      initBitmaps();
   }

   private void initBitmaps() {
      bitmapPaint = new Paint();
      bitmapPaint.setFilterBitmap(true);
      bitmapPaint.setAntiAlias(true);
      bitmapPaint.setDither(true);

      textPaint = new Paint();
      textPaint.setDither(true);
      textPaint.setAntiAlias(true);

      gradientBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_gradient);
      maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_mask);
      // Starts at the full mask size until setPercentString resizes it.
      progressRect = new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
      gradientShader = new BitmapShader(gradientBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      shaderMatrix = new Matrix();

      goalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_goal);
      goal3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_goal3);
      goal2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_goal2);
      rotateMatrix = new Matrix();
      // Part 5 matches no case, so spacing starts at 0 until a real layout is chosen.
      setProgressPart(5);
   }

   /**
    * Null and already recycled bitmaps are skipped, so calling release a second time recycles
    * nothing again.
    */
   private void recycleBitmaps(Bitmap... bitmaps) {
      for (int i = 0; i < bitmaps.length; i++) {
         if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
            bitmaps[i].recycle();
         }
      }
   }

   /**
    * cancel anim and recycle bitmaps;
    */
   public void release() {
      // Set first so onDraw stops touching bitmaps before they are recycled.
      released = true;
      if (scaleAnimator != null) {
         scaleAnimator.cancel();
      }
      if (rotateAnimator != null) {
         rotateAnimator.cancel();
      }
      // Done after cancelling because ValueAnimator.cancel also runs onAnimationEnd, which can
      // post a scale or rotate message; removing them here keeps a rotation from starting later.
      handler.removeCallbacksAndMessages(null);
      recycleBitmaps(borderBitmap, gradientBitmap, maskBitmap, starBitmap,goalBitmap,goal2Bitmap,goal3Bitmap);
   }

   /**
    * clears the filled parts and the reached milestones
    */
   public void reset() {
      // Leaves suppressCallback, progressRect and the text untouched; the next setPercentString
      // recomputes them.
      filledParts = 0;
      firstMilestoneReached = false;
      secondMilestoneReached = false;
      thirdMilestoneReached = false;
      fourthMilestoneReached = false;
   }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // borderBitmap is null until the first onMeasure, so nothing is drawn before
            // measuring.
            if (!released && borderBitmap != null) {
                super.onDraw(canvas);

                //apply porterDuffXfermode for gradientShader (shows progress)
                int layerId = canvas.saveLayer(0, 0, viewWidth, viewHeight, bitmapPaint, Canvas.ALL_SAVE_FLAG);
                // The gradient and mask are combined inside a separate layer so the xfermode
                // affects only these two draws, not the rest of the canvas.
                bitmapPaint.setShader(gradientShader);
                canvas.drawRect(progressRect, bitmapPaint);
                bitmapPaint.setShader(null);
                bitmapPaint.setXfermode(dstAtopMode);
                canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
                bitmapPaint.setXfermode(null);
                canvas.restoreToCount(layerId);

                //draw goal bitmaps
                drawProgressStars(canvas);

                // Drawn after the markers so the border frame lies on top of them.
                canvas.drawBitmap(borderBitmap, 0, 0, bitmapPaint);

                //draw star
                if (starAnimating) {
                    canvas.save();
                    // Replaces the whole canvas matrix; the pivot is in view coordinates, so the
                    // star turns or scales about its own centre.
                    canvas.setMatrix(rotateMatrix);
                    canvas.drawBitmap(starBitmap, starX, starY, bitmapPaint);
                    canvas.restore();
                } else {
                    //draw percent
                    canvas.drawText(percentText, textX, textY, textPaint);
                }
            }
        }catch (Exception e){

        }
   }

   /**
    * Reached markers use goal3Bitmap, only for the first three indices; the rest use goalBitmap,
    * or goal2Bitmap for index 3 when isLargeProgress. Each is centred on its x with its top at 0.
    */
   private void drawProgressStars(Canvas canvas) {
      // reached goals
      for (int i = 0; i < filledParts; i++) {
         if (i<3){
            canvas.drawBitmap(goal3Bitmap, spacingUnit * (i + 1) * partSpacing - goal3Bitmap.getWidth() / 2.0f, 0, bitmapPaint);
         }
      }
      // remaining goals
      for (int i = filledParts; i < progressPart; i++) {
         if (i == 3 && isLargeProgress) {
            canvas.drawBitmap(goal2Bitmap, spacingUnit * (i + 1) * partSpacing - goal2Bitmap.getWidth() / 2.0f, 0, bitmapPaint);
         } else {
            canvas.drawBitmap(goalBitmap, spacingUnit * (i + 1) * partSpacing - goalBitmap.getWidth() / 2.0f, 0, bitmapPaint);
         }
      }
   }


    /**
     * One animator is reused: it is configured with the new range and then started again.
     */
    public void startRotation(int from, int to, boolean finishOnEnd) {
        if (rotateAnimator == null) {
            rotateAnimator = new RotateAnimator();
        }
        rotateAnimator.configure(from, to, finishOnEnd);
        rotateAnimator.start();
    }

    public void startScale() {
        if (scaleAnimator == null) {
            scaleAnimator = new ScaleAnimator();
        }
        scaleAnimator.start();
        // Makes onDraw hide the percent text and draw the star.
        starAnimating = true;
    }

   /**
    * Scales the star from 0 to 1 around its centre over SCALE_DURATION; on end it asks the handler
    * for the forward rotation.
    */
   class ScaleAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
      private ScaleAnimator() {
         setDuration(SCALE_DURATION);
         setFloatValues(0f, 1f);
         setInterpolator(new LinearInterpolator());
         addUpdateListener(this);
         addListener(this);
      }

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
         float value = (float) animation.getAnimatedValue();
         rotateMatrix.setScale(value, value, pivotX, pivotY);
         invalidate();
      }

      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
         handler.sendEmptyMessage(SCALE_MESSAGE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
   }


   /**
    * Rotates the star between two angles; finishOnEnd marks the return rotation that ends the
    * sequence.
    */
   class RotateAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
      private boolean finishOnEnd;

      private RotateAnimator() {
         setDuration(ROTATE_DURATION);
         setInterpolator(new LinearInterpolator());
         addUpdateListener(this);
         addListener(this);
      }

      private void configure(int fromValue, int toValue, boolean finishOnEnd) {
         setIntValues(fromValue, toValue);
         this.finishOnEnd = finishOnEnd;
      }

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
         int value = (int) animation.getAnimatedValue();
         rotateMatrix.setRotate(value, pivotX, pivotY);
         invalidate();
      }

      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
         // The forward rotation schedules the return one after STAR_DELAY; only the return
         // rotation clears starAnimating.
         if (finishOnEnd) {
            starAnimating = false;
         } else {
            handler.sendEmptyMessageDelayed(ROTATE_MESSAGE, STAR_DELAY);
         }
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
   }

   /**
    * Runs on the main looper: SCALE_MESSAGE starts 0→360 with another step to come, ROTATE_MESSAGE
    * starts 360→0 and ends the sequence.
    */
   private Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
            case SCALE_MESSAGE:
               startRotation(0, 360, false);
               break;
            case ROTATE_MESSAGE:
               startRotation(360
                       , 0, true);
               break;
         }
      }
   };

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      // Decoded once; the view size becomes the bitmap's pixel size, and onBorderLoaded fires only
      // on this first pass and only if a listener is already set.
      if (borderBitmap == null) {
         borderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_border);
         viewWidth = borderBitmap.getWidth();
         viewHeight = borderBitmap.getHeight();
         if (progressListener != null) {
            progressListener.onBorderLoaded(); // 通知外部已经 measure 完成
         }
      }
      if (starBitmap == null) {
         starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_star_1);
         // The star is centred at four fifths of the width and vertically; its centre becomes the
         // animation pivot.
         starX = viewWidth / 5.0f * 4 - starBitmap.getWidth() / 2.0f;
         starY = (viewHeight - starBitmap.getHeight()) / 2.0f;
         pivotX = starX + starBitmap.getWidth() / 2.0f;
         pivotY = starY + starBitmap.getHeight() / 2.0f;
      }
      spacingUnit = viewWidth / 10.0f;
      // The measure specs are ignored; the size is always the border bitmap's size.
      setMeasuredDimension(viewWidth, viewHeight);
   }


}
