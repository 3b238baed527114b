/*
 * Shows the user's completed works in a staggered grid built from two sources: GreenDao user-work
 * records and template records from the Room database. Templates are joined to their resource
 * content by package resource id, and the merged list is sorted newest first. Loading runs on the
 * IO scheduler and the adapter is filled on the main thread, and an EventBus refresh event reloads
 * it. A tap records analytics and stores the tapped position and item, which the popup callbacks
 * (restart, delete, share) later read and hand to UserWorkPresenter. Registering with EventBus in
 * initView pairs with unregistering in onDestroy.
 */
package com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterUserWork;
import com.obtetro.coloringbynumber.base.BaseMVPFragment;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.bean.BeanUserPaintInfo;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.dbroom.DBPaintManager;
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.view.CompleteWorkPopup;
import com.obtetro.coloringbynumber.view.StaggeredDividerItemDecoration;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class UserWorkCompleteFragment extends BaseMVPFragment<UserWorkPresenter> implements UserWorkContract.UserWorkView,BaseQuickAdapter.OnItemClickListener, CompleteWorkPopup.PopupActionListener {

    private AdapterUserWork mAdapter;
    private CompleteWorkPopup mPopWindow;
    private TemplateActivity mActivity;

    private RecyclerView recyclerView;
    /**
     * Selection state written by onItemClick. After a tap, exactly one of mCurUserWork and
     * beanResourceRelationTemplateInfo is non-null. The popup callbacks act only when mCurUserWork
     * is set, so template entries never reach the presenter.
     */
    private int mCurPosition;
    private UserWork mCurUserWork;
    private BeanResourceRelationTemplateInfo beanResourceRelationTemplateInfo;

    public static UserWorkCompleteFragment newInstance() {
        UserWorkCompleteFragment fragment = new UserWorkCompleteFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_user_work;
    }

    @Override
    protected UserWorkPresenter createPresenter() {
        return new UserWorkPresenter();
    }

    @Override
    protected void initView() {
        // Must come before any refresh event can be delivered. onDestroy undoes it.
        EventBus.getDefault().register(this);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.user_work_rv);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(ScreenConfig.spanCount, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is kept across view recreation. The divider and empty view are added only
        // when it is first built, while setAdapter and the click listener are applied to every new
        // RecyclerView.
        if (mAdapter == null) {
            ArrayList<BeanUserPaintInfo> data = new ArrayList<>();
            mAdapter = new AdapterUserWork(data);
            StaggeredDividerItemDecoration mDivider = new StaggeredDividerItemDecoration(AppUtils.dpToPx(mContext, 12));
            recyclerView.addItemDecoration(mDivider);
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_uesr_work, recyclerView, false);
            TextView textView =emptyView.findViewById(R.id.tv_empty);
            textView.setText("目前还没有已完成的作品");
            mAdapter.setEmptyView(emptyView);
        }

        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Before initView has created the adapter this does nothing, so a refresh event arriving
        // that early is dropped.
        if (mAdapter != null) {
            LogUtil.logWithTag("UserWorkCompleteFragment", "开始重新刷新数据");
            // The emitted 1 becomes the index argument of loadUserPaintInfo. Both queries run on
            // the IO thread and onNext replaces the adapter data on the main thread. An error is
            // only logged, so the previous list stays on screen.
            Observable.just(1)
                    .map(this::loadUserPaintInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<BeanUserPaintInfo>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<BeanUserPaintInfo> beanUserPaintInfos) {
                            LogUtil.logWithTag("UserWorkCompleteFragment", "mAdapter 赋值 ：" + beanUserPaintInfos.size());
                            mAdapter.setNewData(beanUserPaintInfos);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.logWithTag("UserWorkCompleteFragment", "加载作品失败：" + e);

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * Builds the merged list. UserWork records become entries of type 0 with no template.
     * Templates that have matching resource content become entries of type 1 with no UserWork.
     */
    private List<BeanUserPaintInfo> loadUserPaintInfo(int index) throws Exception {
        List<BeanUserPaintInfo> workList = new ArrayList<>();
        List<UserWork> userWorkList = GreenDaoUtils.queryUserWork(0, ScreenConfig.maxWorkCount, index);
        List<BeanTemplateInfoDBM> tempBeanTemplateInfoList = DBUserPaintManager.Companion.getInstance().daoTemplate().queryTemplatesByPaintedList(2, "0");

        if (userWorkList != null && userWorkList.size() > 0) {
            // 存入对应的 userPaintWork
            for (int i = 0; i < userWorkList.size(); i++) {
                BeanUserPaintInfo beanUserPaintInfo = new BeanUserPaintInfo(userWorkList.get(i), null, 0);
                workList.add(beanUserPaintInfo);
            }
        }

        // Package resource ids are gathered first so that all resources are fetched in a single
        // queryResourcesByIds call.
        if (tempBeanTemplateInfoList != null && tempBeanTemplateInfoList.size() > 0) {

            List<String> packageIdList = new ArrayList<>();
            for (int i = 0; i < tempBeanTemplateInfoList.size(); i++) {
                packageIdList.add(tempBeanTemplateInfoList.get(i).getPackageResourceId());
            }
            List<BeanResourceContentInfo> resourceContentInfoList = DBPaintManager.Companion.getINSTANCE().daoResource().queryResourcesByIds(packageIdList);
            // Keyed by resource id. If two resources share an id, the later one overwrites the
            // earlier.
            Map<String, BeanResourceContentInfo> resourceContentInfoMap = new HashMap<>();
            if (resourceContentInfoList != null && resourceContentInfoList.size() > 0) {

                for (int i = 0; i < resourceContentInfoList.size(); i++) {
                    BeanResourceContentInfo beanResourceContentInfo = resourceContentInfoList.get(i);
                    resourceContentInfoMap.put(beanResourceContentInfo.getId(), beanResourceContentInfo);
                }

                // A template whose package resource id has no fetched resource is dropped. For
                // example, templates A, B and C with resources for A and C give two entries. If no
                // resources come back, no template entries are added at all.
                for (int i = 0; i < tempBeanTemplateInfoList.size(); i++) {
                    String resourceId = tempBeanTemplateInfoList.get(i).getPackageResourceId();
                    if (resourceContentInfoMap.containsKey(resourceId)) {
                        BeanResourceRelationTemplateInfo beanResourceRelationTemplateInfo = new BeanResourceRelationTemplateInfo(resourceContentInfoMap.get(resourceId), tempBeanTemplateInfoList.get(i), false, false, null, null, null, null, false, null);
                        BeanUserPaintInfo beanUserPaintInfo = new BeanUserPaintInfo(null, beanResourceRelationTemplateInfo, 1);
                        workList.add(beanUserPaintInfo);
                    }
                }
            }
        }

        // Sorts descending by time. A template entry uses the template updateTime, a user-work
        // entry uses paintTime, and an entry with neither counts as 0. For example, times 300 and
        // 500 sort as 500 then 300. The argument order in Long.compare is what makes the sort
        // descending.
        Collections.sort(workList, new Comparator<BeanUserPaintInfo>() {
            @Override
            public int compare(BeanUserPaintInfo beanUserPaintInfo, BeanUserPaintInfo beanUserPaintInfo2) {

                long beanUserPaintInfo1Time = beanUserPaintInfo.getBeanResourceRelationTemplateInfo() != null && beanUserPaintInfo.getBeanResourceRelationTemplateInfo().getBeanTemplateInfo() != null ?
                        beanUserPaintInfo.getBeanResourceRelationTemplateInfo().getBeanTemplateInfo().getUpdateTime() :
                        beanUserPaintInfo.getUserWork() != null ? beanUserPaintInfo.getUserWork().getPaintTime() : 0;

                long beanUserPaintInfo2Time = beanUserPaintInfo2.getBeanResourceRelationTemplateInfo() != null && beanUserPaintInfo2.getBeanResourceRelationTemplateInfo().getBeanTemplateInfo() != null ?
                        beanUserPaintInfo2.getBeanResourceRelationTemplateInfo().getBeanTemplateInfo().getUpdateTime() :
                        beanUserPaintInfo2.getUserWork() != null ? beanUserPaintInfo2.getUserWork().getPaintTime() : 0;

                return Long.compare(beanUserPaintInfo2Time, beanUserPaintInfo1Time);
            }
        });

        return workList;

    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The host must be a TemplateActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (TemplateActivity) context;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that AppUtils.isSlowDoubleTap flags are ignored before any tracking or navigation.
        if (AppUtils.isSlowDoubleTap()) {
            return;
        }
        BeanUserPaintInfo beanUserPaintInfo = (BeanUserPaintInfo) adapter.getItem(position);
        if (beanUserPaintInfo == null) {
            return;
        }
        // If an entry holds both a UserWork and a template, the UserWork branch wins.
        if (beanUserPaintInfo.getUserWork() != null) {
            UserWork item = beanUserPaintInfo.getUserWork();

            EventUtils2.trackClick("pic_click","pic_id",item.getSvgFileName(),"category","","source","my");
            EventUtils.setClickSource(item, EventUtils.ClickPosition.USER_WORK);
            EventUtils.track(mContext, "tap_user_pic", EventUtils.assembleUserWorkProperties(item, true));

            // Stores the selection for later popup callbacks and clears any template selection
            // left from an earlier tap.
            mCurPosition = position;
            mCurUserWork = item;
            beanResourceRelationTemplateInfo = null;
            if (mContext != null) {
                ((TemplateActivity) mContext).showTemplateCompleteFragment(item.getImgInfoId(),item.getSvgFileName());
            }
        } else if (beanUserPaintInfo.getBeanResourceRelationTemplateInfo() != null) {
            BeanResourceRelationTemplateInfo item = beanUserPaintInfo.getBeanResourceRelationTemplateInfo();

            // The pic_click event needs the content snapshot code, so it is skipped when the
            // snapshot is missing. setClickSource is still called in that case.
            if (item != null && item.getBeanResourceContents() != null && item.getBeanResourceContents().getContentSnapshot() != null) {
                EventUtils2.trackClick("pic_click","pic_id",item.getBeanResourceContents().getContentSnapshot().getCode(),"category","","source","my");
            }
            EventUtils.setClickSource(item, EventUtils.ClickPosition.USER_WORK);
            if (item != null && item.getBeanResourceContents() != null) {
                EventUtils.track(mContext, "tap_user_pic", EventUtils.assembleTemplateProperties(item.getBeanResourceContents(), true));
            }

            mCurPosition = position;
            mCurUserWork = null;
            beanResourceRelationTemplateInfo = item;
            // Opening the template screen needs both ids: the resource id comes from the content
            // and the package id from the snapshot code. Without them the tap only records
            // analytics and the selection.
            if (mContext != null && item != null && item.getBeanResourceContents() != null && item.getBeanResourceContents().getContentSnapshot() != null) {
                String  resourceId = item.getBeanResourceContents().getId();
                String  packageId = item.getBeanResourceContents().getContentSnapshot().getCode();
                ((TemplateActivity) mContext).showTemplateNewFragment(resourceId, packageId,0,0,position, this);
            }
        }
    }

    /**
     * Sends the count returned by GreenDaoUtils.queryUserWorkCount(1) under check_artwork_type and
     * returns num unchanged, so the method can sit inside an Rx map.
     */
    private Integer reportArtworkCount(Integer num) throws Exception {
        if (mActivity != null) {
            EventUtils.track(mActivity, "check_artwork_type", "type","已完成","count",GreenDaoUtils.queryUserWorkCount(1));
        }
        return num;
    }

    /**
     * Passes any failure on unchecked, so it reaches the Rx chain in onResume as a stream error.
     */
    public Integer reportArtworkCountSafely(Integer num) {
        try { return reportArtworkCount(num); }
        catch (Throwable  e) { throw sneakyThrow(e); }

    }

    // Rethrows any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable>
    RuntimeException sneakyThrow(Throwable t) throws T { throw (T)t; }

    /**
     * Returns false when no popup has ever been created, leaving the back press to the caller;
     * otherwise the popup decides.
     */
    public boolean onKeyDown() {
        if (mPopWindow == null) {
            return false;
        }
        return mPopWindow.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed and released before the fragment finishes destroying.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow.releaseResources();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the popup only once and makes this fragment its listener. Each call then shows it
     * over the activity's decor view for the current UserWork.
     */
    private void showPopWindow() {
        if (mPopWindow == null) {
            mPopWindow = new CompleteWorkPopup(mContext);
            mPopWindow.setListener(this);
        }
        mPopWindow.showForWork(mActivity.getWindow().getDecorView(), mCurUserWork);
    }

    @Override
    public void onSave() {
        if (mPopWindow == null) {
            return;
        }
        // Without the permission, a request is made and nothing is saved on this call; the grant
        // result goes to the activity.
        if (checkWritePermission()) {
            mPopWindow.saveWork();
        }
    }

    @Override
    public void onShare() {
        // The popup is closed before the paint screen opens for the selected work. Nothing happens
        // after the dismissal when the selection is a template.
        dismissPop();
        if (mCurUserWork != null) {
            startPaintActivity(mCurUserWork);
        }
    }



    @Override
    public void onRestart() {
        if (mPresenter != null && mCurUserWork != null) {
            mPresenter.restartWork(mCurUserWork, mCurPosition);
        }
    }

    @Override
    public void onDelete() {
        if (mPresenter != null && mCurUserWork != null) {
            mPresenter.deleteWork(mCurUserWork, mCurPosition);
        }
    }

    /**
     * Only notifies the adapter that the row at this index was removed; the data list itself is
     * unchanged. deleteAdapterItem removes the element instead.
     */
    public void deletePosition(int mCurPosition) {
        if (mAdapter != null) {
            mAdapter.notifyItemRemoved(mCurPosition);
        }
    }

    @Override
    public void dismissPop() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public void startPaintActivity(UserWork userWork) {
        AppUtils.openWorkActivity(mActivity, userWork, false,"normal","","my");
    }

    private boolean checkWritePermission() {
        // On API 33 and above, READ_MEDIA_IMAGES alone is checked. From API 23 to 32, both
        // external-storage permissions must be granted. Below 23, permissions are granted at
        // install, so the method returns true. After it issues a request it returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            String[] permissions = new String[1];
            permissions[0] = Manifest.permission.READ_MEDIA_IMAGES;
            ActivityCompat.requestPermissions(requireActivity(), permissions, 333);
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(requireActivity(), permissions, 333);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void refreshTemplate() {
        ((TemplateActivity)mContext).refreshTemplateNoUserWork();
    }

    @Override
    public void deleteAdapterItem(int pos) {
        if (mAdapter != null) {
            // Removes the element from the adapter's data and notifies the list, so the data and
            // the rows stay in step.
            mAdapter.remove(pos);
        }
    }

    @Override
    public void scrollToTop() {
        AppUtils.scrollToTop(recyclerView);
    }

    @Override
    public CompleteWorkPopup getPopWindow() {
        return mPopWindow;
    }


    /**
     * Delivered on the main thread. Only EVENT_REFRESH_USER_WORK triggers a reload; other codes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.getCode() == MessageCode.EVENT_REFRESH_USER_WORK) {
            initData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the artwork count on the IO thread each time the fragment resumes. The emitted
        // value is discarded.
        Observable.just(1)
                .map(this::reportArtworkCountSafely)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
