/*
 * Top category TabLayout that draws its tabs in one of two styles and switches between them on
 * skin changes. In title mode each tab holds a regular and a bold copy of its title plus an
 * underline, and selection swaps which copy is visible. In skin mode each tab shows a title over
 * an image view that holds the skin's tab_bg drawable only while the tab is selected.
 * useTitleLayout picks the mode; setTitles, applySkin and restore rebuild every tab, and the
 * selection listener registered in the constructor restyles single tabs as the selection moves.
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
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.qq.oaid.R;

import java.util.ArrayList;
import java.util.List;

public class MainTitleTab extends TabLayout implements SkinSupport, TabLayout.OnTabSelectedListener {

    /**
     * Titles by tab index; tabs past the end of the list get an empty title.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * The skin's tab_bg drawable, reused when tabs are rebuilt or reselected in skin mode; null
     * until applySkin finds one.
     */
    private Drawable selectedBackground;
    /**
     * True in title mode; set by the constructor and restore, cleared by applySkin.
     */
    private boolean useTitleLayout;
    /**
     * The last featured flag passed to setupTitleTabs, kept so restore rebuilds tab 0 with the
     * same layout.
     */
    private boolean featureStyle;

    public MainTitleTab(Context context) {
        this(context, null);
    }

    public MainTitleTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTitleTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout listens to its own selection changes, so tab styling follows taps with no
        // outside wiring.
        addOnTabSelectedListener(this);
        useTitleLayout = true;
    }

    @Override
    public void onTabSelected(Tab tab) {
        /** 被选中 */
        if (getContext() != null) {
            // Logs a check_subcatagory event with the tab's text as the catagory value before the
            // tab is restyled.
            EventUtils.track(getContext(), "check_subcatagory", "catagory", tab.getText());
        }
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
     * Restyles one tab in place without inflating anything. In title mode each view is
     * null-checked on its own, so a layout that lacks one of them still gets the rest. In skin
     * mode nothing changes unless both skin views are found; the selected tab gets white text over
     * the background, and the others get gray text with no image.
     */
    private void updateTabState(Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView != null) {
            if (useTitleLayout) {
                TextView title = customView.findViewById(R.id.title);
                TextView titleBold = customView.findViewById(com.paint.number.color.draw.R.id.title_bold);
                ImageView line = customView.findViewById(com.paint.number.color.draw.R.id.title_bottom_line);
                if (selected) {
                    if (title != null) {
                        title.setVisibility(View.INVISIBLE);
                    }
                    if (titleBold != null) {
                        titleBold.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (title != null) {
                        title.setVisibility(View.VISIBLE);
                    }
                    if (titleBold != null) {
                        titleBold.setVisibility(View.INVISIBLE);
                    }
                    if (line != null) {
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
     * Inflates title layouts into every tab and puts each title on both the regular and the bold
     * text view. Tab 0 gets the feature layout when isFeature is true; every other tab gets the
     * main layout. A null tab ends the loop and leaves later tabs unchanged. Both layouts must
     * contain title, title_bold and title_bottom_line, because these are used without null checks.
     */
    private void setupTitleTabs(boolean isFeature) {
        featureStyle = isFeature;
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
            if (i == 0) {
                if (isFeature) {
                    tab.setCustomView(com.paint.number.color.draw.R.layout.tablayout_feature_tab);
                } else {
                    tab.setCustomView(com.paint.number.color.draw.R.layout.tablayout_main_tab);
                }
            } else {
                tab.setCustomView(com.paint.number.color.draw.R.layout.tablayout_main_tab);
            }
            View customView1 = tab.getCustomView();
            TextView title = customView1.findViewById(R.id.title);
            TextView titleBold = customView1.findViewById(com.paint.number.color.draw.R.id.title_bold);
            ImageView line = customView1.findViewById(com.paint.number.color.draw.R.id.title_bottom_line);
            // Example: with two titles and three tabs, tab 2 gets an empty string.
            String text = i < titles.size() ? titles.get(i) : "";
            title.setText(text);
            titleBold.setText(text);
            if (i == getSelectedTabPosition()) {
                line.setVisibility(View.VISIBLE);
                titleBold.setVisibility(View.VISIBLE);
                title.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.GONE);
                titleBold.setVisibility(View.INVISIBLE);
                title.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the skin layout into every tab, puts the background only behind the selected tab,
     * and colors titles white when selected and gray (#808080) otherwise. A tab whose layout lacks
     * either view is skipped and the loop goes on, whereas a null tab ends it.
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
            tab.setCustomView(com.paint.number.color.draw.R.layout.tablayout_main_top_skin);
            View customView1 = tab.getCustomView();
            TextView title = customView1.findViewById(com.paint.number.color.draw.R.id.tab_skin_tv);
            ImageView backgroundImg = customView1.findViewById(com.paint.number.color.draw.R.id.tab_skin_iv);
            if (title == null || backgroundImg == null) {
                continue;
            }
            title.setText(i < titles.size() ? titles.get(i) : "");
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
     * Always stores the titles but rebuilds only when their count equals the tab count; for
     * example, 3 titles for 4 tabs are kept for a later applySkin or restore, and nothing is
     * redrawn now.
     */
    public void setTitles(List<String> titles, boolean featured) {
        this.titles = titles;
        if (titles.size() == getTabCount()) {
            if (useTitleLayout) {
                setupTitleTabs(featured);
            } else {
                // In skin mode the featured flag is neither used nor stored, so featureStyle keeps
                // its earlier value.
                setupSkinTabs(selectedBackground);
            }
        }
    }

    @Override
    public void applySkin() {
        // The mode flips only when tab_bg is found; otherwise the title tabs stay.
        Drawable drawable = SkinHelper.getInstance().getSkinDrawable("tab_bg");
        if (drawable != null) {
            useTitleLayout = false;
            selectedBackground = drawable;
            setupSkinTabs(drawable);
        }
    }

    @Override
    public void restore() {
        // The flag is set before the rebuild, so later selection changes restyle the title views.
        useTitleLayout = true;
        setupTitleTabs(featureStyle);
    }
}
