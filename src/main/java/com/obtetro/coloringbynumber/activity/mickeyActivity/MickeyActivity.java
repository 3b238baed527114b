/*
 * Runs the reward-task activity screen, with a list of levels and tasks, and hands loading and
 * reward logic to MickeyActivityPresenter. initData reads the entry location and asks the
 * presenter to load. The presenter then drives this view through the show/hide methods, bindData
 * and refreshAdapter. onResume asks the presenter to refresh rewards each time the screen returns.
 * Row button taps are routed either to the presenter or to the theme and shop screens. A scroll
 * listener fades the title bar background in as the list moves away from the top.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.activity.WebViewActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.base.BaseMvpActivity;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.MickeyIpMultipleItem;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.paint.number.color.draw.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 米奇 ip 的活动
 */
public class MickeyActivity extends BaseMvpActivity<MickeyActivityPresenter> implements MickeyContract.MickeyView, BaseQuickAdapter
        .OnItemChildClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private AdapterMickeyIp mAdapter;
    private ProgressBar mProgressBar;
    private Button mBtnTryAgain;
    private ConstraintLayout mErrorView;
    private ConstraintLayout mLoadingView;
    /**
     * Value of the "enterLocation" extra. It is passed to the presenter and sent as the "location"
     * tag of the show event.
     */
    private String enterLocation;
    private ImageView mBack;


    @Override
    protected MickeyActivityPresenter createPresenter() {
        return new MickeyActivityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mickey;
    }

    /**
     * The extra key written here must match the one initData reads.
     */
    public static void launch(Context context, String enterLocation) {
        Intent intent = new Intent(context, MickeyActivity.class);
        intent.putExtra("enterLocation", enterLocation);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // onRetryClick calls initData again, so a retry rereads the same extra and asks for a full
        // reload. With no presenter, nothing loads.
        enterLocation = getIntent().getStringExtra("enterLocation");
        if (mPresenter != null) {
            mPresenter.loadData(enterLocation);
        }
    }

    @Override
    public void initView() {
        mProgressBar = findViewById(R.id.progress_bar);
        mRecyclerView = findViewById(R.id.mickey_recycler);
        mErrorView = findViewById(R.id.error_view);
        mBtnTryAgain = findViewById(R.id.btn_try_again);
        mLoadingView = findViewById(R.id.loading_view);
        findViewById(R.id.mickey_tool_bar_share).setOnClickListener(this);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        RelativeLayout bestWeekBg = findViewById(R.id.best_week_bg);
        TextView titleView = findViewById(R.id.title);
        // 设置标题
        titleView.setText("米奇的甜蜜派对");
        // The background starts fully transparent; the scroll listener below raises its alpha.
        bestWeekBg.setAlpha(0);

        // 155 dp converted to pixels is the scroll distance over which the background goes from
        // transparent to opaque.
        topHeight = AppUtils.dpToPx(this, 155);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy is negative when scrolling back, so scrollDy sums to the total offset from
                // the top. For example, with topHeight 465 px (155 dp at density 3) and scrollDy
                // 186, alpha is 186 / 465 = 0.4. From 465 upward, alpha stays at 1.
                scrollDy += dy;
                float alpha;
                if (scrollDy < topHeight) {
                    alpha = (float) (scrollDy) / topHeight;
                    bestWeekBg.setAlpha(alpha);
                } else {
                    bestWeekBg.setAlpha(1);
                }

            }
        });
    }

    private void onRetryClick(View view){
        EventUtils.track(this,
                "network_retry",
                "location", "theme_inner");
        // The error view is hidden before the reload. A second failure shows it again through
        // showErrorView.
        hideErrorView();
        initData();
    }

    @Override
    public void bindData(List<MickeyIpMultipleItem> items) {
        // A new adapter is built on every call, so a successful retry replaces the list instead of
        // appending to it.
        mAdapter = new AdapterMickeyIp(items);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        if (mPresenter != null) {
            // The stored flag is the inverse of isRewardAvailable. The isReached tag follows the
            // same inverse: "yes" when isRewardAvailable returns false.
            MickeyActivityPrefs.setHaveUnReceiveReward(!mPresenter.isRewardAvailable());
            EventUtils.track(this,
                    "taskreward_activity_show",
                    "location", enterLocation,
                    "isReached", mPresenter.isRewardAvailable() ? "no" : "yes");
            // The count is reported before it is incremented, so each report carries the number of
            // earlier shows.
            EventUtils.setUserProperties(this, "taskreward_activity_show_count", MickeyActivityPrefs.getShowCount());
            MickeyActivityPrefs.incrementShowCount();
        }
    }


    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressView() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
        // The retry listener is attached each time the error view is shown, replacing any earlier
        // one.
        mBtnTryAgain.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressView() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActive = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Runs on every return to this screen, including coming back from the theme or shop
            // screens opened below, so task states are re-evaluated.
            mPresenter.refreshRewards();
        }
    }

    @Override
    public void refreshAdapter() {
        // mAdapter stays null until bindData, so a refresh before the first load does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mickey_tool_bar_share:
                EventUtils.track(this,
                        "taskreward_activity_share");
                if (mPresenter != null) {
                    // The flag is set before the share starts. The model treats a task of type
                    // "103" with share_type "0" as done when this flag is set.
                    MickeyActivityPrefs.setShareIpMickey(true);
                    mPresenter.share(this, mPresenter.getCurrentId());
                }
                break;
            case R.id.back:
                // Only the toolbar back button posts these two refresh events before finishing;
                // the hardware back key in onKeyDown only finishes.
                EventBus.getDefault().post(new MessageEvent<>(MessageCode.EVENT_REFRESH_USER_WORK));
                EventBus.getDefault().post(new MessageEvent<>(MessageCode.REFRESH_MICKEY_GIF));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A position the adapter has no item for yields null, and the click is ignored.
        MickeyIpMultipleItem item = (MickeyIpMultipleItem) adapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.mickey_header_left_btn:
                // 左按钮
                EventUtils.track(this,
                        "taskreward_activity_theme");
                ThemeActivity.launch(this, item.leftThemeUrl);
                break;
            case R.id.mickey_header_right_btn:
                // 右按钮
                EventUtils.track(this,
                        "taskreward_activity_shop",
                        "location", "activity", "url", item.rightShopUrl);
                WebViewActivity.launch(this, item.rightShopUrl);
                break;
            case R.id.tv_step_1_btn:
            case R.id.tv_step_2_btn:
            case R.id.tv_step_3_btn:
                if (mPresenter != null) {
                    // The step buttons must carry an Integer tag with their button type. Unboxing
                    // a missing tag throws NullPointerException.
                    int btnType = (int) view.getTag();
                    mPresenter.onStepClick(this, item, btnType);
                }
                break;
            case R.id.iv_gift:
                // 大奖励点击
                if (mPresenter != null) {
                    // The row position is passed so the presenter can address this row of the
                    // list.
                    mPresenter.onGiftClick(this, item, position);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to the superclass first. If the superclass does not consume it,
        // the activity still finishes, so back always closes this screen. Other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (super.onKeyDown(keyCode, event)) {
                return true;
            } else {
                finish();
                return true;
            }
        } else {
            return false;

        }
    }

    /**
     * Scroll state for the title fade. It starts at zero and only changes through the listener set
     * in initView.
     */
    private int scrollDy = 0;
    private int topHeight;

}
