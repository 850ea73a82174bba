/*
 * Connects the update screen to a bound download service and to a stored "ignore" preference.
 * checkUpdate compares the installed version name and the offered version with the version saved
 * under "ignore", which setIgnore writes. downApk binds to DownloadService; once it is connected,
 * it asks the service to fetch the url and passes progress, completion and failure on to the view.
 * The connection is kept in a field so that unbind, called later with a context, can release it.
 */
package com.telmeno.obdmate.settings.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telmeno.obdmate.MainApplication;
import com.telmeno.obdmate.tool.AppUtils;
import com.telmeno.obdmate.tool.PreferenceUtil;

import java.io.File;

public class IndexPresenter implements IndexContract.Presenter {

    private IndexContract.View view;
    private ServiceConnection conn;

    public IndexPresenter(IndexContract.View view) {
        this.view = view;
    }


    @Override
    public void checkUpdate(String version) {
        String installedVersion = AppUtils.getVersionName(MainApplication.getContext());
        // Example: with "ignore" holding "1.2", installed "1.1" and offered "1.3" pass the check
        // below, while offered "1.2" does not.
        String ignoredVersion = (String) PreferenceUtil.get(MainApplication.getContext(), "ignore", "");
        // Only offer the update if neither version has been marked as ignored
        if (!ignoredVersion.equals(installedVersion) && !ignoredVersion.equals(version)) {
            view.showUpdate(installedVersion);
        }
    }

    @Override
    public void setIgnore(String version) {
        // Writes under the same "ignore" key that checkUpdate reads back.
        PreferenceUtil.put(MainApplication.getContext(), "ignore", version);
    }

    @Override
    public void downApk(Context context, String url) {
        // A new connection is built on each call, replacing any earlier one; unbind releases it.
        if (conn != null) {
            context.unbindService(conn);
            conn = null;
        }
        if (conn == null) {
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    ((DownloadService.DownloadBinder)iBinder).getService().downApk(url, new DownloadService.DownloadCallback() {
                        @Override
                        public void onPrepare() {

                        }

                        @Override
                        public void onProgress(int progress) {
                            // Each callback is passed unchanged to the view given to the
                            // constructor.
                            view.showProgress(progress);
                        }

                        @Override
                        public void onComplete(File file) {
                            view.showComplete(file);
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
        }
        // BIND_AUTO_CREATE creates the service if it is not running, so onServiceConnected, and
        // with it the download, follows the bind.
        context.bindService(new Intent(context, DownloadService.class),conn,Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbind(Context context) {
        // Setting conn to null stops the next downApk from unbinding this connection a second
        // time.
        context.unbindService(conn);
        conn = null;
    }
}
