/*
 * Draws a story header: a background scaled to the screen width, one overlay bitmap per unfinished
 * role drawn on top, and a row of role icons straddling the background's lower edge. setTheme
 * loads every bitmap from the app's files directory under story/<themeId>/ and builds the icon
 * views. markRoleFinished hides a role's overlay and swaps its icon to the painted image. Taps on
 * a visible overlay pixel or on a role icon both report the role name through AreaClickListener,
 * and screenWidth, set in the constructor, drives both the bitmap scale and the measured width.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.paint.number.color.draw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryHeaderView extends FrameLayout {
    private Bitmap background;
    private List<AreaItem> areas;
    private List<RoleView> roleViews;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already set
     * here. This size is used for the left decorative icon and for the extra half-icon of measured
     * height.
     */
    private int iconSize = AppUtils.dpToPx(getContext(), 86.0F);

    private AreaClickListener areaClickListener;
    private int screenWidth;
    private int touchX;
    private int touchY;
    /**
     * True from a single-finger press until a second pointer lands or the finger moves too far;
     * only then does a release count as a tap.
     */
    private boolean clickPending;
    private ThemeBean theme;

    public void setTheme(ThemeBean themeBean) {
        theme = themeBean;

        String path = getContext().getFilesDir().getAbsolutePath() + File.separator + "story" + File.separator + theme.themeId + File.separator + "default.jpg";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Only bounds are decoded here, to get the source width. E.g. a 1080 px screen and a 720
        // px image give scale 1.5, and every overlay uses the same factor so it lines up with the
        // background at (0, 0).
        float scale = screenWidth * 1.0f / options.outWidth;
        background = loadScaledBitmap("default.jpg", scale);

        areas = new ArrayList<>(theme.extra.roleItems.size());
        roleViews = new ArrayList<>(theme.extra.roleItems.size());
        int roleSize = AppUtils.dpToPx(getContext(), 44.0F);
        int roleGap = AppUtils.dpToPx(getContext(), 8.0F);
        int total = theme.extra.roleItems.size();
        for (int i = 0; i < total; i++) {
            RoleItemsBean item = theme.extra.roleItems.get(i);
            RoleView roleView = new RoleView();
            AreaItem area = new AreaItem();
            // Roles already finished start with their overlay hidden and their icon showing the
            // painted image.
            if (item.getIsPicFinish()) {
                area.finished = true;
                roleView.finished = true;
            }
            area.name = item.getName();
            area.bitmap = loadScaledBitmap(area.name + ".png", scale);
            areas.add(area);
            ImageView roleIcon = new ImageView(getContext());
            LayoutParams params = new LayoutParams(roleSize, roleSize);
            params.gravity = Gravity.END;
            // Half the icon sits above the background's bottom edge and half below.
            params.topMargin = background.getHeight() - (roleSize / 2);
            // Icons are right-aligned in list order. With three roles, i=0 gets 2 icon widths plus
            // 3 gaps of right margin and i=2 gets 1 gap, so the first role is leftmost.
            params.rightMargin = (total - 1 - i) * roleSize + (total - i) * roleGap;
            roleIcon.setLayoutParams(params);
            roleView.name = item.getName();
            roleView.defaultUrl = item.getDefaultUrl();
            roleView.paintUrl = item.getPaintUrl();
            roleView.view = roleIcon;
            roleViews.add(roleView);
        }

        for (StoryHeaderView.RoleView roleView : roleViews) {
            String url = roleView.finished ? roleView.paintUrl : roleView.defaultUrl;
            ImageLoader.with(getContext())
                    .load(url)
                    .override(roleSize, roleSize)
                    .into(roleView.view);
            roleView.view.setOnClickListener(v -> onRoleClick(roleView, v));
            addView(roleView.view);
        }

        Bitmap roleBg = BitmapFactory.decodeResource(getResources(), R.drawable.story_role_icon);
        ImageView roleBgView = new ImageView(getContext());
        roleBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        roleBgView.setImageBitmap(roleBg);
        LayoutParams bgParams = new LayoutParams(iconSize, iconSize);
        bgParams.leftMargin = roleGap;
        // Offset by half the decoded drawable's height, while the view itself is iconSize square.
        bgParams.topMargin = background.getHeight() - (roleBg.getHeight() / 2);
        roleBgView.setLayoutParams(bgParams);
        addView(roleBgView);
    }

    public void markRoleFinished(String name) {
        if (areas != null) {
            for (StoryHeaderView.AreaItem area : areas) {
                // Matching ignores case and stops at the first hit, both here and for the icons
                // below.
                if (area.name.equalsIgnoreCase(name)) {
                    area.finished = true;
                    break;
                }
            }
        }

        if (roleViews != null) {
            for (StoryHeaderView.RoleView roleView : roleViews) {
                if (roleView.name.equalsIgnoreCase(name)) {
                    roleView.finished = true;
                    ImageLoader.with(getContext())
                            .load(roleView.paintUrl)
                            .into(roleView.view);
                    break;
                }
            }
        }
        // Redraw so the finished role's overlay is no longer painted.
        invalidate();
    }

    private void onRoleClick(StoryHeaderView.RoleView role, View v) {
        if (areaClickListener != null) {
            areaClickListener.onAreaClick(role.name);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (background != null) {
            // The height leaves room for the half of each icon that hangs below the background.
            this.setMeasuredDimension(screenWidth, iconSize / 2 + background.getHeight());
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        if (areas != null) {
            for (StoryHeaderView.AreaItem area : areas) {
                // Finished roles show the bare background; unfinished ones draw their overlay in
                // list order.
                if (!area.finished && area.bitmap != null) {
                    canvas.drawBitmap(area.bitmap, 0, 0, null);
                }
            }
        }
    }

    public void setOnAreaClick(AreaClickListener areaClickListener) {
        this.areaClickListener = areaClickListener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                clickPending = false;
                break;
            case MotionEvent.ACTION_DOWN:
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                clickPending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move is compared with the previous event's position, not with the press,
                // and only rightward or downward steps above 20 px cancel the tap.
                if (event.getX() - touchX > 20 || event.getY() - touchY > 20) {
                    clickPending = false;
                }
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Hit-testing uses the last recorded position, which must lie on the background.
                if (clickPending && touchX <= getWidth() && touchY <= background.getHeight()
                        && touchX >= 0 && touchY >= 0 && areas != null) {
                    for (AreaItem area : areas) {
                        if (!area.finished && area.bitmap != null
                                && touchX < area.bitmap.getWidth() && touchY < area.bitmap.getHeight()) {
                            int pixel = area.bitmap.getPixel(touchX, touchY);
                            // The first unfinished overlay in list order with a non-transparent
                            // pixel under the finger wins; a tap on a fully transparent pixel
                            // falls through to later overlays.
                            if (pixel != Color.TRANSPARENT) {
                                if (areaClickListener != null) {
                                    areaClickListener.onAreaClick(area.name);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
        }
        // Every event is consumed, so the header receives the whole gesture from the initial
        // press.
        return true;
    }

    private Bitmap loadScaledBitmap(String imgName, float scale) {
        String path = getContext().getFilesDir().getAbsolutePath() + File.separator + "story" + File.separator + theme.themeId + File.separator + imgName;
        final Bitmap sourceBmp = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
        final Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        final Bitmap scaledBmp = Bitmap.createBitmap(sourceBmp, 0, 0, sourceBmp.getWidth(), sourceBmp.getHeight(), matrix, true);
        // Bitmap.createBitmap can return the source itself (e.g. at scale 1.0), so the source is
        // recycled only when a new bitmap was made.
        if (scaledBmp != sourceBmp && !sourceBmp.isRecycled()) {
            sourceBmp.recycle();
        }
        return scaledBmp;
    }

    public StoryHeaderView(Context context) {
        this(context, null);
    }

    public StoryHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = AppUtils.getScreenWidth(context);
    }

    public interface AreaClickListener {
        void onAreaClick(String name);
    }

    static class RoleView {
        String defaultUrl;
        String paintUrl;
        String name;
        ImageView view;
        boolean finished;
    }

    static class AreaItem {
        String name;
        boolean finished;
        Bitmap bitmap;
    }
}
