/*
 * Hosts a full-screen web page for an in-app activity and lets that page call back into the app
 * through a script bridge. onCreate reads the entry source and the stored activity state, works
 * out a device id, and loads the page with the id and state in its query string. The page calls
 * the bridge methods off the UI thread, so the share popup is posted to the UI thread, while the
 * user property bean loaded in onCreate is updated straight from the bridge. The share popup and
 * the dimming mask are shown together by shareWechat and hidden together by the popup's dismiss
 * listener or a tap on the mask.
 */
package com.obtetro.coloringbynumber.dsweb;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.callback.ShowHideListener;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.ShareMaskPopup;
import com.paint.number.color.draw.R;

public class DsWebViewActivity extends AppCompatActivity {
    private WebView mWebView;
    private ProgressBar mProgress;
    private View mPopMask;

    /**
     * Intent extra key for the entry source; launch writes it and onCreate reads it back so every
     * tracked event carries it.
     */
    public static final String TAP_FROM = "from";

    public static final String FROM_BANNER = "banner";
    public static final String FROM_THEME = "theme";
    public static final String FROM_BUTTON = "activeButton";

    private ShareMaskPopup mSharePop;
    private RelativeLayout mRootView;

    private UserPropertyBean mUserPropertyBean;
    private String tapFrom;

