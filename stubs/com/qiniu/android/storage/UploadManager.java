/* Stand-in for the Qiniu Android SDK upload (com.qiniu.android), a working replacement: the served
 * SDK uploads only to Qiniu's own hosts, which cannot be reached here, so this one sends the file to
 * the address in the system property "qiniu.upload.url" (the replacement server's upload path).
 * Only the members this project calls, written from its callers. */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads files as a multipart/form-data POST (fields "token", "key", any UploadOptions params,
 * then "file") to the URL in the system property "qiniu.upload.url", read at each put. The request
 * runs on OkHttp's own threads; progress and the completion reach the handlers on the main thread.
 * The completion gets the parsed JSON body; info.isOK() is true on HTTP 200 with a JSON body, else
 * info.error says what went wrong.
 */
public class UploadManager {
    public static final String URL_PROPERTY = "qiniu.upload.url";

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config, int concurrentTaskCount) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(concurrentTaskCount);
        dispatcher.setMaxRequestsPerHost(concurrentTaskCount);
        client = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    public void put(File file, final String key, String token, final UpCompletionHandler completionHandler,
                    UploadOptions options) {
        final UploadOptions opts = options != null ? options
                : new UploadOptions(null, null, false, null, null);
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.length() == 0) {
            complete(completionHandler, key, new ResponseInfo(-1, "no upload address: system property "
                    + URL_PROPERTY + " is not set"), null);
            return;
        }
        // A null key makes okhttp throw NullPointerException here, on the caller's thread. Qiniu's
        // SDK accepts a null key and lets the server name the file.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key);
        if (opts.params != null) {
            for (Map.Entry<String, String> param : opts.params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        MediaType fileType = MediaType.parse(opts.mimeType != null ? opts.mimeType : "application/octet-stream");
        // Every file goes as one form POST here. Qiniu's SDK switches to chunked, resumable upload
        // above its size threshold.
        body.addFormDataPart("file", file.getName(), new FileBody(file, fileType, key, opts));
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                boolean cancelled = opts.cancellationSignal != null && opts.cancellationSignal.isCancelled();
                complete(completionHandler, key, new ResponseInfo(cancelled ? -2 : -1, "" + e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                JSONObject json = null;
                String error = null;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    error = "bad response body: " + text;
                }
                if (response.code() != 200) {
                    error = json != null && json.has("error") ? json.optString("error")
                            : "HTTP " + response.code() + " " + response.message();
                }
                complete(completionHandler, key, new ResponseInfo(response.code(), error), json);
            }
        });
    }

    private void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                          final JSONObject json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, json);
            }
        });
    }

    /**
     * The file part: streams the file, reporting progress and stopping when cancelled.
     */
    private class FileBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final String key;
        private final UploadOptions opts;

        FileBody(File file, MediaType type, String key, UploadOptions opts) {
            this.file = file;
            this.type = type;
            this.key = key;
            this.opts = opts;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = file.length();
            long written = 0;
            Source source = Okio.source(file);
            try {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, 8192)) != -1) {
                    if (opts.cancellationSignal != null && opts.cancellationSignal.isCancelled()) {
                        throw new IOException("cancelled by user");
                    }
                    sink.write(buffer, read);
                    written += read;
                    if (opts.progressHandler != null) {
                        final double percent = total > 0 ? (double) written / total : 1.0;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                opts.progressHandler.progress(key, percent);
                            }
                        });
                    }
                }
            } finally {
                source.close();
            }
        }
    }
}
