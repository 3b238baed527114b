/*
 * Share screen for topic-type pictures that also links to a mall page. launch opens it with the
 * picture id, initEditView sets up a mall animation that a timer replays until onDestroy disposes
 * it, and initShareView inflates the share layout and wires its buttons. showShareView saves the
 * drawing first and only then loads the rendered image. Save and share taps are gated on the
 * storage permission, and share renders the share area into a PNG that it passes to
 * MediaShareUtils.
 */
package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.callback.ShareViewListener;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.MediaShareUtils;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 作用：topic模板类型分享功能
 */


public class TopicNewToolActivity extends OldDataToolPathActivity implements ShareViewListener {

    private ImageView mPaintImg;
    private LinearLayout mLlShareTool;
    private boolean isSaveToAlbum;
    private RelativeLayout mRlShareImg;
    private LottieAnimationView mLottieView;
    private Disposable mTimeDisposable;

    /**
     * The context must be an Activity because the screen is started for a result with request code
     * 1; any other context makes the cast throw. type_theme is always true here.
     */
    public static void launch(final Context context, final long svgPath, final boolean rewardLoad) {

        Intent intent = new Intent(context, TopicNewToolActivity.class);
        intent.putExtra("svg_path", svgPath);
        intent.putExtra("enter_with_reward", rewardLoad);
        intent.putExtra("type_theme", true);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * Reads the share tool row that initShareView looks up, so this is only usable after that
     * call; before then the field is null.
     */
    @Override
    public int getShareLayoutHeight() {

        return mLlShareTool.getHeight();
    }

    @Override
    public void initData() {

        super.initData();

    }

    @Override
    public void initEditView() {
        mLottieView = findViewById(R.id.iv_mall);

        mLottieView.setVisibility(View.VISIBLE);
        mLottieView.setAnimation("lottie_lipstick.json");


        mLottieView.setOnClickListener(this::onMallClick);

        // First tick after 3 seconds, then one every 60 seconds, delivered on the main thread so
        // that playAnimation touches the view from the UI thread.
        mTimeDisposable = Observable.interval(3000, 60000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::playLottieAnimation);

    }

    @Override
    public void initShareView() {
        // The stub is inflated only once; later calls reuse it and just rebind the fonts, texts
        // and listeners. Large screens get the pad variant of the layout.
        if (mShareVs == null) {
            mShareVs = findViewById(R.id.vs_share_topic);
            if (AppUtils.isLargeScreen(this)) {
                mShareVs.setLayoutResource(R.layout.activity_edit_topic_share_pad);
            } else {
                mShareVs.setLayoutResource(R.layout.activity_edit_topic_share);
            }

            mShareVs.inflate();
        }

        // One asset font for the three bottom labels and the title; the content text keeps its
        // layout font.
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "New Font.ttf");
        TextView tvBottom1 = findViewById(R.id.tv_bottom1);
        tvBottom1.setTypeface(mTypeface);
        TextView tvBottom2 = findViewById(R.id.tv_bottom2);
        tvBottom2.setTypeface(mTypeface);
        TextView tvBottom3 = findViewById(R.id.tv_bottom3);
        tvBottom3.setTypeface(mTypeface);

        TextView lipstickTitle = findViewById(R.id.lipstick_title);
        lipstickTitle.setTypeface(mTypeface);

        TextView lipstickContent = findViewById(R.id.lipstick_content);

        // Without a current picture, the title and content keep whatever the layout defines.
        if (getMCurSvg() != null) {
            lipstickTitle.setText(getMCurSvg().getLipstickTitle());
            lipstickContent.setText(getMCurSvg().getLipstickContent());
        }

        mRlShareImg = findViewById(R.id.rl_share_img);
        mLlShareTool = findViewById(R.id.share_tool_ll);
        mShareLayoutContainerView = findViewById(R.id.share_total_rl);
        mPaintImg = findViewById(R.id.iv_share_img);
        ImageView mTopicClose = findViewById(R.id.iv_topic_close);
        mTopicClose.setOnClickListener(this::onCloseClick);
        LinearLayout llSave = findViewById(R.id.ll_save);
        llSave.setOnClickListener(this::onSaveClick);
        LinearLayout llTopicShareMore = findViewById(R.id.ll_topic_share_more);
        llTopicShareMore.setOnClickListener(this::onBuyClick);
        LinearLayout lltopicShare = findViewById(R.id.ll_topic_share);
        lltopicShare.setOnClickListener(this::onShareClick);
    }

