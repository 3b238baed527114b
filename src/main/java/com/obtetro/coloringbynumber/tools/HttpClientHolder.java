/*
 * Holds one OkHttp client for the whole app, with two application interceptors that run in the
 * order they are added. The first sets this request's timeouts from the MethodTimeout annotation
 * on the Retrofit method, and the second can reroute each request to a server named by the
 * gameserver.url system property. Callers get the client from getClient, build plain calls with
 * newCall2, and cancel started calls with cancelCalls.
 */
package com.obtetro.coloringbynumber.tools;

import com.obtetro.coloringbynumber.q.MethodTimeout;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import retrofit2.Invocation;

public class HttpClientHolder {
    /**
     * Milliseconds, matching the TimeUnit passed to the builder and the unit TimeoutInterceptor
     * uses for annotated overrides.
     */
    private static final long readTimeoutMs = 15000;
    private static final long connectTimeoutMs = 15000;
    private static final long writeTimeoutMs = 15000;

    /**
     * Shared client; each request gets 15 s to connect, 15 s to read and 15 s to write, unless its
     * Retrofit method names another timeout.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS)
            .addInterceptor(new TimeoutInterceptor())
            .addInterceptor(new GameServerInterceptor())
            .build();

    /**
     * Runs before GameServerInterceptor because it is added first. The timeouts it sets on the
     * chain govern the connect, read and write that follow, for this one request only.
     */
    static class TimeoutInterceptor implements Interceptor {
        // 使用接口方法上注解声明的超时时间
        @NotNull
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Retrofit tags each request it builds with an Invocation. Requests built by hand, as
            // in newCall2, carry none and keep the client defaults.
            Invocation invocationTag = request.tag(Invocation.class);
            if (invocationTag != null) {
                Method method = invocationTag.method();
                MethodTimeout methodTimeoutAnnotation = method.getAnnotation(MethodTimeout.class);
                // A timeOut of 0 or below is ignored and the defaults stay. For example, timeOut
                // 5000 gives this request 5 s each for connect, read and write.
                if (methodTimeoutAnnotation != null && methodTimeoutAnnotation.timeOut() > 0) {
                    int timeout = methodTimeoutAnnotation.timeOut();
                    return chain
                            .withConnectTimeout(timeout, TimeUnit.MILLISECONDS)
                            .withReadTimeout(timeout, TimeUnit.MILLISECONDS)
                            .withWriteTimeout(timeout, TimeUnit.MILLISECONDS)
                            .proceed(request);
                }
            }

            return chain.proceed(request);
        }
    }


    /**
     * Where the game's servers can't be had, their stand-in (stubs/server) takes every request: the system
     * property "gameserver.url" names its address, and the request's own host goes first in the path.
     * Unset, requests go where the code sends them.
     */
    static class GameServerInterceptor implements Interceptor {
        @NotNull
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Read on every request, so setting or clearing the property takes effect on the next
            // call without rebuilding the client.
            String server = System.getProperty("gameserver.url");
            // An unparsable value makes HttpUrl.parse return null, which is treated like an unset
            // property.
            HttpUrl standIn = server == null ? null : HttpUrl.parse(server);
            HttpUrl url = request.url();
            // Requests already aimed at the configured host and port pass through, so calls made
            // straight to that server are not prefixed with their own host.
            if (standIn == null || (url.host().equals(standIn.host()) && url.port() == standIn.port())) {
                return chain.proceed(request);
            }
            HttpUrl target = standIn.newBuilder()
                    .addPathSegment(url.host())
                    .addEncodedPathSegments(url.encodedPath().substring(1))
                    .encodedQuery(url.encodedQuery())
                    .build();
            return chain.proceed(request.newBuilder().url(target).build());
        }
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Skips null entries and calls that have not started; an empty argument list does nothing.
     */
    public static void cancelCalls(Call... calls) {
        for (Call call : calls) {
            if (call != null && call.isExecuted()) {
                call.cancel();
            }
        }
    }


    /**
     * Builds a GET request (the Request.Builder default) and returns an unstarted Call on the
     * shared client. A string that is not an http or https URL makes url() throw
     * IllegalArgumentException.
     */
    public static Call newCall2(String url) {
        final Request req = new Request.Builder()
                .url(url)
                .build();
        return HttpClientHolder.getClient().newCall(req);
    }

    private static void logOkHttp(String text) {
        LogUtil.logWithTag("OkHttp", text);
    }
}
