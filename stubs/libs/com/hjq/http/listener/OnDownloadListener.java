// Stand-in for the EasyHttp library (com.hjq.http.listener.OnDownloadListener): the callbacks of a
// file download, all delivered on the main thread. onEnd follows both onComplete and onError.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    void onStart(File file);

    /** @param progress 0..100 */
    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    void onEnd(File file);
}
