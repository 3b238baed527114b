/*
 * Renders a colour-by-number template as a view that reveals its filled regions one at a time,
 * exports the same reveal as an MP4, and builds a still bitmap of the finished picture. Callers
 * set an SvgEntity, optionally a colour texture via setIsColorTexture, then call
 * showShareAnimation: an RxJava interval raises mAnimPathCount and requests redraws, and onDraw
 * paints lines plus the first mAnimPathCount fills into an offscreen layer. image2Video copies the
 * view paints, scales the template to a 1000-pixel-wide frame and starts an encoder thread whose
 * frame callback draws the full picture, then a growing reveal, then the full picture again. The
 * view, the video and the still image share mClickPathId, the id-to-path map, the texture flag and
 * the subscription flag that turns off the bottom-right watermark.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPath;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintlyStorage;
import com.obtetro.coloringbynumber.video.VideoCallback;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Image view that draws an SvgEntity's line paths and filled regions itself instead of showing a
 * drawable, either in flat per-path colours or by unmasking a texture bitmap.
 */
public class SharePathView extends AppCompatImageView {

    // 数字绘画区域
    private Paint mFillPathPaint;
    /**
     * Draws the offscreen path layer onto the view with filtering so scaled pixels are smoothed.
     */
    private Paint mBitmapPaint;
    /**
     * When true, fills come from the texture bitmap mDstB instead of each path's own colour.
     */
    private boolean isColorTexture = false;

    // 数字线条绘画区域
    private Paint mLinePathPaint;

    /**
     * Paint for drawing the texture bitmap on screen and into the still image.
     */
    private Paint mDstPaint;


    /**
     * Texture picture decoded by generatePatternBitmap at half size in RGB_565; null when texture
     * mode is off or decoding fails.
     */
    private Bitmap mDstB;
    // 线条的宽度
    private final float lineStrokeWidth = 2 / getResources().getDisplayMetrics().density;

    /**
     * Number of regions already revealed; advanceAnimation lets it run from 0 up to the path count
     * plus one.
     */
    private int mAnimPathCount;

    /**
     * True while a share animation is running; blocks a second start and is cleared once the count
     * passes the end.
     */
    private boolean mIsShowShareAnim;

    // 铺贴的path集合
    private SparseArray<SvgPath> mSvgPathWrapperIdHashMap;
    // 铺贴的id集合
    private List<Integer> mClickPathId;

    /**
     * Template being drawn; most drawing methods return early or skip work while it is null.
     */
    private SvgEntity mSvgEntity;

    /**
     * Content width and height in pixels, padding excluded, set in onSizeChanged.
     */
    private int pathCanvasWidth;
    private int pathCanvasHeight;
    /**
     * Offscreen layer that onDraw paints paths into before copying it to the view; rebuilt
     * whenever it is null or recycled.
     */
    private Bitmap pathBitmap;
    private Canvas pathCanvas;
    /**
     * Maps template units to layer pixels by one uniform scale taken from the widths, so a tall
     * template keeps its aspect ratio.
     */
    private Matrix viewMatrix;

    /**
     * Interval subscription driving the animation; non-null means a timer is active and prevents a
     * second one.
     */
    private Disposable mTimeDisposable;
    private int continueCount;

    public SharePathView(Context context) {
        this(context, null);
    }

    public SharePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFillPathPaint = new Paint();

        mLinePathPaint = new Paint();
        mLinePathPaint.setDither(true);
        // 画笔的属性
        mLinePathPaint.setStrokeWidth(4);
        mLinePathPaint.setStyle(Paint.Style.FILL);
        mLinePathPaint.setAntiAlias(true);
        // 位图画笔
        mBitmapPaint = new Paint();
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
        mBitmapPaint.setAntiAlias(true);

        mClickPathId = new ArrayList<>();
        mSvgPathWrapperIdHashMap = new SparseArray<>();

