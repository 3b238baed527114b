/*
 * Shows a full-screen popup for a finished coloring work and lets the user share, restart, delete
 * or save it. showForWork must run first. It sets the current UserWork and creates the media
 * scanner. It then loads the picture into sharePathView, either through ImageLoader for remote
 * works or by parsing the local SVG on an io thread, and shows the popup. The buttons and their
 * confirmation panels pass the user's choice to a PopupActionListener. saveWork either downloads a
 * remote finished picture to a file, or for local works plays a progress animation that ends by
 * rendering a video and a JPG and asking the media scanner to index them.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.MediaScanHelper;
import com.obtetro.coloringbynumber.tools.MediaShareUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.SvgParser;
import com.qq.oaid.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * Popup that fills its parent in both directions; its views are inflated once in the constructor
 * and reused for each work passed to showForWork.
 */
public class CompleteWorkPopup extends PopupWindow {

    /**
     * Draws the current work and also produces the template bitmap and the video used by the local
     * save path.
     */
    private SharePathView sharePathView;
    private Context context;
    private RelativeLayout bottomLayout;
    private RelativeLayout restartLayout;
    private RelativeLayout deleteLayout;
    private SavePaintProgressView progressView;
    /**
     * Work currently shown; null until the first showForWork, and saveWork returns early while it
     * is null.
     */
    private UserWork userWork;
    /**
     * Subscription of the latest SVG load, kept so onDismissed can cancel a parse that is still
     * running.
     */
    private Disposable shareDisposable;
    private PopupActionListener listener;
    /**
     * Created on the first showForWork and kept across later works; releaseResources disconnects
     * it.
     */
    private MediaScanHelper mediaScanner;
    /**
     * Reset to false by every showForWork; while true, saveWork only shows the saved toast.
     */
    private boolean saved;
    /**
     * True from the start of a local save until video export reports success or error; while set,
     * saveWork and handleBackPressed ignore the user.
     */
    private boolean saving;
    /**
     * Read once from PaintPrefs.isNewUser220() and passed to AppUtils.pickName wherever a file
     * name is chosen.
     */
    private boolean premiumUser;

    /**
     * initViews runs here, so the layout fields are non-null for the life of the popup.
     */
    public CompleteWorkPopup(Context context){
        super();
        this.context = context;
        premiumUser = PaintPrefs.isNewUser220();
        setClippingEnabled(true);
        setAnimationStyle(R.style.anim_popupWindow);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }

    private void onShareClick(View view) {
        if(listener != null)
            listener.onShare();
    }

    private void showRestartPanel(View view){
        restartLayout.setVisibility(View.VISIBLE);
    }

