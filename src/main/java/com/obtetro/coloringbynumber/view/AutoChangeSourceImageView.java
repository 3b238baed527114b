/*
 * Shows a rotating banner of images whose list comes from a JSON string in PaintPrefs, and opens a
 * face or hand link when tapped. startDisplayBanner parses the list and calls loadFileIntoThis.
 * Each successful load records a view event and, while auto change is on, posts message 174 to the
 * main-thread handler after autoChangeTime seconds; that handler advances curPicIndex and loads
 * again. Loading, event tracking and tap handling all read curPicIndex, so they always refer to
 * the same picture, and freeMemory ends the cycle.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.jsonBean.PalmistryBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.UrlHelper;

import java.util.List;

public class AutoChangeSourceImageView extends AppCompatImageView {
    /**
     * Fixed pixel size of 320 by 50 dp, converted at construction; used both as the measured size
     * and as the decode size passed to override.
     */
    private int width;
    private int height;
    private List<PalmistryBean.TemplateBean> mPalmistryBeanList;
    private String faceClickUrl;
    private String handClickUrl;
    /**
     * 当前图片所在 PalmistryBean 中的数组下标
     */
    private int curPicIndex;
    /**
     * Seconds between pictures, read once from PaintPrefs and multiplied by 1000 when the delayed
     * message is posted.
     */
    private long autoChangeTime;
    /**
     * Cleared only by freeMemory and checked before each reschedule, so once it is false no
     * further message is posted.
     */
    private boolean isAutoChange = true;

    /**
     * Runs on the main looper, so the index change and the next load happen on the UI thread,
     * where the view may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 174:
                    // The index may reach the list size here; loadFileIntoThis wraps it back to 0
                    // before using it.
                    curPicIndex++;
                    loadFileIntoThis();
                    break;
            }
        }
    };

    public AutoChangeSourceImageView(Context context) {
        this(context, null);
    }

    public AutoChangeSourceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoChangeSourceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
        faceClickUrl = PaintPrefs.getPalmistryFaceClickUrl(context);
        handClickUrl = PaintPrefs.getPalmistryHandClickUrl(context);
        curPicIndex = 0;
        autoChangeTime = PaintPrefs.getPalmistryPicChangeTime(context);

        width = AppUtils.dpToPx(context, 320);
        height = AppUtils.dpToPx(context, 50);
    }

    /**
     * 获取当前展示图片的 本地名称
     */
    private String getEventUrl() {
        // Returns only the final path segment, e.g. a thumbnail path ending in /banner/pic.gif
        // yields pic.gif. Needs a non-null list and a valid curPicIndex.
        return Uri.parse(mPalmistryBeanList.get(curPicIndex).getThumbnail_url()).getLastPathSegment();
    }

    private void loadFileIntoThis() {
        if (mPalmistryBeanList != null && mPalmistryBeanList.size() > 0) {
            // Wraps after the last picture: with three items, index 3 becomes 0. Only equality is
            // checked, so the index must never go past the size.
            if (curPicIndex == mPalmistryBeanList.size()) {
                curPicIndex = 0;
            }
            // GIF or static decoding is chosen only by the URL suffix; any other suffix goes
            // through the Drawable path.
            if (mPalmistryBeanList.get(curPicIndex).getThumbnail_url().endsWith("gif")) {
                /** gif图 */
                ImageLoader
                        .with(getContext())
                        .asGif()
                        .load(UrlHelper.passThrough(mPalmistryBeanList.get(curPicIndex).getThumbnail_url()))
                        .override(width, height)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide; because no
                                // message is posted here, the rotation stops on a failed load.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The event and the next change are tied to a successful load, and
                                // returning false still lets Glide set the GIF into this view.
                                // With autoChangeTime 5, the next change is posted after 5000 ms.
                                EventUtils.track(getContext(), "palmistry_view", "url", getEventUrl());
                                // Checking the flag also keeps late callbacks away from the
                                // handler after freeMemory has set it to null.
                                if (isAutoChange) {
                                    mHandler.sendEmptyMessageDelayed(174, autoChangeTime * 1000);
                                }
                                return false;
                            }
                        })
                        .into(AutoChangeSourceImageView.this);
            } else {
                /** 非gif */
                ImageLoader
                        .with(getContext())
                        .asDrawable()
                        .load(UrlHelper.passThrough(mPalmistryBeanList.get(curPicIndex).getThumbnail_url()))
                        .override(width, height)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // As in the GIF path, this records the shown file name and then
                                // schedules the next picture if rotation is still on.
                                EventUtils.track(getContext(), "palmistry_view", "url", getEventUrl());
                                if (isAutoChange) {
                                    mHandler.sendEmptyMessageDelayed(174, autoChangeTime * 1000);
                                }
                                return false;
                            }
                        })
                        .into(AutoChangeSourceImageView.this);
            }
        }
    }

    private void startIntent(int type) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The new-task flag is needed because the view's context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Type 1 opens the face link; every other type, including unknown ones, opens the hand
            // link. Any failure, such as no app able to handle the URI, is only logged.
            if (type == 1) {
                intent.setData(Uri.parse(faceClickUrl));
            } else {
                intent.setData(Uri.parse(handClickUrl));
            }
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtil.logWithTag("ABC==palmistry", e.getMessage());
        }
    }

    public void freeMemory() {
        // Removing all queued messages first stops a pending change. The flag then blocks
        // reschedules from loads still in flight, which is what allows the handler to be dropped.
        mHandler.removeCallbacksAndMessages(null);
        isAutoChange = false;
        mHandler = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so layout parameters cannot change the banner's
        // size.
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The bounds check covers the moment when the index equals the size, before the next
            // load wraps it.
            if (mPalmistryBeanList != null && curPicIndex < mPalmistryBeanList.size()) {
                EventUtils.track(getContext(), "palmistry_tap", "url", getEventUrl());
                startIntent(mPalmistryBeanList.get(curPicIndex).getType());
            }
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming the down event is what makes the view receive the matching up event.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void startDisplayBanner() {
        String palmistryPicJson = PaintPrefs.getPalmistryPicJson(getContext());
        if (!TextUtils.isEmpty(palmistryPicJson)) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds TemplateBean objects
            // rather than maps. An empty or missing JSON string keeps the previous list and starts
            // nothing.
            mPalmistryBeanList = gson.fromJson(palmistryPicJson, new TypeToken<List<PalmistryBean.TemplateBean>>() {
            }.getType());
            // Loading resumes from the current curPicIndex, which is 0 only on the first call.
            loadFileIntoThis();
        }
    }
}
