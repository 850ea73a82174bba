/*
 * Stand-in for the listener of the GDCP image compressor (com.wgd.gdcp.gdcplibrary), not served
 * by any registry here. Written from its callers (help feedback screens): the outcome of one
 * GDCompress run, on the main thread.
 */
package com.wgd.gdcp.gdcplibrary;

public interface GDCompressImageListener {

    /** The compressed picture was written to path. */
    void onSuccess(String path);

    /** Nothing usable was written; code is one of GDCompress.ERROR_*. */
    void onError(int code, String errorMsg);
}
