package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.UUID;

/**
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open, opensdk-china-external), which Maven
 * Central doesn't serve. Sign-in and sharing go through the Douyin app, which isn't here, so this
 * is a plain stand-in: authorize answers at once, as the Douyin app does after the user agrees, by
 * starting the request's callerLocalEntry activity with an authorization that carries a fresh
 * one-time code; handleIntent reads that answer back for the activity, which then trades the code
 * with the servers. share has no app to hand the media to and returns false, as the SDK does
 * without the Douyin app.
 */
public class DouYinOpenApiFactory {
    private static final String EXTRA_TYPE = "douyin.resp.type";
    private static final String EXTRA_ERROR_CODE = "douyin.resp.error_code";
    private static final String EXTRA_AUTH_CODE = "douyin.auth.code";
    private static final String EXTRA_STATE = "douyin.auth.state";
    private static final String EXTRA_PERMISSIONS = "douyin.auth.permissions";

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean authorize(Authorization.Request request) {
                if (request.callerLocalEntry == null) {
                    return false;
                }
                Intent answer = new Intent()
                        .setComponent(new ComponentName(activity.getPackageName(), request.callerLocalEntry))
                        .putExtra(EXTRA_TYPE, Authorization.TYPE)
                        .putExtra(EXTRA_ERROR_CODE, 0)
                        .putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString().replace("-", ""))
                        .putExtra(EXTRA_STATE, request.state)
                        .putExtra(EXTRA_PERMISSIONS, request.scope);
                activity.startActivity(answer);
                return true;
            }

            @Override
            public boolean share(Share.Request request) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != Authorization.TYPE) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response response = new Authorization.Response();
                response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
                response.state = intent.getStringExtra(EXTRA_STATE);
                response.grantedPermissions = intent.getStringExtra(EXTRA_PERMISSIONS);
                handler.onResp(response);
                return true;
            }
        };
    }
}
