/*
 * Holds one lazily created Retrofit ApiService for the app. getApiService builds it on first use,
 * with double-checked locking on the class. The private constructor exists only for its side
 * effect of filling the static field, wiring in the shared OkHttp client, main-thread callbacks,
 * RxJava2 adapters, Gson conversion and baseUrl.
 */
package com.obtetro.coloringbynumber.net;

import android.os.Handler;
import android.os.Looper;

import com.obtetro.coloringbynumber.tools.HttpClientHolder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Relative paths such as "items" in ApiService resolve against this base, and Retrofit
     * requires the base to end in "/".
     */
    public final static String baseUrl = "http://config.colorapp.example/services/paintly-android/";
    public final static String devBaseUrl = "http://192.168.254.148:8081/";

    /**
     * Volatile lets the unsynchronized first null check see a fully built service published by
     * another thread.
     */
    private static volatile ApiService service;

    private ApiClient() {
        OkHttpClient instance = HttpClientHolder.getClient();

        Retrofit retrofit = new Retrofit.Builder()
                .client(instance)
                // callbacks on the main thread, as Retrofit gives them on Android (off Android it uses OkHttp's threads)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build();

        service = retrofit.create(ApiService.class);
    }

    public static ApiService getApiService() {
        if (service == null) {
            synchronized (ApiClient.class) {
                if (service == null) {
                    // The instance is discarded, because the constructor has already stored the
                    // service in the static field.
                    new ApiClient();
                }
            }
        }
        return service;
    }

}
