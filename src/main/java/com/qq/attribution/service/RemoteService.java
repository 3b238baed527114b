package com.qq.attribution.service;

import java.io.IOException;
import java.util.Map;

/**
 * Posts the attribution requests. The answer maps the HTTP status code to the response body.
 */
public interface RemoteService {
    Map<Integer, String> performRequest(String url, String json, boolean isEncrypt, String encryptKey,
                                        Map<String, String> extraHeaders) throws IOException;
}
