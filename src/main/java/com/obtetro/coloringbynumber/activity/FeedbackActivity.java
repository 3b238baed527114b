/*
 * Feedback screen that shows identifiers useful for support. Its buttons go back, copy a fixed
 * text to the clipboard, and save a bundled image to the gallery.
 */
package com.obtetro.coloringbynumber.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.FileUtils;
import com.paint.number.color.draw.R;
import com.qq.control.QQSDKAnalytics;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public void initView() {
        findViewById(R.id.fb_back).setOnClickListener(this);
        findViewById(R.id.iv_fb_copy).setOnClickListener(this);
        findViewById(R.id.fb_save).setOnClickListener(this);
        TextView versionTv = findViewById(R.id.version_tv);
        // The version part is a fixed string. The analytics id is blank when the SDK instance is
        // null, and the other ids come from ServerConfig as they are.
        String version = String.format("version:%s\ntaid:%s\ncid:%s\nuid:%s\nopenid:%s", "1.1.7", QQSDKAnalytics.instance() != null ? QQSDKAnalytics.instance().getDistinctId() : "", ServerConfig.getCid(), ServerConfig.getUid(), ServerConfig.getOpenId());
        versionTv.setText(version);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acvitity_feedback;
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base handler runs first, so back closes an open store popup before it can finish
        // this screen.
        if (super.onKeyDown(keyCode, event)) {
            return true;
        }
        // Back finishes this screen directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_back:
                finish();
                break;
            case R.id.iv_fb_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // Every tap copies the same fixed text, with "Label" as the clip label, and then
                // confirms with a toast.
                ClipData clip = ClipData.newPlainText("Label", "example_account");
                clipboard.setPrimaryClip(clip);
                AppUtils.showShortToast("复制成功");
                break;
            case R.id.fb_save:
                // Decodes the bundled drawable on each tap and saves it to the gallery under the
                // name paint_wechat.
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.wechat);
                FileUtils.saveBitmapToGallery(this, bitmap, "paint_wechat");
                break;
        }
    }
}
