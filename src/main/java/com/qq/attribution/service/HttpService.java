package com.qq.attribution.service;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.obtetro.coloringbynumber.tools.HttpClientHolder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs the JSON body with the given headers through the app's shared client and waits for the
 * answer, so it runs off the main thread. Bodies go as plain JSON, as DkAttribution sends them;
 * encrypted bodies are not supported.
 */
public class HttpService implements RemoteService {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Map<Integer, String> performRequest(String url, String json, boolean isEncrypt, String encryptKey,
                                               Map<String, String> extraHeaders) throws IOException {
        if (isEncrypt) {
            throw new UnsupportedOperationException("encrypted attribution requests are not supported");
        }
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (extraHeaders != null) {
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        try (Response response = HttpClientHolder.getClient().newCall(builder.build()).execute()) {
            Map<Integer, String> result = new HashMap<>();
            result.put(response.code(), response.body() == null ? "" : response.body().string());
            return result;
        }
    }
}
