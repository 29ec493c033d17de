// Stand-in for the EasyHttp library (com.hjq.http.request.DownloadRequest): downloads a URL into a
// file on the configured OkHttp client, reporting start, progress (0..100), completion or error,
// and then the end, on the main thread while the LifecycleOwner lives. A failed download leaves
// no partial file behind. A download that times out is started again up to EasyConfig's retry
// count.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.EasyUtils;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {

    private final LifecycleOwner mLifecycleOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(String path) {
        mFile = new File(path);
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        final LifecycleOwner owner = mLifecycleOwner;
        final File file = mFile;
        final OnDownloadListener listener = mListener;
        if (!EasyUtils.isLifecycleActive(owner)) {
            EasyLog.print("download not started, its LifecycleOwner is null or destroyed: " + mUrl);
            return;
        }
        if (file == null || listener == null) {
            throw new IllegalStateException("file(..) and listener(..) must be set before start()");
        }
        final EasyConfig config = EasyConfig.getInstance();
        final Call call;
        try {
            // This stub's HttpMethod has only GET, so a download here is always sent with no body;
            // EasyHttp's own enum also offers POST and other methods.
            call = config.getClient().newCall(new Request.Builder().url(mUrl).method(mMethod.name(), null).build());
        } catch (Exception e) {
            // A missing or malformed URL.
            deliver(owner, () -> {
                listener.onError(file, e);
                listener.onEnd(file);
            });
            return;
        }
        deliver(owner, () -> listener.onStart(file));
        call.enqueue(new Callback() {

            private int mRetriesLeft = config.getRetryCount();

            @Override
            public void onFailure(Call failed, IOException e) {
                if (e instanceof SocketTimeoutException && mRetriesLeft > 0 && EasyUtils.isLifecycleActive(owner)) {
                    mRetriesLeft--;
                    EasyLog.print("download timed out, starting again: " + failed.request().url());
                    try {
                        // As in request(), this stub sleeps on the OkHttp callback thread before
                        // starting the download again, where EasyHttp posts the retry to the main
                        // thread after the retry time.
                        Thread.sleep(config.getRetryTime());
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    failed.clone().enqueue(this);
                    return;
                }
                fail(e);
            }

            @Override
            public void onResponse(Call done, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + done.request().url());
                    }
                    save(response.body());
                } catch (IOException e) {
                    fail(e);
                    return;
                } finally {
                    response.close();
                }
                deliver(owner, () -> {
                    listener.onComplete(file);
                    listener.onEnd(file);
                });
            }

            private void save(ResponseBody body) throws IOException {
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                long total = body == null ? -1 : body.contentLength();
                long written = 0;
                int lastProgress = -1;
                try (InputStream in = body == null ? new java.io.ByteArrayInputStream(new byte[0]) : body.byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        written += read;
                        if (total > 0) {
                            int progress = (int) (written * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                deliver(owner, () -> listener.onProgress(file, progress));
                            }
                        }
                    }
                }
                if (lastProgress != 100) {
                    deliver(owner, () -> listener.onProgress(file, 100));
                }
            }

            private void fail(Exception e) {
                EasyLog.print(e);
                if (file.isFile() && !file.delete()) {
                    EasyLog.print("could not delete the partial download " + file);
                }
                deliver(owner, () -> {
                    listener.onError(file, e);
                    listener.onEnd(file);
                });
            }
        });
    }

    private static void deliver(LifecycleOwner owner, Runnable runnable) {
        EasyUtils.post(() -> {
            if (EasyUtils.isLifecycleActive(owner)) {
                runnable.run();
            }
        });
    }
}
