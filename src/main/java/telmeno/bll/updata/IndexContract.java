/*
 * Defines the view and presenter contracts for checking and downloading an app update.
 */
package telmeno.bll.updata;

import android.content.Context;

import java.io.File;

public interface IndexContract {
  interface View {
    void showUpdate(String versionName);

    void showProgress(int progress);

    /**
     * Receives the downloaded APK file once the download completes.
     */
    void showComplete(File apk);

    void showFail(String msg);
  }

  interface Presenter {
    void checkUpdate(String updateUrl);

    void downApk(Context c, String url);

    void unbind(Context c);

    void cancelDownload();

    void setIgnore(String verName);
  }
}
