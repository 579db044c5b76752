/*
 * Shares one lazily created OkHttpClient through getInstance and sends url-encoded form POSTs with
 * it. The call blocks, so reportPost has to run off Android's main thread, as PoolPayCreateOrder,
 * PoolReport and PoolSdkAntiAddictionUserInfo do with their own threads.
 */
package com.sybevio.app.sdk.framework;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientManager {
    private static OkHttpClientManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /** Posts the params as a form and returns the answer's body; a non-2xx answer throws. */
    public String reportPost(String url, Map<String, String> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value becomes an empty field, so every key in the map is still posted.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // try-with-resources closes the response, which frees the connection even when the status
        // check throws.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            // The body is read fully into a string before the response is closed.
            return response.body().string();
        }
    }
}
