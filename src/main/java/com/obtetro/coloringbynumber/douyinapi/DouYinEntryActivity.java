/*
 * Receives the result of a Douyin authorization and turns it into a login event. onCreate hands
 * the launching intent to the SDK, which calls back into onResp or onErrorIntent. On success, the
 * auth code goes to a background thread that exchanges it for an access token and open id and then
 * fetches the user's profile. The profile is copied into a JSON login payload, a few fields are
 * stored in ServerConfig, and the payload is posted on EventBus from the main thread through the
 * handler. Cancel and other SDK failures are posted as the strings "cancel" and "error", while
 * failures in the network steps only show a toast.
 */
package com.obtetro.coloringbynumber.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.logIn.ServerUtil;
import com.obtetro.coloringbynumber.tools.HttpClientHolder;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.Response;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    /**
     * Created in onCreate and used only to dispatch the launching intent.
     */
    DouYinOpenApi openApi;
    
    /**
     * Built while the activity is constructed on the main thread, so posts from the worker run on
     * the UI thread, where toasts and EventBus listeners expect them.
     */
    private Handler handler = new Handler();
    
    private void requestAccessTokenAsync(String authCode) {
        // A new single-thread executor per call keeps the blocking HTTP work off the main thread;
        // shutdown lets the one queued task finish and then frees the thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> requestAccessToken(authCode));
        executorService.shutdown();
    }
    
    private void requestUserInfo(String accessToken, String openId) {
        // Takes the access token and open id from the token exchange and runs on the worker
        // thread, because execute() blocks.
        String urlString = "https://open.douyin.com//oauth/userinfo?access_token=" + accessToken + "&open_id=" + openId;
        try {
            // Through the app's client, which every request goes through (15 s timeouts)
            Response response = HttpClientHolder.newCall2(urlString).execute();
            
            int responseCode = response.code();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The body is read only on HTTP 200; any other status closes the response and
                // shows an error toast instead.
                String userInfoJson = response.body().string();
                Log.e("LY===", "userInfo" + userInfoJson);
                
                JSONObject userInfoObject = new JSONObject(userInfoJson);
                // getJSONObject, getString and getInt throw JSONException if data or any of these
                // keys is missing, which lands in the catch below and shows the exception toast.
                JSONObject dataObject = userInfoObject.getJSONObject("data");
                String avatar = dataObject.getString("avatar");
                String city = dataObject.getString("city");
                String province = dataObject.getString("province");
                String nickname = dataObject.getString("nickname");
                String union_id = dataObject.getString("union_id");
                int gender = dataObject.getInt("gender");
                
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("pt", "Douyin");
                jsonObject.put("openid", openId);
                jsonObject.put("Nickname", ServerUtil.formatNickname(nickname));
                jsonObject.put("AvatarURL", avatar);
                
                jsonObject.put("Province", province);
                jsonObject.put("City", city);
                jsonObject.put("Gender", gender);
                jsonObject.put("unionid", union_id);
                
                // These values are stored before the event is posted, so a listener handling the
                // event can already read them.
                ServerConfig.setOpenId(openId);
                ServerConfig.setUserCity(city);
                ServerConfig.setUserSex(gender);
                ServerConfig.setUserOpenType(2);
                
                if (handler != null) {
                    // Hand the login data to the listeners on the main thread
                    handler.post(() -> {
                        Log.e("LY===", "登录" + jsonObject.toString());
                        EventBus.getDefault().post(new MessageEvent<>(MessageCode.DOUYIN_LOGIN, jsonObject.toString()));
                    });
                }
            } else {
                response.close();
                if (handler != null) {
                    handler.post(() -> showUserInfoErrorToast());
                }
            }
        } catch (Exception e) {
            if (handler != null) {
                handler.post(() -> showUserInfoExceptionToast());
            }
        }
    }
    
    private void showTokenErrorToast() {
        Toast.makeText(this, "登录出错啦", Toast.LENGTH_LONG).show();
    }
    
    private void showTokenExceptionToast() {
        Toast.makeText(this, "登录出错啦", Toast.LENGTH_LONG).show();
    }
    
    private void requestAccessToken(String authCode) {
        // Exchanges the one-time auth code through the authorization_code grant; the response's
        // data object must hold access_token and open_id.
        String urlString = "https://open.douyin.com//oauth/access_token?client_key=YOUR_CLIENT_KEY&client_secret=YOUR_CLIENT_SECRET&code=" + authCode + "&grant_type=authorization_code";
        try {
            // Through the app's client, which every request goes through (15 s timeouts)
            Response response = HttpClientHolder.newCall2(urlString).execute();
            
            int responseCode = response.code();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String tokenInfoJson = response.body().string();
                JSONObject jsonObject = new JSONObject(tokenInfoJson);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String accessToken = dataObject.getString("access_token");
                String openId = dataObject.getString("open_id");
                // The profile request runs synchronously on the same worker thread, so the two
                // calls happen strictly in order.
                requestUserInfo(accessToken, openId);
            } else {
                response.close();
                if (handler != null) {
                    handler.post(() -> showTokenErrorToast());
                }
            }
        } catch (Exception e) {
            if (handler != null) {
                handler.post(() -> showTokenExceptionToast());
            }
        }
    }
    
    private void showUserInfoErrorToast() {
        Toast.makeText(this, "登录出错啦", Toast.LENGTH_LONG).show();
    }
    
    private void showUserInfoExceptionToast() {
        Toast.makeText(this, "登录出错啦", Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openApi = DouYinOpenApiFactory.create(this);
        // handleIntent reads the SDK's result from the launching intent and calls back into onResp
        // or onErrorIntent on this activity.
        openApi.handleIntent(getIntent(), this);
    }
    
    @Override
    public void onErrorIntent(@Nullable Intent intent) {
        Log.e("LY===", "onErrorIntent");
        Toast.makeText(this, "出错啦", Toast.LENGTH_LONG).show();
        finish();
    }
    
    @Override
    public void onResp(BaseResp resp) {
        Log.e("LY===", "respType=" + resp.getType());
        // Type 2 is the authorization response
        if (resp.getType() == 2) {
            Authorization.Response loginResp = (Authorization.Response) resp;
            // On success the code exchange starts off the main thread, and finish() below runs
            // without waiting for it.
            if (resp.isSuccess()) {
                Log.e("LY===", "授权成功，获得权限");
                requestAccessTokenAsync(loginResp.authCode);
            } else if (loginResp.errorCode == -2) {
                EventBus.getDefault().post(new MessageEvent<>(MessageCode.DOUYIN_LOGIN, "cancel"));
            } else {
                EventBus.getDefault().post(new MessageEvent<>(MessageCode.DOUYIN_LOGIN, "error"));
            }
        } else {
            // A response of any other type is also reported as a login error.
            EventBus.getDefault().post(new MessageEvent<>(MessageCode.DOUYIN_LOGIN, "error"));
        }
        // The activity closes for every response, even while the token request may still be
        // running.
        finish();
    }
    
    @Override
    public void onReq(BaseReq req) {
    
    }
}