    @Override
    public void initView() {
        super.initView();
        // Registers this activity as the topic ShareViewListener.
        setTopicListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only once initEditView has run, hence the null check; disposing it
        // stops replays after the screen is gone.
        if (mTimeDisposable != null) {
            mTimeDisposable.dispose();
        }
    }

    public void saveBitmapFile(View view) {

        // The file name depends only on mSvgName, so once the file exists, later shares skip the
        // capture and reuse the earlier image.
        File file = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/", mSvgName + "wx_share_paint.png");
        if (!file.exists()) {
            // Enabling the drawing cache makes getDrawingCache render the view; createBitmap
            // copies the pixels so they survive the cache being switched off.
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            MediaShareUtils.saveBitmapAsPng(bitmap, mSvgName + "wx_share_paint");
            // Media scan broadcast so that the gallery indexes the new file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(intent);
        }
        // Runs whether or not a new capture was made.
        MediaShareUtils.shareImageToWeChatTimeline(this, "", Environment.getExternalStorageDirectory() + "/Paint By Number/", mSvgName + "wx_share_paint.png");
    }

    @Override
    public void showShareView() {
        // loadPaintImage is passed as the completion callback, so the image is read only after the
        // drawing info has been saved.
        saveDrawInfoToDb(this::loadPaintImage);
    }

    private void loadPaintImage() {
        String fileDir = getFilesDir().getAbsolutePath();
        File file = new File(fileDir + "/" + mSvgName + "paint");

        // If the rendered file is missing, the image view keeps its previous content.
        if (file.exists()) {
            ImageLoader.with(this).load(file).into(mPaintImg);
        }
    }

    //动图播放
    private void playLottieAnimation(Long lOng) throws Exception {

        if (mLottieView != null)
            mLottieView.playAnimation();
    }


    private void onMallClick(View view) {
        if (getMCurSvg() != null) {
            EventUtils.track(this, "zt_gg_mall");
            WebViewActivity.launch(this, getMCurSvg().getMallAddress());
        }
    }

    @Override
    public void showViewVisible(long showAnimationTime) {
        // The container is made visible first so that the tool row's animation, over the given
        // duration, can be seen.
        mShareLayoutContainerView.setVisibility(View.VISIBLE);
        showVisibleAnimation(mLlShareTool, showAnimationTime);
    }


    /**
     * 点击关闭按钮
     */
    private void onCloseClick(View view) {
        startNextActivity(true);
    }

    /**
     * 点击保存按钮
     */
    private void onSaveClick(View view) {
        EventUtils.track(this, "zt_gg_tap_save");
        // While permission is being requested, the tap does nothing; the user has to tap again
        // after granting.
        if (checkWritePermission()) {
            // The flag is set before saving, so the template goes to the album at most once per
            // screen instance, however often the button is tapped.
            if (!isSaveToAlbum) {
                isSaveToAlbum = true;
                saveTemplateToAlbum();
            }
        }
    }


    // 检查读写 SD 卡权限
    private boolean checkWritePermission() {

        // Below API 23 the permission is granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= 23) {

            int permission = ContextCompat.checkSelfPermission(TopicNewToolActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {

                // Asks for write and read together; the answer arrives asynchronously, so this
                // call still reports false.
                ActivityCompat.requestPermissions(TopicNewToolActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 333);

                return false;
            } else {

                return true;
            }
        }
        return true;
    }


    /**
     * 点击购买按钮
     */
    private void onBuyClick(View view) {
        if (getMCurSvg() != null) {
            EventUtils.track(this, "zt_gg_tap_buy");
            // Same destination as the mall animation, tracked under a different event name.
            WebViewActivity.launch(this, getMCurSvg().getMallAddress());

        }
    }

    /**
     * 点击分享按钮
     */
    private void onShareClick(View view) {

        EventUtils.track(this, "zt_gg_tap_share");
        if (checkWritePermission()) {
            // The painted image is shown only while the share area is captured, then hidden again.
            mPaintImg.setVisibility(View.VISIBLE);
            saveBitmapFile(mRlShareImg);
            mPaintImg.setVisibility(View.GONE);
        }
    }
}
