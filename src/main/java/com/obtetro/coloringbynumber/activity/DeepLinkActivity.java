/*
 * Forwards a deep link's data and action to the right screen, then finishes at once. If a
 * TemplateActivity is already running, the link goes to it; otherwise all other activities are
 * closed and the app restarts through SplashActivity with the same data.
 */
package com.obtetro.coloringbynumber.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obtetro.coloringbynumber.SplashActivity;
import com.obtetro.coloringbynumber.tools.ActivityUtils;

public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //模板页是否已打开
        boolean secondLevel = ActivityUtils.hasActivityOf(TemplateActivity.class);
        Intent intent = new Intent();
        if (secondLevel) {
            intent.setClass(this, TemplateActivity.class);
        } else {
            ActivityUtils.closeOtherActivities();
            intent.setClass(this, SplashActivity.class);
        }
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
    }
}