        mDstPaint = new Paint();
        mDstPaint.setStyle(Paint.Style.FILL);
        mDstPaint.setFilterBitmap(true);
        mDstPaint.setDither(true);
        mDstPaint.setAntiAlias(true);
    }

    /**
     * When false, the watermark is stamped on video frames and on the still template bitmap.
     */
    private boolean isUserSubscription;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawable area is the view size minus padding on both sides; onDraw translates by the
        // start and top padding to match.
        pathCanvasWidth = w - getPaddingStart() - getPaddingEnd();
        pathCanvasHeight = h - getPaddingTop() - getPaddingBottom();
        // onDraw rebuilds the layer bitmap and the matrix from the new size.
        pathBitmap = null;
        viewMatrix = null;
    }

    public SvgEntity getSvgEntity() {
        return mSvgEntity;
    }

    private int videoWidth;
    private int videoHeight;
    // 分享时View的Matrix
    private Matrix mShareMatrix;
    private Bitmap mVideoSaveBitmap;
    // 视频的画笔
    private Paint mVideoFillPathPaint;
    private Paint mVideoLinePathPaint;

    // 视频中的path集合
    private SparseArray<SvgPath> mVideoSvgPathWrapperIdHashMap;
    /**
     * Encoder created per export on the export thread; it calls back into onDrawFrame for each
     * frame.
     */
    private com.obtetro.coloringbynumber.video.VideoEncoder mMediaVideoGenerator;


    /**
     * Draws outline and shadow paths with the given paint, in that order, using whatever matrix
     * the canvas currently has; either list may be null and is then skipped.
     */
    private void drawLine(Canvas canvas, Paint mLinePathPaint) {
        if (mSvgEntity.getLinePaths() != null) {
            for (int i = 0; i < mSvgEntity.getLinePaths().size(); i++) {
                canvas.drawPath(mSvgEntity.getLinePaths().get(i).getPath(), mLinePathPaint); // 线条
            }
        }
        if (mSvgEntity.getShadowPaths() != null) {
            for (int i = 0; i < mSvgEntity.getShadowPaths().size(); i++) {
                canvas.drawPath(mSvgEntity.getShadowPaths().get(i).getPath(), mLinePathPaint); // 线条
            }
        }
    }

    /**
     * Number of paths shown in the next reveal frame; grows by jumpFrame after each such frame.
     */
    private int recordIndex = 0;
    /**
     * Counts the opening full-picture frames; the first 36 frames show the finished template.
     */
    private int drawFinishTemplateCount = 0;

    private BitmapShader mPatternShader;

    // 视频的跳帧值
    private int jumpFrame = 1;

    // 保存的视频的fileName
    private String videoFileName = "colorByNumber";

    // 视频的监听
    private VideoListener mVideoListener;

    /**
     * Export callbacks; they are invoked from the encoder's thread, not the UI thread.
     */
    public interface VideoListener {

        void onProgress(int progress);

        void onSuccess();

        void onError();
    }

    /**
     * 将模板制作成视频
     */
    public void image2Video(VideoListener videoListener) {
        // Video paints are copies so texture changes below do not affect the on-screen paints.
        this.mVideoListener = videoListener;
        mVideoFillPathPaint = new Paint(mFillPathPaint);
        mVideoLinePathPaint = new Paint(mLinePathPaint);

        mVideoSvgPathWrapperIdHashMap = new SparseArray<>();
        mVideoSvgPathWrapperIdHashMap = mSvgPathWrapperIdHashMap;
        recordIndex = 0;
        jumpFrame = 1;
        drawFinishTemplateCount = 0;
        // Video width is fixed at 1000 pixels and the height follows the template's aspect ratio.
        videoWidth = 1000;
        if (mSvgEntity == null) {
            return;
        }
        // Example: a 333 by 500 template gives ratio 1.5015, a height of 1501, then 1502 after
        // rounding up to even.
        float mRatioHw = (float) mSvgEntity.getHeight() / mSvgEntity.getWidth();
        videoHeight = (int) (videoWidth * mRatioHw);
        if (videoHeight % 2 != 0) {
            videoHeight += (videoHeight % 2);
        }
        if (mShareMatrix == null) {
            mShareMatrix = new Matrix();
        }
        mShareMatrix.reset();
        // Example: a template 500 units wide gets scale 2, so its full width spans the 1000-pixel
        // frame.
        float mScaleSvg = videoWidth / (float) (mSvgEntity.getWidth());
        mShareMatrix.postScale(mScaleSvg, mScaleSvg);

        // In texture mode the fill paint is reset and given a shader, so fills and lines paint
        // pieces of the texture rather than flat colours.
        if (isColorTexture) {
            mVideoFillPathPaint.reset();
            if (mDstB != null && !mDstB.isRecycled()) {
                Matrix matrix = new Matrix();
                // The texture is resized to 1000 pixels wide, the same as the frame width.
                float scale = 1000.0F / mDstB.getWidth();
                matrix.postScale(scale, scale);
                mVideoSaveBitmap = Bitmap.createBitmap(mDstB, 0, 0, mDstB.getWidth(), mDstB.getHeight(), matrix, true);
                matrix.reset();
                // The shader's inverse scale cancels mShareMatrix on the canvas, so the texture
                // lands one texel per video pixel while paths are drawn in template units.
                matrix.postScale(1 / mScaleSvg, 1 / mScaleSvg);
                mPatternShader = new BitmapShader(mVideoSaveBitmap, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
                mPatternShader.setLocalMatrix(matrix);
                mVideoFillPathPaint.setShader(mPatternShader);
                // Lines are filled and stroked with the texture so outlines also take the
                // picture's colours, with the thin lineStrokeWidth of 2 divided by screen density.
                mVideoLinePathPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mVideoLinePathPaint.setStrokeWidth(lineStrokeWidth);
                mVideoLinePathPaint.setShader(mPatternShader);
            }
        }

        // Encoding runs on its own thread; results arrive through the VideoListener.
        new VideoExportThread().start();
    }

    public boolean isUserSubscription() {
        return isUserSubscription;
    }

    /**
     * Builds the output file path, sets frame rate and step size from the path count, and runs the
     * encoder, which pulls frames from onDrawFrame.
     */
    class VideoExportThread extends Thread {
        @Override
        public void run() {
            super.run();
            String mp4Filename = videoFileName + ".mp4";
            final File outputFile = new File(PaintlyStorage.buildFilePath(mp4Filename));
            mMediaVideoGenerator = new com.obtetro.coloringbynumber.video.VideoEncoder(new VideoCallback() {
                @Override
                public void onProgress(int percent) {
                    if (mVideoListener != null) {
                        mVideoListener.onProgress(percent);
                    }
                }

                @Override
                public void onDrawFrame(Canvas mCanvas) {
                    if (mSvgEntity == null) {
                        return;
                    }
                    // Every frame starts from a white background because the encoder canvas is not
                    // cleared between frames.
                    mCanvas.drawColor(0xFFFFFFFF);
                    // 先绘制完整模板若干帧
                    if (drawFinishTemplateCount < 36) {
                        // The first 36 frames, one second at 36 fps, show every revealed path
                        // filled before the reveal starts.
                        mCanvas.save();
                        mCanvas.setMatrix(mShareMatrix);
                        drawLine(mCanvas, mVideoLinePathPaint);
                        for (int i = 0; i < mClickPathId.size(); i++) {
                            int bindId = mClickPathId.get(i);
                            if (mVideoSvgPathWrapperIdHashMap.get(bindId) == null) {
                                continue;
                            }
                            SvgPath mPathWrapper = mVideoSvgPathWrapperIdHashMap.get(bindId);
                            if (mPathWrapper != null) {
                                if (!isColorTexture) {
                                    mVideoFillPathPaint.setColor(mPathWrapper.getColor());
                                }
                                mCanvas.drawPath(mPathWrapper.getPath(), mVideoFillPathPaint);   //区域
                            }
                        }
                        drawFinishTemplateCount++;
                        mCanvas.restore();
                        drawVideoWaterMark(mCanvas);
                        return;
                    }
                    // draw paths
                    if (recordIndex <= mClickPathId.size()) {
                        // Reveal phase: draws lines and the first recordIndex paths in
                        // mClickPathId order; the condition uses less-or-equal so one frame
                        // includes all paths before the final phase.
                        mCanvas.save();
                        mCanvas.setMatrix(mShareMatrix);
                        drawLine(mCanvas, mVideoLinePathPaint);
                        for (int i = 0; i < recordIndex; i++) {
                            int bindId = mClickPathId.get(i);
                            if (mVideoSvgPathWrapperIdHashMap.get(bindId) == null) {
                                continue;
                            }
                            SvgPath mPathWrapper = mVideoSvgPathWrapperIdHashMap.get(bindId);
                            if (mPathWrapper != null) {
                                if (!isColorTexture) {
                                    mVideoFillPathPaint.setColor(mPathWrapper.getColor());
                                }
                                mCanvas.drawPath(mPathWrapper.getPath(), mVideoFillPathPaint);   //区域
                            }
                        }
                        mCanvas.restore();

                        drawVideoWaterMark(mCanvas);
                        recordIndex += jumpFrame;
                    } else {
                        mCanvas.save();
                        mCanvas.setMatrix(mShareMatrix);
                        drawLine(mCanvas, mVideoLinePathPaint);
                        for (int i = 0; i < mClickPathId.size(); i++) {
                            int bindId = mClickPathId.get(i);
                            if (mVideoSvgPathWrapperIdHashMap.get(bindId) == null) {
                                continue;
                            }
                            SvgPath mPathWrapper = mVideoSvgPathWrapperIdHashMap.get(bindId);
                            if (mPathWrapper != null) {
                                if (!isColorTexture) {
                                    mVideoFillPathPaint.setColor(mPathWrapper.getColor());
                                }
                                mCanvas.drawPath(mPathWrapper.getPath(), mVideoFillPathPaint);   //区域
                            }
                        }
                        mCanvas.restore();
                        // 绘制水印
                        drawVideoWaterMark(mCanvas);
                    }
                }

                @Override
                public void onError(String message) {
                    LogUtil.logWithTag("CJY==kouhong", "onError" + message);
                    if (mVideoListener != null) {
                        mVideoListener.onError();
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtil.logWithTag("CJY==kouhong", "onSuccess");
                    if (mVideoListener != null) {
                        mVideoListener.onSuccess();
                    }
                }
            }, 2);
            // Any earlier export with the same name is removed before encoding writes the file.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            mMediaVideoGenerator.setFrameRate(36);
            float videoTime;
            // Estimated frame count is paths plus three seconds of frames, e.g. 720 paths give (20
            // + 3) times 36 = 828.
            float framesSize = mClickPathId.size() / 36.0F + 3.0F;
            framesSize *= 36.0F;
            if (framesSize < 300.0F) {
                jumpFrame = 1;
            } else if (framesSize < 600.0F) {
                // The step grows with the estimate so long templates still produce a short video;
                // 828 falls in the 600 to 2000 band and gives round(8.28) = 8 paths per frame.
                jumpFrame = Math.round(framesSize / 200.0F);
            } else if (framesSize < 2000.0F) {
                jumpFrame = Math.round(framesSize / 100.0F);
            } else {
                jumpFrame = Math.round(framesSize / 50.0F);
            }
            // Duration is reveal frames over 36 fps plus 2 seconds; for 720 paths and step 8 that
            // is 720 / 8 / 36 + 2 = 4.5 seconds.
            videoTime = (float) mClickPathId.size() / jumpFrame / 36.0F;
            videoTime += 2.0F;

            mMediaVideoGenerator.encode(videoTime, videoWidth, videoHeight, outputFile.getAbsolutePath());
        }
    }

    /**
     * 绘制水印, 也可能在视频编码线程中调用
     */
    private void drawVideoWaterMark(Canvas mCanvas) {
        // Any exception while stamping is swallowed so a watermark problem never aborts a frame or
        // the still image.
        try {
            if (!isUserSubscription) {
                initSaveWaterBitmap();
                // The matrix is cleared so the watermark is placed in raw pixels, 5 pixels in from
                // the bottom-right corner.
                mCanvas.setMatrix(null);
                mCanvas.drawBitmap(mSaveWaterBitmap,
                        mCanvas.getWidth() - mSaveWaterBitmap.getWidth() - 5,
                        mCanvas.getHeight() - mSaveWaterBitmap.getHeight() - 5, null);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Runs on a computation thread each tick, so it uses postInvalidate rather than invalidate.
     */
    private void advanceAnimation(Long aLong) throws Exception {
        if (mClickPathId != null && mClickPathId.size() > 0) {
            // The count is allowed one step past the path count; on the next tick the flag clears,
            // while the timer keeps ticking until stopShareAnimation disposes it.
            if (mAnimPathCount <= mClickPathId.size()) {
                mAnimPathCount++;
                postInvalidate();
            } else {
                mIsShowShareAnim = false;
            }
        }
    }


    /**
     * 主要得到color图片的背景
     */
    public Bitmap generatePatternBitmap(Context context) {
        // Halves each dimension and uses 2 bytes per pixel to keep the texture bitmap small;
        // returns null when no file is found or decoding fails.
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try (FileInputStream fileInputStream = getTextureBgFileStream(context)) {
            bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
        } catch (Exception e) {
            LogUtil.logInfo("\u7ed8\u5236\u4e00\u4e2a\u5f69\u8272\u80cc\u666f\u5e95\u56fe\u5931\u8d25");
        }
        return bitmap;
    }

    private String svgName;

    /**
     * Stores the name used to locate the texture file and decodes the texture immediately when
     * texture mode is on.
     */
    public void setIsColorTexture(boolean isColorTexture, Context context, String svgName) {
        this.svgName = svgName;
        this.isColorTexture = isColorTexture;
        if (isColorTexture) {
            mDstB = generatePatternBitmap(context);
        }
    }


    /**
     * 查找代表的图片
     */
    public FileInputStream getTextureBgFileStream(Context context) {
        File file;
        FileInputStream picInstream = null;
        try {
            // Checks four locations in order: files/name/name.jpg, files/name.jpg,
            // files/name/name.png, then files/name.png; returns null when none exists or opening
            // fails.
            file = new File(context.getFilesDir() + File.separator + svgName + File.separator + svgName + ".jpg");
            if (file.exists()) {
                picInstream = new FileInputStream(file);
            } else {
                file = new File(context.getFilesDir() + File.separator + svgName + ".jpg");
                if (file.exists()) {
                    picInstream = new FileInputStream(file);
                } else {
                    file = new File(context.getFilesDir() + File.separator + svgName + File.separator + svgName + ".png");
                    if (file.exists()) {
                        picInstream = new FileInputStream(file);
                    } else {
                        file = new File(context.getFilesDir() + File.separator + svgName + ".png");
                        if (file.exists()) {
                            picInstream = new FileInputStream(file);
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.logInfo("\u67e5\u627e\u5e95\u56fe\u5931\u8d25");
        }
        return picInstream;
    }


    // 启动分享动画
    public void showShareAnimation() {
        // Ignores the call while a template is missing or an animation is already running.
        if (mSvgEntity == null || mIsShowShareAnim) {
            return;
        }

        mIsShowShareAnim = true;
        mClickPathId.clear();
        // Reveal order is the template's own path order, stored as ids for lookup in the id map.
        for (int i = 0; i < mSvgEntity.getPaths().size(); i++) {
            SvgPath mSvgPath = mSvgEntity.getPaths().get(i);
            mClickPathId.add(mSvgPath.getId());
        }
        continueCount = 0;
        mAnimPathCount = 0;

        if (mTimeDisposable == null) {
            // First tick after 200 ms, then every 60 ms, so a 100-path template finishes revealing
            // in about 6.3 seconds.
            mTimeDisposable = Observable.interval(200, 60, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(aLong -> advanceAnimation(aLong));
        }
    }

    /**
     * Stops the timer and forces onDraw to recompute the view matrix.
     */
    public void stopShareAnimation() {
        mIsShowShareAnim = false;
        if (mTimeDisposable != null) {
            mTimeDisposable.dispose();
            mTimeDisposable = null;
        }
        viewMatrix = null;
    }


    /**
     * Clearing the id map makes the next onDraw rebuild it from the new template; the matrix is
     * only built here if none exists and the size is known.
     */
    public void setSvgEntity(SvgEntity mSvgEntity) {
        this.mSvgEntity = mSvgEntity;
        if (viewMatrix == null) {
            initViewMatrix();
        }
        if (mSvgPathWrapperIdHashMap != null) {
            mSvgPathWrapperIdHashMap.clear();
        }
    }

    private Bitmap mSaveWaterBitmap;

    /**
     * The first decode reads only the bounds; the second decodes the watermark at half width and
     * height.
     */
    private void initSaveWaterBitmap() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.watermark, opts);
        opts.inSampleSize = 2;
        opts.inJustDecodeBounds = false;
        mSaveWaterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark, opts);

    }

    // 绘制所有的Path
    private void drawPath(Canvas let, Matrix mSvgMatrix) {
        // In texture mode nothing is filled here; only the save and restore of the canvas state
        // happen.
        if (isColorTexture) {
            let.save();
        } else {
            // Flat-colour mode paints a white background, every path in its own colour, then the
            // outlines on top.
            let.drawColor(0xFFFFFFFF);
        }
        let.setMatrix(mSvgMatrix);
        if (!isColorTexture && mSvgEntity.getPaths() != null) {
            for (int i = 0; i < mSvgEntity.getPaths().size(); i++) {
                SvgPath mSvgPath = mSvgEntity.getPaths().get(i);
                if (mSvgPath != null) {
                    mFillPathPaint.setColor(mSvgPath.getColor());
                    let.drawPath(mSvgPath.getPath(), mFillPathPaint); // 填充区域
                }
            }
        }
        if (isColorTexture) {
            let.restore();
        } else {
            // 绘制所有的线条的Path
            drawLine(let, mLinePathPaint);
        }
    }

    public Bitmap getTextureBgBitmap() {
        return mDstB;
    }

    /**
     * Produces a finished-picture bitmap, or null when there is no template or its width is 0.
     */
    public Bitmap getTemplateBitmap() {
        if (mSvgEntity == null || mSvgEntity.getWidth() == 0) {
            return null;
        }
        int w, h;
        Bitmap bitmap;
        // Tall templates in texture mode reuse the texture's size; others are 1024 wide, e.g. 600
        // by 900 gives 1024 by 1536.
        if (mSvgEntity.getHeight() / (float) (mSvgEntity.getWidth()) > 1 && isColorTexture && getTextureBgBitmap() != null) {
            w = getTextureBgBitmap().getWidth();
            h = getTextureBgBitmap().getHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);//创建一个同样大小的bitmap
        } else {
            w = 1024;
            h = (int) (w * (mSvgEntity.getHeight() / (float) (mSvgEntity.getWidth())));
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        }
        Matrix mBgMatrix = new Matrix();
        // 计算得到 x 轴上面应该变换的大小
        float mScaleBg = bitmap.getWidth() / (float) (mSvgEntity.getWidth());
        mBgMatrix.postScale(mScaleBg, mScaleBg);

        Canvas mCanvas = new Canvas(bitmap);
        // 绘制彩色模式
        if (isColorTexture && getTextureBgBitmap() != null) {
            if (!getTextureBgBitmap().isRecycled()) {
                mCanvas.drawBitmap(getTextureBgBitmap(), 0, 0, mDstPaint);
            }
        } else {
            drawPath(mCanvas, mBgMatrix);
        }

        // Unsubscribed users get the watermark stamped into the bottom-right corner of the saved
        // image.
        if (!isUserSubscription) {
            if (mSaveWaterBitmap == null) {
                initSaveWaterBitmap();
            }
            mCanvas.setMatrix(null);
            drawVideoWaterMark(mCanvas);
        }

        return bitmap;
    }

    private void initPathCanvas() {
        if (pathCanvasWidth != 0 && pathCanvasHeight != 0) {
            // Built only when both content sizes are non-zero; ARGB_4444 keeps an alpha channel so
            // texture mode can leave transparent holes.
            pathBitmap = Bitmap.createBitmap(pathCanvasWidth, pathCanvasHeight, Bitmap.Config.ARGB_4444);
            pathCanvas = new Canvas(pathBitmap);
        }

    }

    private void initViewMatrix() {
        // Skipped until the view has a width and the template a positive width, avoiding a divide
        // by zero; onDraw retries while the matrix is null.
        if (pathCanvasWidth <= 0 || mSvgEntity.getWidth() <= 0) {
            return;
        }
        viewMatrix = new Matrix();
        float scaleW = (float) pathCanvasWidth / mSvgEntity.getWidth();
        viewMatrix.postScale(scaleW, scaleW);
    }

    // 铺贴的path集合
    private void initSvgPathWrapperHashMap() {
        // Keys each path by its id; a later path with the same id replaces the earlier one.
        for (int i = 0; i < mSvgEntity.getPaths().size(); i++) {
            mSvgPathWrapperIdHashMap.put(mSvgEntity.getPaths().get(i).getId(), mSvgEntity.getPaths().get(i));
        }
        LogUtil.logInfo("mSvgPathWrapperIdHashMap=" + mSvgPathWrapperIdHashMap.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (mSvgEntity == null) {
                return;
            }
            if (pathCanvasWidth == 0 || pathCanvasHeight == 0) {
                return;
            }

            // Lazy set-up: the id map, matrix and layer are each rebuilt only if missing, so size
            // changes and new templates take effect on the next draw.
            if (mSvgPathWrapperIdHashMap.size() <= 0) {
                initSvgPathWrapperHashMap();
            }
            if (viewMatrix == null) {
                initViewMatrix();
            }
            if (pathBitmap == null || pathBitmap.isRecycled()) {
                initPathCanvas();
            }

            // Both the view and the layer are cleared to white before each frame of the animation.
            canvas.drawColor(0xFFFFFFFF);
            pathCanvas.drawColor(0xFFFFFFFF);
            // Shifts drawing past the start and top padding so the layer sits inside the content
            // area.
            canvas.translate(getPaddingStart(), getPaddingTop());

            if (isColorTexture && mDstB != null) {
                canvas.save();
                // Texture mode draws the texture across the content width, then a white mask layer
                // above it.
                float scale = (float) pathCanvasWidth / mDstB.getWidth();
                canvas.scale(scale, scale);
                canvas.drawBitmap(mDstB, 0, 0, mDstPaint);
                canvas.restore();

                // The layer is wiped fully transparent, then unrevealed paths are painted white
                // over the texture; revealed ones, drawn in transparent colour with normal
                // blending, leave their holes showing the texture.
                pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                pathCanvas.save();
                pathCanvas.setMatrix(viewMatrix);
                for (int i = 0; i < mSvgPathWrapperIdHashMap.size(); i++) {
                    SvgPath svgPath = mSvgPathWrapperIdHashMap.get(i);
                    if (svgPath == null) {
                        continue;
                    }
                    // Each key i from 0 to the map size minus one is revealed once i is below
                    // mAnimPathCount.
                    if (i < mAnimPathCount) {
                        mFillPathPaint.setColor(Color.TRANSPARENT);
                        pathCanvas.drawPath(svgPath.getPath(), mFillPathPaint); // 填充区域
                    } else {
                        mFillPathPaint.setColor(Color.WHITE);
                        pathCanvas.drawPath(svgPath.getPath(), mFillPathPaint); // 填充区域
                    }
                }
            } else {
                // Flat-colour mode draws outlines first, then fills the first mAnimPathCount
                // regions in reveal order over them.
                pathCanvas.save();
                pathCanvas.setMatrix(viewMatrix);
                drawLine(pathCanvas, mLinePathPaint);
                // draw paths
                for (int i = 0; i < mAnimPathCount; i++) {
                    // Guards the final tick, where mAnimPathCount is one more than the list size.
                    if (i >= mClickPathId.size()) {
                        break;
                    }
                    if (mSvgPathWrapperIdHashMap.get(mClickPathId.get(i)) == null) {
                        continue;
                    }
                    SvgPath svgPath = mSvgPathWrapperIdHashMap.get(mClickPathId.get(i));
                    if (svgPath != null) {
                        mFillPathPaint.setColor(svgPath.getColor());
                        pathCanvas.drawPath(svgPath.getPath(), mFillPathPaint); // 填充区域
                    }
                }
            }
            pathCanvas.restore();
            // The layer is drawn at the padded origin with filtering; exceptions in drawing are
            // swallowed so a bad frame leaves the view blank instead of crashing.
            canvas.drawBitmap(pathBitmap, 0, 0, mBitmapPaint);
        } catch (Exception e) {

        }
    }

    /**
     * Frees bitmaps and the template's resources; a later onDraw rebuilds the layer because of the
     * recycled check.
     */
    public void release() {
        if (pathBitmap != null && !pathBitmap.isRecycled()) {
            pathBitmap.recycle();
        }

        if (mDstB != null) mDstB.recycle();
        if (mVideoSaveBitmap != null && !mVideoSaveBitmap.isRecycled()) mVideoSaveBitmap.recycle();
        if (mSvgEntity != null) {
            mSvgEntity.release();
        }
        if (mSaveWaterBitmap != null) {
            mSaveWaterBitmap.recycle();
        }
    }

    /**
     * Takes effect on the next still image or video frame, since each watermark call checks this
     * flag.
     */
    public void setUserSubscription(boolean isUserSubscription) {
        this.isUserSubscription = isUserSubscription;
    }

    /**
     * Base name for the exported video; ".mp4" is appended and the path resolved through
     * PaintlyStorage.
     */
    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }
}
