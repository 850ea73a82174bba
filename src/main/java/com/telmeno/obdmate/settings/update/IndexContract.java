/*
 * Pairs an update screen with its logic: the view shows the offer, download progress, finished
 * file or failure; the presenter checks, ignores, downloads and unbinds.
 */
package com.telmeno.obdmate.settings.update;

import android.content.Context;

import java.io.File;

public interface IndexContract {

    interface View{

        void showUpdate(String version);

        void showProgress(int progress);

        void showComplete(File file);

        void showFail(String msg);
    }

    interface Presenter{

        void checkUpdate(String version);

        void setIgnore(String version);

        void downApk(Context context, String url);

        void unbind(Context context);
    }
}
