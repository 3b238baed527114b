/*
 * Renders a color-by-number picture and fills its regions on tap. setSvgEntity scales the
 * SvgEntity paths into an imageWidth by imageHeight space; initSvg then fits it to the view via
 * viewMatrix, bakes restored progress into a white paint bitmap and starts outline tiles per zoom
 * level on a thread pool, so it must follow setSvgEntity, and onDraw skips normal drawing until
 * tiles exist. Drags and pinches edit viewMatrix; a tap maps back to image space, marks the first
 * nearby unpainted path of the selected color id, appends its id to paintedIds and plays a
 * circular reveal. paintedIds is saved as JSON and replayed by share mode and video export.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.PaintInfo;
import com.obtetro.coloringbynumber.callback.ColorPaintListener;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPath;
import com.obtetro.coloringbynumber.video.VideoCallback;
import com.obtetro.coloringbynumber.video.VideoEncoder;
import com.obtetro.coloringbynumber.tools.AdTestPrefs;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.BitmapSaver;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PathViewPro extends View {

    /**
     * Fill color of grayPaint, and the fallback fill of selectionPaint when no texture asset
     * matches the configured block or the asset fails to load.
     */
    private static final String DEFAULT_GRAY_COLOR = "#bbbbbb";

    /**
     * touchMode steers each ACTION_MOVE (tap until the slop is passed, then drag, or zoom after a
     * second pointer); gestureState is read only by onFling, where MODE_ZOOM suppresses flinging
     * right after a pinch.
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_TAP = 3;

    /**
     * Milliseconds; ANIM_DURATION times the fill reveal and the fling, ANIM_DURATION_SHORT times
     * resetZoom and zoomIn.
     */
    private static final long ANIM_DURATION = 300;
    private static final long ANIM_DURATION_SHORT = 300;
    /**
     * paintPathAt only hit-tests when the PaintInfo carries paint mode 1, and paintAtPoint only
     * notifies the listener for that mode.
     */
    private static final int DEFAULT_PAINT_MODE = 1;

    private static final String TAG = PathViewPro.class.getSimpleName();

    /**
     * Physical screen size in pixels captured once at construction; animateFit's landscape branch
     * fits the image to it rather than to the view size.
     */
    private int screenWidth;
    private int screenHeight;
    private int touchMode = MODE_IDLE;
    private int gestureState = MODE_IDLE;
    /**
     * Finger distance at the previous zoom MOVE; each MOVE divides the new distance by it to get
     * an incremental factor. Starting at 1 avoids a division by zero, and pointerDistance also
     * returns 1 when fewer than two pointers are down.
     */
    private float lastPinchDistance = 1;

    private ColorPaintListener paintListener;
    private PointF touchDownPoint;
    private Paint shaderPaint;
    private PointF midPoint;
    /**
     * Set when a MOVE applied a pinch; ACTION_UP consumes it to count consecutive pinch gestures
     * toward the hint animation.
     */
    private boolean zoomGestureUsed;

    /**
     * Maps image space (imageWidth by imageHeight pixels) to view pixels. Hit testing, tile
     * placement, numbers, the reveal and every zoom animation read or rewrite it, so it must stay
     * a plain scale-plus-translate matrix for the getters below to be meaningful.
     */
    private Matrix viewMatrix;

    /**
     * Set to 8 by setSvgEntity; it caps both the pinch scale in clampScale and the highest tile
     * level built by buildTiles.
     */
    private float maxScale;

    private boolean hasBorderPath;
    private boolean moved;

    /**
     * A zero-size rectangle at the view center; clampTranslation shifts the image back whenever
     * its mapped bounds stop covering this point.
     */
    private RectF viewRect;

    /**
     * While true, onTouchEvent returns right after the animation, share and null checks, ignoring
     * gestures. animateToMatrix and animateFit set it; only the long-press task clears it.
     */
    private boolean locked;

    /**
     * Guards paintAtPoint so a second tap is ignored until the previous paint result has been
     * handled.
     */
    private boolean paintInProgress = false;
    private boolean showingShare;
    private boolean zoomOnTapPending = false;
    private boolean userSubscribed;

    /**
     * hasShapes is true when the SVG has shadow paths (merged into borderPath), hasDetails when it
     * has fillable paths; drawing helpers return early when their flag is false.
     */
    private boolean hasShapes;
    private boolean hasDetails;

    /**
     * Set when the long-press task fires so the following ACTION_UP does not also count as a tap.
     */
    private boolean longPressTriggered;

    /**
     * Size of the image space in pixels, computed in setupSvgEntity; the paint bitmap, tile grid
     * and hit-test bounds all use it.
     */
    public int imageWidth;
    public int imageHeight;

    private Paint textPaint;

    /**
     * focusSelected zooms up to this absolute scale when the current scale is lower; initSvg sets
     * it to 4.
     */
    private float minScale;
    /**
     * Numbers are drawn only while the view scale exceeds this; initSvg sets it to baseScale plus
     * 0.3, so they appear after a small zoom-in.
     */
    private float zoomThreshold;
    /**
     * Ratio of imageWidth to the decoded texture width, used as the texture shader's local scale
     * so one texture copy spans the image space. For example imageWidth 1296 with a 648 px texture
     * gives 2.
     */
    private float backgroundScale;

    /**
     * Snapshot of the view matrix scale and translation, refreshed at the start of each onDraw and
     * on each screenToImagePoint; hit tests read its scale.
     */
    private TransformValues transformValues;

    private LinearGradient shadeGradient;
    private Paint shadePaint;
    private RectF shadeMainRect;
    private RectF shadeTopRect;
    private RectF shadeLeftRect;
    private RectF shadeBottomRect;
    private RectF shadeRightRect;
    /**
     * Chosen by animateFit; when true, onDraw paints black letterbox bands and a gradient over the
     * fitted image.
     */
    private boolean shareLandscape;

    /**
     * While true, each setSelectPathId call immediately fills the next path of that color through
     * paintTimedPath.
     */
    private boolean autoPlaying;

    private Matrix textureMatrix;

    /**
     * hasPainted records that at least one path was filled in this session; isColorTexture
     * switches filling from per-path colors to the picture texture shader.
     */
    private boolean hasPainted;
    private boolean isColorTexture = false;

    /**
     * Decoded saved picture for texture templates, shared by the on-screen shader, the share
     * background, exports and the video texture.
     */
    private Bitmap textureBitmap;
    private BitmapShader textureShader;

    /**
     * Full image-space RGB_565 bitmap holding filled paths and the selection highlight; onDraw
     * draws it through viewMatrix beneath the outline tiles.
     */
    private Bitmap paintBitmap;
    private RectF imageBoundsRect;

    private OnTouchAreaPointListener touchAreaListener;
    private Bitmap watermarkBitmap;

    /**
     * Number of fillable paths in the SVG, reset with the other counters in setupSvgEntity.
     */
    public int totalCount;
    /**
     * Grows by one per tap in ACTION_UP and by the number of restored ids when progress loads;
     * paintedCount grows only with restored ids.
     */
    public int filledCount;
    public int paintedCount;

    /**
     * Compared with SvgPath.getColorId() everywhere, so it holds the currently selected color
     * number; -1 until setSelectPathId is called.
     */
    private int selectedPathId = -1;
    private PorterDuffXfermode srcInXfermode;

    /**
     * Pixels a finger must travel from the last anchor point before a touch counts as a drag or
     * cancels the long press.
     */
    private float moveSlop = 20;
    private boolean useGestureDetector = true;
    private int paintMode = DEFAULT_PAINT_MODE;

    /**
     * Tile lists keyed by integer zoom level, inserted from tileBaseScale up to maxScale, so
     * iteration visits levels in ascending order.
     */
    private LinkedHashMap<Integer, List<Tile>> tileMap;

    /**
     * tileCount is the number of base-level tiles; onTileRendered counts completions in
     * renderedTileCount and starts redrawing once all base tiles are in.
     */
    private int tileCount;
    private int renderedTileCount;
    /**
     * Tiles of this level are rendered at twice image resolution, rendered first, and never
     * recycled, so some outline is always on screen.
     */
    private int tileBaseScale = 2;

    private Matrix tileDrawMatrix;
    private Matrix tmpMatrix;
    private Bitmap cornerBitmap;
    private RectF cornerRect;
    private Path borderPath;

    /**
     * Left and top offset of the fitted image in view pixels; resetZoom animates back to it.
     */
    private float paddingX;
    private float paddingY;

    /**
     * autoPlayIndex is how many entries of paintedIds the share replay currently shows;
     * autoPlayPauseTicks counts idle ticks once all are shown.
     */
    private int autoPlayIndex;
    private int autoPlayPauseTicks;
    /**
     * Multiplier from SVG units to image-space pixels (imageWidth divided by the SVG width), also
     * used to map centroid and text rectangles.
     */
    private float imageScaleFactor;
    private float contentHeight;
    private float contentWidth;
    /**
     * Image height divided by width; exports and layout multiply widths by it to get heights.
     */
    private float aspectRatio = 1.0F;
    private RectF backgroundRect;
    private boolean isAudioPic;

    /**
     * animScaleCount is read from preferences; after that many consecutive pinch gestures without
     * a tap paint, a hint animation is shown. Zero disables it. consecutivePaintCount is the
     * running count, reset by paintAtPoint.
     */
    private int animScaleCount;
    private int consecutivePaintCount;

    private SvgEntity svgEntity;
    /**
     * Path id to path lookup, filled once on the first onDraw; the share replay, the thumbnail and
     * video export resolve paintedIds through it.
     */
    private HashMap<Integer, SvgPath> pathById = new HashMap<>();

    private FlingAnimator flingAnimator;

    private Paint revealPathPaint;
    private Paint bitmapPaint;

    private Paint borderPaint;
    private Paint grayPaint;
    private Paint colorPaint;

    private Paint clearPaint;

    /**
     * Two divided by the display density; on a density-3 screen this is about 0.67, used as the
     * stroke width of fills and outlines.
     */
    private final float strokeWidthPx;
    private final float borderStrokeWidth;

    /**
     * Current reveal circle radius in image pixels, driven by PaintRevealAnimator.
     */
    private float animRadius;
    /**
     * Tap point in image-space pixels; the reveal circle grows from it.
     */
    private float touchX;
    private float touchY;

    private PaintRevealAnimator fillAnimator;
    private Paint animPaint;
    private boolean animatingFill;
    private SvgPath animPath;
    /**
     * Makes settingAnimPaint configure animPaint once per reveal; cleared when the reveal ends so
     * the next path gets its own color.
     */
    private boolean animPaintSetup = false;

    /**
     * Number of paintedIds entries added per video frame during the progressive phase; chosen from
     * the total frame count in VideoExportThread.
     */
    private int frameStep = 1;
    /**
     * Count of paintedIds entries already drawn by the video frame callback.
     */
    private int exportProgress = 0;
    /**
     * Counts the opening video frames that show the finished picture.
     */
    private int exportIntroFrames = 0;
    private boolean finished = false;

    /**
     * Cached pool that runs tile render tasks; release shuts it down and executeTask then stops
     * scheduling.
     */
    private ExecutorService executor;

    private boolean tapPending;
    /**
     * Unpainted paths of the selected color, rebuilt by redrawPaths; tap hit tests search only
     * this list.
     */
    private List<SvgPath> selectedPaths;
    private Paint selectionPaint;
    /**
     * Ids of filled paths in fill order; this order is what gets saved and replayed.
     */
    private List<Integer> paintedIds;

    /**
     * Paths restored from saved progress, waiting for rebuildPaintBitmap to draw them into the new
     * paint bitmap; cleared after that.
     */
    private List<SvgPath> pendingPaths;
    private Disposable renderSubscription;

    private Matrix clampMatrix;

    private AppCompatActivity activity;
    /**
     * View center set in initSvg; zoomIn and focusSelected scale about it.
     */
    private float pivotX;
    private float pivotY;
    /**
     * Fit scale passed to initSvg; pinch zoom cannot go below it and resetZoom returns to it.
     */
    private float baseScale;
    private Canvas paintCanvas;

    private PaintSource paintSource;

    /**
     * Used as the video frame width (set to 1000) and as the width the video matrix scales the SVG
     * to.
     */
    private int videoDuration;

    private Paint videoPaint;
    private Paint videoBorderPaint;

    private Bitmap videoTexture;
    private Matrix videoMatrix;
    private HashMap<Integer, SvgPath> videoPathMap;

    private TouchLongPressTask longPressTask;
    private boolean longPressColorChange;
    /**
     * Frame height: 1000 times aspectRatio, rounded up to an even number.
     */
    private int videoHeight;

    public PathViewPro(Context context) {
        this(context, null);
    }

    public PathViewPro(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathViewPro(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both widths equal 2 divided by density, so outlines get thinner in pixels on denser
        // screens.
        strokeWidthPx = 2f / getResources().getDisplayMetrics().density;
        borderStrokeWidth = 2f / getResources().getDisplayMetrics().density;

        tileDrawMatrix = new Matrix();
        tmpMatrix = new Matrix();
        borderPath = new Path();

        pendingPaths = new LinkedList<>();

        selectedPaths = new ArrayList<>();

        imageScaleFactor = 1f;
        backgroundRect = new RectF();
        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        executor = Executors.newCachedThreadPool();

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // The context must be an AppCompatActivity; any other context throws ClassCastException
        // here.
        activity = (AppCompatActivity) context;

        textPaint = new TextPaint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);

        colorPaint = new Paint();
        colorPaint.setDither(true);
        colorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        colorPaint.setStrokeWidth(strokeWidthPx);
        colorPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);

        animPaint = new Paint();
        animPaint.setDither(true);
        animPaint.setStyle(Paint.Style.FILL);

        revealPathPaint = new Paint();
        revealPathPaint.setDither(true);
        revealPathPaint.setStyle(Paint.Style.FILL);

        grayPaint = new Paint();
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setDither(true);
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(Color.parseColor(DEFAULT_GRAY_COLOR));

        touchDownPoint = new PointF();
        midPoint = new PointF();
        imageBoundsRect = new RectF();
        paintedIds = new LinkedList<>();

        viewRect = new RectF();

        shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setFilterBitmap(true);
        shaderPaint.setDither(true);
        shaderPaint.setAntiAlias(true);

        // The detector is used only for flings; taps, drags and pinches are handled directly in
        // onTouchEvent.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling ending a pinch would jump the image, so pinch gestures never fling.
                if (gestureState == MODE_ZOOM) {
                    return true;
                }

                if (e1 == null || e2 == null) {
                    return true;
                }

                // A fling needs more than 100 px of travel on one axis and more than 500 px/s on
                // one axis. The velocity times 0.1 becomes the total travel, so 2000 px/s moves
                // the image 200 px over ANIM_DURATION.
                boolean distDelta = Math.abs(e1.getX() - e2.getX()) > 100 ||
                        Math.abs(e1.getY() - e2.getY()) > 100;

                if (distDelta && (Math.abs(velocityX) > 500 || Math.abs(velocityY) > 500)) {
                    gestureState = MODE_IDLE;
                    flingAnimator = new FlingAnimator();
                    flingAnimator.velocityY = velocityY * 0.1f;
                    flingAnimator.velocityX = velocityX * 0.1f;
                    flingAnimator.start();
                }
                return true;
            }
        });

        // Hint count and long-press color change flag are read once, so later changes to those
        // settings need a new view.
        animScaleCount = AdTestPrefs.getAnimScaleCount(context);
        longPressTask = new TouchLongPressTask();
        longPressColorChange = GameConfig.getLongPressColorChange();

        selectionPaint = new Paint();
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setDither(true);
        selectionPaint.setAntiAlias(true);

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.WHITE);
        clearPaint.setDither(true);
        clearPaint.setAntiAlias(true);

        // Resolves the configured block drawable and loads the matching texture for the selection
        // highlight and the reveal.
        int blockResId = GameConfig.getBlockResIdByName(GameConfig.getBlockResName());
        loadShaderTexture(context, blockResId);
    }

    /**
     * Decodes the saved picture at full size in ARGB_8888 and records backgroundScale; returns
     * null when the file is missing or decoding fails, and the stream is closed in every case.
     */
    private Bitmap loadTextureBitmap(Context context) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = openSavedImage(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (fileInputStream == null) {
                return null;
            }
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            Bitmap bm = BitmapFactory.decodeStream(fileInputStream, null, options);
            if (bm == null) {
                return null;
            }
            // Requires imageWidth from setupSvgEntity; setSvgEntity calls it afterwards for that
            // reason.
            backgroundScale = (float) imageWidth / bm.getWidth();
            return bm;
        } catch (Exception e) {
            LogUtil.logWithTag("CJY==scale", e.getMessage());
            return null;
        } finally {
            AppUtils.closeQuietly(fileInputStream);
        }
    }

    /**
     * Single scratch array shared by the four matrix getters below; each getter fills it and reads
     * one entry right away.
     */
    private float[] matrixValues;

    private float getMatrixScaleX(Matrix matrix) {
        if (this.matrixValues == null) {
            this.matrixValues = new float[9];
        }
        matrix.getValues(this.matrixValues);
        return this.matrixValues[Matrix.MSCALE_X];
    }

    private float getMatrixScaleY(Matrix matrix) {
        if (this.matrixValues == null) {
            this.matrixValues = new float[9];
        }
        matrix.getValues(this.matrixValues);
        return this.matrixValues[Matrix.MSCALE_Y];
    }

    private float getMatrixTranslateX(Matrix matrix) {
        if (this.matrixValues == null) {
            this.matrixValues = new float[9];
        }
        matrix.getValues(this.matrixValues);
        return this.matrixValues[Matrix.MTRANS_X];
    }

    private float getMatrixTranslateY(Matrix matrix) {
        if (this.matrixValues == null) {
            this.matrixValues = new float[9];
        }
        matrix.getValues(this.matrixValues);
        return this.matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * Converts the view edges to image space, multiplies by the tile level to reach the tile's
     * pixel space, and runs an inclusive rectangle overlap test. Example: scale 1 and translation
     * 0 with a 1080 px wide view give right 2160 at level 2, so a tile starting at x 2100 is
     * visible.
     */
    private boolean isTileVisible(Tile tile) {
        float left = screenToImageX(0.0F) * tile.scaleLevel;
        float right = screenToImageX(this.getWidth()) * tile.scaleLevel;
        float top = screenToImageY(0.0F) * tile.scaleLevel;
        float bottom = screenToImageY(this.getHeight()) * tile.scaleLevel;
        return !(left > tile.rect.right) && !(tile.rect.left > right) && !(top > tile.rect.bottom) && !(tile.rect.top > bottom);
    }

    /**
     * Only image-based sources record template completion; template sources skip it.
     */
    private void updateAnimProgress(float progress) {
        if (paintSource != null && paintSource instanceof ImgPaintSource)
            ((ImgPaintSource) paintSource).markTemplatePainted(progress, this.finished);
    }

    /**
     * Inverse of toScreenX for a scale-plus-translate matrix: (x - tx) / sx. With tx 50 and sx 2,
     * screen x 250 maps to 100.
     */
    private float screenToImageX(float x) {
        return (x - getMatrixTranslateX(viewMatrix)) / getMatrixScaleX(viewMatrix);
    }

    private float screenToImageY(float y) {
        return (y - getMatrixTranslateY(viewMatrix)) / getMatrixScaleY(viewMatrix);
    }

    // Looks for the saved picture as jpg or png, inside its own folder or directly in the files dir.
    private FileInputStream openSavedImage(Context context) {
        File targetFile;
        try {
            // Returns a stream only for the tool activity, trying the folder jpg, root jpg, folder
            // png and root png in that order; any other activity or any error yields null.
            if (activity instanceof NewToolPathActivity) {
                String mSvgName = ((NewToolPathActivity) activity).mSvgName;
                targetFile = new File(context.getFilesDir() + File.separator + mSvgName + File.separator + mSvgName + ".jpg");
                if (targetFile.exists()) {
                    return new FileInputStream(targetFile);
                }
                targetFile = new File(context.getFilesDir() + File.separator + mSvgName + ".jpg");
                if (targetFile.exists()) {
                    return new FileInputStream(targetFile);
                }
                targetFile = new File(context.getFilesDir() + File.separator + mSvgName + File.separator + mSvgName + ".png");
                if (targetFile.exists()) {
                    return new FileInputStream(targetFile);
                }
                targetFile = new File(context.getFilesDir() + File.separator + mSvgName + ".png");
                if (targetFile.exists()) {
                    return new FileInputStream(targetFile);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Recreates the paint bitmap at image size and replays restored progress into it, then clears
     * the queue and redraws the selection highlight on top.
     */
    private void rebuildPaintBitmap() {
        // RGB_565 halves memory compared with ARGB_8888; the bitmap needs no alpha since it is
        // erased to white.
        paintBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
        paintBitmap.eraseColor(Color.WHITE);
        paintCanvas = new Canvas(paintBitmap);
        // In texture mode each path is filled with the picture shader; the shader is cleared after
        // each path so later color fills are not textured.
        if (!pendingPaths.isEmpty()) {
            for (int i = 0; i < pendingPaths.size(); i++) {
                if (isColorTexture) {
                    if (textureShader != null) {
                        colorPaint.setShader(textureShader);
                    }
                } else {
                    colorPaint.setColor(pendingPaths.get(i).getColor());
                }
                paintCanvas.drawPath(pendingPaths.get(i).getScaledPath(), colorPaint);
                colorPaint.setShader(null);
            }
        }
        pendingPaths.clear();
        redrawPaths();
    }

    /**
     * Reads only the bounds first, then decodes with a sample size that shrinks the watermark
     * toward 192 by 248. A 768 by 992 source gives min(4, 4) = 4; fractions are truncated and
     * values below 1 behave as 1.
     */
    private void loadWatermark() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.watermark, options);
        // Integer cast truncates, so a 300 by 400 source yields 1 and is decoded at full size.
        options.inSampleSize = (int) Math.min((float) options.outWidth / 192, (float) options.outHeight / 248);
        options.inJustDecodeBounds = false;
        watermarkBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.watermark, options);
    }

    /**
     * Maps the block drawable to a tiled texture asset; both selectionPaint and revealPathPaint
     * share the same shader so the highlight and the reveal base look identical.
     */
    private void loadShaderTexture(Context context, int blockResId) {
        String texturePath = "";
        switch (blockResId) {
            case R.drawable.blue:
                texturePath = "shader/blue2.png";
                break;
            case R.drawable.grayblock:
                texturePath = "shader/grayblock2.png";
                break;
            case R.drawable.green:
                texturePath = "shader/green2.png";
                break;
            case R.drawable.pink:
                texturePath = "shader/pink2.png";
                break;
            case R.drawable.purple:
                texturePath = "shader/purple2.png";
                break;
        }
        // An unrecognized block id leaves the path empty, so the highlight falls back to a flat
        // gray fill.
        if (TextUtils.isEmpty(texturePath)) {
            selectionPaint.setColor(Color.parseColor(DEFAULT_GRAY_COLOR));
        } else {
            try (InputStream textureStream = context.getAssets().open(texturePath)) {
                Bitmap texture = BitmapFactory.decodeStream(textureStream);
                // REPEAT tiling fills any highlighted region regardless of its size.
                BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                selectionPaint.setShader(shader);
                revealPathPaint.setShader(shader);
            } catch (Exception e) {
                selectionPaint.setColor(Color.parseColor(DEFAULT_GRAY_COLOR));
            }

        }
    }

    /**
     * Computes the image space from the SVG size and prepares every path for drawing and hit
     * testing; a null SVG or a zero width or height leaves all previous state untouched.
     */
    private void setupSvgEntity(SvgEntity svgInfo) {

        if (svgInfo == null || svgInfo.getWidth() == 0 || svgInfo.getHeight() == 0) {
            return;
        }
        // Height over width; a 800 by 1000 SVG gives 1.25.
        aspectRatio = (float) svgInfo.getHeight() / svgInfo.getWidth();

        // Image height is 1.5 times the screen width, capped at 2048 px. A 1080 px wide screen
        // gives 1620.
        imageHeight = (int) ((getResources().getDisplayMetrics().widthPixels) * 1.5);
        if (imageHeight > 2048) {
            imageHeight = 2048;
        }

        // Width follows from the aspect ratio: 1620 / 1.25 = 1296 for the example above.
        imageWidth = (int) (imageHeight / aspectRatio);

        if (svgInfo.getShadowPaths() != null && svgInfo.getShadowPaths().size() > 0) {
            hasShapes = true;
        }

        if (svgInfo.getPaths() != null && svgInfo.getPaths().size() > 0) {
            hasDetails = true;
        }

        if (svgInfo.getLinePaths() != null && svgInfo.getLinePaths().size() > 0) {
            hasBorderPath = true;
        }

        Matrix matrix = new Matrix();
        // SVG units to image pixels: 1296 / 800 = 1.62 in the example; the same factor is kept as
        // imageScaleFactor.
        float scale = (float) imageWidth / svgInfo.getWidth();
        imageScaleFactor = scale;
        matrix.postScale(scale, scale);

        if (hasBorderPath) {
            for (int i = 0; i < svgInfo.getLinePaths().size(); i++) {
                svgInfo.getLinePaths().get(i).setScaledPath(svgInfo.getLinePaths().get(i).getScaledPath());
                svgInfo.getLinePaths().get(i).getPath().transform(matrix, svgInfo.getLinePaths().get(i).getScaledPath());
            }
        }

        if (hasShapes) {
            for (int i = 0; i < svgInfo.getShadowPaths().size(); i++) {
                svgInfo.getShadowPaths().get(i).setScaledPath(svgInfo.getShadowPaths().get(i).getScaledPath());
                // Shadow paths are merged into one borderPath, which is transformed once
                // afterwards so it draws with a single call.
                borderPath.addPath(svgInfo.getShadowPaths().get(i).getScaledPath());
            }
            // The merged path is scaled after all shadow paths are added, so borderPath is in
            // image space.
            borderPath.transform(matrix);
        }

        for (int i = 0; i < svgInfo.getPaths().size(); i++) {
            svgInfo.getPaths().get(i).setScaledPath(svgInfo.getPaths().get(i).getScaledPath());
            RectF rf = new RectF();
            svgInfo.getPaths().get(i).getPath().transform(matrix, svgInfo.getPaths().get(i).getScaledPath());
            svgInfo.getPaths().get(i).getScaledPath().computeBounds(rf, false);
            svgInfo.getPaths().get(i).setBounds(rf);

            Path path = new Path(svgInfo.getPaths().get(i).getScaledPath());
            RectF bRect = new RectF();
            path.computeBounds(bRect, false);

            // Region.setPath needs a clip; the path's own bounds are used, truncated to integers.
            Region rgn = new Region();
            rgn.setPath(path, new Region((int) bRect.left, (int) bRect.top,
                    (int) bRect.right, (int) bRect.bottom));
            // A path too thin to cover any pixel yields an empty region; it is flagged so
            // paintPathAt accepts a tap on it without a hit test.
            if (rgn.isEmpty()) {
                LogUtil.logWithTag("CJY==path", "error");
                svgInfo.getPaths().get(i).emptyRegion = true;
            }

            svgInfo.getPaths().get(i).setRegion(rgn);
        }


        // Counters start at zero here; restored progress adds to them later in the paint source
        // callbacks.
        totalCount = svgInfo.getPaths().size();
        filledCount = 0;
        paintedCount = 0;

    }

    /**
     * Fills the id lookup only once, on the first draw after the SVG is set; it relies on the map
     * still being empty from construction.
     */
    private void buildPathMap() {
        if (pathById.isEmpty()) {
            for (int index = 0; index < svgEntity.getPaths().size(); index++) {
                pathById.put(svgEntity.getPaths().get(index).getId(), svgEntity.getPaths().get(index));
            }
        }
    }

    private void notifyActivityCheck() {
        if (activity != null) {
            boolean isToolActivity = activity instanceof NewToolPathActivity;
        }
    }

    // Splits the image into tiles for every scale level from tileBaseScale up to maxScale,
    // then starts rendering the tiles of the base level.
    private void buildTiles(PointF touchPoint) {
        // For each level the grid grows one column (and row) at a time until a tile is no wider
        // (taller) than the given limit, so tile pixel size stays roughly constant across levels.
        tileMap = new LinkedHashMap<>();
        int level = tileBaseScale;
        while (true) {
            int imgW = imageWidth * level;
            int imgH = imageHeight * level;

            // initSvg passes half the image size as the limit. With imageWidth 1296, level 2 has
            // imgW 2592 and stops at 4 columns of 648 px; level 8 has imgW 10368 and needs 16
            // columns.
            int gw = 1;
            int tw = imgW / gw;
            while (tw > touchPoint.x) {
                gw++;
                tw = imgW / gw;
            }
            int gh = 1;
            int th = imgH / gh;
            while (th > touchPoint.y) {
                gh++;
                th = imgH / gh;
            }

            List<Tile> tiles = new ArrayList<>();
            for (int x = 0; x < gw; x++) {
                for (int y = 0; y < gh; y++) {
                    Tile tile = new Tile();
                    tile.scaleLevel = level;
                    // Only base-level tiles start visible; higher levels become visible when
                    // zooming selects them.
                    tile.visible = level == tileBaseScale;
                    tile.rect = new Rect(x * tw, y * th, Math.min(x * tw + tw, imgW), Math.min(y * th + th, imgH));
                    tile.screenRect = new Rect();
                    tiles.add(tile);
                }
            }
            tileMap.put(level, tiles);

            // The loop stops when the level reaches maxScale, so levels tileBaseScale through
            // maxScale inclusive are built; only base tiles are rendered now, each with its own
            // copy of borderPath.
            if (level == maxScale) {
                List<Tile> bt = tileMap.get(tileBaseScale);
                if (bt != null) {
                    tileCount = bt.size();
                    for (int i = 0; i < bt.size(); i++) {
                        // Each task gets a fresh copy of borderPath so worker threads never share
                        // one Path object.
                        executeTask(new TileRenderTask(this, bt.get(i), new Path(borderPath)));
                    }
                }
                return;
            }
            level++;
        }
    }

    /**
     * Maps the touch into image space and scans the selected-color list for the first unpainted
     * path whose region lies near the point (or whose region is empty); that path is marked
     * painted, its id appended to paintedIds, and the reveal is armed at the touch point. The
     * returned info lists at most one path.
     */
    private PaintInfo paintPathAt(PointF touch, PaintInfo info) {

        Point imgPoint = screenToImagePoint(touch);
        int px = imgPoint.x;
        int py = imgPoint.y;

        List<SvgPath> results = new ArrayList<>();
        info.paths = results;
        results.clear();
        // Other paint modes leave the result list empty, so the caller draws nothing.
        if (info.paintMode == 1) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                SvgPath fp = selectedPaths.get(i);
                if (fp != null && fp.getRegion() != null && fp.getColorId() == selectedPathId && !fp.isPainted()) {
                    // isRegionNearby reads the scale from transformValues, which
                    // screenToImagePoint refreshed above.
                    if (fp.emptyRegion || isRegionNearby(fp.getRegion(), px, py, fp.getBounds().width(), fp.getBounds().height(), transformValues.scale)) {
                        paintedIds.add(fp.getId());
                        hasPainted = true;
                        animatingFill = true;
                        animPath = fp;
                        fp.setAnimating(true);
                        touchX = px;
                        touchY = py;
                        fp.setPainted(true);
                        results.add(fp);
                        return info;
                    }
                }
            }
        }
        return info;
    }

    /**
     * Inverts the current view matrix on every call so it matches the latest pan and zoom, then
     * truncates the mapped point to integers.
     */
    private Point screenToImagePoint(PointF screen) {
        float[] result = new float[2];

        updateTransformValues();

        if (inverseMatrix == null) {
            inverseMatrix = new Matrix();
        }
        inverseMatrix.reset();
        // The inverse is rebuilt into a reused matrix; if viewMatrix were not invertible, the
        // reset identity would be used instead.
        viewMatrix.invert(inverseMatrix);

        float[] src = {screen.x, screen.y};

        inverseMatrix.mapPoints(result, src);

        return new Point((int) result[0], (int) result[1]);
    }

    private Matrix inverseMatrix;

    public int getSelectPathId() {
        return selectedPathId;
    }

    public SvgEntity getSvgEntity() {
        return svgEntity;
    }

    /**
     * Allocates a new point; computeMidPoint writes into an existing one instead.
     */
    private PointF midPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    /**
     * Runs the hit test and, in onNext, draws each hit path straight into the paint bitmap and
     * notifies the listener with the selected color. Without schedulers the RxJava chain runs
     * synchronously on the calling thread.
     */
    private void paintAtPoint(PointF startPoint, MotionEvent event) {
        if (!hasPaintBitmap()) {
            return;
        }
        // A tap arriving while the previous result is still being handled is dropped.
        if (paintInProgress) {
            return;
        }
        paintInProgress = true;
        consecutivePaintCount = 0;
        PaintInfo info = new PaintInfo();
        info.startPoint = startPoint;
        info.paintMode = paintMode;
        info.selectId = selectedPathId;
        // The Disposable is kept so release can cancel a subscription still in flight.
        Observable.just(info)
                .map(paintInfo -> paintAtPointSafe(startPoint, paintInfo))
                .subscribe(new Observer<PaintInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        renderSubscription = d;
                    }

                    @Override
                    public void onNext(PaintInfo result) {
                        if (result == null) {
                            paintInProgress = false;
                            return;
                        }
                        List<SvgPath> paths = result.paths;
                        if (paths != null && paths.size() > 0) {
                            for (int i = 0; i < result.paths.size(); i++) {
                                if (isColorTexture) {
                                    if (textureShader != null) {
                                        shaderPaint.setShader(textureShader);
                                    }
                                    paintCanvas.drawPath(result.paths.get(i).getScaledPath(), shaderPaint);
                                    shaderPaint.setShader(null);
                                } else {
                                    colorPaint.setColor(result.paths.get(i).getColor());
                                    paintCanvas.drawPath(result.paths.get(i).getScaledPath(), colorPaint);
                                }
                            }
                            invalidate();
                            if (paintListener != null && result.paintMode == 1) {
                                paintListener.onPaintColor(result.selectId);
                            }
                        }
                        paintInProgress = false;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called from onDraw while a reveal is armed; the animator is created on the first frame, so
     * the reveal starts at radius zero on the next draw.
     */
    private void drawFillAnimation(Canvas canvas) {
        if (!animatingFill || animPath == null) {
            return;
        }
        drawPaintReveal(animPath, canvas);
        if (fillAnimator == null) {
            fillAnimator = new PaintRevealAnimator(animPath);
            fillAnimator.start();
        }
    }

    /**
     * Grows the reveal circle from the tap point to the farthest corner of the path bounds, so the
     * circle always covers the whole path by the end.
     */
    private class PaintRevealAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        private PaintRevealAnimator(SvgPath path) {
            RectF bounds = path.getBounds();

            // Example: bounds x 100 to 300 with touch x 120 give dx 180; bounds y 50 to 150 with
            // touch y 60 give dy 90; the radius is sqrt(32400 + 8100), about 201.
            float dx = Math.max(
                    Math.abs(bounds.left - touchX),
                    Math.abs(bounds.right - touchX)
            );
            float dy = Math.max(
                    Math.abs(bounds.top - touchY),
                    Math.abs(bounds.bottom - touchY)
            );
            animRadius = (float) Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0));

            setFloatValues(0.0f, animRadius);
            setInterpolator(new DecelerateInterpolator());
            setDuration(ANIM_DURATION);

            addUpdateListener(this);
            addListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            animRadius = (Float) animation.getAnimatedValue();
            invalidate();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        /**
         * Bakes the finished path into the paint bitmap, then clears every reveal field so
         * drawFillAnimation stops and a new tap can start a fresh animator.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            animRadius = 0;
            animatingFill = false;
            animPath.setPainted(true);
            animPath.setAnimating(false);
            drawPathColored(animPath);
            animPath = null;
            fillAnimator = null;
            animPaintSetup = false;
            invalidate();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Skips null and already recycled bitmaps, so it can be called with any mix of optional
     * bitmaps.
     */
    private void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap b : bitmaps) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }

    // Clears the highlight of the previous selection and highlights the unpainted paths of the current one.
    private void redrawPaths() {
        // Nothing to draw on before initSvg creates the paint bitmap; selectedPaths is then left
        // unchanged.
        if (paintCanvas == null) {
            return;
        }
        // Only unpainted paths are whitened; painted ones already hold their final fill, which
        // must not be erased.
        for (SvgPath p : selectedPaths) {
            if (!p.isPainted()) {
                paintCanvas.drawPath(p.getScaledPath(), clearPaint);
            }
        }
        selectedPaths.clear();

        if (svgEntity != null) {
            for (int i = 0; i < svgEntity.getPaths().size(); i++) {
                if (svgEntity.getPaths().get(i).getColorId() == selectedPathId && !svgEntity.getPaths().get(i).isPainted()) {
                    selectedPaths.add(svgEntity.getPaths().get(i));
                    paintCanvas.drawPath(svgEntity.getPaths().get(i).getScaledPath(), selectionPaint);
                }
            }
        }
    }

    /**
     * Marks tiles of the level chosen by getSuitableScale visible when on screen and frees tiles
     * of every other non-base level. When the flag is true, visible tiles without a bitmap also
     * get render tasks; moves pass false so rendering waits for the gesture to settle.
     */
    private synchronized void updateTileVisibility(boolean fromThread) {
        if (tileMap == null) {
            return;
        }
        int targetLevel = getSuitableScale();
        for (Map.Entry<Integer, List<Tile>> entry : tileMap.entrySet()) {
            List<Tile> tiles = entry.getValue();
            for (int i = 0; i < tiles.size(); i++) {
                Tile t = tiles.get(i);
                if (t.scaleLevel == targetLevel) {
                    if (isTileVisible(t)) {
                        t.visible = true;
                        // A tile already rendering or holding a bitmap is not queued again.
                        if (!t.rendering && t.bitmap == null && fromThread) {
                            executeTask(new TileRenderTask(this, t, new Path(borderPath)));
                        }
                    } else if (t.scaleLevel != tileBaseScale) {
                        t.visible = false;
                        if (t.bitmap != null) {
                            t.bitmap.recycle();
                            t.bitmap = null;
                        }
                    }
                } else if (t.scaleLevel != tileBaseScale) {
                    t.visible = false;
                    if (t.bitmap != null) {
                        t.bitmap.recycle();
                        t.bitmap = null;
                    }
                } else {
                    t.visible = isTileVisible(t);
                }
            }
        }
    }

    /**
     * Compares the on-screen image width with the view width and clamps it between tileBaseScale
     * and maxScale, truncating. With scale 0.8, imageWidth 1296 and a 1080 px view, 0.96 becomes
     * level 2; at scale 3.2 it is 3.84, so level 3.
     */
    private int getSuitableScale() {
        int a = (int) Math.max(tileBaseScale, Math.min(maxScale,
                getMatrixScaleX(viewMatrix) * imageWidth / getWidth()));
        return a;
    }

    /**
     * Copies scale and translation out of viewMatrix so later code can read them without decoding
     * the matrix again.
     */
    private void updateTransformValues() {
        if (transformValues == null) {
            transformValues = new TransformValues();
        }

        transformValues.scale = getMatrixScaleX(viewMatrix);
        transformValues.translateX = getMatrixTranslateX(viewMatrix);
        transformValues.translateY = getMatrixTranslateY(viewMatrix);
    }

    /**
     * Draws the texture background with its own matrix, then every path, outline and shadow in SVG
     * units through the given matrix, with unpainted paths filled white.
     */
    private void drawShareCanvas(Canvas canvas, Matrix matrix, Matrix matrix2) {
        canvas.drawColor(Color.WHITE);
        if (textureBitmap != null) {
            canvas.drawBitmap(textureBitmap, matrix2, shaderPaint);
        }
        canvas.save();
        canvas.setMatrix(matrix);
        drawCompletedTiles(canvas, grayPaint, colorPaint, true);
        drawBorders(canvas, outlinePaint);
        drawDetails(canvas, borderPaint);
        canvas.restore();
    }

    private boolean isBitmapValid(Bitmap b) {
        return b != null && !b.isRecycled();
    }

    /**
     * Renders a small finished-image thumbnail and stores it under the paint label plus "paint",
     * replacing any earlier file; the bitmap is recycled whether saving succeeds or fails.
     */
    private void saveFinishedImage() {
        Bitmap pixels = null;
        try {
            // Width is the screen width minus 45 dp, halved. On a 1080 px screen at density 3 that
            // is (1080 - 135) / 2 = 472 px.
            int width = (AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 45.0F)) / 2;
            int height = (int) (aspectRatio * width);
            pixels = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            pixels.eraseColor(Color.WHITE);
            // Paths are drawn in SVG units with their original path data, so the scale maps the
            // SVG width straight to the thumbnail width.
            float scale = (float) width / svgEntity.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            Canvas surface = new Canvas(pixels);
            if (svgEntity.isTextureTemplate()) {
                Matrix matrix3 = new Matrix();
                if (textureBitmap != null) {
                    matrix3.postScale(
                            (float) width / textureBitmap.getWidth(),
                            width * aspectRatio / textureBitmap.getHeight());
                }
                drawShareCanvas(surface, matrix, matrix3);
            } else {
                surface.save();
                surface.setMatrix(matrix);
                for (int i = 0; i < paintedIds.size(); i++) {
                    if (pathById.get(paintedIds.get(i)) != null) {
                        SvgPath p = pathById.get(paintedIds.get(i));
                        if (p != null) {
                            colorPaint.setColor(p.getColor());
                            surface.drawPath(p.getPath(), colorPaint);
                        }
                    }
                }
                drawBorders(surface, outlinePaint);
                drawDetails(surface, borderPaint);
                surface.restore();
            }

            // The label names the output file, so a paint source must be set before saving.
            String fileName = this.paintSource.getPaintLabel();
            File f = new File(this.getContext().getFilesDir().getAbsolutePath() + "/" + fileName + "paint");
            if (f.exists()) {
                f.delete();
            }
            BitmapSaver.saveBitmapToInternal(getContext(), fileName + "paint", pixels);

        } catch (Exception e) {
            LogUtil.logWithTag("cjy==", "pathView==insert==" + e.getMessage());
        } finally {
            if (pixels != null && !pixels.isRecycled()) {
                pixels.recycle();
            }
        }
    }

    /**
     * False before initSvg and after release, which makes taps a no-op in those states.
     */
    private boolean hasPaintBitmap() {
        return paintBitmap != null && !paintBitmap.isRecycled();
    }

    /**
     * Serializes paintedIds to JSON and hands it to whichever source type loaded the picture;
     * image sources also receive the SVG size, or 0 by 0 when no SVG is set.
     */
    private void notifyProgress(float progress, boolean finished) {
        if (paintSource != null && paintSource instanceof ImgPaintSource) {
            String stepsJson = new Gson().toJson(paintedIds);
            float w;
            float h;
            if (svgEntity != null) {
                w = svgEntity.getWidth();
                h = svgEntity.getHeight();
            } else {
                w = 0f;
                h = 0f;
            }
            ((ImgPaintSource) paintSource).saveUserWork(progress, finished, this.finished, stepsJson, w, h);
        }

        if (paintSource != null && paintSource instanceof TemplatePaintSource) {
            String stepsJson = new Gson().toJson(paintedIds);
            ((TemplatePaintSource) paintSource).savePaintProgress(progress, stepsJson);
        }
    }

    // Limits the scale factor so the resulting matrix scale stays between baseScale and maxScale.
    private float clampScale(Matrix matrix, float scale) {
        // Example: maxScale 8, current scale 6 and factor 1.5 give 9, so the factor becomes 8 / 6,
        // about 1.33, ending exactly at the maximum.
        float newSx = getMatrixScaleX(matrix) * scale;
        if (newSx > maxScale) {
            return maxScale / getMatrixScaleX(matrix);
        }
        newSx = getMatrixScaleX(matrix) * scale;
        if (newSx < baseScale) {
            return baseScale / getMatrixScaleX(matrix);
        }
        return scale;
    }

    /**
     * Plain snapshot holder; fields are read directly by the enclosing view.
     */
    private static class TransformValues {
        private float scale;
        private float translateX;
        private float translateY;
    }

    // Checks whether the region contains any point in a small square around (x, y).
    private boolean isRegionNearby(Region region, int x, int y, float boundsWidth, float boundsHeight, float scale) {

        // Search half-width is 11 px when a bounds side exceeds 44, else 22, taking the smaller,
        // divided by the zoom so it stays a fixed distance on screen. A 30 by 100 path at scale 2
        // gives min(22, 11) / 2 = 5 image pixels.
        int range = (int) (Math.min(boundsWidth > 44 ? 11 : 22, boundsHeight > 44 ? 11 : 22) / scale);
        int left = Math.max(x - range, 0);
        int top = Math.max(y - range, 0);
        int right = Math.min(x + range, imageWidth);
        int bottom = Math.min(y + range, imageHeight);
        // Checks every integer point of the square, clipped to the image, and stops at the first
        // hit; a 5 px range costs up to 121 contains calls.
        for (int i = left; i <= right; i++) {
            for (int j = top; j <= bottom; j++) {
                if (region.contains(i, j)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 1 with a single pointer so a division by the result never divides by zero.
     */
    private float pointerDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 1f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Marks the path painted and fills it into the paint bitmap, with the texture shader or its
     * own color; the paint bitmap must exist.
     */
    private void drawPathColored(SvgPath p) {
        p.setPainted(true);
        if (isColorTexture) {
            if (textureShader != null) {
                shaderPaint.setShader(textureShader);
            }
            paintCanvas.drawPath(p.getScaledPath(), shaderPaint);
            shaderPaint.setShader(null);
        } else {
            colorPaint.setColor(p.getColor());
            paintCanvas.drawPath(p.getScaledPath(), colorPaint);
        }
    }

    /**
     * Runs on a tile worker thread and draws outlines in image space; the caller's canvas matrix
     * scales them to the tile level. It changes the passed paint's style and stroke width.
     */
    @WorkerThread
    private void drawOutline(Paint paint, Canvas canvas) {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.setStrokeWidth(borderStrokeWidth);
        if (hasBorderPath) {
            for (int i = 0; i < svgEntity.getLinePaths().size(); i++) {
                if (textureShader != null) {
                    paint.setShader(textureShader);
                }
                canvas.drawPath(svgEntity.getLinePaths().get(i).getScaledPath(), paint);
                paint.setShader(null);
            }
        }
        if (hasShapes) {
            canvas.drawPath(borderPath, paint);
        }
    }

    /**
     * Stores four corners as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, matching what setPolyToPoly expects for both arrays.
     */
    private void setQuadPoints(float[] points, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        points[0] = x0;
        points[1] = y0;
        points[2] = x1;
        points[3] = y1;
        points[4] = x2;
        points[5] = y2;
        points[6] = x3;
        points[7] = y3;
    }

    /**
     * Configures animPaint once per reveal: SRC_IN so the circle only colors pixels already drawn
     * in the layer, with either the picture texture or the path's color.
     */
    private void settingAnimPaint(SvgPath p) {
        if (!this.animPaintSetup) {
            this.animPaintSetup = true;
            this.animPaint.setShader(null);
            // With SRC_IN the circle keeps the shape of the path drawn just before it, so the
            // color spreads only inside that path.
            this.animPaint.setXfermode(srcInXfermode);
            this.animPaint.setColorFilter(null);
            this.animPaint.setShader(null);
            if (isColorTexture) {
                this.animPaint.setShader(textureShader);
            } else {
                this.animPaint.setColor(p.getColor());
            }
        }
    }

    /**
     * Draws every path in SVG units: painted ones in their own color (transparent in texture mode
     * so the background picture shows), unpainted ones white when the flag is set, the selected
     * color with the first paint, and the rest white only in texture mode. It sets colorPaint's
     * color before drawing with the second paint, which callers pass as colorPaint.
     */
    private void drawCompletedTiles(Canvas canvas, Paint paint, Paint paint2, boolean b) {
        if (!hasDetails) {
            return;
        }
        if (svgEntity.getPaths() != null) {
            for (int i = 0; i < svgEntity.getPaths().size(); i++) {
                SvgPath p = svgEntity.getPaths().get(i);
                if (p != null) {
                    if (p.isPainted()) {
                        if (isColorTexture) {
                            colorPaint.setColor(Color.TRANSPARENT);
                        } else {
                            colorPaint.setColor(p.getColor());
                        }
                        canvas.drawPath(p.getPath(), paint2);
                    } else if (b) {
                        colorPaint.setColor(Color.WHITE);
                        canvas.drawPath(p.getPath(), paint2);
                    } else if (selectedPathId == p.getColorId()) {
                        canvas.drawPath(p.getPath(), paint);
                    } else {
                        if (isColorTexture) {
                            colorPaint.setColor(Color.WHITE);
                            canvas.drawPath(p.getPath(), paint2);
                        }
                    }
                }
            }
        }
    }

    /**
     * drawBorders builds its own stroke paint whenever it receives null for this.
     */
    private Paint outlinePaint;

    /**
     * Share-mode frame: in color mode it replays the first autoPlayIndex entries of paintedIds
     * plus outlines through viewMatrix; in texture mode it shows only the picture stretched over
     * backgroundRect.
     */
    private void drawShareFrame(Canvas canvas) {
        canvas.save();
        if (isColorTexture) {
            canvas.drawBitmap(textureBitmap, null, backgroundRect, bitmapPaint);
        }
        canvas.setMatrix(viewMatrix);
        if (!isColorTexture) {
            // The bounds check keeps the replay valid if autoPlayIndex runs ahead of the list.
            for (int i = 0; i < autoPlayIndex; i++) {
                if (i < paintedIds.size() && pathById.get(paintedIds.get(i)) != null) {
                    SvgPath p = pathById.get(paintedIds.get(i));
                    if (p != null) {
                        colorPaint.setColor(p.getColor());
                        canvas.drawPath(p.getScaledPath(), colorPaint);
                    }
                }
            }
            if (hasBorderPath) {
                for (int i = 0; i < svgEntity.getLinePaths().size(); i++) {
                    borderPaint.setColor(svgEntity.getLinePaths().get(i).getColor());
                    canvas.drawPath(svgEntity.getLinePaths().get(i).getScaledPath(), borderPaint);
                }
            }
            if (hasShapes) {
                borderPaint.setColor(Color.BLACK);
                canvas.drawPath(borderPath, borderPaint);
            }
        }
        canvas.restore();
        // Drawn after restore so the badge sits in view pixels, where layoutSvg placed cornerRect
        // at the image's bottom-right corner.
        if (!userSubscribed && cornerBitmap != null)
            canvas.drawBitmap(cornerBitmap, null, cornerRect, null);
    }

    /**
     * Draws outline paths in SVG units, so the canvas must carry an SVG-to-output matrix; a null
     * paint is replaced by a fresh anti-aliased stroke paint.
     */
    private void drawBorders(Canvas canvas, Paint p) {
        if (!hasBorderPath) {
            return;
        }
        // The fallback paint uses borderStrokeWidth, so outline thickness in exports matches the
        // on-screen tiles.
        if (p == null) {
            p = new Paint();
            p.setDither(true);
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setStrokeWidth(borderStrokeWidth);
        }

        for (int i = 0; i < svgEntity.getLinePaths().size(); i++) {
            if (textureShader != null) {
                p.setShader(textureShader);
            }
            canvas.drawPath(svgEntity.getLinePaths().get(i).getPath(), p);
            p.setShader(null);
        }
    }

    /**
     * Draws the shadow paths in SVG units with the given paint, only when the SVG has any.
     */
    private void drawDetails(Canvas canvas, Paint p) {
        if (!hasShapes) {
            return;
        }
        if (svgEntity != null && svgEntity.getShadowPaths() != null) {
            for (int i = 0; i < svgEntity.getShadowPaths().size(); i++) {
                canvas.drawPath(svgEntity.getShadowPaths().get(i).getPath(), p);
            }
        }
    }

    /**
     * Draws the path and the growing circle into an offscreen layer so the SRC_IN circle
     * composites only against that path, not against the rest of the canvas.
     */
    private void drawPaintReveal(SvgPath p, Canvas canvas) {
        if (canvas == null) {
            return;
        }

        // The layer covers the whole view; restoreToCount later merges it back and drops the
        // matrix set here.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.setMatrix(viewMatrix);

        canvas.drawPath(p.getScaledPath(), revealPathPaint);
        settingAnimPaint(p);
        canvas.drawCircle(touchX, touchY, animRadius, animPaint);
        canvas.restoreToCount(save);
    }

    /**
     * Draws each unpainted path's color number at its text rectangle, skipping hidden numbers and
     * paths without a center point.
     */
    private void drawNumbers(Canvas canvas) {
        tmpMatrix.reset();
        tmpMatrix.set(viewMatrix);
        // The extra scales mean textRect and the text size are in tenths of an SVG unit;
        // multiplying by imageScaleFactor and the view scale gives view pixels.
        tmpMatrix.preScale(0.1f, 0.1f);
        tmpMatrix.preScale(imageScaleFactor, imageScaleFactor);

        float sx = getMatrixScaleX(tmpMatrix);
        float tx = getMatrixTranslateX(tmpMatrix);
        float ty = getMatrixTranslateY(tmpMatrix);

        if (svgEntity.getPaths() != null) {
            for (int i = 0; i < svgEntity.getPaths().size(); i++) {
                SvgPath p = svgEntity.getPaths().get(i);
                if (p != null && !p.isPainted() && !p.isNumberHidden() && p.getCenterPoint() != null) {
                    Rect boundsRect = p.textRect;

                    // The x scale is used for both axes, which holds because every scale on
                    // viewMatrix is uniform.
                    float xLeft = boundsRect.left * sx + tx;
                    float yTop = boundsRect.top * sx + ty;
                    float xRight = boundsRect.right * sx + tx;
                    float yBottom = boundsRect.bottom * sx + ty;

                    // Text size is capped at 100 px; below zoom 2, numbers smaller than 20 px or
                    // outside the view are skipped.
                    float textSize = Math.min(p.getTextSize() * sx, 100);
                    // At low zoom, skip numbers that are too small or off screen.
                    if ((transformValues.scale < 2) && (textSize < 20 ||
                            xLeft > getWidth() ||
                            yTop > getHeight() ||
                            xRight < 0 ||
                            yBottom < 0)) {
                        continue;
                    }

                    textPaint.setTextSize(textSize);
                    canvas.drawText(String.valueOf(p.getColorId()), xLeft, yTop, textPaint);

                }
            }
        }
    }

    /**
     * Renders one tile's outline bitmap on the pool; weak references let the view and tile be
     * collected while a task is queued. The constructor marks the tile rendering so it is not
     * queued twice.
     */
    static class TileRenderTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Only the references are held; the clip path is a private copy made by the caller.
         */
        WeakReference<PathViewPro> viewRef;
        WeakReference<Tile> tileRef;
        Path clipPath;
        Exception exception;

        TileRenderTask(PathViewPro view, Tile tile, Path clipPath) {
            super();
            this.viewRef = new WeakReference<>(view);
            this.tileRef = new WeakReference<>(tile);
            this.clipPath = clipPath;
            tile.rendering = true;
        }

        @Override
        protected Bitmap doInBackground(Void... v) {
            try {
                PathViewPro view = viewRef.get();
                Tile tile = tileRef.get();
                // A tile hidden before the task ran is skipped and its rendering flag cleared so
                // it can be queued again.
                if (tile == null || view == null || !tile.visible) {
                    if (tile != null) {
                        tile.rendering = false;
                    }
                    return null;
                }
                // ARGB_4444 keeps transparency for layering over the paint bitmap at half the
                // memory of ARGB_8888.
                Bitmap bitmap = Bitmap.createBitmap(tile.rect.width(), tile.rect.height(), Bitmap.Config.ARGB_4444);
                Paint paint = new Paint();
                paint.setDither(true);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(10f);

                Canvas canvas = new Canvas(bitmap);

                // Scales image space up to the tile level, then shifts so the tile's top-left
                // corner lands at the bitmap origin.
                Matrix m = new Matrix();
                m.postScale(tile.scaleLevel, tile.scaleLevel);
                m.postTranslate(-tile.rect.left, -tile.rect.top);
                canvas.setMatrix(m);

                view.drawOutline(paint, canvas);
                return bitmap;
            } catch (Exception e) {
                // Errors, including running out of memory, are kept and logged on the main thread
                // instead of crashing the worker.
                exception = new Exception(e);
            } catch (OutOfMemoryError e) {
                exception = new Exception(e);
            }
            return null;
        }

        /**
         * Runs on the main thread, so tile fields are written there; a null bitmap still clears
         * the rendering flag so the tile can be retried.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            PathViewPro view = viewRef.get();
            Tile tile = tileRef.get();
            if (tile != null) {
                tile.rendering = false;
                if (bitmap != null)
                    tile.bitmap = bitmap;
                if (view != null)
                    view.onTileRendered();
            }

            if (exception != null) {
                LogUtil.logWithTag("CJY==renderError", exception.getMessage());
            }
        }
    }

    /**
     * Stays silent until every base tile has reported once, then invalidates after that and after
     * every later tile render. With 16 base tiles, the first 15 calls return early.
     */
    void onTileRendered() {
        renderedTileCount++;
        if (renderedTileCount < tileCount) {
            return;
        }
        if (renderedTileCount == tileCount) {
            notifyActivityCheck();
        }
        invalidate();
    }

    /**
     * Encodes the painting as an MP4 under a folder in external storage: 36 intro frames of the
     * finished picture, then paintedIds added frameStep at a time, then the finished picture
     * again.
     */
    class VideoExportThread extends Thread {

        @Override
        public void run() {
            super.run();
            if (paintSource == null || paintSource.getData() == null) return;
            String fileName = paintSource.getPaintLabel() + ".mp4";

            final File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paint By Number/", fileName);
            VideoEncoder encoder = new VideoEncoder(new VideoCallback() {

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onDrawFrame(Canvas canvas) {
                    if (svgEntity == null) {
                        return;
                    }

                    // Each frame starts from white because the encoder reuses its canvas.
                    canvas.drawColor(Color.WHITE);

                    // The first frames show the finished picture.
                    if (PathViewPro.this.exportIntroFrames < 36) {
                        canvas.save();
                        canvas.setMatrix(videoMatrix);
                        for (int i = 0; i < paintedIds.size(); i++) {
                            int id = paintedIds.get(i);
                            if (videoPathMap.get(id) != null) {
                                SvgPath p = videoPathMap.get(id);
                                if (p != null) {
                                    if (!isColorTexture) {
                                        videoPaint.setColor(p.getColor());
                                    }
                                    canvas.drawPath(p.getPath(), videoPaint);
                                }
                            }
                        }
                        drawBorders(canvas, videoBorderPaint);
                        drawDetails(canvas, videoBorderPaint);
                        PathViewPro.this.exportIntroFrames++;
                        canvas.restore();
                        PathViewPro.this.drawWatermark(canvas);
                        return;
                    }


                    // Frames draw the first exportProgress entries; once exportProgress passes the
                    // list size, the else branch shows the whole picture until the encoder stops.
                    if (PathViewPro.this.exportProgress <= paintedIds.size()) {
                        canvas.save();
                        canvas.setMatrix(videoMatrix);
                        for (int i = 0; i < PathViewPro.this.exportProgress; i++) {
                            int id = paintedIds.get(i);
                            if (videoPathMap.get(id) != null) {
                                SvgPath p = videoPathMap.get(id);
                                if (p != null) {
                                    if (!isColorTexture) {
                                        videoPaint.setColor(p.getColor());
                                    }
                                    canvas.drawPath(p.getPath(), videoPaint);
                                }
                            }
                        }
                        drawBorders(canvas, videoBorderPaint);
                        drawDetails(canvas, videoBorderPaint);

                        canvas.restore();
                        PathViewPro.this.drawWatermark(canvas);
                        // Advancing by frameStep shortens long replays; with a step of 8, 720
                        // paths need 90 frames.
                        PathViewPro.this.exportProgress += PathViewPro.this.frameStep;
                    } else {
                        canvas.save();
                        canvas.setMatrix(videoMatrix);
                        for (int i = 0; i < paintedIds.size(); i++) {
                            int id = paintedIds.get(i);
                            if (videoPathMap.get(id) != null) {
                                SvgPath p = videoPathMap.get(id);
                                if (p != null) {
                                    if (!isColorTexture) {
                                        videoPaint.setColor(p.getColor());
                                    }
                                    canvas.drawPath(p.getPath(), videoPaint);
                                }
                            }
                        }
                        drawBorders(canvas, videoBorderPaint);
                        drawDetails(canvas, videoBorderPaint);
                        canvas.restore();

                        PathViewPro.this.drawWatermark(canvas);
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtil.logWithTag(TAG, "video==success");
                    if (PathViewPro.this.activity != null && PathViewPro.this.activity instanceof NewToolPathActivity) {
                        ((NewToolPathActivity) activity).onSaveVideoSuccess();
                    }
                }

                @Override
                public void onError(String msg) {
                    LogUtil.logWithTag(TAG, "video==onError==" + msg);
                    if (PathViewPro.this.activity != null && PathViewPro.this.activity instanceof NewToolPathActivity) {
                        ((NewToolPathActivity) activity).onSaveVideoError();
                    }
                }
            }, 2);

            if (f.exists()) {
                f.delete();
            }
            encoder.setFrameRate(36);
            float fps = 36;

            // Frames needed at one path per frame plus 3 seconds. For 720 paths: (20 + 3) * 36 =
            // 828, in the 600 to 2000 band, so frameStep = round(8.28) = 8.
            float totalFrames = ((float) PathViewPro.this.paintedIds.size() / fps + 3.0F) * fps;
            if (totalFrames < 300.0F) {
                PathViewPro.this.frameStep = 1;
            } else if (totalFrames < 600.0F) {
                PathViewPro.this.frameStep = Math.round(totalFrames / 200.0F);
            } else if (totalFrames < 2000.0F) {
                PathViewPro.this.frameStep = Math.round(totalFrames / 100.0F);
            } else {
                PathViewPro.this.frameStep = Math.round(totalFrames / 50.0F);
            }

            // Duration in seconds: paths per frame step at 36 fps plus 2 seconds. 720 / 8 / 36 + 2
            // = 4.5 s, at the frame size set by startVideoExport.
            encoder.encode((float) paintedIds.size() / PathViewPro.this.frameStep / fps + 2.0F,
                    videoDuration, videoHeight, f.getAbsolutePath());
        }
    }

    /**
     * Prepares video paints, a copy of the id lookup and the frame size, resets the replay
     * counters, then encodes on a new thread.
     */
    public void startVideoExport() {
        videoPaint = new Paint();
        videoPaint.setDither(true);
        videoPaint.setAntiAlias(true);

        videoBorderPaint = new Paint();
        videoBorderPaint.setDither(true);
        videoBorderPaint.setAntiAlias(true);

        videoPathMap = new HashMap<>();
        // A separate copy so the export thread reads a map that later pathById changes do not
        // touch.
        videoPathMap.putAll(pathById);

        this.exportProgress = 0;
        this.frameStep = 1;
        this.exportIntroFrames = 0;

        videoDuration = 1000;
        int height = (int) (1000 * aspectRatio);
        videoHeight = height;
        // The encoder needs an even frame height.
        if (height % 2 != 0) {
            // Odd heights are rounded up by one: aspect 1.333 gives 1333, then 1334.
            videoHeight = height + height % 2;
        }

        // The matrix maps SVG units to a 1000 px wide frame; texture mode rebuilds it every time
        // to refresh the texture shader.
        if (this.videoMatrix == null || isColorTexture) {
            videoMatrix = new Matrix();
            float scale = (float) videoDuration / this.svgEntity.getWidth();
            videoMatrix.postScale(scale, scale);

            if (isColorTexture) {
                videoPaint.reset();
                if (textureBitmap != null) {
                    Matrix matrix = new Matrix();
                    // The texture is resized to 1000 px wide, the frame width.
                    float s = 1000.0F / textureBitmap.getWidth();
                    matrix.postScale(s, s);
                    videoTexture = Bitmap.createBitmap(textureBitmap, 0, 0, textureBitmap.getWidth(), textureBitmap.getHeight(), matrix, true);
                    matrix.reset();
                    // The shader's local matrix undoes the SVG scale, so under videoMatrix the
                    // texture lands at frame pixels 1:1.
                    matrix.postScale(1 / scale, 1 / scale);
                    BitmapShader bitmapShader = new BitmapShader(videoTexture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    bitmapShader.setLocalMatrix(matrix);
                    videoPaint.setShader(bitmapShader);
                }

            }
        }

        VideoExportThread thread = new VideoExportThread();
        thread.start();

    }

    /**
     * Draws the watermark in the bottom-right corner with a 5 px margin for non-subscribers,
     * loading it if it was never loaded or has been recycled; any failure is swallowed.
     */
    private void drawWatermark(Canvas canvas) {
        try {
            if (!this.userSubscribed) {
                if (watermarkBitmap == null || watermarkBitmap.isRecycled()) {
                    loadWatermark();
                }
                // Clears the matrix so the watermark is placed in output pixels regardless of the
                // caller's transform.
                canvas.setMatrix(null);
                canvas.drawBitmap(watermarkBitmap, canvas.getWidth() - watermarkBitmap.getWidth() - 5, canvas.getHeight() - watermarkBitmap.getHeight() - 5, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Divides the tile's pixel rectangle by its level to get image space, then maps it through
     * viewMatrix to view pixels, truncating each edge.
     */
    private void updateTileRect(Tile tile) {
        tile.screenRect.set(toScreenX((float) tile.rect.left / tile.scaleLevel).intValue(),
                toScreenY((float) tile.rect.top / tile.scaleLevel).intValue(),
                toScreenX((float) tile.rect.right / tile.scaleLevel).intValue(),
                toScreenY((float) tile.rect.bottom / tile.scaleLevel).intValue());
    }

    /**
     * Image x to view x: x * sx + tx. With sx 2 and tx 50, 100 maps to 250.
     */
    private Float toScreenX(Float x) {
        return x * getMatrixScaleX(viewMatrix) + getMatrixTranslateX(viewMatrix);
    }

    private Float toScreenY(Float y) {
        return y * getMatrixScaleY(viewMatrix) + getMatrixTranslateY(viewMatrix);
    }

    /**
     * After release shuts the pool down, tasks are silently dropped; scheduling errors are logged.
     */
    private void executeTask(AsyncTask<Void, Void, ?> task) {
        try {
            if (!executor.isShutdown()) {
                task.executeOnExecutor(executor);
            }
        } catch (Exception e) {
            LogUtil.logWithTag("CJY==executor", e.getMessage());
        }

    }

    private GestureDetector gestureDetector;

    /**
     * rect is in the level's pixel space (image size times scaleLevel), screenRect is that rect in
     * view pixels, recomputed before each draw.
     */
    class Tile {
        Rect rect;
        Rect screenRect;
        Bitmap bitmap;
        boolean visible = false;
        int scaleLevel = 1;
        boolean rendering = false;
    }

    /**
     * Receives each tap point in view pixels; ACTION_UP always reports false for the flag.
     */
    public interface OnTouchAreaPointListener {
        void onTouchAreaPoint(PointF point, boolean longPress);
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean hasPainted() {
        return hasPainted;
    }

    public boolean isUserSubscribed() {
        return userSubscribed;
    }

    /**
     * Writes the two-finger midpoint into an existing point so pinch moves avoid allocation.
     */
    public void computeMidPoint(PointF out, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2f;
        float y = (event.getY(0) + event.getY(1)) / 2f;
        out.set(x, y);
    }

    /**
     * Animates back to the fit matrix, which also locks touch, then starts the fill chain after 30
     * ms; later fills continue through setSelectPathId while autoPlaying is set.
     */
    public void startAutoPlay() {
        animateToMatrix(30L, baseMatrix);
        autoPlaying = true;
        postDelayed(this::paintTimedPath, 30L);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
    }

    /**
     * Renders the current state into a 1024 px wide white bitmap, with a watermark for
     * non-subscribers; returns null until an SVG with a width is set.
     */
    public Bitmap renderBitmap(boolean userSubscribed) {
        this.userSubscribed = userSubscribed;
        if (svgEntity == null || svgEntity.getWidth() == 0) {
            return null;
        }

        // Height follows the aspect ratio: 1.25 gives 1280 px.
        Bitmap pixels = Bitmap.createBitmap(1024, (int) (aspectRatio * 1024), Bitmap.Config.RGB_565);
        Matrix matrix = new Matrix();
        float scale = (float) 1024 / svgEntity.getWidth();

        matrix.postScale(scale, scale);
        pixels.eraseColor(Color.WHITE);

        Canvas surface = new Canvas(pixels);

        if (isColorTexture && isBitmapValid(textureBitmap)) {
            // Both axes use the width ratio, so the texture keeps its proportions; setMatrix below
            // replaces this scale for the paths.
            surface.scale(1024f / textureBitmap.getWidth(), 1024f / textureBitmap.getWidth());
            surface.drawBitmap(textureBitmap, 0, 0, shaderPaint);
        }
        surface.setMatrix(matrix);
        if (!isColorTexture) {
            drawCompletedTiles(surface, grayPaint, colorPaint, true);
        }
        drawBorders(surface, outlinePaint);
        drawDetails(surface, borderPaint);

        if (!this.userSubscribed) {
            if (watermarkBitmap == null) {
                loadWatermark();
            }
            surface.setMatrix(null);
            drawWatermark(surface);
        }
        return pixels;
    }

    /**
     * Translates by the gap to the padding origin, then scales about that origin, ending at
     * baseScale with the image's top-left at (paddingX, paddingY).
     */
    public void resetZoom() {
        if (viewMatrix == null) return;
        animateMatrix(baseScale / getMatrixScaleX(viewMatrix),
                paddingX - getMatrixTranslateX(viewMatrix),
                paddingY - getMatrixTranslateY(viewMatrix),
                paddingX, paddingY, ANIM_DURATION_SHORT);
    }

    /**
     * Frees every tile bitmap above the base level; base tiles stay so the outline remains
     * visible.
     */
    public void recycleTiles() {
        if (tileMap != null) {
            for (Map.Entry<Integer, List<Tile>> entry : tileMap.entrySet()) {
                if (entry.getKey() == tileBaseScale) {
                    continue;
                }
                for (Tile t : entry.getValue()) {
                    if (t.bitmap != null) {
                        t.bitmap.recycle();
                        t.bitmap = null;
                    }
                }

            }
        }
    }

    /**
     * After 100 ms, fills at most one unpainted path of the selected color on the main thread and
     * notifies the listener; a new call is needed for each further path.
     */
    public void paintTimedPath() {
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Paths already in paintedIds are skipped even if their painted flag was
                        // never set.
                        List<SvgPath> results = new LinkedList<>();
                        for (int i = 0; i < svgEntity.getPaths().size(); i++) {
                            SvgPath p = svgEntity.getPaths().get(i);
                            if (p != null && p.getColorId() == selectedPathId
                                    && !paintedIds.contains(p.getId()) && !p.isPainted()) {
                                paintedIds.add(p.getId());
                                hasPainted = true;
                                animatingFill = false;
                                p.setPainted(true);
                                results.add(p);
                                break;
                            }
                        }
                        if (results.size() > 0) {
                            for (int i = 0; i < results.size(); i++) {
                                if (isColorTexture) {
                                    if (textureShader != null) {
                                        shaderPaint.setShader(textureShader);
                                    }
                                    paintCanvas.drawPath(results.get(i).getScaledPath(), shaderPaint);
                                    shaderPaint.setShader(null);
                                } else {
                                    colorPaint.setColor(results.get(i).getColor());
                                    paintCanvas.drawPath(results.get(i).getScaledPath(), colorPaint);
                                }
                            }
                            invalidate();
                            if (paintListener != null) {
                                paintListener.onPaintColor(selectedPathId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The factor brings the absolute scale to 2 around the view center, zooming out if the view is
     * already above 2.
     */
    public void zoomIn() {
        if (viewMatrix == null) return;
        float scale = 2 / getMatrixScaleX(viewMatrix);
        animateMatrix(scale, 0, 0, pivotX, pivotY, ANIM_DURATION_SHORT);
    }

    /**
     * Zoomed in means any scale above the fit scale.
     */
    public boolean isZoomedIn() {
        return getMatrixScaleX(viewMatrix) > baseScale;
    }

    /**
     * Cancels a pending paint, stops tile rendering, frees every tile and view bitmap and releases
     * the SVG; the view cannot paint or render tiles afterwards.
     */
    public void release() {
        if (renderSubscription != null) {
            renderSubscription.dispose();
        }
        pendingPaths.clear();
        selectedPaths.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
        if (tileMap != null) {
            for (Map.Entry<Integer, List<Tile>> entry : tileMap.entrySet()) {
                for (Tile t : entry.getValue()) {
                    t.visible = false;
                    if (t.bitmap != null) {
                        t.bitmap.recycle();
                        t.bitmap = null;
                    }
                }
            }
            tileMap.clear();
        }
        recycleBitmaps(watermarkBitmap, cornerBitmap, paintBitmap, textureBitmap, videoTexture);
        if (svgEntity != null) {
            svgEntity.release();
        }
    }

    /**
     * Mutates and returns the same info object for the RxJava map step.
     */
    public PaintInfo paintAtPointSafe(PointF startPoint, PaintInfo info) {
        paintPathAt(startPoint, info);
        return info;
    }

    /**
     * Fits the image into the view above bottomOffset with 10 dp padding and rebuilds viewMatrix,
     * backgroundRect and the corner badge position; failures are only logged. Unlike initSvg it
     * leaves baseMatrix and baseScale unchanged.
     */
    public void layoutSvg(float bottomOffset, float topOffset) {
        try {
            if (viewMatrix == null) {
                viewMatrix = new Matrix();
            }

            viewMatrix.reset();
            int svgWidth = svgEntity.getWidth();
            int svgHeight = svgEntity.getHeight();

            int vW = this.getWidth();
            int vH = this.getHeight();
            this.aspectRatio = (float) svgHeight / svgWidth;
            float padding = AppUtils.dpToPx(this.getContext(), 10.0F);
            this.paddingX = padding;
            this.paddingY = padding;
            this.contentWidth = (float) vW - padding * 2.0F;
            this.contentHeight = vH - bottomOffset - padding * 2.0F;
            float right;
            float bottom;
            // Width-limited case: centered horizontally and vertically below topOffset. Example:
            // 1060 wide content, aspect 1.25, 1700 tall content and imageWidth 1296 give scale
            // min(0.818, 1.31) = 0.818.
            if (this.contentWidth * this.aspectRatio < this.contentHeight) {
                float scale = Math.min(this.contentWidth / imageWidth, this.contentHeight / imageHeight * this.aspectRatio);
                this.paddingX = this.paddingX + (this.contentWidth - imageWidth * scale) / 2.0F;
                this.paddingY = topOffset + (this.contentHeight - imageWidth * scale * this.aspectRatio) / 2.0F;
                this.backgroundRect.set(this.paddingX, this.paddingY, this.paddingX + vW - this.paddingX * 2.0F, (vW - this.paddingX * 2.0F) * this.aspectRatio + this.paddingY);
                this.viewMatrix.postScale(scale, scale);
                this.viewMatrix.postTranslate(this.paddingX, this.paddingY);
                right = this.paddingX + vW - this.paddingX * 2.0F;
                bottom = this.paddingY + (vW - this.paddingX * 2.0F) * this.aspectRatio;
            } else {
                // Height-limited case: the image fills contentHeight and is centered horizontally;
                // paddingX is half the leftover width.
                float scale = this.contentHeight / imageHeight;
                this.paddingX = ((float) vW - this.contentHeight / this.aspectRatio) / 2.0F;
                this.paddingY = topOffset;
                this.backgroundRect.set(this.paddingX, topOffset, vW - this.paddingX * 2.0F + this.paddingX, this.contentHeight + topOffset);
                this.viewMatrix.postScale(scale, scale);
                this.viewMatrix.postTranslate(this.paddingX, this.paddingY);
                right = vW + this.paddingX - this.paddingX * 2.0F;
                bottom = this.contentHeight + this.paddingY;
            }

            // The badge is decoded once at full size and anchored to the image's bottom-right
            // corner.
            if (!this.userSubscribed && cornerBitmap == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                cornerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_1203_5, options);
                cornerRect = new RectF(right - cornerBitmap.getWidth(), bottom - cornerBitmap.getHeight(), right, bottom);
            }

            if (isAudioPic) {
                if (paintListener != null) {
                    paintListener.addAudioView(new PointF(right, bottom));
                }
            }

            this.invalidate();
        } catch (Exception e) {
            LogUtil.logWithTag("CJY==pathDraw", e.getMessage());
        }


    }

    /**
     * Fills every unpainted path in list order, appends their ids to paintedIds, then notifies the
     * listener once.
     */
    public void paintAll() {
        for (int i = 0; i < svgEntity.getPaths().size(); i++) {
            SvgPath p = svgEntity.getPaths().get(i);
            if (p != null && !p.isPainted()) {
                paintedIds.add(p.getId());
                hasPainted = true;
                animatingFill = false;
                p.setPainted(true);
                if (isColorTexture) {
                    if (textureShader != null) {
                        shaderPaint.setShader(textureShader);
                    }
                    paintCanvas.drawPath(p.getScaledPath(), shaderPaint);
                    shaderPaint.setShader(null);
                } else {
                    colorPaint.setColor(p.getColor());
                    paintCanvas.drawPath(p.getScaledPath(), colorPaint);
                }
            }
        }
        invalidate();
        if (paintListener != null) {
            paintListener.onAllColorFinish();
        }
    }

    // Keeps the image covering the center area of the view by translating the matrix back when needed.
    public void clampTranslation(Matrix matrix) {
        // viewRect is a point, so isEmpty() is true and the rect is re-centered on this view's
        // current size each call.
        if (this.viewRect != null && this.viewRect.isEmpty()) {
            this.viewRect.set((float) this.getWidth() / 2.0F, (float) this.getHeight() / 2.0F, (float) this.getWidth() / 2.0F, (float) this.getHeight() / 2.0F);
        }

        if (this.clampMatrix == null) {
            this.clampMatrix = new Matrix();
        }

        if (this.svgEntity != null) {
            this.imageBoundsRect.set(0.0F, 0.0F, (float) imageWidth, imageWidth * this.aspectRatio);
        }

        this.clampMatrix.set(matrix);
        // Maps the image rectangle with the candidate matrix; the rectangle is rebuilt only while
        // an SVG is set.
        this.clampMatrix.mapRect(this.imageBoundsRect);
        float dx = 0.0F;
        // The shift returns the nearest image edge to the view center. Example: with the center at
        // x 540 and image left at 600, dx is -60; a later right-edge check overrides it.
        if (this.imageBoundsRect.left > this.viewRect.left) {
            dx = -(this.imageBoundsRect.left - this.viewRect.left);
        }

        if (this.imageBoundsRect.right < this.viewRect.right) {
            dx = this.viewRect.right - this.imageBoundsRect.right;
        }

        float dy = 0.0F;
        if (this.imageBoundsRect.top > this.viewRect.top) {
            dy = -(this.imageBoundsRect.top - this.viewRect.top);
        }

        if (this.imageBoundsRect.bottom < this.viewRect.bottom) {
            dy = this.viewRect.bottom - this.imageBoundsRect.bottom;
        }

        matrix.postTranslate(dx, dy);
    }

    /**
     * When saveImage is set, writes the thumbnail and marks the template; progress is saved in
     * either case.
     */
    public void saveProgress(float progress, boolean saveImage, boolean completed) {
        if (saveImage) {
            saveFinishedImage();
            updateAnimProgress(progress);
        }
        notifyProgress(progress, completed);
    }

    public void setUserSubscription(boolean subscribed) {
        this.userSubscribed = subscribed;
    }

    public void setShowShareAnim(boolean show) {
        this.showingShare = show;
    }

    public void setHavePaint(boolean painted) {
        this.hasPainted = painted;
    }

    public void setPaintListener(ColorPaintListener listener) {
        this.paintListener = listener;
    }

    /**
     * Updates the highlight before auto fill so the next filled path is drawn over the new
     * selection.
     */
    public void setSelectPathId(int pathId) {
        this.selectedPathId = pathId;
        this.redrawPaths();
        if (this.autoPlaying) {
            this.paintTimedPath();
        }

    }

    /**
     * Loads saved work for an image source; the callback marks each saved id's path painted and
     * queues it for rebuildPaintBitmap, so it should run before initSvg.
     */
    public void setImgInfo(ImgInfo info) {
        this.paintSource = new ImgPaintSource();
        this.paintSource.loadPaintData(info, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String json) {
                // This marker marks every path painted with ids 0 through count - 1, replacing any
                // stored list.
                if ("server_delete".equalsIgnoreCase(json)) {
                    LinkedList<Integer> ids = new LinkedList<>();

                    for (int i = 0; i < PathViewPro.this.svgEntity.getPaths().size(); ++i) {
                        PathViewPro.this.svgEntity.getPaths().get(i).setPainted(true);
                        ids.add(i);
                    }

                    PathViewPro.this.paintedIds.clear();
                    PathViewPro.this.paintedIds.addAll(ids);
                    PathViewPro view = PathViewPro.this;
                    view.filledCount += view.paintedIds.size();
                    view.paintedCount += view.paintedIds.size();
                } else if (!TextUtils.isEmpty(json)) {
                    // Saved ids are used as indices into the path list, so an out-of-range id
                    // throws and falls back to restoreValidIds.
                    LinkedList<Integer> ids = AppUtils.createGson(new Gson()).fromJson(json, new TypeToken<LinkedList<Integer>>() {
                    }.getType());

                    try {
                        PathViewPro.this.paintedIds.clear();
                        PathViewPro.this.paintedIds.addAll(ids);

                        for (int i = 0; i < PathViewPro.this.paintedIds.size(); i++) {
                            // Marks and queues each path; rebuildPaintBitmap draws the queue
                            // later.
                            PathViewPro.this.svgEntity.getPaths().get(PathViewPro.this.paintedIds.get(i)).setPainted(true);
                            PathViewPro.this.pendingPaths.add(PathViewPro.this.svgEntity.getPaths().get(PathViewPro.this.paintedIds.get(i)));
                        }

                        PathViewPro view = PathViewPro.this;
                        view.filledCount += view.paintedIds.size();
                        view.paintedCount += view.paintedIds.size();
                    } catch (Exception e) {
                        restoreValidIds(ids);
                        LogUtil.logWithTag("CJY==initUserWorkPaint", e.getMessage());
                    }
                }

                return null;
            }
        });
    }

    /**
     * Same restore flow as setImgInfo for template resources, without the all-painted marker.
     */
    public void setBeanResourceInfo(final BeanResourceRelationTemplateInfo beanResource) {
        this.paintSource = new TemplatePaintSource();
        this.paintSource.loadPaintData(beanResource, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String json) {
                if (!TextUtils.isEmpty(json)) {
                    LinkedList<Integer> ids = AppUtils.createGson(new Gson()).fromJson(json, new TypeToken<LinkedList<Integer>>() {
                    }.getType());

                    try {
                        PathViewPro.this.paintedIds.clear();
                        PathViewPro.this.paintedIds.addAll(ids);
                        for (int i = 0; i < PathViewPro.this.paintedIds.size(); i++) {
                            PathViewPro.this.svgEntity.getPaths().get(PathViewPro.this.paintedIds.get(i)).setPainted(true);
                            PathViewPro.this.pendingPaths.add(PathViewPro.this.svgEntity.getPaths().get(PathViewPro.this.paintedIds.get(i)));
                        }
                        PathViewPro view = PathViewPro.this;
                        view.filledCount += view.paintedIds.size();
                        view.paintedCount += view.paintedIds.size();
                    } catch (Exception e) {
                        restoreValidIds(ids);
                        LogUtil.logWithTag("CJY==initUserWorkPaint", e.getMessage());
                    }
                }
                return null;
            }

        });
    }

    // Rebuilds the painted state from the saved ids, dropping ids that no longer exist and skipping id 0.
    private void restoreValidIds(LinkedList<Integer> ids) {
        // Counters and lists are reset and every path unmarked first, so the rebuild does not
        // double-count the partial load.
        filledCount = 0;
        paintedCount = 0;
        paintedIds.clear();
        pendingPaths.clear();
        for (SvgPath path : svgEntity.getPaths()) {
            path.setPainted(false);
        }

        Iterator<Integer> iterator = ids.iterator();
        while (iterator.hasNext()) {
            int id = iterator.next();
            // Ids at or beyond the path count are removed from the input list itself. With 50
            // paths, ids [3, 0, 70] leave paintedIds [3] and the list [3, 0].
            if (id < svgEntity.getPaths().size()) {
                if (id != 0) {
                    paintedIds.add(id);
                    svgEntity.getPaths().get(id).setPainted(true);
                    pendingPaths.add(svgEntity.getPaths().get(id));
                }
                continue;
            }
            iterator.remove();
        }

        filledCount += paintedIds.size();
        paintedCount += paintedIds.size();
    }

    public void setIsAudioPic(boolean audioPic) {
        this.isAudioPic = audioPic;
    }

    public void setIsColorTexture(boolean colorTexture) {
        this.isColorTexture = colorTexture;
    }

    public void setIsFinish(boolean finish) {
        this.finished = finish;
    }

    public void setLockCanvas(boolean lock) {
        this.locked = lock;
    }

    public void setOnTouchAreaPointListener(OnTouchAreaPointListener listener) {
        this.touchAreaListener = listener;
    }

    /**
     * Sets the SVG and image space; must precede initSvg. In texture mode it also loads the saved
     * picture and builds a repeating shader scaled by backgroundScale.
     */
    public void setSvgEntity(SvgEntity svg) {
        this.svgEntity = svg;
        isColorTexture = svg.isTextureTemplate();
        maxScale = 8;
        setupSvgEntity(svg);

        // Loading needs imageWidth, so it follows setupSvgEntity.
        if (isColorTexture && (textureBitmap = loadTextureBitmap(getContext())) != null) {
            textureShader = new BitmapShader(textureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            textureMatrix = new Matrix();
            textureMatrix.postScale(backgroundScale, backgroundScale);
            textureShader.setLocalMatrix(textureMatrix);
        }
    }

    /**
     * Takes a relative factor, zooming about the given view point over 200 ms.
     */
    public void zoomAt(float zoom, float xPos, float yPos) {
        this.zoomOnTapPending = false;
        animateMatrix(zoom, 0, 0, xPos, yPos, 200L);
    }

    /**
     * Posted 500 ms after a finger goes down; if the finger has not moved, it finds the first
     * unpainted path of another color under the point and reports that color to the listener.
     */
    class TouchLongPressTask implements Runnable {

        public float downX;
        public float downY;

        @Override
        public void run() {
            // Does nothing unless long-press color change is enabled in config.
            if (!longPressColorChange) {
                return;
            }
            if (moved) {
                return;
            }
            longPressTriggered = true;
            // Touch stays locked during the scan and is released afterwards.
            locked = true;
            PointF locs = new PointF(downX, downY);
            Point imgPoint = screenToImagePoint(locs);
            int px = imgPoint.x;
            int py = imgPoint.y;
            for (SvgPath p : svgEntity.getPaths()) {
                if (p == null || p.getRegion() == null) {
                    continue;
                }
                // Paths of the current color, painted paths and empty regions are skipped, so a
                // press only offers a different unfinished color.
                if (p.getColorId() == selectedPathId || p.isPainted() || p.emptyRegion) {
                    continue;
                }
                if (isRegionNearby(p.getRegion(), px, py, p.getBounds().width(), p.getBounds().height(),
                        transformValues.scale)) {
                    if (paintListener != null) {
                        paintListener.onLongPress(p.getColorId());
                    }
                    break;
                }
            }
            locked = false;
        }
    }

    /**
     * Handles pan, pinch, tap-to-fill and long press, always consuming the event; the checks
     * before the switch run in a fixed order that ends a reveal first and then swallows events for
     * share mode or a lock.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent e) {
        if (svgEntity == null || svgEntity.getPaths() == null || viewRect == null || viewMatrix == null) {
            return true;
        }

        // A new touch completes the running reveal so its fill is baked before the matrix changes.
        if (animPath != null && fillAnimator != null) {
            fillAnimator.end();
        }

        // In share mode only the watermark badge reacts, opening the reward window for
        // non-subscribers.
        if (showingShare) {
            if (!userSubscribed && cornerRect != null && cornerRect.contains(e.getX(), e.getY())) {
                if (activity != null && activity instanceof NewToolPathActivity) {
                    ((NewToolPathActivity) activity).showWaterMarkRewardWindow();
                }
            }
            return true;
        }

        if (locked) {
            return true;
        }

        if (flingAnimator != null && flingAnimator.isRunning()) {
            flingAnimator.cancel();
        }

        // Masking removes the pointer index so secondary pointer events match ACTION_POINTER_DOWN
        // and UP.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                longPressTriggered = false;
                touchDownPoint.set(e.getX(), e.getY());
                tapPending = true;
                touchMode = MODE_TAP;
                gestureState = MODE_TAP;
                longPressTask.downX = e.getX();
                longPressTask.downY = e.getY();
                // The down point is stored in the task because the drag anchor moves as the finger
                // travels.
                postDelayed(longPressTask, 500);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger counts as movement, which also stops the pending long press from
                // acting.
                moved = true;
                lastPinchDistance = pointerDistance(e);
                midPoint = midPoint(e);
                touchMode = MODE_ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = MODE_IDLE;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = MODE_IDLE;
                // Once the long press fired, lifting the finger neither fills nor zooms.
                if (longPressTriggered) {
                    return true;
                }
                removeCallbacks(longPressTask);
                // Passing true queues rendering for tiles that became visible during the gesture.
                updateTileVisibility(true);
                // When set, a tap zooms to absolute scale 1.2 at the finger instead of filling.
                if (zoomOnTapPending) {
                    zoomAt(1.2f / getMatrixScaleX(viewMatrix), e.getX(), e.getY());
                    return true;
                }

                if (tapPending) {
                    zoomGestureUsed = false;
                    // Counts every tap, whether or not the fill hits a path.
                    filledCount++;
                    tapPending = false;
                    touchDownPoint.set(e.getX(), e.getY());
                    if (touchAreaListener != null) {
                        touchAreaListener.onTouchAreaPoint(touchDownPoint, false);
                    }
                    paintAtPoint(touchDownPoint, e);
                    return true;
                }

                // Counts pinch gestures since the last tap fill; reaching animScaleCount shows the
                // color hint and restarts the count.
                if (zoomGestureUsed) {
                    zoomGestureUsed = false;
                    consecutivePaintCount++;
                    if (animScaleCount != 0 && consecutivePaintCount >= animScaleCount) {
                        consecutivePaintCount = 0;
                        if (activity instanceof NewToolPathActivity) {
                            ((NewToolPathActivity) activity).showHintToolNormalAnim("color", 2);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Exceeding the slop on either axis marks the touch as moved, cancelling the long
                // press effect.
                if (Math.abs(e.getX() - touchDownPoint.x) > moveSlop
                        || Math.abs(e.getY() - touchDownPoint.y) > moveSlop) {
                    moved = true;
                }
                // touchDownPoint serves as a running anchor: each move translates by the delta
                // since the previous event, then resets the anchor.
                if (touchMode == MODE_DRAG) {
                    tapPending = false;
                    viewMatrix.postTranslate(e.getX() - touchDownPoint.x,
                            e.getY() - touchDownPoint.y);
                    clampTranslation(viewMatrix);
                    touchDownPoint.set(e.getX(), e.getY());
                    updateTileVisibility(false);
                } else if (touchMode == MODE_ZOOM) {
                    // Marks the gesture as a pinch so a following fling is ignored.
                    gestureState = MODE_ZOOM;
                    zoomOnTapPending = false;
                    float currentDist = pointerDistance(e);
                    tapPending = false;
                    // Incremental factor: fingers moving from 200 px to 220 px apart give 1.1.
                    float scale = currentDist / lastPinchDistance;
                    // Limits the factor so the absolute scale stays between the fit scale and
                    // maxScale.
                    scale = clampScale(viewMatrix, scale);
                    computeMidPoint(midPoint, e);
                    viewMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    clampTranslation(viewMatrix);
                    updateTileVisibility(false);
                    lastPinchDistance = pointerDistance(e);
                    zoomGestureUsed = true;
                } else if (touchMode != MODE_IDLE
                        && (Math.abs(e.getX() - touchDownPoint.x) > moveSlop
                        || Math.abs(e.getY() - touchDownPoint.y) > moveSlop)) {
                    // The first move past the slop switches from tap to drag and applies that move
                    // at once.
                    touchMode = MODE_DRAG;
                    tapPending = false;
                    viewMatrix.postTranslate(e.getX() - touchDownPoint.x,
                            e.getY() - touchDownPoint.y);
                    clampTranslation(viewMatrix);
                    touchDownPoint.set(e.getX(), e.getY());
                    updateTileVisibility(false);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                break;
        }

        // The detector sees every event, including ones the switch handled, so flings are detected
        // from the full stream.
        if (gestureDetector != null && useGestureDetector) {
            gestureDetector.onTouchEvent(e);
        }
        return true;
    }

    /**
     * Draws, in order, the paint bitmap, the reveal, the outline tiles, the numbers and the
     * landscape shading; share mode replaces all of it, and any exception is logged so one bad
     * frame does not crash the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (svgEntity == null || viewMatrix == null) {
                canvas.drawColor(Color.WHITE);
                return;
            }

            if (this.getWidth() == 0 || this.getHeight() == 0) {
                return;
            }

            updateTransformValues();

            if (svgEntity != null) {
                buildPathMap();

                if (showingShare) {
                    canvas.drawColor(Color.WHITE);
                    drawShareFrame(canvas);
                    return;
                }

                // Before initSvg there are no tiles and nothing else is drawn.
                if (tileMap == null) {
                    return;
                }
                // The paint bitmap is in image space, so viewMatrix places it directly.
                if (paintBitmap != null) {
                    canvas.drawBitmap(paintBitmap, viewMatrix, bitmapPaint);
                }

                // The reveal is drawn over the paint bitmap and under the outline tiles, keeping
                // outlines crisp.
                if (animatingFill) {
                    drawFillAnimation(canvas);
                }

                // The same level choice as updateTileVisibility, so drawing and rendering agree on
                // the level.
                int targetZoomLevel = getSuitableScale();

                // While a visible tile of the target level is not ready yet, the other levels are drawn as well.
                boolean hasPendingTile = false;
                // A visible target tile still rendering or without a bitmap means gaps, so other
                // levels, including the always-kept base level, are drawn too.
                Iterator<Map.Entry<Integer, List<Tile>>> it = tileMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, List<Tile>> entry = it.next();
                    if (entry.getKey() != targetZoomLevel) {
                        continue;
                    }
                    List<Tile> tl = entry.getValue();
                    for (int ij = 0; ij < tl.size(); ij++) {
                        if (tl.get(ij).visible) {
                            if (tl.get(ij).rendering || tl.get(ij).bitmap == null) {
                                hasPendingTile = true;
                                break;
                            }
                        }
                    }
                }

                // When the target level is complete, only it is drawn; otherwise every level is
                // drawn in ascending order, so finer tiles land on top.
                for (Map.Entry<Integer, List<Tile>> entry : tileMap.entrySet()) {
                    if (entry.getKey() != targetZoomLevel) {
                        if (!hasPendingTile) {
                            continue;
                        }
                    }
                    List<Tile> tl = entry.getValue();
                    for (int i = 0; i < tl.size(); i++) {
                        Tile t = tl.get(i);
                        // Only tiles with a finished bitmap are drawn; hidden or pending tiles are
                        // skipped.
                        if (t.visible && !t.rendering && t.bitmap != null) {
                            updateTileRect(t);

                            tileDrawMatrix.reset();
                            setQuadPoints(srcQuad, 0, 0, t.bitmap.getWidth(), 0,
                                    t.bitmap.getWidth(), t.bitmap.getHeight(), 0, t.bitmap.getHeight());
                            setQuadPoints(dstQuad, t.screenRect.left, t.screenRect.top, t.screenRect.right,
                                    t.screenRect.top, t.screenRect.right, t.screenRect.bottom,
                                    t.screenRect.left, t.screenRect.bottom);

                            // Maps the bitmap's corners onto the tile's screen rectangle, scaling
                            // a tile rendered at a higher level down or up to the current zoom.
                            tileDrawMatrix.setPolyToPoly(srcQuad, 0, dstQuad, 0, 4);
                            canvas.drawBitmap(t.bitmap, tileDrawMatrix, bitmapPaint);
                        }
                    }
                }

                // Numbers appear only after zooming past zoomThreshold.
                if (transformValues != null && transformValues.scale > zoomThreshold) {
                    drawNumbers(canvas);
                }

                // In landscape share mode, black bands cover the area outside the fitted image and
                // a gradient darkens its lower part; the rects come from animateFit.
                if (shareLandscape) {
                    shadePaint.setShader(null);
                    shadePaint.setColor(Color.BLACK);

                    canvas.drawRect(shadeLeftRect, shadePaint);
                    canvas.drawRect(shadeRightRect, shadePaint);
                    canvas.drawRect(shadeTopRect, shadePaint);
                    canvas.drawRect(shadeBottomRect, shadePaint);
                    shadePaint.setShader(shadeGradient);
                    canvas.drawRect(shadeMainRect, shadePaint);
                }

            }
        } catch (Exception e) {
            LogUtil.logWithTag("CJY==pathDraw", e.getMessage());
        }
    }

    /**
     * Interpolates all nine matrix values from start to end and writes them into viewMatrix each
     * frame; valid for scale-plus-translate matrices.
     */
    private class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        private float[] startValues = new float[9];
        private float[] endValues = new float[9];
        private float[] currentValues = new float[9];

        private MatrixAnimator(Matrix startMatrix, Matrix endMatrix, long duration) {
            super();
            setDuration(duration);
            addUpdateListener(this);
            startMatrix.getValues(startValues);
            endMatrix.getValues(endValues);
            setFloatValues(0, 1);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // q is the interpolated value; a is the raw fraction, used only to detect the last
            // frame.
            float q = (Float) animation.getAnimatedValue();
            float a = animation.getAnimatedFraction();
            for (int i = 0; i < 9; i++) {
                currentValues[i] = startValues[i] + (endValues[i] - startValues[i]) * q;
            }
            viewMatrix.setValues(currentValues);
            // Tiles are queued for rendering only on the final frame, so an animation does not
            // start renders for intermediate zoom levels.
            if (a >= 1) {
                updateTileVisibility(true);
            } else {
                updateTileVisibility(false);
            }
            invalidate();
        }
    }

    /**
     * While share mode is on, reveals one more painted path every 60 ms; after all are shown it
     * waits 120 ticks (about 7.2 s) and restarts the replay.
     */
    class AutoPlayThread extends Thread {
        public AutoPlayThread() {
            super();
            this.setPriority(MAX_PRIORITY);
        }

        @Override
        public void run() {
            super.run();
            try {
                while (showingShare) {
                    Thread.sleep(60L);
                    // When the index reaches the list length, ticks accumulate instead of
                    // advancing.
                    if (autoPlayIndex == paintedIds.size()) {
                        autoPlayPauseTicks++;
                    } else {
                        autoPlayIndex++;
                    }
                    // Reaching 120 ticks resets both counters, so the replay starts again from an
                    // empty picture.
                    if (autoPlayPauseTicks == 120) {
                        autoPlayPauseTicks = 0;
                        autoPlayIndex = 0;
                    }
                    postInvalidate();
                }
            } catch (Exception e) {
                LogUtil.logWithTag("CJY==", e.getMessage());
            }
        }
    }

    /**
     * Slides the image by a fixed distance (velocity times 0.1) over ANIM_DURATION, decelerating,
     * clamping the position after every step.
     */
    private class FlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        private float velocityX;
        private float velocityY;
        private float travelX;
        private float travelY;

        private FlingAnimator() {
            super();
            addUpdateListener(this);
            addListener(this);
            setInterpolator(new DecelerateInterpolator());
            setDuration(ANIM_DURATION);
            setFloatValues(0, 1);
        }

        @Override
        public void start() {
            travelX = 0;
            travelY = 0;
            super.start();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            updateTileVisibility(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float q = (Float) animation.getAnimatedValue();
            // Posts only the difference between the target offset for this frame and the distance
            // already travelled. With velocity 200, frames at q 0.5 and then 0.8 move 100 px, then
            // 60 px.
            viewMatrix.postTranslate(velocityX * q - travelX, velocityY * q - travelY);
            travelX += (velocityX * q - travelX);
            travelY += (velocityY * q - travelY);
            clampTranslation(viewMatrix);
            updateTileVisibility(false);
            invalidate();
        }
    }

    /**
     * Centers the first unpainted path of the selected color at the view center and zooms to
     * minScale when currently below it.
     */
    public void focusSelected() {
        if (viewMatrix == null) {
            return;
        }
        zoomOnTapPending = false;
        if (svgEntity == null || svgEntity.getPaths() == null) {
            return;
        }
        for (int i = 0; i < svgEntity.getPaths().size(); i++) {
            SvgPath p = svgEntity.getPaths().get(i);
            if (p != null && p.getColorId() == selectedPathId && !p.isPainted()) {
                // The centroid rect is in tenths of an SVG unit, so tmpMatrix adds the same 0.1
                // and imageScaleFactor scales drawNumbers uses.
                RectF bounds = p.getCentroidRect();
                tmpMatrix.reset();
                tmpMatrix.set(viewMatrix);
                tmpMatrix.preScale(0.1f, 0.1f);
                tmpMatrix.preScale(imageScaleFactor, imageScaleFactor);
                // Without a centroid rect, the image-space bounds are used with the plain view
                // matrix.
                if (bounds == null || bounds.isEmpty()) {
                    bounds = p.getBounds();
                    tmpMatrix.reset();
                    tmpMatrix.set(viewMatrix);
                }
                if (bounds != null && !bounds.isEmpty()) {
                    // Example: at scale 2 with minScale 4 the factor is 2; at scale 5 it stays 1.
                    float scale = getMatrixScaleX(viewMatrix) < minScale ? minScale / getMatrixScaleX(viewMatrix) : 1;
                    RectF targetRect = new RectF();
                    tmpMatrix.mapRect(targetRect, bounds);

                    // Translation applied first moves the path center to the pivot, so the
                    // following scale about the pivot keeps it centered.
                    float dx = pivotX - targetRect.centerX();
                    float dy = pivotY - targetRect.centerY();
                    animateMatrix(scale, dx, dy, pivotX, pivotY, 200L);
                    return;
                }
            }
        }
    }

    private Matrix baseMatrix;
    private Matrix targetMatrix;

    /**
     * Builds the target as the current matrix, translated by (dx, dy), then scaled about (px, py),
     * and animates to it; the translation is applied before the scale.
     */
    public void animateMatrix(float scale, float dx, float dy, float px, float py, long duration) {
        if (this.targetMatrix == null) {
            this.targetMatrix = new Matrix();
        }

        // The target matrix is reused, so a new call replaces the goal of any earlier one.
        this.targetMatrix.reset();
        this.targetMatrix.set(this.viewMatrix);
        this.targetMatrix.postTranslate(dx, dy);
        this.targetMatrix.postScale(scale, scale, px, py);
        new MatrixAnimator(this.viewMatrix, this.targetMatrix, duration).start();
    }

    /**
     * Locks touch and animates to the absolute scale and translation of the given matrix; nothing
     * here unlocks touch afterwards.
     */
    public void animateToMatrix(long duration, Matrix matrix) {
        // The lock is set even when either matrix is null and no animation starts.
        this.locked = true;
        if (this.viewMatrix != null && matrix != null) {
            float scale = getMatrixScaleX(matrix);
            float tx = getMatrixTranslateX(matrix);
            float ty = getMatrixTranslateY(matrix);
            this.animateMatrix(scale / getMatrixScaleX(this.viewMatrix), tx - getMatrixTranslateX(this.viewMatrix), ty - getMatrixTranslateY(this.viewMatrix), tx, ty, duration);
        }
    }

    /**
     * The replay thread runs only in color mode; texture share frames are static.
     */
    public void startShareMode() {
        showingShare = true;
        if (!isColorTexture) {
            AutoPlayThread pt = new AutoPlayThread();
            pt.start();
        }
    }

    /**
     * Locks touch and animates the picture into share position: full screen for landscape, or
     * between a 72 dp header and the share panel otherwise.
     */
    public void animateFit(long duration, boolean landscape) {
        locked = true;
        shareLandscape = landscape;

        if (viewMatrix != null) {
            float dx;
            float dy;
            float scale;
            float px;
            float py;
            // Landscape: the smaller of the width and height fits wins, and the free axis is
            // centered by px or py.
            if (landscape) {
                float scaleX = (float) screenWidth / imageWidth;
                float scaleY = (float) screenHeight / imageHeight;
                scale = Math.min(scaleX / getMatrixScaleX(viewMatrix),
                        scaleY / getMatrixScaleY(viewMatrix));
                if (scaleX > scaleY) {
                    px = (screenWidth - imageWidth * scaleY) / 2f;
                    py = 0;
                } else {
                    py = (screenHeight - imageHeight * scaleX) / 2f;
                    px = 0;
                }

                dx = px - getMatrixTranslateX(viewMatrix);
                dy = py - getMatrixTranslateY(viewMatrix);

                // Shading geometry is built once, from the first landscape fit, and reused
                // afterwards.
                if (shadeGradient == null) {
                    float shadeHeight = AppUtils.dpToPx(getContext(), 254.0F);
                    float shadeTop = screenHeight - py - shadeHeight;
                    shadeGradient = new LinearGradient(0, shadeTop, 0, shadeTop + shadeHeight, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);

                    shadePaint = new Paint();
                    shadePaint.setDither(true);
                    shadePaint.setAntiAlias(true);
                    shadePaint.setStyle(Paint.Style.FILL);
                    shadeMainRect = new RectF();
                    shadeMainRect.set(0, shadeTop, screenWidth, screenHeight - py);
                    shadeTopRect = new RectF(px, 0, screenWidth - px, py);
                    shadeLeftRect = new RectF(0, 0, px, screenHeight - py);
                    shadeBottomRect = new RectF(px, screenHeight - py - 1, screenWidth - px, screenHeight);
                    shadeRightRect = new RectF(screenWidth - px, 0, screenWidth, screenHeight);
                }

            } else {
                // Same fit math as layoutSvg, with the share panel height and header reserved
                // instead of bottomOffset.
                int width = getWidth();
                int height = getHeight();
                int svgWidth = svgEntity.getWidth();
                int svgHeight = svgEntity.getHeight();
                int shareTop = AppUtils.dpToPx(getContext(), 72.0F);
                float shareHeight = getResources().getDimension(R.dimen.share_height);
                float top = shareTop;

                aspectRatio = (float) svgHeight / svgWidth;
                float padding = AppUtils.dpToPx(getContext(), 10.0F);
                paddingX = padding;
                paddingY = padding;
                contentWidth = (float) width - padding * 2;
                contentHeight = height - (shareHeight + top) - padding * 2;

                float fitScale;
                // Width-limited: centered horizontally and vertically below the header. Otherwise
                // the image fills contentHeight and is centered horizontally.
                if (contentWidth * aspectRatio < contentHeight) {
                    fitScale = Math.min(contentWidth / imageWidth,
                            contentHeight / imageHeight * aspectRatio);
                    paddingX = paddingX + (contentWidth - imageWidth * fitScale) / 2f;
                    paddingY = top + (contentHeight - imageWidth * fitScale * aspectRatio) / 2f;
                } else {
                    fitScale = contentHeight / imageHeight;
                    paddingX = ((float) width - contentHeight / aspectRatio) / 2f;
                    paddingY = top;
                }
                // Converts the absolute fit into the relative factor and shift that animateMatrix
                // expects.
                scale = fitScale / getMatrixScaleX(viewMatrix);
                dx = paddingX - getMatrixTranslateX(viewMatrix);
                dy = paddingY - getMatrixTranslateY(viewMatrix);
                px = paddingX;
                py = paddingY;
            }
            animateMatrix(scale, dx, dy, px, py, duration);
        }
    }

    /**
     * Sets the fit matrix and base scale from the caller's layout, then builds the paint bitmap
     * and the tile pyramid; it relies on setSvgEntity having set the image size first.
     */
    public void initSvg(int screenWidth, int screenHeight, float aspectRatio, float scale, float paddingX, float paddingY, float contentWidth, float contentHeight) {
        if (viewMatrix == null) {
            viewMatrix = new Matrix();
        }

        if (baseMatrix == null) {
            baseMatrix = new Matrix();
        }

        baseMatrix.reset();
        viewMatrix.reset();


        this.aspectRatio = aspectRatio;
        this.baseScale = scale;
        pivotX = getWidth() / 2f;
        pivotY = getHeight() / 2f;

        // Numbers show once zoomed 0.3 beyond the fit scale.
        zoomThreshold = baseScale + 0.3f;

        minScale = 4f;

        viewMatrix.postScale(scale, scale);
        viewMatrix.postTranslate(paddingX, paddingY);
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        // The clamp anchor is a point at the screen center; clampTranslation re-centers it on the
        // view size.
        viewRect.set(screenWidth / 2f, screenHeight / 2f, screenWidth / 2f, screenHeight / 2f);
        // Kept as the return target for startAutoPlay.
        baseMatrix.set(viewMatrix);

        // Progress restored earlier is baked here, so loading saved work must happen before this
        // call.
        rebuildPaintBitmap();
        // The limit is half the image size, so tiles are about half the image wide: a 4 by 4 grid
        // at level 2 and 2L columns at level L.
        buildTiles(new PointF(imageWidth * tileBaseScale / 4f, imageHeight * tileBaseScale / 4f));

    }

    /**
     * Scratch corner arrays reused by onDraw for each tile's polygon mapping.
     */
    private float[] srcQuad = new float[8];
    private float[] dstQuad = new float[8];
}
