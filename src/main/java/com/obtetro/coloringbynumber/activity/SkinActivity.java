/*
 * Shows the list of app skins, lets the user apply one, and keeps track of which skins are free,
 * bought or in use. The list comes from the skin API, is cached as JSON in PaintPrefs, and is read
 * back from that cache when the request fails. disposeSkinList gives each skin a status and passes
 * the list to the adapter. Tapping a row stores the bean in mSkinBean and opens a popup, which
 * calls back into applySkin or startPurchase, so both rely on a prior item click. Applying a skin
 * other than "normal" needs storage permission and a local file, which is downloaded first if it
 * is missing or outdated; SkinHelper then switches the skin.
 */
package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.adapter.AdapterSkin;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.jsonBean.SkinBean;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.net.ApiUrls;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.constants.FilePaths;
import com.obtetro.coloringbynumber.skin.FileDownloader;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.PermissionUtil;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.HttpClientHolder;
import com.obtetro.coloringbynumber.view.SkinDetailPopupWindow;
import com.paint.number.color.draw.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives retry and back clicks, list item clicks, and the apply and purchase actions raised by
 * the skin popup.
 */
public class SkinActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, SkinDetailPopupWindow.SkinActionListener {
    private View mLoadingView;
    private View mLoadErrorView;
    private View mRootView;
    private AdapterSkin mAdapterSkin;
    private SkinDetailPopupWindow mSkinPopupWindow;
    /**
     * Stays null until the first successful fetch or cache read, so disposeSkinList does nothing
     * before then.
     */
    private List<SkinBean> mSkinBeanList;
    /**
     * Set on each item click and read later by applySkin, useSkin and downLoadFile.
     */
    private SkinBean mSkinBean;
    /**
     * Set true when a download starts and cleared on the main thread when it ends, so applySkin
     * ignores repeated taps in between.
     */
    private boolean isDownLoading;
    private Disposable mDisposable;
    private Call mSkinCall;

