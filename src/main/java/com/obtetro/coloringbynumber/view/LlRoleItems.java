package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;

import java.util.List;

/**
 * A story cover's row of role icons at its bottom right: each role's painted icon once its picture
 * is finished, its default icon before.
 */
public class LlRoleItems extends LinearLayout {

    public LlRoleItems(Context context) {
        this(context, null);
    }

    public LlRoleItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
    }

    /**
     * Sizes are in pixels: each icon is iconDimension square, offsetRight apart, and the row sits
     * offsetBottom above the bottom edge.
     */
    public void setRoleItems(List<RoleItemsBean> roleItems, int iconDimension, int offsetRight, int offsetBottom) {
        removeAllViews();
        setPadding(0, 0, 0, offsetBottom);
        if (roleItems == null) {
            return;
        }
        for (RoleItemsBean role : roleItems) {
            ImageView icon = new ImageView(getContext());
            LayoutParams params = new LayoutParams(iconDimension, iconDimension);
            params.rightMargin = offsetRight;
            addView(icon, params);
            ImageLoader.with(getContext())
                    .load(role.getIsPicFinish() ? role.getPaintUrl() : role.getDefaultUrl())
                    .into(icon);
        }
    }
}
