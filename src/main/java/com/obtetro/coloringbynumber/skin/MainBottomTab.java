/*
 * Bottom navigation TabLayout whose four tabs each show an animated GIF icon, a title and, for
 * three of them, a red dot. loadTabGifs decodes an unselected ("_in") and a selected ("_out") GIF
 * per tab from a given AssetManager, swaps them into normalGifs and selectedGifs, rebuilds every
 * tab's custom view through updateTabViews, and only then recycles the GIFs it replaced. applySkin
 * feeds it the skin package's assets and restore the app's own assets, so both sources must hold
 * the same eight file names. The rebuild also refills the public view maps, through which callers
 * reach the tab views.
 */
package com.obtetro.coloringbynumber.skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.util.ArrayList;

/**
 * <pre>
 * @desc : 皮肤资源文件
 *     tab_bg -- 标签背景图 {@link MainTitleTab#applySkin()}
 *     edi_dec -- 装饰图 {@link SkinImageView#applySkin()}
 *
 *     daily_in.gif - 每日未选中状态 {@link MainBottomTab#loadTabGifs(AssetManager)}
 *     daily_out.gif - 每日选中状态 {@link MainBottomTab#loadTabGifs(AssetManager)}
 *     find_in.gif - 发现未选中状态 {@link MainBottomTab#loadTabGifs(AssetManager)}
 *     find_out.gif - 发现选中状态 {@link MainBottomTab#loadTabGifs(AssetManager)}
 *     home_in.gif - 家未选中状态 {@link MainBottomTab#loadTabGifs(AssetManager)}
 *     home_out.gif - 家选中状态 {@link MainBottomTab#loadTabGifs(AssetManager)}
 *     me_in.gif - 我未选中状态 {@link MainBottomTab#loadTabGifs(AssetManager)}
 *     me_out.gif - 我选中状态 {@link MainBottomTab#loadTabGifs(AssetManager)}
 * </pre>
 */
public class MainBottomTab extends TabLayout implements SkinSupport {

    /**
     * Unselected GIF per tab index 0 to 3, filled only by loadTabGifs; a missing entry gives the
     * tab view a null image.
     */
    public SparseArray<GifDrawable> normalGifs = new SparseArray<>(4);
    /**
     * Selected GIF per tab index, shown only on the currently selected tab.
     */
    public SparseArray<GifDrawable> selectedGifs = new SparseArray<>(4);

    public MainBottomTab(Context context) {
        this(context, null);
    }

    public MainBottomTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tab views keyed by tab index, overwritten on every rebuild because each rebuild inflates new
     * views.
     */
    public SparseArray<GifImageView> gifViews = new SparseArray<>(4);
    public SparseArray<TextView> titleViews = new SparseArray<>(4);
    /**
     * Red dot views under their own keys: key 1 holds tab 1's dot and key 0 holds tab 2's; the
     * dots of tabs 0 and 3 are not stored.
     */
    public SparseArray<ImageView> redDotViews = new SparseArray<>(2);

