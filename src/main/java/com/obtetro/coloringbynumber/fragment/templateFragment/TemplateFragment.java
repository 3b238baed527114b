/*
 * Shows one category's templates in a grid and lets the user open them for painting. initData
 * relies on initView having set mRecycler; it builds the adapter and asks the presenter for the
 * first batch, and scrolling to the end calls loadNextPage for more. The presenter answers through
 * the ViewContract methods, mainly bindLocalData. The adapter's list is the shared state:
 * load-more offsets, the inserted bestWeek entry and the in-place updates in notifyDataByName all
 * read or change it. onItemClick routes a tap to the paint screen, the bestWeek screen or the
 * parent's video pop.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.bestWeekActivity.BestWeekActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.base.BaseMVPFragment;
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.tools.AdTestPrefs;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Class description：模板fragment  模板列表页
 */
public class TemplateFragment extends BaseMVPFragment<TemplatePresenter> implements
        TemplateContract.ViewContract, BaseQuickAdapter.OnItemClickListener {
    // 使用分类名称来创建TemplateFragment
    private String category, categoryName;
    protected AdapterTemplateDetail mAdapter;
    protected RecyclerView mRecycler;
    private ConstraintLayout mLoadDataPb;
    private ConstraintLayout mErrorView;
    private LinearLayout mCompleteView;
    private boolean isUpdateCategory;  //是否为最新分类
    private boolean hideFinishPic;  //是否隐藏完成图

    /**
     * Loaded in initData; onItemClick increments its tap counter and reports it as a user
     * property.
     */
    private UserPropertyBean mUserPropertyBean;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_template;
    }

    @Override
    protected TemplatePresenter createPresenter() {
        return new TemplatePresenter();
    }

    @Override
    public boolean needDetachView() {
        return false;
    }

    @Override
    protected void initData() {
        // Without arguments or a context nothing is loaded. onRetryClick and reloadData re-enter
        // this method.
        if (getArguments() == null || mContext == null) {
            return;
        }
        boolean restrictedChannel = ChannelUtils.isRestrictedChannel(mContext);
        mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();
        category = getArguments().getString("category");
        categoryName = getArguments().getString("categoryName");
        // Category "-1" marks the latest list. That list gets the bestWeek entry, and it shows the
        // complete view when its first page is empty.
        if ("-1".equalsIgnoreCase(category)) {
            //latest
            isUpdateCategory = true;
        }
        // Captured here and reused by loadNextPage; refreshPicSaleState reads the setting afresh
        // instead.
        hideFinishPic = GameConfig.getHideFinishPic();
        // The adapter and layout manager are built on the first call only. Retries and reloads
        // keep the same adapter and just request offset 0 again.
        if (mAdapter == null) {
            mAdapter = new AdapterTemplateDetail(null, restrictedChannel);
            mAdapter.setOnItemClickListener(this);
            mRecycler.setAdapter(mAdapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, ScreenConfig.spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The load-more footer takes two columns; every other row takes one.
                    return position == mAdapter.getLoadMoreViewPosition() ? 2 : 1;
                }
            });
            mRecycler.setLayoutManager(gridLayoutManager);
            mAdapter.setOnLoadMoreListener(() -> loadNextPage(), mRecycler);
        }
        if (mPresenter != null) {
            // Offset 0 makes the presenter show progress and replace the list rather than append
            // to it.
            mPresenter.requestTemplates(0, category, isUpdateCategory, hideFinishPic);
        }
    }


    @Override
    protected void initView() {
        mRecycler = contentView.findViewById(R.id.template_recycler);
        mLoadDataPb = contentView.findViewById(R.id.loading_view);
        mErrorView = contentView.findViewById(R.id.error_view);
        mCompleteView = contentView.findViewById(R.id.ll_complete_view);
        Button reload = contentView.findViewById(R.id.btn_try_again);
        // The retry button re-runs initData, which requests the first batch again.
        reload.setOnClickListener(v -> onRetryClick(v));
    }


    /**
     * Progress and error views are exclusive: showing progress hides the error view, and
     * showErrorView hides progress.
     */
    @Override
    public void showProgress() {
        if (mLoadDataPb != null) {
            mLoadDataPb.setVisibility(View.VISIBLE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }

    }

    @Override
    public void hideProgress() {
        if (mLoadDataPb != null) {
            mLoadDataPb.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
        if (mLoadDataPb != null) {
            mLoadDataPb.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void loadNextPage() {
        if (mPresenter != null) {
            // The current item count is passed as the offset. An inserted bestWeek entry is
            // not counted.
            int offset = mAdapter.getData().size();
            // With 21 items whose first is bestWeek, the offset becomes 20.
            if (offset > 0 && mAdapter.getData().get(0).getMImgInfo() != null
                    && "bestWeek".equals(mAdapter.getData().get(0).getMImgInfo().getName())) {
                offset--;
            }
            mPresenter.requestTemplates(offset, category, isUpdateCategory, hideFinishPic);
        }
    }


    private void onRetryClick(View v) {
        initData();
    }


    @Override
    public void bindLocalData(List<TemplateMultipleItem> list, boolean loadMore) {
        if (mAdapter == null) {
            return;
        }
        // An empty follow-up batch calls loadMoreEnd, which marks the list as finished. A
        // non-empty batch is appended, and loadMoreComplete lets the next scroll load again.
        if (loadMore) {
            if (list.size() > 0) {
                mAdapter.addData(list);
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            // A first batch replaces the whole list. For the latest category the bestWeek entry is
            // inserted into the list before it is set.
            if (isUpdateCategory) {
                insertBestWeekItem(list);
            }
            mAdapter.setNewData(list);
        }
        LogUtil.logWithTag("CalendarFragment", "category = " + category + "  categoryName = " + categoryName + "  size = " + mAdapter.getData().size() + " 新增 size = " + list.size());
    }

    /**
     * Mutates the given list in place. An existing entry at index 0 with the bestWeek id is
     * dropped first, so repeated first loads don't stack two entries. Nothing is inserted when the
     * preference is off or the list is empty.
     */
    private void insertBestWeekItem(List<TemplateMultipleItem> list) {
        //接口返回最新时，对入口进行动态插入
        if (PaintPrefs.isBestWeekItem()) {
            if (list != null && list.size() > 0) {
                if (list.get(0).getMImgInfo() != null && list.get(0).getMImgInfo().getId() == 20910621) {
                    list.remove(0);
                }
                ImgInfo imgInfo = new ImgInfo();
                imgInfo.setName("bestWeek");
                imgInfo.setId(20910621L);
                imgInfo.setThumbnailUrl(PaintPrefs.getBestWeekItemImg());
                // Type 0 and a null third argument match how TemplateModel builds ordinary items.
                list.add(0, new com.obtetro.coloringbynumber.bean.TemplateMultipleItem(0, imgInfo, null));
            }
        }
    }

    /**
     * The keys written here are the ones initData reads back.
     */
    public static TemplateFragment newInstance(String category, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("categoryName", categoryName);
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showCompleteView() {
        if (mCompleteView != null) {
            mCompleteView.setVisibility(View.VISIBLE);
            if (contentView != null) {
                // The listener is set each time the view is shown. Tapping posts OPEN_SETTING_POP
                // on the default EventBus.
                contentView.findViewById(R.id.tv_show_complete_template).setOnClickListener(v -> {
                    EventBus.getDefault().post(new MessageEvent(MessageCode.OPEN_SETTING_POP));
                });
            }
        }
    }

    @Override
    public void hideCompleteView() {
        if (mCompleteView != null) {
            mCompleteView.setVisibility(View.GONE);
        }
    }

    //滚动到顶部
    @Override
    public void scrollToTop() {
        AppUtils.scrollToTop(mRecycler);
    }

    //更新作品状态
    public void notifyDataByName(String name) {
        if (null != mAdapter) {
            List<TemplateMultipleItem> dataDataList = mAdapter.getData();
            // Stops at the first item whose name matches, ignoring case. Items without ImgInfo are
            // skipped.
            for (int i = 0; i < dataDataList.size(); i++) {
                TemplateMultipleItem imgInfoMultipleItem = dataDataList.get(i);
                if (imgInfoMultipleItem.getMImgInfo() == null) {
                    continue;
                }
                ImgInfo imgInfo = imgInfoMultipleItem.getMImgInfo();
                if (imgInfo != null && imgInfo.getName().equalsIgnoreCase(name)) {
                    boolean hideWork = GameConfig.getHideFinishPic();
                    // Adapter positions count header rows, so the header count is added to the
                    // data index. For example, with one header, data index 4 is position 5.
                    int position = mAdapter.getHeaderLayoutCount() + i;
                    LogUtil.logWithTag("CJY==pathView", position + "==" + imgInfo.getSignature());
                    // When finished pictures are hidden, an item whose isPainted is 2 is removed
                    // from the list. Otherwise only its row is redrawn.
                    if (hideWork && imgInfo.getIsPainted() == 2) {
                        mAdapter.notifyItemRemoved(position);
                        mAdapter.notifyItemRangeChanged(position, 1);
                        dataDataList.remove(i);
                    } else {
                        mAdapter.notifyItemChanged(position);
                    }
                    break;
                }
            }
            // If the list is now empty, the complete view is shown.
            if (mAdapter.getData().size() == 0) {
                showCompleteView();
            }
        }
    }

    //更新图片销售状态
    public void refreshPicSaleState() {
        if (null != mAdapter) {
            // An empty list has nothing to redraw, so offset 0 is requested again with the current
            // hide setting instead of the cached field.
            if (mAdapter.getData().size() == 0) {
                if (mPresenter != null) {
                    mPresenter.requestTemplates(0, category, isUpdateCategory, GameConfig.getHideFinishPic());
                }
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void reloadData() {
        // Acts only after initData has built the adapter.
        if (mAdapter != null) {
            initData();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        com.obtetro.coloringbynumber.bean.TemplateMultipleItem item = (com.obtetro.coloringbynumber.bean.TemplateMultipleItem) adapter.getItem(position);
        if (item != null && mContext != null && item.getMImgInfo() != null) {
            ImgInfo imgInfo = item.getMImgInfo();
            // Logged before the double-tap guard, so taps the guard rejects are still tracked.
            EventUtils2.trackEvent("pic_click", "pic_id", imgInfo.getName(), "category", categoryName, "source", "home");
            if (AppUtils.isSlowDoubleTap()) {
                return;
            }
            // The synthetic bestWeek entry opens BestWeekActivity instead of the paint screen.
            if ("bestWeek".equals(imgInfo.getName())) {
                //bestWeek item
                BestWeekActivity.launch(mContext, "category");
            } else {
                imgInfo.setEnterLocation("home");
                EventUtils.setClickSource(imgInfo, EventUtils.ClickPosition.TEMPLATE);
                EventUtils.track(mContext, "tap_pic", EventUtils.assemblePicProperties(imgInfo));
                if (mUserPropertyBean != null) {
                    // The count is kept in the in-memory bean and pushed as a user property after
                    // each tap.
                    mUserPropertyBean.setPic_taped(mUserPropertyBean.getPic_taped() + 1);
                    EventUtils.setUserProperties(mContext, "pic_taped", mUserPropertyBean.getPic_taped());
                }
                // The first three branches open the paint screen directly. Reward or premium
                // pictures whose isSubscriptionUsed is not 1 go to the parent's video pop instead.
                if (ChannelUtils.isVivo(mContext) && !ChannelUtils.checkVivoFlag(mContext)) {
                    startPathActivity(imgInfo, false);
                } else if (ChannelUtils.isHuawei(mContext) && !ChannelUtils.checkHuaweiFlag(mContext)) {
                    startPathActivity(imgInfo, false);
                } else if (PaintPrefs.isSpecialUser(mContext)) {
                    startPathActivity(imgInfo, false);
                } else if ((imgInfo.getSaleType() == SaleType.REWARD || imgInfo.getSaleType() == SaleType.PREMIUM) && imgInfo.getIsSubscriptionUsed() != 1) {
                    //视频pop
                    if (getParentFragment() != null) {
                        // getParentFragment must be a TemplateMainFragment, or the cast throws.
                        // Both branches show the same pop; the test branch also sets the
                        // reward-picture daily-first-show flag.
                        if (AdTestPrefs.isRewardPicTestTrigger(mContext)) {
                            AdTestPrefs.setRewardPicDailyFirstShow(mContext, true);
                            ((TemplateMainFragment) getParentFragment()).showVideoPop(imgInfo, categoryName);
                        } else {
                            ((TemplateMainFragment) getParentFragment()).showVideoPop(imgInfo, categoryName);
                        }
                    }
                } else {
                    startPathActivity(imgInfo, false);
                }
            }
        }
    }

    //打开画图页面
    private void startPathActivity(ImgInfo imgInfo, boolean isAdUnlock) {
        // mContext must be a TemplateActivity for the cast. Its purchase popup is hidden before
        // the paint screen opens, and every caller here passes isAdUnlock as false.
        if (mContext != null) {
            ((TemplateActivity) mContext).hidePurchasePopupWindow();
            AppUtils.openPaintActivity(mContext, imgInfo, isAdUnlock, "normal", categoryName, "home");
        }
    }
}
