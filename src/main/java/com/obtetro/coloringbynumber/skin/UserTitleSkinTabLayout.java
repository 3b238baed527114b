/*
 * TabLayout for the user section that draws its tabs either as title tabs (a regular and a bold
 * copy of each title plus an underline) or as skin tabs (a title over the skin's tab_bg image,
 * shown only on the selected tab). useTitleLayout starts true and picks the style. setCustomView
 * stores the titles and rebuilds every tab in that style, and the selection listener registered in
 * the constructor restyles single tabs as the selection moves. applySkin switches to skin tabs
 * only when the skin provides tab_bg, and restore switches back.
 */
package com.obtetro.coloringbynumber.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;
import com.qq.oaid.R;

import java.util.ArrayList;
import java.util.List;

public class UserTitleSkinTabLayout extends TabLayout implements SkinSupport, TabLayout.OnTabSelectedListener {

    /**
     * Titles by tab index; both rebuild methods read one entry per tab, so the list must be at
     * least as long as the tab count.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * The tab_bg drawable from the last applySkin that found one, reused by setCustomView and by
     * selection changes in skin mode.
     */
    private Drawable selectedBackground;
    private boolean useTitleLayout = true;

    public UserTitleSkinTabLayout(Context context) {
        this(context, null);
    }

    public UserTitleSkinTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTitleSkinTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(Tab tab) {
        /** 被选中 */
        updateTabState(tab, true);
    }

    @Override
    public void onTabUnselected(Tab tab) {
        /** 取消选中 */
        updateTabState(tab, false);
    }

    @Override
    public void onTabReselected(Tab tab) {
        /** 重复点击 */
    }

    /**
     * Restyles one tab in place. Title mode changes nothing unless all three views are found, and
     * skin mode nothing unless both are. A selected tab shows the bold copy and underline, or
     * white text over the background; other tabs show the regular copy with no underline, or gray
     * (#808080) text with no image.
     */
    private void updateTabState(Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView != null) {
            if (useTitleLayout) {
                TextView title = customView.findViewById(R.id.title);
                TextView titleBold = customView.findViewById(com.paint.number.color.draw.R.id.title_bold);
                ImageView line = customView.findViewById(com.paint.number.color.draw.R.id.title_bottom_line);
                if (title != null && line != null && titleBold != null) {
                    if (selected) {
                        title.setVisibility(View.INVISIBLE);
                        titleBold.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        title.setVisibility(View.VISIBLE);
                        titleBold.setVisibility(View.INVISIBLE);
                        line.setVisibility(View.GONE);
                    }
                }
            } else {
                TextView title = customView.findViewById(com.paint.number.color.draw.R.id.tab_skin_tv);
                ImageView background = customView.findViewById(com.paint.number.color.draw.R.id.tab_skin_iv);
                if (title != null && background != null) {
                    if (selected) {
                        title.setTextColor(Color.WHITE);
                        background.setImageDrawable(selectedBackground);
                    } else {
                        title.setTextColor(Color.parseColor("#808080"));
                        background.setImageDrawable(null);
                    }
                }
            }
        }
    }

    /**
     * Inflates tablayout_main_tab into each tab, sets both text copies from titles and marks the
     * selected tab; with no selection (position -1), every tab gets the unselected look. A null
     * tab ends the loop, and the layout's three views are used without null checks.
     */
    private void setupTitleTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            View customView = tab.getCustomView();
            if (customView != null) {
                // The previous view is detached first, so repeated rebuilds on skin switches leave
                // it attached to no parent.
                ViewGroup viewGroup = (ViewGroup) customView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(customView);
                }
            }
            tab.setCustomView(com.paint.number.color.draw.R.layout.tablayout_main_tab);//切换布局文件
            View customView1 = tab.getCustomView();//返回tab的view
            TextView title = customView1.findViewById(R.id.title);
            TextView titleBold = customView1.findViewById(com.paint.number.color.draw.R.id.title_bold);
            ImageView line = customView1.findViewById(com.paint.number.color.draw.R.id.title_bottom_line);
            title.setText(titles.get(i));
            titleBold.setText(titles.get(i));
            if (i == getSelectedTabPosition()) {
                titleBold.setVisibility(View.VISIBLE);
                title.setVisibility(View.INVISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                titleBold.setVisibility(View.INVISIBLE);
                title.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like setupTitleTabs but with tablayout_user: the background goes only on the selected
     * tab, and titles are white when selected and gray otherwise. Both views must be present in
     * that layout.
     */
    private void setupSkinTabs(Drawable background) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewGroup viewGroup = (ViewGroup) customView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(customView);
                }
            }
            tab.setCustomView(com.paint.number.color.draw.R.layout.tablayout_user);//切换布局文件
            View customView1 = tab.getCustomView();//返回tab的view
            TextView title = customView1.findViewById(com.paint.number.color.draw.R.id.tab_skin_tv);
            ImageView backgroundImg = customView1.findViewById(com.paint.number.color.draw.R.id.tab_skin_iv);
            title.setText(titles.get(i));
            if (i == getSelectedTabPosition()) {
                backgroundImg.setImageDrawable(background);
                title.setTextColor(Color.WHITE);
            } else {
                title.setTextColor(Color.parseColor("#808080"));
                backgroundImg.setImageDrawable(null);
            }
        }
    }

    /**
     * Rebuilds at once with no size check; for example, 2 titles for 3 tabs makes titles.get(2)
     * throw IndexOutOfBoundsException.
     */
    public void setCustomView(List<String> titles) {
        this.titles = titles;
        if (useTitleLayout) {
            setupTitleTabs();
        } else {
            setupSkinTabs(selectedBackground);
        }
    }

    @Override
    public void applySkin() {
        // The mode flips only when tab_bg is found; otherwise the title tabs stay.
        Drawable drawable = SkinHelper.getInstance().getSkinDrawable("tab_bg");
        if (drawable != null) {
            // The flag is cleared before the rebuild, so updateTabState looks up the skin views
            // from now on.
            useTitleLayout = false;
            selectedBackground = drawable;
            setupSkinTabs(drawable);
        }
    }

    @Override
    public void restore() {
        // selectedBackground is kept; it goes unused in title mode until applySkin replaces it.
        useTitleLayout = true;
        setupTitleTabs();
    }
}
