// Replacement for the okhttputils library: runs the built request; the answer, or the failure
// (a non-2xx answer included), reaches the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(StringCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // Callbacks always get id 0 here, unlike okhttputils, which passes the id set on the
        // request builder.
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    String body = r.body().string();
                    if (r.isSuccessful()) {
                        main.post(() -> callback.onResponse(body, 0));
                    } else {
                        IOException e = new IOException("HTTP " + r.code());
                        main.post(() -> callback.onError(call, e, 0));
                    }
                }
            }
        });
    }
}
