/*
 * Lists the user's unfinished coloring works in a staggered grid and, on tap, shows a full-screen
 * popup with a preview and continue, restart and delete actions. The list merges two sources:
 * legacy UserWork rows from GreenDaoUtils, and painted template rows from DBUserPaintManager
 * joined to resource content by package resource id, all sorted newest first. A tap stores the
 * selected work, relation info and position in fields that every popup button handler reads later,
 * so showPopWindow must run before any of them. Database work runs on the io scheduler with
 * results applied on the main thread, and an EventBus refresh event reloads the list.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.activity.NewDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterUserWork;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.bean.BeanUserPaintInfo;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.dbroom.DBPaintManager;
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.obtetro.coloringbynumber.view.StaggeredDividerItemDecoration;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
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

public class UserWorkIncompleteFragment extends BaseFragment {

    /**
     * Set on each tap; null when the tapped row is template-backed, which is how every popup
     * handler chooses between the legacy path and the template path.
     */
    private UserWork mCurrentWork;
    /**
     * Set on each tap alongside mCurrentWork; null for legacy rows, because queryUserPaintList
     * builds those with a null relation.
     */
    private BeanResourceRelationTemplateInfo mRelationInfo;
    private RecyclerView recyclerView;
    private AdapterUserWork mAdapter;
    private PopupWindow mPopUpWindow;
    private View mPopContentView;
    private ImgInfoProgressView mUserWorkProgressIv;
    private RelativeLayout mRlRestart;
    private RelativeLayout mRlDelete;
    /**
     * Adapter index of the tapped row; restart and delete remove this row after clearing its data.
     */
    private int mCurrentPosition;
    private ImageView mPaintImg;
    /**
     * Read from PaintPrefs in initData and passed to AppUtils.pickName, which chooses the key that
     * names a legacy work's saved paint file.
     */
    private boolean newUser220;
    /**
     * Computed once, when the popup content is first inflated, and used as both the width and the
     * height of the preview card.
     */
    private int cardWidth;
    /**
     * Captured in onAttach; the cast means attaching to any activity other than TemplateActivity
     * throws ClassCastException.
     */
    private TemplateActivity mActivity;

    static UserWorkIncompleteFragment newInstance() {
        return new UserWorkIncompleteFragment();
    }

    /**
     * Does nothing until initView has created the adapter.
     */
    private void deleteItem(int currentPosition) {
        if (mAdapter != null) {
            mAdapter.remove(currentPosition);
        }
    }


    /**
     * Opens the painting screen for a legacy work with the "my" entry location, the same value the
     * handlers stamp on ImgInfo.
     */
    private void startPaintActivity(UserWork userWork) {
        AppUtils.openWorkActivity(mActivity, userWork, false, "normal", "", "my");
    }

    /**
     * 重置绘制数据
     *
     * @param openPathOnSuccess 是否删除后打开钻取页
     */
    private void deleteV2PaintData(final boolean openPathOnSuccess) {
        // resetTemplatePaint runs on the io thread and the result is handled on the main thread.
        // If it returns false or throws, the empty onError leaves the screen unchanged: the popup
        // stays open and the row remains.
        Observable.just(1).map(this::resetTemplatePaint).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    mPopUpWindow.dismiss();
                    deleteItem(mCurrentPosition);
                    // Only restart passes true, so only a restart reopens the path tool, and only
                    // when the resource content and its snapshot are present.
                    if (openPathOnSuccess && mContext != null && mRelationInfo.getBeanResourceContents() != null && mRelationInfo.getBeanResourceContents().getContentSnapshot() != null) {
                        NewDataToolPathActivity.start(mContext, mRelationInfo.getBeanResourceContents().getId(), false, "normal", "", "my");
                    }
                    mActivity.refreshTemplateNoUserWork();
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

    /**
     * Resets a template-backed work to unpainted. It deletes the "<resourceCode>paint" file,
     * clears the stored paint data, colors and progress, deletes the cover and json files, nulls
     * their paths, and writes the one record back. It returns false without changing anything when
     * no template info is selected. The Integer argument is ignored; it exists so the method fits
     * Observable.map.
     */
    private Boolean resetTemplatePaint(Integer integer) throws Exception {
        if (mRelationInfo != null && mRelationInfo.getBeanTemplateInfo() != null) {
            BeanTemplateInfoDBM beanTemplateInfoDB = mRelationInfo.getBeanTemplateInfo();
            String code = beanTemplateInfoDB.getResourceCode();
            // The name is built from the template's resource code, while showPopWindow builds the
            // same name from the snapshot code.
            File file = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + code + "paint");
            if (file.exists()) {
                file.delete();
            }
            beanTemplateInfoDB.setIsPainted(0);
            beanTemplateInfoDB.setPaintPathJson(null);
            beanTemplateInfoDB.setApplyToAllMaterial(false);
            beanTemplateInfoDB.setColorListAboutCustomColor(null);
            beanTemplateInfoDB.setBlockAboutCustomColor(null);
            beanTemplateInfoDB.setColorListAboutOriginalColor(null);
            beanTemplateInfoDB.setColorListAboutMaterialNameList(null);
            beanTemplateInfoDB.setPaintProgress(0.0f);
            beanTemplateInfoDB.setOnlineWorksId(null);
            // A new update time changes the Glide signature that showPopWindow builds from
            // getUpdateTime, so a stale cached preview is not reused.
            beanTemplateInfoDB.setUpdateTime(System.currentTimeMillis());
            // Appending "" turns a null cover path into the string "null", so the File is still
            // built and exists() simply returns false instead of new File(null) throwing.
            File thumbnail = new File(beanTemplateInfoDB.getCoverPath() + "");
            if (thumbnail.exists()) {
                thumbnail.delete();
            }
            File mXmlFile = new File(beanTemplateInfoDB.getJsonPath() + "");
            if (mXmlFile.exists()) {
                mXmlFile.delete();
            }
            beanTemplateInfoDB.setCoverPath(null);
            beanTemplateInfoDB.setJsonPath(null);
            // The record is written back only after both files are deleted and their paths
            // cleared.
            DBUserPaintManager.Companion.getInstance().daoTemplate().updateTemplateList(java.util.Collections.singletonList(beanTemplateInfoDB));
            return true;
        } else {
            return false;
        }

    }

    /**
     * Sends an analytics event carrying the count from GreenDaoUtils.queryUserWorkCount(0). It
     * returns its input unchanged so it can serve as a map step; onResume runs it on the io
     * thread.
     */
    Integer trackArtworkType(Integer integer) throws Exception {
        if (mActivity != null) {
            EventUtils.track(mActivity, "check_artwork_type", "type", "未完成", "count", GreenDaoUtils.queryUserWorkCount(0));
        }
        return integer;
    }

    /**
     * On the legacy path it deletes the saved paint file and the UserWork row and resets the
     * in-memory ImgInfo fields, then dismisses the popup, removes the row and asks the activity to
     * refresh. On the template path, deleteV2PaintData(false) does the dismissal and removal
     * asynchronously once the reset succeeds.
     */
    private void onDeleteConfirmed(View view) {
        // The confirm overlay is hidden first, so it is gone even when neither branch below runs.
        mRlDelete.setVisibility(View.GONE);
        if (mActivity != null) {
            if (mCurrentWork != null) {
                File file = new File(mActivity.getFilesDir().getAbsolutePath() + "/" + AppUtils.pickName(newUser220, mCurrentWork.getSvgFileName(), mCurrentWork.getImgInfoId()) + "paint");
                file.delete();
                GreenDaoUtils.deleteUserWork(mCurrentWork);
                // The lookup uses the same UserWork object after its row has been deleted.
                ImgInfo imgInfo = GreenDaoUtils.queryImgInfoByProduct(mCurrentWork);
                if (imgInfo != null) {
                    imgInfo.setIsSubscriptionUsed(0);
                    imgInfo.setPaintProgress(0);
                    imgInfo.setIsPainted(0);
                    imgInfo.setToolGiftCount(-1);
                    imgInfo.setEnterLocation("my");
                }
                mPopUpWindow.dismiss();
                deleteItem(mCurrentPosition);
                mActivity.refreshTemplateNoUserWork();
            } else if (mRelationInfo != null) {
                deleteV2PaintData(false);
            }
        }
    }

    /**
     * mRlDelete and mRlRestart are confirmation overlays inside the popup; each holds its own ok
     * and cancel buttons.
     */
    private void showDeleteConfirm(View view) {
        mRlDelete.setVisibility(View.VISIBLE);
    }

    private void hideDeleteConfirm(View view) {
        mRlDelete.setVisibility(View.GONE);
    }

    private void dismissPopWindow(View view) {
        mPopUpWindow.dismiss();
    }

    /**
     * AppUtils.isSlowDoubleTap returns early to ignore a repeated tap. Otherwise the popup closes
     * and the work opens: a legacy work through AppUtils after its entry location is set to "my",
     * a template work through NewDataToolPathActivity by resource id.
     */
    private void onContinueClick(View v) {
        if (AppUtils.isSlowDoubleTap()) return;

        mPopUpWindow.dismiss();
        if (mCurrentWork != null) {
            ImgInfo imgInfo = GreenDaoUtils.queryImgInfoByProduct(mCurrentWork);
            if (imgInfo != null) {
                imgInfo.setEnterLocation("my");
            }
            startPaintActivity(mCurrentWork);
        } else if (mRelationInfo != null && mContext != null && mRelationInfo.getBeanResourceContents() != null && mRelationInfo.getBeanResourceContents().getContentSnapshot() != null) {
            NewDataToolPathActivity.start(mContext, mRelationInfo.getBeanResourceContents().getId(), false, "normal", "", "my");
        }
    }

    private void showRestartConfirm(View v) {
        mRlRestart.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the same legacy cleanup as delete, but this path also persists the reset ImgInfo
     * through updateTemplate and then reopens the painting screen for the same work. The template
     * path passes true so the path tool opens after the reset.
     */
    private void onRestartConfirmed(View v) {
        mRlRestart.setVisibility(View.GONE);
        if (mActivity != null) {
            if (mCurrentWork != null) {
                File file = new File(mActivity.getFilesDir().getAbsolutePath() + "/" + AppUtils.pickName(newUser220, mCurrentWork.getSvgFileName(), mCurrentWork.getImgInfoId()) + "paint");
                file.delete();
                GreenDaoUtils.deleteUserWork(mCurrentWork);
                ImgInfo imgInfo = GreenDaoUtils.queryImgInfoByProduct(mCurrentWork);
                if (imgInfo != null) {
                    imgInfo.setIsSubscriptionUsed(0);
                    imgInfo.setPaintProgress(0);
                    imgInfo.setIsPainted(0);
                    imgInfo.setToolGiftCount(-1);
                    GreenDaoUtils.updateTemplate(imgInfo);
                }
                mPopUpWindow.dismiss();
                deleteItem(mCurrentPosition);
                // mCurrentWork still holds the work after its row is removed, so it can be
                // reopened from a blank start.
                startPaintActivity(mCurrentWork);
                mActivity.refreshTemplateNoUserWork();
            } else if (mRelationInfo != null) {
                deleteV2PaintData(true);
            }

        }
    }

    private void hideRestartConfirm(View v) {
        mRlRestart.setVisibility(View.GONE);
    }

    /**
     * Records the selection before checking mActivity, so the fields update even when the popup
     * cannot be shown. The content view and popup are built once and reused. Their listeners read
     * the fields when clicked, so one set of listeners serves every tap. Only the preview and
     * progress are refreshed on each call.
     */
    private void showPopWindow(BaseQuickAdapter adapter, View view, int position) {
        BeanUserPaintInfo beanUserPaintInfo = (BeanUserPaintInfo) adapter.getItem(position);
        if (beanUserPaintInfo == null || mContext == null) {
            return;
        }
        mCurrentWork = beanUserPaintInfo.getUserWork();
        mRelationInfo = beanUserPaintInfo.getBeanResourceRelationTemplateInfo();
        mCurrentPosition = position;
        if (mActivity == null) {
            return;
        }
        if (mPopContentView == null) {
            // On a normal screen, the card is the screen width minus 92 dp; for example, a 1080 px
            // wide screen where 92 dp converts to 276 px gives an 804 px square card.
            if (AppUtils.isLargeScreen(mActivity)) {
                //464 就是这么个数
                cardWidth = AppUtils.getScreenWidth(mActivity) - 464;
                mPopContentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_incomplete_user_work, null);
            } else {
                cardWidth = AppUtils.getScreenWidth(mActivity) - AppUtils.dpToPx(mActivity, 92f);
                mPopContentView = View.inflate(mActivity, R.layout.popupwindow_incomplete_user_work, null);
            }
        }
        if (mPopUpWindow == null) {
            // A MATCH_PARENT popup covers the whole window, and the content layout centers the
            // card inside it.
            mPopUpWindow = new PopupWindow(mPopContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopUpWindow.setClippingEnabled(true);
            mPopUpWindow.setAnimationStyle(R.style.anim_popupWindow);
            mRlRestart = mPopContentView.findViewById(R.id.rl_restart);
            mRlDelete = mPopContentView.findViewById(R.id.rl_delete);
            mUserWorkProgressIv = mPopContentView.findViewById(R.id.paint_progress_iv);
            mPaintImg = mPopContentView.findViewById(R.id.id_img);
            CardView frameLayout = mPopContentView.findViewById(R.id.id_card);
            // One value sets both dimensions, so the card is square.
            frameLayout.getLayoutParams().width = frameLayout.getLayoutParams().height = cardWidth;
            mPopContentView.findViewById(R.id.delete_ok).setOnClickListener(v -> onDeleteConfirmed(v));
            mPopContentView.findViewById(R.id.delete_cancel).setOnClickListener(v -> hideDeleteConfirm(v));
            mPopContentView.findViewById(R.id.id_pop_dismiss).setOnClickListener(v -> dismissPopWindow(v));
            mPopContentView.findViewById(R.id.tv_continue).setOnClickListener(v -> onContinueClick(v));
            mPopContentView.findViewById(R.id.tv_uw_restart).setOnClickListener(v -> showRestartConfirm(v));
            // The empty listener makes the restart overlay consume taps, so they do not reach the
            // buttons beneath it.
            mPopContentView.findViewById(R.id.rl_restart).setOnClickListener(v -> {
            });
            mPopContentView.findViewById(R.id.tv_uw_restart_cancel).setOnClickListener(v -> hideRestartConfirm(v));
            mPopContentView.findViewById(R.id.tv_uw_restart_ok).setOnClickListener(v -> onRestartConfirmed(v));
            mPopContentView.findViewById(R.id.tv_uw_delete).setOnClickListener(v -> showDeleteConfirm(v));
        }
        if (mCurrentWork != null) {
            mUserWorkProgressIv.setPaintProgress(mCurrentWork.getPaintProgress());
            // Remote works load their thumbnail URL, with the work's signature as the cache key,
            // so a changed signature forces a reload.
            if (mCurrentWork.isRemotePic) {
                ImageLoader.with(mActivity)
                        .load(mCurrentWork.thumbnailUrl)
                        .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                        .transform(new CenterCrop())
                        .signature(new ObjectKey(mCurrentWork.getSignature()))
                        .into(mPaintImg);
            } else {
                //有的pice 老键值是 svg 有替新键值是 id
                File file = new File(mActivity.getFilesDir().getAbsolutePath() + "/" + AppUtils.pickName(newUser220, mCurrentWork.getSvgFileName(), mCurrentWork.getImgInfoId()) + "paint");
                // Because the popup view is reused, the image is cleared when no saved file
                // exists; otherwise the previous work's preview would stay visible.
                if (file.exists()) {
                    ImageLoader.with(mActivity)
                            .load(file)
                            .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                            .transform(new CenterCrop())
                            .signature(new ObjectKey(mCurrentWork.getSignature()))
                            .into(mPaintImg);
                } else {
                    mPaintImg.setImageDrawable(null);
                }
            }
        } else if (mRelationInfo != null) {
            BeanTemplateInfoDBM beanTemplateInfoDBM = mRelationInfo.getBeanTemplateInfo();
            BeanResourceContentInfo beanResourceContentInfo = mRelationInfo.getBeanResourceContents();
            // The template preview and progress are set only when the snapshot has a code, because
            // the saved file name depends on it.
            if (beanTemplateInfoDBM != null && beanResourceContentInfo != null && beanResourceContentInfo.getContentSnapshot() != null && beanResourceContentInfo.getContentSnapshot().getCode() != null) {
                mUserWorkProgressIv.setPaintProgress(beanTemplateInfoDBM.getPaintProgress());
                String code = beanResourceContentInfo.getContentSnapshot().getCode();
                File file = new File(mActivity.getFilesDir().getAbsolutePath() + "/" + code + "paint");
                // The saved paint file is preferred, keyed by the template's update time;
                // otherwise the snapshot thumbnail loads, keyed by its own value.
                if (file.exists()) {
                    ImageLoader.with(mActivity)
                            .load(file)
                            .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                            .transform(new CenterCrop())
                            .signature(new ObjectKey(beanTemplateInfoDBM.getUpdateTime()))
                            .into(mPaintImg);
                }else if (beanResourceContentInfo.getContentSnapshot().getThumbnail() != null){
                    ImageLoader.with(mActivity)
                            .load(beanResourceContentInfo.getContentSnapshot().getThumbnail())
                            .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                            .transform(new CenterCrop())
                            .signature(new ObjectKey(beanResourceContentInfo.getContentSnapshot().getThumbnail()))
                            .into(mPaintImg);
                }
            }
        }
        // Anchored to the decor view at the center with no offset; the popup itself already fills
        // the screen.
        mPopUpWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * Dismissing first avoids leaving the popup window attached after the fragment is destroyed.
     * Unregistering matches the register call in initView.
     */
    @Override
    public void onDestroy() {
        if (mPopUpWindow != null) {
            mPopUpWindow.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        mActivity = (TemplateActivity) context;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_user_work;
    }

    @Override
    protected void initData() {
        newUser220 = PaintPrefs.isNewUser220();
        if (mAdapter != null) {
            Observable.just(0).map(this::queryUserPaintList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<BeanUserPaintInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<BeanUserPaintInfo> beanUserPaintInfos) {
                    // setNewData replaces the whole list, so the stored positions from earlier
                    // taps refer to the old list.
                    mAdapter.setNewData(beanUserPaintInfos);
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

    /**
     * Registers for EventBus here, paired with unregister in onDestroy. The adapter, divider and
     * empty view are created only on the first call, and later calls reattach the same adapter to
     * the new RecyclerView.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        recyclerView = contentView.findViewById(R.id.user_work_rv);
        StaggeredGridLayoutManager staggedGridLayoutManager = new StaggeredGridLayoutManager(ScreenConfig.spanCount, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(staggedGridLayoutManager);
        recyclerView.setHasFixedSize(true);
        if (mAdapter == null) {
            mAdapter = new AdapterUserWork(new ArrayList<>());
            StaggeredDividerItemDecoration staggeredDividerItemDecoration = new StaggeredDividerItemDecoration(AppUtils.dpToPx(mContext, 12));
            recyclerView.addItemDecoration(staggeredDividerItemDecoration);
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_uesr_work, recyclerView, false);
            TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
            tv_empty.setText("目前还没有正在进行中的画作");
            mAdapter.setEmptyView(emptyView);
        }
        recyclerView.setAdapter(mAdapter);
        // Set on every call so the reattached adapter still opens the popup.
        mAdapter.setOnItemClickListener((adapter, view, position) -> showPopWindow(adapter, view, position));
    }

    /**
     * Builds the merged list. Legacy works are capped at ScreenConfig.maxWorkCount and tagged 0.
     * Templates from queryTemplatesByPaintedList(1, "0") are joined to resources fetched in one
     * batch by package resource id and tagged 1; a template without a matching resource is
     * dropped. The Integer argument is passed through as queryUserWork's third argument.
     */
    private List<BeanUserPaintInfo> queryUserPaintList(Integer integer) throws Exception {
        List<BeanUserPaintInfo> paintInfos = new ArrayList<>();
        List<UserWork> userWorkList = GreenDaoUtils.queryUserWork(0, ScreenConfig.maxWorkCount, integer);
        List<BeanTemplateInfoDBM> beanTemplateInfoDBMS = DBUserPaintManager.Companion.getInstance().daoTemplate().queryTemplatesByPaintedList(1, "0");
        if (userWorkList != null && userWorkList.size() > 0) {
            for (int i = 0; i < userWorkList.size(); i++) {
                paintInfos.add(new BeanUserPaintInfo(userWorkList.get(i), null, 0));
            }
        }
        if (beanTemplateInfoDBMS != null && beanTemplateInfoDBMS.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < beanTemplateInfoDBMS.size(); i++) {
                ids.add(beanTemplateInfoDBMS.get(i).getPackageResourceId());
            }
            List<BeanResourceContentInfo> beanResourceContentInfos = DBPaintManager.Companion.getINSTANCE().daoResource().queryResourcesByIds(ids);
            // Keyed by resource id; if two resources share an id, the later one replaces the
            // earlier.
            Map<String, BeanResourceContentInfo> beanResourceContentInfoMap = new HashMap<>();
            if (beanResourceContentInfos != null && beanResourceContentInfos.size() > 0) {
                for (int j = 0; j < beanResourceContentInfos.size(); j++) {
                    BeanResourceContentInfo beanResourceContentInfo = beanResourceContentInfos.get(j);
                    beanResourceContentInfoMap.put(beanResourceContentInfo.getId(), beanResourceContentInfo);
                }
            }
            for (int k = 0; k < beanTemplateInfoDBMS.size(); k++) {
                BeanTemplateInfoDBM beanTemplateInfoDBM = beanTemplateInfoDBMS.get(k);
                String relationId = beanTemplateInfoDBM.getPackageResourceId();
                if (beanResourceContentInfoMap.containsKey(relationId)) {
                    BeanResourceRelationTemplateInfo beanResourceRelationTemplateInfo =
                            new BeanResourceRelationTemplateInfo(beanResourceContentInfoMap.get(relationId), beanTemplateInfoDBM, false, false, null, null, null, null, false, null);
                    paintInfos.add(new BeanUserPaintInfo(null, beanResourceRelationTemplateInfo, 1));
                }
            }
        }
        // Sorts newest first by template update time or legacy paint time. For example, a template
        // at 2000 against a work at 1000 gives Long.compare(1000, 2000) = -1, so the template
        // comes first. A row with neither time counts as 0 and sinks to the end.
        Collections.sort(paintInfos, new Comparator<BeanUserPaintInfo>() {
            @Override
            public int compare(BeanUserPaintInfo o1, BeanUserPaintInfo o2) {
                long source = 0;
                long target = 0;
                if (o1.getBeanResourceRelationTemplateInfo() != null && o1.getBeanResourceRelationTemplateInfo().getBeanTemplateInfo() != null) {
                    source = o1.getBeanResourceRelationTemplateInfo().getBeanTemplateInfo().getUpdateTime();
                } else if (o1.getUserWork() != null) {
                    source = o1.getUserWork().getPaintTime();
                }
                if (o2.getBeanResourceRelationTemplateInfo() != null && o2.getBeanResourceRelationTemplateInfo().getBeanTemplateInfo() != null) {
                    target = o2.getBeanResourceRelationTemplateInfo().getBeanTemplateInfo().getUpdateTime();
                } else if (o2.getUserWork() != null) {
                    target = o2.getUserWork().getPaintTime();
                }
                return Long.compare(target, source);
            }
        });
        return paintInfos;
    }

    /**
     * Handles back presses innermost first: the delete overlay, then the restart overlay, then the
     * popup. It returns true when it closed something, so the caller should stop there.
     */
    public boolean onKeyDown() {
        if (mRlDelete != null && mRlDelete.getVisibility() == View.VISIBLE) {
            mRlDelete.setVisibility(View.GONE);
            return true;
        }
        if (mRlRestart != null && mRlRestart.getVisibility() == View.VISIBLE) {
            mRlRestart.setVisibility(View.GONE);
            return true;
        }
        if (mPopUpWindow != null && mPopUpWindow.isShowing()) {
            mPopUpWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Delivered on the main thread; only EVENT_REFRESH_USER_WORK triggers a reload, and other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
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
        // With no observer attached, the tracking call runs on the io thread each time the
        // fragment resumes and its result is discarded.
        Observable.just(0).map(this::trackArtworkType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }


    /**
     * Delegates to AppUtils with the grid's RecyclerView, which exists only after initView has
     * run.
     */
    @Override
    public void scrollToTop() {
        AppUtils.scrollToTop(recyclerView);
    }


}