    /**
     * Inflates a fresh tablayout_tab into every tab and binds it to the current GIF maps, titles
     * and red-dot preferences. The tab index picks the title and which preference drives the dot;
     * the selected tab then gets its selected GIF and the selected text color, and every other tab
     * the unselected color. Tabs past index 3 get the layout but no title or unselected GIF.
     */
    private void updateTabViews() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null) {
                    // The old custom view is detached from its parent first, so the rebuild can
                    // run again on each skin switch.
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                }
                tab.setCustomView(R.layout.tablayout_tab);//切换布局文件
                // The view is read again after setCustomView because the layout was just inflated
                // into a new instance.
                View customView = tab.getCustomView();//必需
                GifImageView gifView = customView.findViewById(R.id.tab_gif_img_enlarge);
                TextView titleView = customView.findViewById(R.id.tab_title);
                gifViews.put(i, gifView);
                titleViews.put(i, titleView);
                ImageView redNewIV = customView.findViewById(R.id.tab_red_dot_iv);
                // Tab 0 never shows a dot; the selected color set here is replaced by the
                // unselected color below whenever tab 0 is not the selected tab.
                if (i == 0){//首页
                    redNewIV.setVisibility(View.GONE);
                    gifView.setImageDrawable(normalGifs.get(i));
                    titleView.setText(R.string.string_99_54);
                    titleView.setTextColor(getResources().getColor(R.color.main_tab_text_select_color));
                }

                if (i == 1) {//每日
                    if (PaintPrefs.isCalendarDayRedDot(getContext())) {
                        redNewIV.setVisibility(View.VISIBLE);
                    } else {
                        redNewIV.setVisibility(View.GONE);
                    }
                    redDotViews.put(1, redNewIV);
                    gifView.setImageDrawable(normalGifs.get(i));
                    titleView.setText(R.string.string_99_56);
                }

                if (i == 2) {//发现
                    if (PaintPrefs.isThemeDayRedDot(getContext())) {
                        redNewIV.setVisibility(View.VISIBLE);
                    } else {
                        redNewIV.setVisibility(View.GONE);
                    }
                    redDotViews.put(0, redNewIV);
                    gifView.setImageDrawable(normalGifs.get(i));
                    titleView.setText("故事");
                }

                if (i == 3){//我
                    if (PaintPrefs.isUserRedDot(getContext())) {
                        redNewIV.setVisibility(View.VISIBLE);
                    } else {
                        redNewIV.setVisibility(View.GONE);
                    }
                    gifView.setImageDrawable(normalGifs.get(i));
                    titleView.setText(R.string.string_99_53);
                }

                // getSelectedTabPosition returns -1 when no tab is selected, and then every tab
                // keeps the unselected look.
                if (getSelectedTabPosition() == i) {
                    gifView.setImageDrawable(selectedGifs.get(i));
                    titleView.setTextColor(getResources().getColor(R.color.main_tab_text_select_color));

                } else {
                    titleView.setTextColor(getResources().getColor(R.color.main_tab_text_un_select_color));

                }
            }
        }
    }

    /**
     * Decodes all eight GIFs first and installs them only if every decode succeeds, so a missing
     * or bad file leaves the current icons in place. Each GIF is stopped and set to one loop at
     * 1.2x speed, so it plays once each time it is started.
     */
    public void loadTabGifs(AssetManager assets) {
        // Holds the GIFs decoded so far so the catch block can recycle them; for example, if
        // find_out.gif fails, the six decoded before it are recycled.
        ArrayList<GifDrawable> opened = new ArrayList<>();
        try {

            GifDrawable homeInGif = new GifDrawable(assets,"home_in"+".gif");
            opened.add(homeInGif);
            homeInGif.stop();
            homeInGif.setLoopCount(1);
            homeInGif.setSpeed(1.2f);

            GifDrawable dailyInGif = new GifDrawable(assets, "daily_in"+".gif");
            opened.add(dailyInGif);
            dailyInGif.stop();
            dailyInGif.setLoopCount(1);
            dailyInGif.setSpeed(1.2f);

            GifDrawable findInGif = new GifDrawable(assets, "find_in"+".gif");
            opened.add(findInGif);
            findInGif.stop();
            findInGif.setLoopCount(1);
            findInGif.setSpeed(1.2f);

            GifDrawable meInGif = new GifDrawable(assets, "me_in"+".gif");
            opened.add(meInGif);
            meInGif.stop();
            meInGif.setLoopCount(1);
            meInGif.setSpeed(1.2f);

            //第二状态
            GifDrawable homeOutGif = new GifDrawable(assets, "home_out"+".gif");
            opened.add(homeOutGif);
            homeOutGif.stop();
            homeOutGif.setLoopCount(1);
            homeOutGif.setSpeed(1.2f);

            GifDrawable dailyOutGif = new GifDrawable(assets, "daily_out"+".gif");
            opened.add(dailyOutGif);
            dailyOutGif.stop();
            dailyOutGif.setLoopCount(1);
            dailyOutGif.setSpeed(1.2f);

            GifDrawable findOutGif = new GifDrawable(assets, "find_out"+".gif");
            opened.add(findOutGif);
            findOutGif.stop();
            findOutGif.setLoopCount(1);
            findOutGif.setSpeed(1.2f);

            GifDrawable meOutGif = new GifDrawable(assets, "me_out"+".gif");
            opened.add(meOutGif);
            meOutGif.stop();
            meOutGif.setLoopCount(1);
            meOutGif.setSpeed(1.2f);

            // The old GIFs are captured before the maps are overwritten; on the first load the
            // slots stay null and the recycle loop skips them.
            GifDrawable[] oldGifs = new GifDrawable[8];
            for (int i = 0; i < 4; i++) {
                oldGifs[i] = normalGifs.get(i);
                oldGifs[i + 4] = selectedGifs.get(i);
            }
            normalGifs.put(0, homeInGif);
            normalGifs.put(1, dailyInGif);
            normalGifs.put(2, findInGif);
            normalGifs.put(3, meInGif);

            selectedGifs.put(0, homeOutGif);
            selectedGifs.put(1, dailyOutGif);
            selectedGifs.put(2, findOutGif);
            selectedGifs.put(3, meOutGif);
            // Clearing the list hands the new GIFs over to the maps, so an exception after this
            // point does not recycle drawables the tabs now use.
            opened.clear();
            updateTabViews();
            // Recycling waits until updateTabViews has pointed the tab views at the new GIFs, so
            // those views no longer hold the recycled drawables.
            for (GifDrawable old : oldGifs) {
                if (old != null) {
                    old.recycle();
                }
            }


        } catch (Exception e) {
            for (GifDrawable gif : opened) {
                gif.recycle();
            }
        }
    }

    @Override
    public void applySkin() {
        // With no skin loaded the asset manager is null and the current icons stay.
        AssetManager assets = SkinHelper.getInstance().getAssetManager();
        if (assets != null) {
            loadTabGifs(assets);
        }
    }

    @Override
    public void restore() {
        // Loads the app's bundled assets under the same eight file names.
        AssetManager assets = getContext().getAssets();
        loadTabGifs(assets);
    }
}
