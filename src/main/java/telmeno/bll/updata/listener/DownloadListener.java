/*
 * Callbacks reporting a download's start, progress, finished file path or error.
 */
package telmeno.bll.updata.listener;

public interface DownloadListener {
    void onFailure(String err);

    void onFinish(String path);

    void onProgress(int progress);

    void onStart();
}
