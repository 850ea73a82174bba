/*
 * Drives the app-update flow for a view. checkUpdate reads the installed version name and a saved
 * "ignore" preference, and prompts the view unless they match. downApk binds to DownloadService
 * and, once connected, starts the download and relays progress, completion and failure to the
 * view. The connection is kept in a field so later calls can unbind it.
 */
package telmeno.bll.updata;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import telmeno.MainApplication;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.VersionUtils;

import java.io.File;

public class IndexPresenter implements IndexContract.Presenter {
  private IndexContract.View view;
  private DownloadService myService;
  private ServiceConnection conn;

  public IndexPresenter(IndexContract.View v) {
    this.view = v;
  }


  @Override
  public void checkUpdate(String updateUrl) {
    String version = VersionUtils.getAppVersionName(MainApplication
        .getAppContext());
    String ignoreVersion = (String) PrefsUtils.getPref(MainApplication
        .getAppContext(), "ignore", "");
    if (ignoreVersion.equals(version)) {
      return;
    }
    // A stored value equal to updateUrl also suppresses the prompt.
    if (ignoreVersion.equals(updateUrl)) {
      return;
    }
    view.showUpdate(version);
  }

  @Override
  public void downApk(Context c, final String url) {
    // Drop any earlier binding first so repeated calls don't leave the previous connection bound.
    if (conn != null) {
      c.unbindService(conn);
    }
    conn = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName componentName,
                                     IBinder iBinder) {
        DownloadService.DownloadBinder db =
            (DownloadService.DownloadBinder) iBinder;
        // The service is only reachable once binding connects, so the download starts here rather
        // than right after bindService.
        myService = db.getService();
        myService.downApk(url, new DownloadService.DownloadCallback() {
          @Override
          public void onPrepare() {

          }

          @Override
          public void onProgress(int progress) {
            view.showProgress(progress);
          }

          @Override
          public void onComplete(File apk) {
            view.showComplete(apk);
          }

          @Override
          public void onFail(String msg) {
            view.showFail(msg);
          }
        });
      }

      @Override
      public void onServiceDisconnected(ComponentName componentName) {

      }
    };
    Intent i = new Intent(c, DownloadService.class);
    // BIND_AUTO_CREATE creates the service if it isn't already running.
    c.bindService(i, conn, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void unbind(Context c) {
    // Nulling conn stops a later downApk from unbinding the same connection again.
    c.unbindService(conn);
    conn = null;
  }

  @Override
  public void cancelDownload() {
    // Does nothing until onServiceConnected has set myService.
    if (myService != null) {
      myService.cancelDown();
    }
  }

  @Override
  public void setIgnore(String verName) {

  }
}
