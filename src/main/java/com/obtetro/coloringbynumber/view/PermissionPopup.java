/*
 * Full-screen privacy consent screen with links to the privacy policy and the service agreement,
 * built as clickable spans. The constructor stores the context and permission config, then
 * initView inflates the layout, decides whether the reject option appears, and wires the tip
 * overlay. Button taps are forwarded to a PermissionCallback given through setCallback. The
 * callback may be set after construction because it is only read at click time.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtetro.coloringbynumber.database.PermissionConfig;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.qq.oaid.R;

public class PermissionPopup extends PopupWindow {
    private Context context;

    public interface PermissionCallback {
        void onReject();
        void onAllow();
    }

    /**
     * May be null; then shouldShowReject is never called and the reject text is left as the layout
     * defines it.
     */
    PermissionConfig permission;
    private View rootView;

    private PermissionCallback callback;

    public PermissionPopup(Context context, PermissionConfig permission) {
        super();
        this.context = context;
        this.permission = permission;
        setOutsideTouchable(false);
        // Lets the window extend past the screen bounds instead of being clipped to them.
        setClippingEnabled(false);
        setAnimationStyle(R.style.anim_popupWindow);
        initView();
    }

    private void setPrivacyText(TextView textView) {
        SpannableStringBuilder str = new SpannableStringBuilder();
        SpannableString span = new SpannableString("欢迎使用数字彩绘！我们非常重视您的个人隐私和隐私保护，" +
                "在您使用我们的产品前，请务必阅读并理解《隐私政策》和《服务协议》。我们将严格按照经您同意的各项条款" +
                "使用您的个人信息，以便更好的为您服务。\n\n" +
                "另外数字彩绘需要您授权以下权限来保证您的体验：" +
                "部分手机需要获取设备信息权限，用于为您推荐更适合的内容。" +
                "\n\n");
        // The offsets 46–52 and 53–59 are fixed character positions in the text above, so
        // rewording that text changes which characters become links.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // startActivity throws if no app can handle the view intent; the catch keeps that
                // from crashing the popup.
                try {
                    Uri uri = Uri.parse("http://privacy.example/file/privacy_policy.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (context != null) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the underline from the link; its color comes from the separate
                // ForegroundColorSpan over the same range.
                ds.setUnderlineText(false);
            }
        }, 46, 52, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#3F77FD")), 46, 52, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Uri uri = Uri.parse("http://files.example/app/service-policy.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (context != null) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 53, 59, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#3F77FD")), 53, 59, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str.append(span);

        textView.setText(str);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void initView() {
        View view = View.inflate(this.context, com.paint.number.color.draw.R.layout.pop_permission_access_splash, null);
        setContentView(view);
        // -1 is MATCH_PARENT, so the window fills the whole anchor window.
        setWidth(-1);
        setHeight(-1);
        rootView = view.findViewById(com.paint.number.color.draw.R.id.root_pop);
        Button allowBtn = view.findViewById(com.paint.number.color.draw.R.id.btn_allow);
        TextView rejectTv = view.findViewById(com.paint.number.color.draw.R.id.tv_reject);
        TextView privacyView = view.findViewById(com.paint.number.color.draw.R.id.upgrade_content_tv);
        if (permission != null) {
            // When this is true, the allow button's text changes and the reject text becomes
            // visible with its click handler; otherwise only allow can be tapped.
            if (shouldShowReject() ) {
                allowBtn.setText("同意并继续");
                rejectTv.setVisibility(View.VISIBLE);
                rejectTv.setText("拒绝并退出");
                rejectTv.setOnClickListener(this::onRejectClicked);
            }
        }

        setPrivacyText(privacyView);
        allowBtn.setOnClickListener(v -> onAllowClicked(allowBtn, v));

        // fcm tip
        RelativeLayout tipLayout = rootView.findViewById(com.paint.number.color.draw.R.id.rl_fcm_tp);
        // The empty listener makes the tip layout clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        tipLayout.setOnClickListener(v -> {
        });
        View tipCloseIv = rootView.findViewById(com.paint.number.color.draw.R.id.iv_fcm_close);
        tipCloseIv.setOnClickListener(v -> tipLayout.setVisibility(View.GONE));

        View tipIv = rootView.findViewById(com.paint.number.color.draw.R.id.iv_fcm_tip);
        tipIv.setOnClickListener(v -> tipLayout.setVisibility(View.VISIBLE));
    }

    private boolean shouldShowReject() {
        // Reject is offered only when the config's promission flag is 1 and the app's channel is
        // not one specific channel name, compared ignoring case.
        return permission.promission == 1 && !"douyin".equalsIgnoreCase(ChannelUtils.getChannel(context));
    }

    private void onRejectClicked(View v) {
            if (callback != null) callback.onReject();
    }

    private void onAllowClicked(Button allowBtn, View v) {
        if (callback != null) {
            // Clearing the listener before onAllow means repeated taps trigger it only once. If no
            // callback is set yet, the tap does nothing and the listener stays in place.
            allowBtn.setOnClickListener(null);
            callback.onAllow();
        }
    }

    /**
     * Returns the inner root_pop view found in initView, not the popup's content view.
     */
    public View getRootView() {
        return rootView;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }
}
