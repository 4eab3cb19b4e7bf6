/* Stand-in for Fast Android Networking's request (see AndroidNetworking): a POST sent with OkHttp. */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private final PostRequestBuilder builder;

    private ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // a request's own client (longer timeouts) still gets the interceptors the app initialized with
        OkHttpClient client = AndroidNetworking.getClient();
        if (builder.client != null) {
            OkHttpClient.Builder own = builder.client.newBuilder();
            own.interceptors().addAll(client.interceptors());
            client = own.build();
        }
        Request.Builder request = new Request.Builder().url(builder.url).post(builder.body()).tag(builder.tag);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On a connection failure this stub puts the exception's class and message in the
                // error detail, where the library reports "connectionError".
                main.post(() -> listener.onError(new ANError(0, null, e.getClass().getName() + ": " + e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body() != null ? response.body().string() : "";
                final int code = response.code();
                main.post(() -> {
                    if (code >= 200 && code < 300) {
                        listener.onResponse(text);
                    } else {
                        listener.onError(new ANError(code, text, code >= 500 ? "ServerError" : "responseFromServerError"));
                    }
                });
            }
        });
    }

    public static class PostRequestBuilder {
        final String url;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        String contentType;
        byte[] bytes;
        String tag;
        OkHttpClient client;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public PostRequestBuilder addApplicationJsonBody(Object body) {
            this.bytes = String.valueOf(body).getBytes();
            if (contentType == null) contentType = "application/json; charset=utf-8";
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            params.put(key, value);
            return this;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = String.valueOf(tag);
            return this;
        }

        /**
         * The priority is ignored here; the library uses it to order its request queue.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }

        RequestBody body() {
            if (bytes == null) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) form.add(p.getKey(), p.getValue());
                return form.build();
            }
            return RequestBody.create(contentType == null ? null : MediaType.parse(contentType), bytes);
        }
    }
}
