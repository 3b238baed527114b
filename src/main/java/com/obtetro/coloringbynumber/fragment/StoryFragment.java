/*
 * Shows a vertical list of story covers with an optional banner header, loaded through a view
 * model whose live data drives a loading, error or content state. initView finds the views and
 * registers for bus events, and initData builds the adapter and observer and starts the first
 * load. Each load, whether first, retry or reloadData, shows the loading view and waits for the
 * observer to swap in a new header and list. A REFRESH_STORY_COVER event marks one role item as
 * finished and redraws only that row. Tapping a row opens StoryActivity with the story's content
 * URL.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.activity.StoryActivity;
import com.obtetro.coloringbynumber.adapter.AdapterStoryCover;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.StoryBannerRefreshBean;
import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.view.StoryBanner;
import com.obtetro.coloringbynumber.viewmodel.VMStoryCover;
import com.paint.number.color.draw.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mStoryListView;
    /**
     * Replaced by the banner in each newly inflated header, and null until a load succeeds;
     * onResume reads it to reload banner images.
     */
    private StoryBanner mBannerView;
    private View mProcessView;
    private View mErrorView;
    private View mReTryView;

    private VMStoryCover mVMStoryCover;

    private AdapterStoryCover mAdapterStoryCover;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_story;
    }

    public static StoryFragment newInstance() {
        return new StoryFragment();
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so each created view holds one
        // subscription.
        EventBus.getDefault().register(this);
        mStoryListView = contentView.findViewById(R.id.list_story);

        mProcessView = contentView.findViewById(R.id.loading_view);
        mErrorView = contentView.findViewById(R.id.error_view);
        mReTryView = contentView.findViewById(R.id.btn_try_again);
    }

    @Override
    protected void initData() {

        mAdapterStoryCover = new AdapterStoryCover();
        mAdapterStoryCover.setOnItemClickListener(this);
        mStoryListView.setAdapter(mAdapterStoryCover);
        mStoryListView.setLayoutManager(new LinearLayoutManager(null, RecyclerView.VERTICAL, false));

        mVMStoryCover = new ViewModelProvider(this).get(VMStoryCover.class);
        mVMStoryCover.mStoryCoverLiveData.observe(this, this::onCoverLoaded);

        mReTryView.setOnClickListener(this::onRetryClick);

        initialiseData();
    }

    /**
     * A null cover counts as a failed load and shows the error view; otherwise both overlay views
     * are hidden before the list is rebuilt.
     */
    private void onCoverLoaded(StoryCover storyCover) {
        if (storyCover == null) {
            showErrorView();
        } else {
            showSuccessView();
            resolveData(storyCover);
        }

    }

    private void onRetryClick(View view) {
        initialiseData();
    }


    /**
     * Retry, reloadData and the first load share this path; the result arrives later through
     * onCoverLoaded.
     */
    private void initialiseData() {
        showProcessView();
        mVMStoryCover.initData();
    }

    private void resolveData(StoryCover cover) {
        Context context = getContext();
        // If the fragment is detached when data arrives, nothing is rebuilt, though the overlay
        // views were already hidden by showSuccessView.
        if (context != null) {
            View header = LayoutInflater.from(context).inflate(R.layout.header_cover_story, null, false);
            mBannerView = header.findViewById(R.id.iv_header_story_banner);
            if (cover.getBanners() != null && cover.getBanners().size() > 0) {  //banner有值才显示
                // Full screen width less 12dp on each side, at a 4.67:1 ratio; e.g. 1080px at
                // density 3 gives 1080 - 36*2 = 1008 wide and (int)(1008 / 4.67) = 215 high.
                int width = AppUtils.getScreenWidth(AppUtils.getApplication()) - AppUtils.dpToPx(AppUtils.getApplication(), 12.0F) * 2;
                int height = (int) (width / 4.67f);
                mBannerView.getLayoutParams().height = height;
                mBannerView.getLayoutParams().width = width;
                mBannerView.bindData(cover);
                mBannerView.loadImg();
            } else {
                // A hidden banner also stops onResume from reloading its images.
                mBannerView.setVisibility(View.GONE);
            }

            // Removing the old header first keeps repeated loads from stacking headers above the
            // list.
            mAdapterStoryCover.removeAllHeaderView();
            mAdapterStoryCover.addHeaderView(header);
            mAdapterStoryCover.setNewData(cover.getStory());
        }
    }

    private void showErrorView() {
        mProcessView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void showProcessView() {
        mProcessView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    private void showSuccessView() {
        mProcessView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StoryCover.StoryBean item = (StoryCover.StoryBean) adapter.getItem(position);

        // A detached fragment or a null item ends the click without navigating.
        if (mContext == null || item == null) {
            return;
        }

        StoryActivity.launch(mContext, item.getContent_url());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event == null) {
            return;
        }

        // Events with any other code are ignored, as are events that arrive before initData has
        // created the adapter.
        if (event.getCode() == MessageCode.REFRESH_STORY_COVER) {

            if (mAdapterStoryCover == null) return;
            Object data = event.getData();

            if (data instanceof StoryBannerRefreshBean) {
                StoryBannerRefreshBean storyBannerRefreshBean = (StoryBannerRefreshBean) data;
                String themeId = storyBannerRefreshBean.themeId;
                String roleItemName = storyBannerRefreshBean.roleItemName;
                // Both identifiers are needed to find the role item; if either is empty, the event
                // does nothing.
                if (TextUtils.isEmpty(themeId) || TextUtils.isEmpty(roleItemName)) return;
                List<StoryCover.StoryBean> list = mAdapterStoryCover.getData();


                // Only the first story whose id matches themeId, ignoring case, is updated, and
                // the loop stops after it.
                for (int i = 0; i < list.size(); i++) {
                    if (themeId.equalsIgnoreCase(list.get(i).getId())) {
                        List<RoleItemsBean> roleItems = list.get(i).getRoleItems();
                        // Only the first role item whose name matches is flagged; if none match,
                        // the row is still redrawn.
                        for (RoleItemsBean item : roleItems) {
                            if (!roleItemName.equalsIgnoreCase(item.getName()))
                                continue;
                            else {
                                item.setIsPicFinish(true);
                                break;
                            }

                        }

                        // Adapter positions count header rows, so the data index is offset; e.g.
                        // index 2 with one header notifies position 3.
                        mAdapterStoryCover.notifyItemChanged(i + mAdapterStoryCover.getHeaderLayoutCount());
                        LogUtil.logWithTag("CJY==storyBanner", i);
                        break;
                    }

                }

            }

        }

    }

    /**
     * Does nothing until initData has created the adapter; otherwise it resets the adapter's
     * sizing and redraws every row.
     */
    public void RefreshAdapter() {
        if (mAdapterStoryCover != null) {
            mAdapterStoryCover.ResetSize();
            mAdapterStoryCover.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Banner images are reloaded only after initialisation and only while a banner is shown.
        if (isInit && mBannerView != null && mBannerView.getVisibility() == View.VISIBLE) {
            mBannerView.loadImg();
        }

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration made in initView for the same view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Does nothing before initData has run; otherwise it shows the loading view and requests the
     * covers again.
     */
    public void reloadData() {
        if (mAdapterStoryCover != null) {
            initialiseData();
        }
    }

    @Override
    public void scrollToTop() {
        // Scrolls the story list, including its header, back to the first position.
        AppUtils.scrollToTop(mStoryListView);
    }
}
