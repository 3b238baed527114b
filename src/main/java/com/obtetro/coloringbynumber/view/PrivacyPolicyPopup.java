/*
 * Full-screen privacy menu. Each of five rows opens a fixed web page in whatever app handles
 * ACTION_VIEW for it, and the back icon dismisses the menu. No animation style is set.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.paint.number.color.draw.R;

public class PrivacyPolicyPopup extends PopupWindow {
    private Context context;

    /**
     * The context is kept for the click handlers, so it must be able to start activities.
     */
    public PrivacyPolicyPopup(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_policy, null);
        setContentView(contentView);
        setWidth(-1);
        setHeight(-1);
        contentView.findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        contentView.findViewById(R.id.tv_1).setOnClickListener(this::openPrivacyPolicy);
        contentView.findViewById(R.id.tv_2).setOnClickListener(this::openPolicySummary);
        contentView.findViewById(R.id.tv_3).setOnClickListener(this::openPermissionsPage);
        contentView.findViewById(R.id.tv_4).setOnClickListener(this::openSdkListPage);
        contentView.findViewById(R.id.tv_5).setOnClickListener(this::openChildrenPrivacy);
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    /**
     * startActivity throws ActivityNotFoundException when no app can open the page. The exception
     * is swallowed, so the tap simply does nothing.
     */
    private void openPrivacyPolicy(View view) {
        try {
            Uri uri = Uri.parse("http://policy.example/file/privacy_policy.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same pattern as openPrivacyPolicy; failures are ignored.
     */
    private void openPolicySummary(View view) {
        try {
            Uri uri = Uri.parse("http://policy.example/file/privacy_policy_summary.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same pattern; failures are ignored.
     */
    private void openPermissionsPage(View view) {
        try {
            Uri uri = Uri.parse("http://cdn.example/paintly/app/system_permissions.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same pattern; failures are ignored.
     */
    private void openSdkListPage(View view) {
        try {
            Uri uri = Uri.parse("http://cdn.example/paintly/app/sdk_list.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same pattern; failures are ignored.
     */
    private void openChildrenPrivacy(View view) {
        try {
            Uri uri = Uri.parse("http://policy.example/file/children's_privacy_statement.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the views built in the constructor without reinflating, so one instance can be
     * reopened.
     */
    public void showPopup(View parent) {
        showAtLocation(parent, 0, 0, 0);
    }
}