    private void hideRestartPanel(View view){
        restartLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves the restart panel open; the owner can hide it with closeRestartPanel.
     */
    private void onRestartClick(View view) {
        if(listener != null)
            listener.onRestart();
    }

    private void showDeletePanel(View view){
        deleteLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Called in the map stage of saveWork before results move to the main thread. It writes the
     * downloaded stream to a file named after the work's SVG name. MediaShareUtils returns the
     * written path, and the file is sent to the media scanner only when that path is non-empty.
     * Write errors propagate to the Observer's onError. The returned 0 only serves as the item
     * that triggers the success toast.
     */
    private Integer saveRemoteBody(ResponseBody body) throws Exception {
        String state;
        try {
            state = MediaShareUtils.writeStreamToFile(body.byteStream(), userWork.getSvgFileName());
        } catch (Exception e) {
            throw e;
        }
        if(!TextUtils.isEmpty(state)) {
            File rootFile = new File(state);
            String absPath = rootFile.getAbsolutePath();
            scanMediaFiles(absPath);
        }
        return 0;
    }

    /**
     * Hides the bottom bar at once, then plays the progress view's enter animation. Video export
     * starts only when the expand phase ends. The bottom bar slides back when the progress view
     * begins fading out.
     */
    private void startSaveAnimation() {
        progressView.startEnterAnimation(new SavePaintProgressView.SaveProgressListener() {
            @Override
            public void onFadeOutEnd() {
                progressView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFadeInStart() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onExpandEnd() {
                exportVideo(sharePathView, progressView, userWork);
            }

            @Override
            public void onFadeOutStart() {
                animateLayout(bottomLayout, true);
            }
        });
        animateLayout(bottomLayout, false);
    }

    /**
     * Fades the layout and moves it 100 px along Y over 450 ms. With in false, alpha goes 1 to 0
     * and translationY goes 0 to 100, hiding the bar below its place. With in true, both run in
     * reverse and the bar comes back.
     */
    private void animateLayout(RelativeLayout layout, boolean in) {
        PropertyValuesHolder aa, tt;
        if(in) {
            aa = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            tt = PropertyValuesHolder.ofFloat("translationY", 100, 0);
        } else {
            aa = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            tt = PropertyValuesHolder.ofFloat("translationY", 0, 100);
        }
        ObjectAnimator o = ObjectAnimator.ofPropertyValuesHolder(layout, aa, tt);
        o.setDuration(450);
        o.start();
    }

    /**
     * The bitmap is recycled right after being written as a JPG, so it must not be used again. The
     * saved toast appears whenever sharePathView exists, even if no bitmap was returned.
     */
    private void saveTemplateImage() {
        if(sharePathView != null) {
            Bitmap map = sharePathView.getTemplateBitmap();
            if (map != null) {
                String fileName = AppUtils.pickName(premiumUser, userWork.getSvgFileName() , userWork.getImgInfoId());
                MediaShareUtils.saveBitmapAsJpg(map, fileName);
            }
            if(map != null && !map.isRecycled()) {
                map.recycle();
            }
            AppUtils.showShortToastRes(com.paint.number.color.draw.R.string.saved);
        }
    }

    /**
     * Names the video after AppUtils.getWorkName and starts image-to-video conversion. Each
     * callback that touches views or files hops to the main thread through a one-item Observable
     * first.
     */
    private void exportVideo(SharePathView sharePathView, SavePaintProgressView progressView, UserWork work){
        if(sharePathView != null) {
            sharePathView.setVideoFileName(AppUtils.getWorkName(work));
            sharePathView.image2Video(new SharePathView.VideoListener() {
                @Override
                @SuppressLint("CheckResult")
                public void onSuccess() {
                    // Runs finishExport on the main thread; finishExport replaces the emitted
                    // value with its own name.
                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            finishExport(work, s);
                        }
                    });
                }

                // Writes the template JPG, builds the JPG and MP4 paths under the "Paint By
                // Number" folder of external storage, and passes both to the media scanner.
                // Clearing saving last lets saveWork and the back button act again.
                private void finishExport(UserWork work, String fileName) throws Exception{
                    saveTemplateImage();
                    File jpgFile = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/", AppUtils.getWorkName(work) + ".jpg");
                    fileName = AppUtils.pickName(premiumUser, userWork.getSvgFileName(), userWork.getImgInfoId());
                    File mp4File = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paint By Number/", fileName + ".mp4");
                    scanMediaFiles(jpgFile.getAbsolutePath(), mp4File.getAbsolutePath());
                    saving = false;
                }

                @Override
                public void onError() {
                    // Clears the flag so the user can retry saving or leave the popup after a
                    // failed export.
                    saving = false;
                }

                @Override
                @SuppressLint("CheckResult")
                public void onProgress(final int progressRate) {
                    // The bar shows the rate plus one, so a reported 49 is drawn as 50.
                    LogUtil.logInfo("progressRate=" + progressRate);
                    if(progressView != null)  {
                        Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                progressView.setProgress(progressRate+1);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Paths are scanned only while the application object is available.
     */
    private void scanMediaFiles(String... fileName){
        // Each non-null path is passed to the scanner with a null MIME type. This relies on
        // showForWork having created mediaScanner.
        if(AppUtils.getApplication() != null) {
            if(fileName != null) {
                for(String name : fileName) {
                    mediaScanner.scanFile(name, null);
                }
            }
        }
    }

    private void loadWork() {
        // Remote works load the finished picture with the thumbnail shown first, sized to the
        // template dimensions. The work's signature is part of the cache key, so a changed
        // signature forces a fresh load. The SVG path is skipped.
        if(userWork.isRemotePic){
            ImageLoader.with(context)
                .load(userWork.finishPicUrl)
                .thumbnail(ImageLoader.with(context).load(userWork.thumbnailUrl))
                .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                .signature(new com.bumptech.glide.signature.ObjectKey(userWork.getSignature()))
                .into(sharePathView);
            return;
        }
        // Result of AppUtils.isWorkTPrefixed, passed on to setIsColorTexture together with the
        // pickName file name.
        boolean trialWork = AppUtils.isWorkTPrefixed(userWork);

        // Either check marks the view as subscribed; when neither holds, setUserSubscription is
        // not called here.
        if (PaintPrefs.isSpecialUser(context)) {
            sharePathView.setUserSubscription(true);
        } else if (ChannelUtils.isRestrictedChannel(context)){
            sharePathView.setUserSubscription(true);
        }
        sharePathView.setIsColorTexture(trialWork, context, AppUtils.pickName(premiumUser, userWork.getSvgFileName(), userWork.getImgInfoId()));
        sharePathView.post(() -> {});
        // Parses on an io thread and delivers the entity on the main thread. There it is given to
        // the view, the share animation starts and the view redraws.
        Observable.just(userWork.getSvgFileName())
                .map(new Function<String, SvgEntity>() {
                    @Override
                    public SvgEntity apply(@NonNull String fileName) throws Exception {
                        return parseSvg(fileName);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SvgEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        shareDisposable = d;
                    }

                    @Override
                    public void onNext(SvgEntity value) {
                        sharePathView.setSvgEntity(value);
                        sharePathView.showShareAnimation();
                        sharePathView.invalidate();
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
     * Inflates the popup layout, looks up every panel and button once, and binds each click to its
     * handler method.
     */
    private void initViews() {
        @SuppressLint("InflateParams") View view = View.inflate(context, com.paint.number.color.draw.R.layout.popupwindow_complete_user_work, null);
        setContentView(view);
        restartLayout = view.findViewById(com.paint.number.color.draw.R.id.rl_restart);
        deleteLayout = view.findViewById(com.paint.number.color.draw.R.id.rl_delete);
        bottomLayout = view.findViewById(com.paint.number.color.draw.R.id.ll_uw_bottom);
        sharePathView = view.findViewById(com.paint.number.color.draw.R.id.share_path_view);
        progressView = view.findViewById(com.paint.number.color.draw.R.id.sp_uw);
        ImageView close = view.findViewById(com.paint.number.color.draw.R.id.id_pop_dismiss);
        TextView share = view.findViewById(com.paint.number.color.draw.R.id.tv_share);
        TextView restart = view.findViewById(com.paint.number.color.draw.R.id.tv_uw_restart);
        TextView cancelRestart = view.findViewById(com.paint.number.color.draw.R.id.tv_uw_restart_cancel);
        TextView okRestart = view.findViewById(com.paint.number.color.draw.R.id.tv_uw_restart_ok);
        TextView delete = view.findViewById(com.paint.number.color.draw.R.id.tv_uw_delete);
        TextView save = view.findViewById(com.paint.number.color.draw.R.id.tv_uw_save);
        TextView deleteCancel = view.findViewById(com.paint.number.color.draw.R.id.delete_cancel_tv);
        TextView deleteOk = view.findViewById(com.paint.number.color.draw.R.id.delete_ok_tv);

        deleteCancel.setOnClickListener(this::onDeleteCancel);
        deleteOk.setOnClickListener(this::onDeleteConfirm);
        close.setOnClickListener(this::onCloseClick);
        share.setOnClickListener(this::onShareClick);
        restart.setOnClickListener(this::showRestartPanel);
        // An empty click listener makes the panel consume taps so they do not reach the buttons
        // beneath it while it is open.
        restartLayout.setOnClickListener(view1 -> {});
        cancelRestart.setOnClickListener(this::hideRestartPanel);
        okRestart.setOnClickListener(this::onRestartClick);
        deleteLayout.setOnClickListener(view12 -> {});
        delete.setOnClickListener(this::showDeletePanel);
        save.setOnClickListener(this::onSaveClick);
        // Every dismissal, whether from the close button or handleBackPressed, goes through
        // onDismissed for cleanup.
        setOnDismissListener(this::onDismissed);
    }

    /**
     * Sets the static SvgParser.parsing flag for the duration of the parse and clears it
     * afterwards. The file parsed is chosen with pickName from the current work rather than taken
     * from the argument.
     */
    private SvgEntity parseSvg(String fileName) throws Exception {
        SvgEntity svgFromSd = new SvgEntity();
        SvgParser.parsing = true;
        SvgParser.parseSvg(svgFromSd, AppUtils.pickName(premiumUser, userWork.getSvgFileName(), userWork.getImgInfoId()), true);
        SvgParser.parsing = false;
        return svgFromSd;
    }

    private void onDeleteCancel(View view) {
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the confirmation panel before notifying the listener, so the popup is back in its
     * normal layout whatever the listener does.
     */
    private void onDeleteConfirm(View view) {
        deleteLayout.setVisibility(View.GONE);
        if(listener != null)
            listener.onDelete();
    }

    private void onSaveClick(View view) {
        if(listener != null)
            listener.onSave();
    }

    /**
     * Cancels a pending SVG parse, resets the progress view, and brings the bottom bar back so the
     * next showForWork starts from the normal layout. It then stops the share animation and
     * releases the view.
     */
    private void onDismissed() {
        if(shareDisposable != null) {
            shareDisposable.dispose();
        }
        if(progressView != null) {
            progressView.reset();
            progressView.setVisibility(View.INVISIBLE);
            animateLayout(bottomLayout, true);
        }
        sharePathView.stopShareAnimation();
        sharePathView.release();
    }

    public interface PopupActionListener{
        void onShare();
        void onRestart();
        void onDelete();
        void onSave();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Returns true when the popup consumed the back press. Checks run in order: an active save
     * swallows it, then an open delete panel or restart panel is closed, then a showing popup is
     * dismissed. False tells the caller to handle the press itself.
     */
    public boolean handleBackPressed() {
        if(saving) {
            return true;
        }
        if(deleteLayout != null && deleteLayout.getVisibility() == View.VISIBLE) {
            deleteLayout.setVisibility(View.GONE);
            return true;
        }
        if(restartLayout != null && restartLayout.getVisibility() == View.VISIBLE) {
            restartLayout.setVisibility(View.GONE);
            return true;
        }
        if(isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Disconnects the scanner created by showForWork; the field keeps the same instance.
     */
    public void releaseResources() {
        if(mediaScanner != null) {
            mediaScanner.disconnect();
        }
    }

    /**
     * Remote works download on every call and skip the saving and saved checks. Local works start
     * the animated export only when neither flag is set.
     */
    public void saveWork() {
        if(userWork == null) {
            return;
        }
        if(userWork.isRemotePic) {
            // The download and file write run off the main thread, and results come back on it.
            // Success shows the saved toast; failure logs the message and shows a failure toast.
            ApiClient.getApiService().downloadFile(userWork.finishPicUrl).subscribeOn(Schedulers.io()).map(new Function<ResponseBody, Integer>() {
                @Override
                public Integer apply(@io.reactivex.annotations.NonNull ResponseBody responseBody) throws Exception {
                    return saveRemoteBody(responseBody);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.logWithTag("XYZ==remoteSaveError", e.getMessage());
                    AppUtils.showShortToast("保存失败");
                }

                @Override
                public void onNext(Integer integer) {
                    AppUtils.showShortToastRes(com.paint.number.color.draw.R.string.saved);
                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
            return;
        }

        if(saving) {
            return;
        }
        if(saved) {
            AppUtils.showShortToastRes(com.paint.number.color.draw.R.string.saved);
            return;
        }
        // Set before the animation starts, so a second tap during the animation returns early
        // instead of starting another export.
        saving = true;
        startSaveAnimation();
    }

    /**
     * A null listener is allowed; every handler checks it before calling.
     */
    public void setListener(PopupActionListener listener) {
        this.listener = listener;
    }

    public void closeRestartPanel(){
        if(restartLayout != null) {
            restartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The scanner is created before loading so later saves can scan files. userWork is set before
     * loadWork because loadWork reads it. The popup is shown centered while the SVG parse may
     * still be running.
     */
    public void showForWork(View parent, UserWork w){
        if(mediaScanner == null) {
            mediaScanner = new MediaScanHelper(context);
        }
        userWork = w;
        saved = false;
        loadWork();
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