    /**
     * The caller is finished only when the flag is set and the context really is an Activity; for
     * any other context the flag has no effect.
     */
    public static void launch(Context context, boolean isFinish) {
        context.startActivity(new Intent(context, SkinActivity.class));
        if (isFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_skin;
    }

    @Override
    protected void initData() {

        EventUtils.track(SkinActivity.this, "skin_settin_show_list");

        // The same Gson instance writes the cache on success and reads it back in onError, so both
        // use one format.
        final Gson gson = new Gson();
        // The retry button calls this method again, so the error view has to be hidden and the
        // spinner shown on each call.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadErrorView.setVisibility(View.GONE);
        ApiClient.getApiService()
                .getSkins(ApiUrls.skinUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SkinBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<SkinBean> skinBeanList) {
                        // Each successful response overwrites the cached list that onError later
                        // falls back to.
                        PaintPrefs.setSkinJson(gson.toJson(skinBeanList));

                        mLoadingView.setVisibility(View.GONE);
                        mLoadErrorView.setVisibility(View.GONE);
                        mSkinBeanList = skinBeanList;
                        // Statuses are worked out before the adapter receives the list.
                        disposeSkinList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fall back to the last cached skin list
                        String skinJson = PaintPrefs.getSkinJson();
                        mLoadingView.setVisibility(View.GONE);
                        // With no cached list there is nothing to show, so the error view and its
                        // retry button appear.
                        if (TextUtils.isEmpty(skinJson)) {
                            mLoadErrorView.setVisibility(View.VISIBLE);
                        } else {
                            mLoadErrorView.setVisibility(View.GONE);
                            // A TypeToken is needed because the generic List element type is
                            // erased at runtime.
                            mSkinBeanList = gson.fromJson(skinJson, new TypeToken<List<SkinBean>>() {
                            }.getType());
                            disposeSkinList();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void initView() {
        mRootView = findViewById(R.id.skin_root_rl);
        mLoadingView = findViewById(R.id.skin_loading_pb);
        mLoadErrorView = findViewById(R.id.error_view);
        findViewById(R.id.btn_try_again).setOnClickListener(this);
        RecyclerView mSkinRecyclerView = findViewById(R.id.skin_list);
        // The adapter is created here, and disposeSkinList dereferences it, so initView must run
        // before any data arrives.
        mSkinRecyclerView.setAdapter(mAdapterSkin = new AdapterSkin());
        mSkinRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapterSkin.setOnItemClickListener(this);
        findViewById(R.id.skin_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_try_again:
                initData();
                break;
            case R.id.skin_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a download that may still be running, so its callbacks do not act on the
        // finished screen.
        HttpClientHolder.cancelCalls(mSkinCall);
        if (mSkinPopupWindow != null && mSkinPopupWindow.isShowing()) {
            mSkinPopupWindow.dismiss();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mContext != null) {
            // A null item ends handling without opening the popup.
            mSkinBean = (SkinBean) adapter.getItem(position);
            if (mSkinBean == null) {
                return;
            }

            // The popup is built once and reused, and its listener is attached only when it is
            // first created.
            if (mSkinPopupWindow == null) {
                mSkinPopupWindow = new SkinDetailPopupWindow(mContext);
                mSkinPopupWindow.setActionListener(this);
            }
            mSkinPopupWindow.showDetail(mRootView, mSkinBean);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup and is swallowed while the spinner is visible; otherwise
        // the screen finishes. In each of these cases true is returned, so super never sees the
        // back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSkinPopupWindow != null && mSkinPopupWindow.isShowing()) {
                mSkinPopupWindow.dismiss();
                return true;
            } else {
                if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                    return true;
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void applySkin() {
        if (isDownLoading) {
            return;
        }
        // The "normal" id, matched without regard to case, skips the permission, file and download
        // steps.
        if ("normal".equalsIgnoreCase(mSkinBean.skinId)) {
            useSkin();
        } else {
            if (!PermissionUtil.hasPermission(SkinActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Only requests the permission and returns; the skin is not applied on this call.
                PermissionUtil.requestMissingPermissions(SkinActivity.this, 102);
            } else {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + FilePaths.skinPath;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Each skin's file is named after its skinId inside the skin directory under
                // external storage.
                File apkFile = new File(dir, mSkinBean.skinId);
                // Rejects an id whose canonical path ends up outside the directory, such as one
                // containing "..", and shows the failure toast instead.
                if (!isInsideDir(dir, apkFile)) {
                    AppUtils.showShortToast("换肤失败");
                    return;
                }

                // A new skin version invalidates the previously downloaded file
                if (mSkinBean.version != PaintPrefs.getIntByKey(mSkinBean.skinId)) {
                    // The version is stored under the skinId key. For example, stored 2 and server
                    // 3 means 3 is saved and the old file is deleted, so checkFileExist downloads
                    // it again.
                    PaintPrefs.putIntByKey(mSkinBean.skinId, mSkinBean.version);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                }

                checkFileExist(apkFile);
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The separator is appended so that a sibling folder sharing the prefix does not count
            // as inside: "/a/skinx/f" does not start with "/a/skin/".
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    private void checkFileExist(File apkFile) {
        if (apkFile.exists()) {
            useSkin();
        } else {
            // useSkin is passed as the success action, so the skin changes only after the file is
            // written.
            downLoadFile(apkFile, SkinActivity.this::useSkin);
        }
    }

    private void useSkin() {
        mLoadingView.setVisibility(View.GONE);
        // On success the id is saved as the current skin, so the next disposeSkinList marks it
        // with status 1, and HIDE_SKIN is posted on the EventBus.
        if (SkinHelper.getInstance().changeSkin(mSkinBean.skinId)) {
            AppUtils.showShortToast("换肤成功");
            PaintPrefs.setSkinName(mSkinBean.skinId);
            EventBus.getDefault().post(new MessageEvent<>(MessageCode.HIDE_SKIN));
            finish();
            // Runs after finish so the closing screen uses activity_out with no enter animation.
            overridePendingTransition(0, R.anim.activity_out);
        } else {
            AppUtils.showShortToast("换肤失败");
        }
    }

    private void downLoadFile(File downFile, Runnable runnable) {
        // The returned Call is kept so onDestroy can cancel it.
        mSkinCall = FileDownloader.download(mSkinBean.getSkinUrl(), downFile.getAbsolutePath(), new FileDownloader.DownloadCallback() {
            @Override
            public void onStart() {
                isDownLoading = true;
                // FileDownloader callbacks go through mHandler before touching the popup or
                // showing toasts.
                mHandler.post(() -> {
                    if (mSkinPopupWindow != null) {
                        mSkinPopupWindow.setLoadingVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
            }

            @Override
            public void onContentLength(long contentLength) {
            }

            @Override
            public void onFailed() {
                mHandler.post(() -> {
                    if (mSkinPopupWindow != null) {
                        mSkinPopupWindow.setLoadingVisibility(View.GONE);
                    }
                    AppUtils.showShortToast(getString(R.string.string_28));
                    isDownLoading = false;
                });
            }

            @Override
            public void onSuccess() {
                mHandler.post(() -> {
                    if (mSkinPopupWindow != null) {
                        mSkinPopupWindow.setLoadingVisibility(View.GONE);
                    }
                    // The action runs before the flag is cleared, so applySkin stays blocked until
                    // useSkin has finished.
                    runnable.run();
                    isDownLoading = false;
                });
            }
        });
    }


    @Override
    public void startPurchase(PurchaseBean purchaseBean) {
        // Records the purchase source, keeps the bean in the inherited mPurchaseBean, and logs the
        // start event; no billing request is made here.
        EventUtils.purchaseSource = EventUtils.PurchaseSource.SKIN;
        this.mPurchaseBean = purchaseBean;
        EventUtils.trackPurchase(this, "purchase_start", purchaseBean);
    }

    private void checkPurchaseSku(PurchaseBean bean) {
        // Appends the sku to the stored purchase string, then reload turns usable any skin whose
        // id is found in that string.
        PaintPrefs.appendSkinPurchase(bean.getPurchaseSku());
        reload();
        showPurchaseSuccessDialog("购买皮肤成功,快去使用吧");
    }

    public void reload() {
        disposeSkinList();
        if (mSkinPopupWindow != null && mSkinBean != null) {
            // Reopens the popup over the decor view so the current bean shows its refreshed
            // status.
            mSkinPopupWindow.showDetail(getWindow().getDecorView(), mSkinBean);
        }
    }

    /**
     * Gives each skin a status: 1 if it matches the saved current skin, 3 if usable, 2 if locked.
     * The current-skin check comes first, so the skin in use is never shown as locked.
     */
    public void disposeSkinList() {
        if (mSkinBeanList == null) {
            return;
        }
        String skinName = PaintPrefs.getSkinName();
        String skinPurchase = PaintPrefs.getSkinPurchase();
        for (int i = 0; i < mSkinBeanList.size(); i++) {
            SkinBean skinBean = mSkinBeanList.get(i);
            if (skinBean.skinId.equalsIgnoreCase(skinName)) {
                skinBean.skinStatus = 1;
            } else if (skinBean.getIap_type() != 1 || skinPurchase.contains(skinBean.skinId)) {
                skinBean.skinStatus = 3;
            } else {
                skinBean.skinStatus = 2;

                String freeEnableSkin = MickeyActivityPrefs.getFreeSkinEndTime();

                // Paid skins are unlocked on restricted channels whatever the free-skin setting
                // is.
                if (ChannelUtils.isRestrictedChannel(this)) {
                    skinBean.skinStatus = 3;
                }
                // "-1" unlocks paid skins without time limit, otherwise the value is an end timestamp
                if (freeEnableSkin != null) {
                    if ("-1".equals(freeEnableSkin)) {
                        skinBean.skinStatus = 3;
                    } else {
                        // The stored value is an end time in milliseconds. With an end of 5000 and
                        // a current time of 4000 the skin becomes 3; at 6000 it stays 2.
                        long freeEnableSkinLong = Long.parseLong(freeEnableSkin);
                        long currentTime = System.currentTimeMillis();
                        if (currentTime < freeEnableSkinLong) {
                            skinBean.skinStatus = 3;
                        }
                    }
                }
            }
        }
        // Gives the adapter the same list object, refreshing every row with the new statuses.
        mAdapterSkin.setNewData(mSkinBeanList);
    }
}
