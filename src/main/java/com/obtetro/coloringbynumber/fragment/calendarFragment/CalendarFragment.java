/*
 * Shows a daily-picture screen: a collapsing app bar holding a month calendar over a Lottie
 * background, with a staggered grid of calendar items below it. The presenter hands lists back
 * through bindData, which either refills the list in place (refreshAllData) or goes through
 * updateUI, which also switches between list, empty and error views and reapplies the month theme
 * through setThemeColor and startLottie. Grid scrolling and app-bar state changes set
 * selectMonth/selectYear from the first visible item and retint the toolbar through changeTitleBg.
 * Tapping the collapsed toolbar slides in a second, floating calendar for that month; a holder
 * view over the screen dismisses it. Shared flags (isFloatCalendar, isUpadteAnim, isChangingColor,
 * isAnimatingIn/Out) decide which calendar and which Lottie view each call acts on, and background
 * animations given as http URLs are cached under the app files directory in a "calendar" folder.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.activity.NewDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterMultipleCalendar;
import com.obtetro.coloringbynumber.base.BaseMVPFragment;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.database.CalendarThemeBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.view.CalenderMonthView;
import com.obtetro.coloringbynumber.view.ColorToolBar;
import com.obtetro.coloringbynumber.view.DrawableFadeOutView;
import com.haibin.calendarview.CalendarView;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class CalendarFragment extends BaseMVPFragment<CalendarPresenter>
        implements View.OnClickListener, CalendarContract.CalendarView2,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        CalendarView.OnCalendarSelectListener {

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout calendarToolbarLayout;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager gridLayoutManager;
    private UserPropertyBean mUserPropertyBean;
    private AdapterMultipleCalendar mAdapter;
    private CardView calendarCardView;
    private TextView currentMonthTv;
    private TextView currentDayTv;
    private TextView currentYearTv;
    private CalendarView calendarView;
    private DrawableFadeOutView calendarBgIv;
    private LottieAnimationView calendarLottie;
    private LottieAnimationView calendarLottieFloat;
    /**
     * True only while the app bar is collapsed; setTitleMonth then takes the month from the first
     * visible grid item instead of today.
     */
    private boolean isToolBarClick = false;
    /**
     * Keeps the toolbar click from opening the floating calendar twice; it is reset on scroll, on
     * collapse and when the floating calendar slides out.
     */
    private boolean isTitleClick;
    /**
     * Selects which calendar, Lottie view and text views setThemeColor, startLottie,
     * startLottieFile and setHasSchemeDateColor act on: the floating set when true, the app-bar
     * set when false.
     */
    private boolean isFloatCalendar = false;
    private RelativeLayout calendarRootFloat;

    private DrawableFadeOutView calendarThemeBgFloatIv;
    private CalendarView calendarViewFloat;
    private TextView currentMonthFloatTv;
    private TextView currentYearFloatTv;
    /**
     * Element 0 tints the toolbar and the fade view and is read from the month theme; element 1
     * stays fixed. changeTitleBg compares only element 0 of the old and new arrays to decide
     * whether to animate.
     */
    private int[] themeColor = new int[]{0xffffaeba, 0xfff5f5f5};
    /**
     * Used whenever no theme row exists for the month, and as the fallback colours while a remote
     * animation downloads or after it fails.
     */
    private int[] defaultThemeColor = new int[]{0xffffaeba, 0xfff5f5f5};
    private LinearLayout calendarDateLl;
    private LinearLayout titleDateLl;
    private LinearLayout titleDateLlFloat;
    private LinearLayout calendarDateLlFloat;
    private int currentYear;
    /**
     * 当前月
     */
    private int currentMonth;
    /**
     * 当前日
     */
    private int currentDay;
    private LinearLayout toolbar;
    private ColorToolBar toolbarLL;
    /**
     * 1-based like currentMonth (Calendar.MONTH + 1), so it matches the month strings stored on
     * items and in theme rows.
     */
    private int selectMonth;
    private int selectYear;
    private TextView toolbarTitleTv;
    private ConstraintLayout errorView;
    private RelativeLayout errorPageRl;
    private ConstraintLayout calendarLoadPb;
    private Button errorTryAgain;
    private View mCalendarExpandClickHolderView;
    /**
     * Saved by stopLottie and onPause when the app-bar animation is paused, and passed back to
     * setProgress so a resumed or reloaded animation continues from the same frame.
     */
    private float currentMonthAnimProgress = 0f;
    /**
     * Same role as currentMonthAnimProgress, but for the Lottie view of the floating calendar.
     */
    private float floatMonthAnimProgress = 0f;
    private DrawableFadeOutView calendarFadeOutImg;

    /**
     * Holds either a bundled asset name or an http URL; startLottie tells them apart by checking
     * whether the string contains "http".
     */
    private String bgAnimatorIpadUrl = "default_pad.json";
    private String bgAnimatorUrl = "default_phone.json";
    /**
     * 是否更新区别动画 0： 不更新 1：首次更新 2：更新中
     */
    private int isUpadteAnim = 0;

    /**
     * 无事件标记颜色
     */
    private int[] noHasSchemeColor = new int[]{Color.WHITE, Color.WHITE};
    /**
     * 当天日历选择的字体颜色
     */
    private int[] currentDayColor = new int[]{Color.WHITE, Color.WHITE};
    /**
     * 类似于新的时间
     */
    private int[] futureDayColor = new int[]{Color.WHITE, Color.WHITE};
    /**
     * 有事件标记颜色 底色 && 字体颜色
     */
    private int[] hasSchemeColor = new int[]{Color.WHITE, 0xff40bc58};
    /**
     * 文字颜色
     */
    private int textColor = Color.WHITE;
    /**
     * 背景是否正在改变
     */
    private boolean isChangingColor = false;

    /**
     * Checked together with isAnimatingOut by both slide methods, so neither animation starts
     * while the other is still running.
     */
    private boolean isAnimatingIn = false; // Flag to track if animation is in progress

    private boolean isAnimatingOut = false; // Flag to track if animation is out progress

    /**
     * The single list instance handed to the adapter in initAdapter and refilled in place by
     * updateUI and refreshAllData, so setTitleMonth can index it with grid positions.
     */
    private List<CalendarItem> calendarSectionEntityList;

    @Override
    protected CalendarPresenter createPresenter() {
        return new CalendarPresenter();
    }

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    protected void initData() {
        mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();
        if (calendarSectionEntityList == null) {
            calendarSectionEntityList = new ArrayList<>();
        }
        if (AppUtils.isNetworkAvailable(mContext)) {
            errorPageRl.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            calendarLoadPb.setVisibility(View.VISIBLE);
            mPresenter.getData();
            return;
        }
        errorPage();
    }

    @Override
    protected void initView() {
        mCalendarExpandClickHolderView = contentView.findViewById(R.id.calendar_expand_click_holder_view);
        mCalendarExpandClickHolderView.setOnClickListener(this);
        calendarToolbarLayout = contentView.findViewById(R.id.calendar_toolbar_layout);
        appBarLayout = contentView.findViewById(R.id.calendar_app_bar_layout);
        toolbar = contentView.findViewById(R.id.calendar_toolbar);
        toolbarLL = contentView.findViewById(R.id.calendar_toolbar_ll);
        toolbarTitleTv = contentView.findViewById(R.id.toolbar_title_tv);
        calendarFadeOutImg = contentView.findViewById(R.id.calendar_fade_out_img);
        calendarCardView = contentView.findViewById(R.id.calendar_bar_rl);
        calendarCardView.setOnClickListener(this);
        calendarView = contentView.findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setMonthView(CalenderMonthView.class);
        currentDayTv = contentView.findViewById(R.id.current_day);
        currentMonthTv = contentView.findViewById(R.id.current_month);
        currentYearTv = contentView.findViewById(R.id.current_year);
        calendarLottie = contentView.findViewById(R.id.calendar_lottie);
        calendarDateLl = contentView.findViewById(R.id.calendar_date_ll);
        titleDateLl = contentView.findViewById(R.id.title_date_ll);
        titleDateLlFloat = contentView.findViewById(R.id.title_date_ll_float);
        calendarDateLlFloat = contentView.findViewById(R.id.calendar_date_float_ll);
        calendarBgIv = contentView.findViewById(R.id.calendar_bg_iv);
        errorPageRl = contentView.findViewById(R.id.calendar_error_page_rl);
        errorView = contentView.findViewById(R.id.error_view);
        errorTryAgain = contentView.findViewById(R.id.btn_try_again);
        calendarLoadPb = contentView.findViewById(R.id.loading_view);

        mRecyclerView = contentView.findViewById(R.id.calendar_recycler);
        mRecyclerView.setOnClickListener(this);
        toolbarTitleTv = contentView.findViewById(R.id.toolbar_title_tv);
        // Column count comes from the shared screen configuration; setTitleMonth reads only the
        // first column's first visible position.
        gridLayoutManager = new StaggeredGridLayoutManager(ScreenConfig.spanCount, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        calendarLottieFloat = contentView.findViewById(R.id.calendar_lottie_float);
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so adding 1 gives 1–12, the form used by selectMonth, theme
        // lookups and getMonthName.
        currentMonth = instance.get(Calendar.MONTH) + 1;
        currentYear = instance.get(Calendar.YEAR);
        currentDay = instance.get(Calendar.DAY_OF_MONTH);
        selectMonth = currentMonth;
        selectYear = currentYear;
        toolbarTitleTv.setText(mPresenter.getMonthName(mContext, selectMonth));
        toolbarTitleTv.setTextColor(Color.WHITE);
        // Starts with the bundled default animation for the screen size; setThemeColor swaps in
        // the month's own animation once a theme row is read.
        if (AppUtils.isLargeScreen(mContext)) {
            startLottie(bgAnimatorIpadUrl, false);
        } else {
            startLottie(bgAnimatorUrl, false);
        }
        // The app bar stays fixed until data arrives; updateUI lets it scroll only when more than
        // one item is shown.
        isScrollAppBar(false);
        // Must come before initCalendarHeight, which resizes calendarRootFloat and
        // calendarViewFloat found here.
        initFloatCalendarView();
        initCalendarHeight();
        initAdapter();
        isFloatCalendar = false;
        // With selectMonth equal to today's month and isUpadteAnim at 0, this call moves
        // isUpadteAnim to 1, which lets the next startLottie replace an animation that is already
        // playing.
        setThemeColor(false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pauses the background animation while scrolling, unless the floating calendar is
                // visible.
                if (calendarRootFloat.getVisibility() != View.VISIBLE) {
                    stopLottie();
                }
                // The toolbar is shown only while the app bar is collapsed; at other offsets it is
                // hidden again on each scroll callback.
                if (!isToolBarClick) {
                    mPresenter.hideWithAnimation(toolbar, toolbarTitleTv);
                } else {
                    isTitleClick = false;
                    mPresenter.showWithAnimation(mContext, toolbar, toolbarTitleTv);
                }
                setTitleMonth();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanding returns to today's month and retints. Once a theme animation has been
                // requested (isUpadteAnim not 0), or when offline, the paused animation resumes
                // from the saved frame; otherwise the theme is applied again from scratch.
                if (state == State.EXPANDED) {
                    isToolBarClick = false;
                    selectMonth = currentMonth;
                    selectYear = currentYear;
                    isFloatCalendar = false;
                    mPresenter.hideWithAnimation(toolbar, toolbarTitleTv);
                    // Cleared first so changeTitleBg is not skipped because an earlier colour
                    // animation never reported its end.
                    isChangingColor = false;
                    changeTitleBg();
                    if (isUpadteAnim != 0 || !AppUtils.isNetworkAvailable(mContext)) {
                        if (!calendarLottie.isAnimating()) {
                            calendarLottie.setProgress(currentMonthAnimProgress);
                            calendarLottie.resumeAnimation();
                        }
                    } else {
                        setThemeColor(false);
                    }
                } else if (state == State.COLLAPSED) {
                    isToolBarClick = true;
                    isFloatCalendar = false;
                    stopLottie();
                    setTitleMonth();
                    isTitleClick = false;
                    mPresenter.showWithAnimation(mContext, toolbar, toolbarTitleTv);

                } else {
                    isToolBarClick = false;
                    isFloatCalendar = false;
                    selectMonth = currentMonth;
                    selectYear = currentYear;
                    mPresenter.hideWithAnimation(toolbar, toolbarTitleTv);
                    changeTitleBg();
                }
            }
        });
        toolbar.setOnClickListener(this);
        errorTryAgain.setOnClickListener(this);
    }

    /**
     * Only while collapsed: takes the first visible position in the first column (-1 when nothing
     * is laid out, so it returns) and reads that item's month and year, preferring the picture's
     * own values over the item's. For example, an item whose picture has month "3" sets
     * selectMonth to 3, the title shows that month's name and changeTitleBg tints for that month.
     * When not collapsed it falls back to today's month.
     */
    private void setTitleMonth() {
        if (isToolBarClick) {
            int []lastItems = gridLayoutManager.findFirstVisibleItemPositions(null);
            int firstItemPosition = lastItems[0];
            if (firstItemPosition < 0) {
                return;
            }
            if (calendarSectionEntityList.get(firstItemPosition) != null) {
                CalendarItem imgInfoCalendarItem = calendarSectionEntityList.get(firstItemPosition);

                if (imgInfoCalendarItem.imgInfo != null &&
                        imgInfoCalendarItem.imgInfo.getMonth() != null) {
                    selectMonth = Integer.parseInt(imgInfoCalendarItem.imgInfo.getMonth());
                } else if (imgInfoCalendarItem.getMonth() != null) {
                    selectMonth = Integer.parseInt(imgInfoCalendarItem.getMonth());
                }
                if (imgInfoCalendarItem.imgInfo != null &&
                        imgInfoCalendarItem.imgInfo.getYear() != null) {
                    selectYear = Integer.parseInt(imgInfoCalendarItem.imgInfo.getYear());
                } else if (imgInfoCalendarItem.getYear() != null) {
                    selectYear = Integer.parseInt(imgInfoCalendarItem.getYear());
                }
            }
            toolbarTitleTv.setText("" + mPresenter.getMonthName(mContext, selectMonth));
            changeTitleBg();
        } else {
            selectMonth = currentMonth;
            selectYear = currentYear;
            changeTitleBg();
        }

    }

    /**
     * Finds the first item whose picture name, or whose resource content id, equals id ignoring
     * case. A picture match only redraws that row; a resource match reloads its template record
     * from the database through updateAdapter. Adapter positions are shifted by the header count.
     */
    public void notifyDataCalendar(String id) {
        if (mAdapter != null) {
            List<CalendarItem> mData = mAdapter.getData();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).imgInfo != null && id.equalsIgnoreCase(mData.get(i).imgInfo.getName())) {
                    mAdapter.notifyItemChanged(i + mAdapter.getHeaderLayoutCount());
                    return;
                } else if (mData.get(i).getResourceInfo() != null && id.equalsIgnoreCase(mData.get(i).getResourceInfo().getBeanResourceContents().getId())){
                    updateAdapter(i + mAdapter.getHeaderLayoutCount(), id);
                    break;
                }
            }
        }
    }

    /**
     * Asks the presenter to reload when a presenter exists.
     */
    public void notifyDataCalendar() {
        if (null != mPresenter) {
            mPresenter.refreshData();
        }
    }

    /**
     * The flag is set before setThemeColor so the theme, scheme dates and animation go to the
     * floating calendar and its Lottie view; the slide-in runs last.
     */
    private void changeCalendar() {
        isFloatCalendar = true; //切换calendarView
        setThemeColor(true);
        showTransInAnim();
    }

    /**
     * Skipped while a colour animation is still running. The month's theme row is used only once a
     * theme animation has been requested or while collapsed; otherwise the default colours apply.
     * The first comma-separated entry is parsed, so "#336699,#ffffff" gives themeColor[0] from
     * "#336699", and a parse failure gives white. If element 0 changed, the toolbar and fade view
     * animate from the old colour and isChangingColor is raised; if not, the colours are set
     * directly.
     */
    private void changeTitleBg() {
        if (isChangingColor) {
            return;
        }
        int[] oldColor = themeColor;
        if (isUpadteAnim != 0 || isToolBarClick) {
            CalendarThemeBean calendarThemeBean = GreenDaoUtils.queryCalendarTheme(String.valueOf(selectYear), String.valueOf(selectMonth));
            if (calendarThemeBean != null) {
                try {
                    String[] mcolorStrings = calendarThemeBean.getThemeColor().split(",");
                    themeColor = new int[]{Color.parseColor(mcolorStrings[0]), 0xfff5f5f5};
                } catch (Exception e) {
                    themeColor = new int[]{Color.WHITE, 0xfff5f5f5};

                }
            } else {
                themeColor = defaultThemeColor;
            }
        } else {
            themeColor = defaultThemeColor;
        }
        if (oldColor[0] != themeColor[0]) {
            isChangingColor = true;
            mPresenter.animateToolBarColor(toolbarLL, oldColor[0], themeColor[0]);
            mPresenter.animateColors(calendarFadeOutImg, oldColor, themeColor);
            toolbarLL.setAlpha(0.8f);
            calendarFadeOutImg.setAlpha(0.6f);
        } else {
            toolbarLL.setBackgroundColor(themeColor[0]);
            toolbarLL.setAlpha(0.8f);
            calendarFadeOutImg.setColors(themeColor);
            calendarFadeOutImg.setAlpha(0.6f);
        }

    }

    /**
     * 设置calendarView高度
     */
    private void initCalendarHeight() {
        // Phone example at 3x density (12dp = 36px), width 1080: height 540, card height
        // (1080-72)/2 = 504, day item height 504/4*3/7 = 54, date column width 3*(540/4)+45 = 450,
        // title row height 540/4-15 = 120. On a large screen the bar height is width/3.2 and the
        // card is 12dp shorter than the bar.
        int screenWidth = AppUtils.getScreenWidth(mContext);
        int screenWidth1 = AppUtils.getScreenWidth(mContext);
        int height;
        int calendarHeight;
        if (AppUtils.isLargeScreen(mContext)) {
            height = (int) (screenWidth / 3.2);
            calendarHeight = height - AppUtils.dpToPx(mContext, 12);

        } else {
            height = screenWidth / 2;
            calendarHeight = (screenWidth1 - AppUtils.dpToPx(mContext, 12) * 2) / 2;
        }
        ViewGroup.LayoutParams appBarLayoutLp = appBarLayout.getLayoutParams();
        appBarLayoutLp.width = screenWidth;
        appBarLayoutLp.height = height;
        appBarLayout.setLayoutParams(appBarLayoutLp);

        ViewGroup.LayoutParams calendarRootLp = calendarRootFloat.getLayoutParams();
        calendarRootLp.width = screenWidth;
        calendarRootLp.height = height;
        calendarRootFloat.setLayoutParams(calendarRootLp);

        ViewGroup.LayoutParams cardViewLp = calendarCardView.getLayoutParams();
        cardViewLp.width = screenWidth1 - AppUtils.dpToPx(mContext, 12) * 2;
        cardViewLp.height = calendarHeight;
        calendarCardView.setLayoutParams(cardViewLp);
        // Integer division runs left to right, so the quarter is truncated before multiplying:
        // three quarters of the card height divided by 7.
        int itemHeight = calendarHeight / 4 * 3 / 7;
        calendarView.setCalendarItemHeight(itemHeight);
        ViewGroup.LayoutParams lp1 = calendarDateLl.getLayoutParams();
        lp1.width = 3 * (height / 4) + AppUtils.dpToPx(mContext, 15);
        calendarDateLl.setLayoutParams(lp1);
        ViewGroup.LayoutParams lp1_2 = titleDateLl.getLayoutParams();
        lp1_2.height = height / 4 - AppUtils.dpToPx(mContext, 5);
        titleDateLl.setLayoutParams(lp1_2);

        // The floating calendar gets the same day height so both calendars line up; its date
        // column is 5dp wider than the app-bar one.
        calendarViewFloat.setCalendarItemHeight(itemHeight);
        ViewGroup.LayoutParams lp2 = calendarDateLlFloat.getLayoutParams();
        lp2.width = 3 * (height / 4) + AppUtils.dpToPx(mContext, 20);
        calendarDateLlFloat.setLayoutParams(lp2);
        ViewGroup.LayoutParams lp2_2 = titleDateLlFloat.getLayoutParams();
        lp2_2.height = height / 4 - AppUtils.dpToPx(mContext, 5);
        titleDateLlFloat.setLayoutParams(lp2_2);
    }

    /**
     * Labels start with the widget's own current month and year; setThemeColor replaces them with
     * the selected month when the floating calendar opens.
     */
    private void initFloatCalendarView() {
        calendarRootFloat = contentView.findViewById(R.id.calendar_root_float);
        calendarViewFloat = contentView.findViewById(R.id.calendarView_float);
        calendarViewFloat.setOnCalendarSelectListener(this);
        calendarViewFloat.setMonthView(CalenderMonthView.class);
        currentMonthFloatTv = contentView.findViewById(R.id.current_month_float);
        currentYearFloatTv = contentView.findViewById(R.id.current_year_float);
        calendarThemeBgFloatIv = contentView.findViewById(R.id.calendar_theme_bg_float);
        currentMonthFloatTv.setText(String.valueOf(mPresenter.getMonthName(mContext, calendarViewFloat.getCurMonth())));
        currentYearFloatTv.setText(String.valueOf(calendarViewFloat.getCurYear()));
        calendarRootFloat.setOnClickListener(this);
    }

    private void isScrollAppBar(boolean isScroll) {
        // A scrim colour of 0 keeps the collapsed bar from painting its own background, so the
        // toolbar tint from changeTitleBg is what shows.
        calendarToolbarLayout.setContentScrimColor(0); //收缩后toolbar的背景颜色
        calendarToolbarLayout.setStatusBarScrimColor(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) calendarToolbarLayout.getLayoutParams();
        // The SCROLL flag lets the app bar collapse with the grid; flags 0 keep it pinned open, as
        // used for the loading, empty and error states.
        if (isScroll) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            params.setScrollFlags(0);
        }
        calendarToolbarLayout.setLayoutParams(params);
    }

    /**
     * Reads the whole body into a string before writing; it runs inside the download's map step on
     * the io scheduler.
     */
    private String saveResponseBody(String fileName, ResponseBody body) throws Exception {
        return saveToSDCard(fileName, body.string());
    }

    /**
     * Writes into the app's private files directory, creating the "calendar" folder when missing,
     * using the platform default charset. On a write failure the partial file is deleted but the
     * path is still returned, so callers must check that the file exists, as startLottieFile does.
     */
    public String saveToSDCard(String filename, String body) {
        String path = mContext.getFilesDir().getAbsolutePath() + "/calendar";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File newFile = new File(path + "/" + filename);
        try {
            OutputStream os = new FileOutputStream(newFile);
            os.write(body.getBytes());
            os.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            newFile.delete();
        }
        return (path + "/" + filename);
    }

    /**
     * Loads the theme row for selectYear/selectMonth: the first colour of its list becomes
     * themeColor[0] (white if unparsable), and empty animation fields fall back to the bundled
     * defaults; with no row, all three take defaults. It then starts the animation for the screen
     * size and marks scheme dates.
     */
    private void setThemeColor(boolean isFloat) {
        CalendarThemeBean calendarThemeBean = GreenDaoUtils.queryCalendarTheme(selectYear + "", selectMonth + "");
        if (calendarThemeBean != null) {
            try {
                String[] mcolorStrings = calendarThemeBean.getThemeColor().split(",");
                themeColor = new int[]{Color.parseColor(mcolorStrings[0]), 0xfff5f5f5};
            } catch (Exception e) {
                themeColor = new int[]{Color.WHITE, 0xfff5f5f5};

            }
            if (!"".equals(calendarThemeBean.getBgAnimatorIpadUrl())) {
                bgAnimatorIpadUrl = calendarThemeBean.getBgAnimatorIpadUrl();
            } else {
                bgAnimatorIpadUrl = "default_pad.json";
            }
            if (!"".equals(calendarThemeBean.getBgAnimatorUrl())) {
                bgAnimatorUrl = calendarThemeBean.getBgAnimatorUrl();
            } else {
                bgAnimatorUrl = "default_phone.json";
            }

        } else {
            themeColor = new int[]{0xffffaeba, 0xfff5f5f5};
            bgAnimatorIpadUrl = "default_pad.json";
            bgAnimatorUrl = "default_phone.json";
        }
        // Marks the first theme update, only for today's month in the app-bar calendar;
        // startLottie then replaces an already-running default animation once.
        if (selectMonth == currentMonth && currentYear == selectYear && !isFloatCalendar && isUpadteAnim == 0) {
            isUpadteAnim = 1;
        }
        if (AppUtils.isLargeScreen(mContext)) {
            startLottie(bgAnimatorIpadUrl, isFloat);
        } else {
            startLottie(bgAnimatorUrl, isFloat);
        }
        // These are static setters on the month view class, so both calendars get the same
        // colours.
        CalenderMonthView.setNoHasSchemeColor(noHasSchemeColor);
        CalenderMonthView.setCurrentDayColors(currentDayColor);
        CalenderMonthView.setHasSchemeTextColor(hasSchemeColor[1]);
        CalenderMonthView.setFutureDayColors(futureDayColor);
        // Only the fill colour is passed; the presenter answers through setHasSchemeDateColor,
        // which picks the calendar by isFloatCalendar.
        mPresenter.markSchemeDates(hasSchemeColor[0], selectYear, selectMonth);
        toolbarTitleTv.setTextColor(textColor);
        // The floating calendar shows the selected month; the app-bar calendar always shows today.
        if (isFloatCalendar) {
            calendarViewFloat.scrollToCalendar(selectYear, selectMonth, calendarViewFloat.getCurDay(), false);
            calendarThemeBgFloatIv.setColors(themeColor);
            currentMonthFloatTv.setText(String.valueOf(mPresenter.getMonthName(mContext, selectMonth)));
            currentYearFloatTv.setText(String.valueOf(selectYear));
            currentMonthFloatTv.setTextColor(textColor);
            currentYearFloatTv.setTextColor(textColor);
        } else {
            calendarView.scrollToCalendar(currentYear, currentMonth, currentDay, false);
            calendarBgIv.setColors(themeColor);
            currentDayTv.setText(String.valueOf(currentDay));
            currentMonthTv.setText(String.valueOf(mPresenter.getMonthName(mContext, currentMonth)));
            currentYearTv.setText(String.valueOf(currentYear));
            currentDayTv.setTextColor(textColor);
            currentMonthTv.setTextColor(textColor);
            currentYearTv.setTextColor(textColor);
        }
    }

    /**
     * Ignored while either slide is running. It pauses backgrounds, fades in the holder view that
     * catches the dismiss tap, and drops the floating calendar from above into place.
     */
    private void showTransInAnim() {
        if (calendarRootFloat == null) {
            return;
        }
        if (isAnimatingIn || isAnimatingOut) {
            return; // Disable clicking while animation is in progress
        }
        stopLottie();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCalendarExpandClickHolderView, "alpha", 0f, 1f);
        objectAnimator.setDuration(500);
        objectAnimator.start();

        isAnimatingIn = true; // Set the flag to indicate animation is in progress
        // The drop distance is the floating root's height minus the toolbar. Before the root has
        // been measured (height 0) the app bar height is used; for example a 600px bar and a 150px
        // toolbar start the root 450px up.
        float startValue = calendarRootFloat.getMeasuredHeight() - toolbar.getMeasuredHeight();

        if (calendarRootFloat.getMeasuredHeight() == 0) {
            startValue = appBarLayout.getMeasuredHeight() - toolbar.getMeasuredHeight();
        }

        calendarRootFloat.setY(-appBarLayout.getMeasuredHeight());
        calendarRootFloat.setVisibility(View.VISIBLE);
        mCalendarExpandClickHolderView.setVisibility(View.VISIBLE);

        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", -startValue, 0);
        // Alpha from 1 to 1 keeps the root opaque during the slide, undoing the fade from a
        // previous slide-out.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 1);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(calendarRootFloat, translationYHolder, alphaHolder);
        objectAnimator2.setDuration(500);
        objectAnimator2.setStartDelay(200);
        objectAnimator2.start();
        objectAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Animation is complete, set flag to false
                isAnimatingIn = false;
                // Restores the floating animation's saved frame once the slide ends, unless it is
                // already playing.
                if (!calendarLottieFloat.isAnimating()) {
                    calendarLottieFloat.setProgress(floatMonthAnimProgress);
                }
            }
        });
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(calendarViewFloat, holder2);
        objectAnimator.setStartDelay(200);
        objectAnimator.setDuration(600);
        objectAnimator.start();

        // The month title in the toolbar fades out because the floating calendar now shows the
        // month.
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(toolbarTitleTv, holder3);
        objectAnimator3.setDuration(200);
        objectAnimator3.start();
    }

    /**
     * Reverse of the slide-in: the holder is hidden at once so further taps reach the grid, and
     * the root moves up by the same distance while the title fades back in.
     */
    private void showTransOutAnim() {
        if (calendarRootFloat == null) {
            return;
        }
        if (isAnimatingOut || isAnimatingIn) {
            return; // Disable clicking while animation is in progress
        }
        stopLottie();

        mCalendarExpandClickHolderView.setVisibility(View.GONE);

        float startValue = calendarRootFloat.getMeasuredHeight() - toolbar.getMeasuredHeight();
        // Unmeasured fallback also subtracts 70dp, so the slide-out distance is shorter than the
        // slide-in one in that case.
        if (calendarRootFloat.getMeasuredHeight() == 0) {
            startValue = appBarLayout.getMeasuredHeight() -
                    AppUtils.dpToPx(mContext, 70) - toolbar.getMeasuredHeight();
        }

        isAnimatingOut = true; // Set the flag to indicate animation is in progress
        isTitleClick = false;

        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", 0, -startValue);
        PropertyValuesHolder toolBarTitleHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(calendarRootFloat, translationYHolder);
        objectAnimator2.setDuration(500);
        objectAnimator2.start();


        ObjectAnimator objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(toolbarTitleTv, toolBarTitleHolder);
        objectAnimator3.setDuration(200);
        objectAnimator3.setStartDelay(300);
        objectAnimator3.start();

        // The fade starts after 300ms and lasts 200ms, ending together with the 500ms slide, so
        // its end listener is where the root is hidden and the flag cleared.
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofPropertyValuesHolder(calendarRootFloat, alphaHolder);
        objectAnimator4.setDuration(200);
        objectAnimator4.setStartDelay(300);
        objectAnimator4.start();

        objectAnimator4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Animation is complete, set flag to false
                calendarRootFloat.setVisibility(View.GONE);
                mCalendarExpandClickHolderView.setVisibility(View.GONE);

                isAnimatingOut = false;
            }
        });


    }

    /**
     * For the app-bar calendar, an animation that is already playing is kept unless isUpadteAnim
     * is 1; in that case it moves to 2 and the new one loads, so the first theme replaces the
     * default only once. A URL such as one ending in "/spring.json" maps to
     * files/calendar/spring.json: the cached copy is used when present, otherwise it is
     * downloaded. Asset names are set directly and the saved frame is restored.
     */
    private void startLottie(String bgAnimatorUrl, boolean isFloat) {
        if (!isFloatCalendar) {
            if (calendarLottie != null && calendarLottie.isAnimating()) {
                if (isUpadteAnim != 1) {
                    return;
                }
                //更新
                isUpadteAnim = 2;
            }
        }
        if (bgAnimatorUrl.contains("http")) {
            String fileName = bgAnimatorUrl.substring(bgAnimatorUrl.lastIndexOf('/') + 1);
            String path = mContext.getFilesDir() + "/calendar/" + fileName;
            File file = new File(path);
            if (file.exists()) {
                startLottieFile(fileName, path, isFloat);
            } else {
                downloadLottieResource(bgAnimatorUrl, fileName, isFloat);
            }
        } else {
            if (isFloatCalendar) {
                calendarLottieFloat.setAnimation(bgAnimatorUrl);
                calendarLottieFloat.setProgress(floatMonthAnimProgress);
            } else {
                if (calendarLottie != null) {
                    calendarLottie.setAnimation(bgAnimatorUrl);
                    calendarLottie.setProgress(currentMonthAnimProgress);
                }
            }
        }
    }


    /**
     * The download and save run on the io scheduler and results arrive on the main thread.
     */
    private void downloadLottieResource(String bgAnimatorUrl, String fileName, boolean isFloat) {
        ApiClient.getApiService()
                .downloadFile(bgAnimatorUrl)
                .map(responseBody -> saveResponseBody(fileName, responseBody))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Runs before the download, so the default animation and colours show
                        // until the file arrives; the nested startLottie call gets an asset name
                        // and does not download again.
                        if (!isFloatCalendar) {
                            calendarFadeOutImg.setColors(defaultThemeColor);
                        }
                        if (AppUtils.isLargeScreen(mContext)) {
                            startLottie("default_pad.json", isFloat);
                        } else {
                            startLottie("default_phone.json", isFloat);
                        }
                    }

                    @Override
                    public void onNext(@NonNull String file) {
                        // Receives the saved file path from saveToSDCard and loads the composition
                        // from it.
                        startLottieFile(fileName, file, isFloat);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Resetting isUpadteAnim to 0 makes the next expand re-run setThemeColor
                        // instead of resuming, so the download is tried again.
                        if (!isFloatCalendar) {
                            isUpadteAnim = 0;
                            calendarFadeOutImg.setColors(defaultThemeColor);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns without effect when the file is missing, which covers a failed save. Parsing is
     * asynchronous; the listener applies the composition. Which Lottie view gets it depends on
     * isFloatCalendar at the time of this call.
     */
    private void startLottieFile(String fileName, String file, boolean isFloat) {
        File lottFile = new File(file);
        if (lottFile.exists()) {
            try {

                FileInputStream fs = new FileInputStream(file);
                if (isFloatCalendar) {
                    calendarLottieFloat.setImageAssetDelegate(asset -> {
                        Bitmap bitmap = null;
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        try {
                            bitmap = BitmapFactory.decodeFile(file, opts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    });
                    LottieCompositionFactory.fromJsonInputStream(fs, fileName)
                            .addListener(result -> setFloatLottieComposition(isFloat, result));
                } else {
                    calendarLottie.setImageAssetDelegate(asset -> {
                        Bitmap bitmap = null;
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        try {
                            bitmap = BitmapFactory.decodeFile(file, opts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    });
                    LottieCompositionFactory.fromJsonInputStream(fs, fileName)
                            .addListener(result -> setLottieComposition(isFloat, result));
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the composition on the app-bar view; the saved frame is restored only when not loading
     * for the floating calendar.
     */
    private void setLottieComposition(boolean isFloat, LottieComposition result) {
        calendarLottie.setComposition(result);
        if (!isFloat) {
            calendarLottie.setProgress(currentMonthAnimProgress);
        }
    }

    /**
     * Sets the composition on the floating view; its saved frame is restored only when isFloat is
     * false.
     */
    private void setFloatLottieComposition(boolean isFloat, LottieComposition result) {
        calendarLottieFloat.setComposition(result);
        if (!isFloat) {
            calendarLottieFloat.setProgress(floatMonthAnimProgress);
        }
    }

    /**
     * Logs a calendar tap only when the listener reports the selection with true.
     */
    @Override public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean b) {
        if (b) {
            EventUtils.track(mContext, "tap_calendar");
        }
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CalendarItem item = (CalendarItem) adapter.getItem(position);
        if (AppUtils.isSlowDoubleTap()) {
            return;
        }
        if (item == null) {
            return;
        }
        if (item.imgInfo != null && item.getItemType() == 3) {
            item.imgInfo.setEnterLocation("day");
            EventUtils.setClickSource(item.imgInfo, EventUtils.ClickPosition.TEMPLATE);
            EventUtils.track(mContext, "tap_pic", EventUtils.assemblePicProperties(item.imgInfo));
            LogUtil.logWithTag("CalendarFragment", "calendarFragment imgInfo : id = " + item.imgInfo.getId() +
                    " name = " + item.imgInfo.getName());
            startPathActivity(item.imgInfo, false);
        } else if (item.getResourceInfo() != null && item.getItemType() == 3) {
            EventUtils.setClickSource(item.getResourceInfo(), EventUtils.ClickPosition.TEMPLATE);
            EventUtils.track(mContext, "tap_pic", EventUtils.assembleTemplateProperties(item.getResourceInfo().getBeanResourceContents()));
            startNewPathActivity(item.getResourceInfo(), false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on either calendar only log an event.
            case R.id.calendar_bar_rl:
            case R.id.calendar_root_float:
                EventUtils.track(mContext, "tap_calendar");
                break;
            case R.id.btn_try_again:
                EventUtils.track(AppUtils.getApplication(), "network_retry", "location", "daily");
                // The presenter's current items (built off the main thread, where Room refuses to
                // run) are reused when there are more than one. Otherwise the data is fetched again
                // behind the loading view.
                Observable.fromCallable(mPresenter::buildCalendarItems).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(calendarItems -> {
                if (calendarItems.size() > 1 && mAdapter != null) {
                    updateUI(calendarItems);
                } else {
                    errorPageRl.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    calendarLoadPb.setVisibility(View.VISIBLE);
                    mPresenter.getData();
                }
                });
                EventUtils.track(mContext, "tap_calendar");
                break;
            // The holder view covers the screen while the floating calendar is open; tapping it
            // slides the calendar out.
            case R.id.calendar_expand_click_holder_view:
                showTransOutAnim();
                break;


            // Opens the floating calendar once; isTitleClick stays set until a scroll, a collapse
            // or the slide-out clears it.
            case R.id.calendar_toolbar:
                if (!isTitleClick) {
                    isTitleClick = true;
                    changeCalendar();
                }
                break;

        }
    }

    @Override public void onDestroyView() {
        // Saves the animation frames and pauses both backgrounds.
        super.onDestroyView();
        stopLottie();
    }

    /**
     * Each view's frame is saved only if it is playing, so a paused view keeps the frame saved
     * earlier.
     */
    private void stopLottie() {
        if (calendarLottie != null && calendarLottie.isAnimating()) {
            currentMonthAnimProgress = calendarLottie.getProgress();
            calendarLottie.pauseAnimation();
        }
        if (calendarLottieFloat != null && calendarLottieFloat.isAnimating()) {
            floatMonthAnimProgress = calendarLottieFloat.getProgress();
            calendarLottieFloat.pauseAnimation();
        }
    }

    /**
     * Hides the list, loading and error views; the app bar is pinned so the header cannot collapse
     * over an empty area.
     */
    public void emptyPage() {
        isScrollAppBar(false);
        calendarLoadPb.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        errorPageRl.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Same as emptyPage but shows the error view with its retry button.
     */
    @Override public void errorPage() {
        isScrollAppBar(false);
        calendarLoadPb.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        errorPageRl.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * A refresh keeps the visibility state and only refills the list and scheme dates; otherwise
     * updateUI also switches visibility and reapplies the theme.
     */
    @Override public void bindData(List<CalendarItem> calendarSectionEntityList, boolean isRefresh) {
        if (isRefresh) {
            refreshAllData(calendarSectionEntityList);
        } else {
            updateUI(calendarSectionEntityList);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (calendarLottie != null && calendarLottie.isAnimating()) {
            currentMonthAnimProgress = calendarLottie.getProgress();
            calendarLottie.pauseAnimation();
        }
        if (calendarLottieFloat.isAnimating()) {
            floatMonthAnimProgress = calendarLottieFloat.getProgress();
            calendarLottieFloat.pauseAnimation();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (AppUtils.isSlowDoubleTap()) {
            return;
        }
        if (view.getId() == R.id.template_header_detail_rl) {
            CalendarItem item = (CalendarItem) adapter.getItem(position);
            if (item == null) {
                return;
            }
            if (item.imgInfo != null && mContext != null) {
                item.imgInfo.setIsNew(1);
                item.imgInfo.setEnterLocation("day");
                EventUtils.setClickSource(item.imgInfo, EventUtils.ClickPosition.TEMPLATE);
                EventUtils.track(mContext, "tap_pic", EventUtils.assemblePicProperties(item.imgInfo));
                startPathActivity(item.imgInfo, false);
            }

            if (item.getResourceInfo() != null && mContext != null) {
                BeanResourceContentInfo beanResourceContentInfo = item.getResourceInfo().getBeanResourceContents();
                if (beanResourceContentInfo != null) {
                    NewDataToolPathActivity.start(mContext, beanResourceContentInfo.getId(), false, "normal", "", "daily");
                }
            }
        }
    }

    /**
     * Logs the click, raises the tapped-picture count on the user property bean and reports it,
     * then closes the purchase popup and opens the paint screen. The host context is cast to
     * TemplateActivity, so this fragment must live in that activity.
     */
    private void startPathActivity(ImgInfo imgInfo, boolean isCreated) {
        EventUtils2.trackEvent("pic_click", "pic_id", imgInfo.getName(), "category", "", "source", "daily");
        if (mUserPropertyBean != null) {
            mUserPropertyBean.setPic_taped(mUserPropertyBean.getPic_taped() + 1);
            EventUtils.setUserProperties(AppUtils.getApplication(), "pic_taped", mUserPropertyBean.getPic_taped());
        }
        if (mContext != null) {
            ((TemplateActivity) mContext).hidePurchasePopupWindow();
            AppUtils.openPaintActivity(mContext, imgInfo, isCreated, "normal", "", "daily");
        }
    }

    /**
     * Same steps as startPathActivity, for resource items; the logged id comes from the content
     * snapshot code.
     */
    private void startNewPathActivity(BeanResourceRelationTemplateInfo info, boolean isCreated) {
        EventUtils2.trackEvent("pic_click", "pic_id", info.getBeanResourceContents().getContentSnapshot().getCode(), "category", "", "source", "daily");
        if (mUserPropertyBean != null) {
            mUserPropertyBean.setPic_taped(mUserPropertyBean.getPic_taped() + 1);
            EventUtils.setUserProperties(AppUtils.getApplication(), "pic_taped", mUserPropertyBean.getPic_taped());
        }
        if (mContext != null) {
            ((TemplateActivity) mContext).hidePurchasePopupWindow();
            NewDataToolPathActivity.start(mContext, info.getBeanResourceContents().getId(), isCreated, "normal", "", "daily");
        }
    }

    /**
     * Creates the adapter only once, bound to calendarSectionEntityList, so later updates change
     * that list in place rather than giving the adapter a new one.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            if (calendarSectionEntityList == null) {
                calendarSectionEntityList = new ArrayList<>();
            }
            this.calendarSectionEntityList.clear();
            mAdapter = new AdapterMultipleCalendar(this.calendarSectionEntityList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
        }
    }

    /**
     * More than one item shows the list and lets the app bar scroll; one item or none counts as
     * empty. Either way the floating mode is cleared and the app-bar calendar's theme is applied
     * again.
     */
    private void updateUI(List<CalendarItem> calendarSectionEntityList) {
        if (calendarSectionEntityList.size() > 1) {
            calendarLoadPb.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            errorPageRl.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);

            this.calendarSectionEntityList.clear();
            this.calendarSectionEntityList.addAll(calendarSectionEntityList);
            this.mAdapter.setNewData(this.calendarSectionEntityList);

            this.mAdapter.notifyDataSetChanged();
            isScrollAppBar(true);
        } else {
            isScrollAppBar(false);
            emptyPage();
        }
        isFloatCalendar = false;
        setThemeColor(false);
    }

    @Override
    public void scrollToTop() {
        AppUtils.scrollToTop(mRecyclerView);
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }
        if (mCalendarExpandClickHolderView != null && mCalendarExpandClickHolderView.getVisibility() == View.VISIBLE) {
            mCalendarExpandClickHolderView.performClick();
        }
    }

    public void refreshAllData(List<CalendarItem> calendarItemList) {
        // Refills the shared list and re-marks scheme dates for the selected month without
        // changing visibility or theme. The daily usage property is set to the number of stored
        // templates with progress for "type_c".
        if (mAdapter != null && calendarSectionEntityList != null) {
            this.calendarSectionEntityList.clear();
            this.calendarSectionEntityList.addAll(calendarItemList);
            mAdapter.setNewData(this.calendarSectionEntityList);
            mAdapter.notifyDataSetChanged();
            mPresenter.markSchemeDates(hasSchemeColor[0], selectYear, selectMonth);
        }
        EventUtils.setUserProperties(mContext, "daily_usage", GreenDaoUtils.queryHasProgressTemplateCalendarList("type_c").size());
    }

    @Override
    public boolean needLazyInit() {
        return false;
    }

    public void RefreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_calendar;
    }

    /**
     * The presenter calls this after markSchemeDates; the marks go to whichever calendar is
     * active.
     */
    @Override public void setHasSchemeDateColor(Map<String, com.haibin.calendarview.Calendar> map) {
        if (isFloatCalendar) {
            calendarViewFloat.setSchemeDate(map);
        } else {
            calendarView.setSchemeDate(map);
        }
    }

    /**
     * Set through the view contract; passing false lets changeTitleBg animate again.
     */
    @Override public void setIsChangingColor(boolean b) {
        isChangingColor = b;
    }

    /**
     * Loads the template record for the resource id from the Room database on the io scheduler,
     * attaches it to the item on the main thread and redraws the row. The size check skips
     * positions beyond the current list; errors are ignored.
     */
    private void updateAdapter(int position, String id) {
        Observable.create((ObservableOnSubscribe<BeanTemplateInfoDBM>) emitter -> {
            BeanTemplateInfoDBM entity = DBUserPaintManager.Companion.getInstance().daoTemplate().queryTemplateByResource(id, "0");
            emitter.onNext(entity);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BeanTemplateInfoDBM>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BeanTemplateInfoDBM entity) {
                        if (mAdapter.getData().size() > position) {
                            mAdapter.getData().get(position).getResourceInfo().setBeanTemplateInfo(entity);
                            mAdapter.notifyItemChanged(position);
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
}