    /**
     * Starts this screen with an entry source, normally one of the FROM_ constants, which ends up
     * as the "from" value of the tracked events.
     */
    public static void launch(Context context, String tapFrom){
        Intent intent = new Intent(context, DsWebViewActivity.class);
        intent.putExtra(TAP_FROM, tapFrom);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView with both flags false, so the status bar and the navigation
        // bar are both hidden.
        setFullscreen(false, false);
        setContentView(R.layout.activity_ds_web);

        mPopMask = findViewById(R.id.pop_mask);
        mRootView = findViewById(R.id.root);
        mProgress = findViewById(R.id.web_progress);

        // This value is used twice below: it can force the activity state to 100, and it is sent
        // to the page as the status parameter.
        int state = PaintPrefs.getShareMaskActivity();

        tapFrom = getIntent().getStringExtra(TAP_FROM);
        EventUtils.track(this, "kouzhao_enter", "from", tapFrom);

        mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();

        // 状态为1时，活动状态直接设置成100
        if(state == 1){
            mUserPropertyBean.setKouzhao_activity_state(100);
            EventUtils.setUserProperties(this, "kouzhao_activity_state", mUserPropertyBean.getKouzhao_activity_state());
        }

        String imei = AppUtils.getImei(this);

        // Falls back to the system ANDROID_ID when AppUtils.getImei gives null or an empty string,
        // so the page always gets one of the two ids.
        if(imei == null || imei.isEmpty()){
            imei = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // With id "abc" and state 1, the query becomes userId=abc&status=1; both values are
        // concatenated as they are, without URL encoding.
        String url = "https://activity.coloring-app.example/?userId="
                + imei + "&status=" + state;

        LogUtil.logInfo(url);

        mWebView = findViewById(R.id.ds_web_view);

        // Registers the bridge so the page's script can call the WebBridge methods that carry
        // @JavascriptInterface.
        mWebView.addJavascriptInterface(new WebBridge(), null);

        mWebView.loadUrl(url);

        // A tap on the mask closes the share popup if it is showing.
        mPopMask.setOnClickListener(v -> dismissSharePop(v));
    }

    /**
     * Acts only while the popup is showing; otherwise the mask keeps its current visibility.
     */
    private void dismissSharePop(View view) {
        if(mSharePop != null && mSharePop.isShowing()){
            mSharePop.dismiss();
            mPopMask.setVisibility(View.GONE);
        }
    }

    private void hideMask() {
        if(mPopMask != null){
            mPopMask.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the flag set in steps: the three layout flags always, the two immersive flags only on
     * API 19 and up, then FULLSCREEN and HIDE_NAVIGATION for each bar the caller wants hidden. On
     * API 19+, (false, false) sets all seven flags.
     */
    public void setFullscreen(boolean showStatusBar, boolean showNavigation) {
        int uiOptions;

        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        if (!showStatusBar) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (!showNavigation) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }


    /**
     * An inner class, so each bridge method can reach the activity's fields and methods directly.
     */
    class WebBridge{

        /**
         * web点击分享
         */
        @JavascriptInterface
        public void share2Wx(Object obj) {
            // The popup and the mask are views, so they must be changed on the UI thread, not on
            // the bridge thread.
            DsWebViewActivity.this.runOnUiThread(()->{
                shareWechat();
            });
        }

        /**
         * web返回原生App
         *
         * @param obj
         */
        @JavascriptInterface
        public void backNativeApp(Object obj) {
            finish();
        }

        /**
         *  web点击打开抖音
         * @param obj
         */
        @JavascriptInterface
        public void showDouyin(Object obj){
            // Hands the fixed link and the target package name to AppUtils.openDeepLink; what
            // happens when that package is not installed depends on that helper.
            String deepUri = "https://v.douyin.com/ChWAGM/";
            String pkg = "com.ss.android.ugc.aweme";

            AppUtils.openDeepLink(AppUtils.getApplication(), pkg, deepUri);
        }

        /**
         *  web点击 查看更多打开 抗疫专题页
         * @param obj
         */
        @JavascriptInterface
        public void enterTopicForEpidemic(Object obj){
            // Opens the theme screen with a fixed topic JSON address as its content URL.
            ThemeActivity.launch(DsWebViewActivity.this, "http://cdn.coloring-app.example/team/tusezhanyi/topic_tusezhanyi.json");
        }

        /**
         * 埋点更新用户属性
         *
         * @param webState
         */
        @JavascriptInterface
        public void recordEvent(Object webState){
            // The page must pass a value that arrives as an Integer; the cast throws for any other
            // type.
            Integer webState1 = (Integer)webState;

            LogUtil.logInfo("webState==" + webState1);
            LogUtil.logInfo("userState==" + mUserPropertyBean.getKouzhao_activity_state());

            // 每个动作只有第一次有效
            if(webState1 == 200 && mUserPropertyBean.getKouzhao_activity_state() != 200){
                EventUtils.track(DsWebViewActivity.this, "kouzhao_submit_1", "from", tapFrom);
            }else if(webState1 == 202 && mUserPropertyBean.getKouzhao_activity_state() != 202){
                EventUtils.track(DsWebViewActivity.this, "kouzhao_submit_2", "from", tapFrom);
            }

            if(mUserPropertyBean != null){
                // Saves the page's state in the bean and reports it as a user property, so the
                // next call compares against it.
                mUserPropertyBean.setKouzhao_activity_state(webState1);
                EventUtils.setUserProperties(DsWebViewActivity.this, "kouzhao_activity_state", mUserPropertyBean.getKouzhao_activity_state());
            }
        }
    }

    /**
     * Creates the popup once and reuses it for the activity's lifetime, setting its listener again
     * on each call. The mask is made visible before the popup is shown at the bottom of the root
     * layout.
     */
    public void shareWechat(){

        if(mSharePop == null){
            mSharePop = new ShareMaskPopup(this);
        }

        mSharePop.setListener(new ShowHideListener() {

            @Override
            public void onShow() {
                BitmapFactory.decodeResource(getResources(), R.drawable.mask_poster);
            }

            @Override
            public void onHide() {
                BitmapFactory.decodeResource(getResources(), R.drawable.mask_poster);
            }
        });

        if(mPopMask != null){
            mPopMask.setVisibility(View.VISIBLE);
        }

        mSharePop.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        // Hides the mask on every dismissal, including those that do not come from a tap on the
        // mask.
        mSharePop.setOnDismissListener(this::hideMask);
    }

    public void shareFinish(){

    }
}
