/*
 * Configures WebViews to show an HTML string or load a URL with shared settings: JavaScript, zoom
 * and file access on, a cache mode chosen from current connectivity, and followed links kept
 * inside the same WebView. The constructor stores the context and a device type, and type 3 adds
 * an initial scale taken from the screen width. The URL path also shows and hides a progress
 * layout in the hosting activity as loading advances. The scale and progress steps cast the
 * context to Activity, so they need an Activity context.
 */
package telmeno.widget.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebViewHelper {
    private float density;
    private Context context;
    /**
     * Only the value 3 changes behaviour, by turning on the width-based initial scale.
     */
    private int deviceType;

    public WebViewHelper(Context context, int deviceType) {
        this.context = context;
        this.deviceType = deviceType;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * True as soon as any network reported by getAllNetworkInfo is CONNECTED; false when the
     * service or the list is missing.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setupWebView(WebView webView, String html) {
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        if (deviceType == 3) {
            // The percentage scale maps a 320-px-wide layout onto the screen: 1080 px gives 1080 *
            // 100 / 320 = 337.5, which rounds to 338.
            float scalefactor = getScreenWidth() * 100
                    / 320.0F;
            webView.setInitialScale(Math.round(scalefactor));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 设置允许访问文件
        webView.getSettings().setAllowFileAccess(true);

        // 判断有无网络，如果有就采用默认缓存机制，否则就读取本地数据缓存
        if (isNetworkConnected(context)) {
            // Online, the normal cache rules apply; offline, cached pages are used even when
            // expired, and the network is tried only for pages not in the cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the URL here and returning true keeps followed links in this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }
        });
        // With a null base URL the page's base is about:blank, so relative links in the html do
        // not resolve against any site.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }

    public void loadUrlWithProgress(WebView webView, String url, final int progressBarId) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.requestFocus();
        webView.getSettings().setBuiltInZoomControls(true);
        if (deviceType == 3) {
            float scalefactor = getScreenWidth() * 100
                    / 320.0F;
            webView.setInitialScale(Math.round(scalefactor));
        }
        // 设置允许访问文件
        webView.getSettings().setAllowFileAccess(true);

        // 判断有无网络，如果有就采用默认缓存机制，否则就读取本地数据缓存
        if (isNetworkConnected(context)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Called on each progress update: the bar is shown on every call and hidden once
                // progress reaches 100.
                showProgressBar(progressBarId);
                if (newProgress == 100) {
                    hideProgressBar(progressBarId);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });

        webView.loadUrl(url);

    }

    private void showProgressBar(final int progressBarId) {
        try {
            // The id must name a RelativeLayout in the activity; a failed cast here is caught and
            // logged.
            final RelativeLayout mProgressFrame = (RelativeLayout) ((Activity) context)
                    .findViewById(progressBarId);
            if (mProgressFrame != null) {
                // The visibility check stops bringToFront and the redraw from repeating on every
                // progress update.
                if (mProgressFrame.getVisibility() != View.VISIBLE) {
                    mProgressFrame.setVisibility(View.VISIBLE);
                    mProgressFrame.bringToFront();
                    mProgressFrame.postInvalidate();
                }
            }
        } catch (Exception e) {
            Log.e("WebViewHelper",
                    "An error ocurred while showing progress bar.");
            Log.e("WebViewHelper", e.getMessage());
        }
    }

    private void hideProgressBar(final int progressBarId) {
        try {
            final RelativeLayout mProgressFrame = (RelativeLayout) ((Activity) context)
                    .findViewById(progressBarId);
            if (mProgressFrame != null) {
                if (mProgressFrame.getVisibility() != View.GONE) {
                    mProgressFrame.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("WebViewHelper",
                    "An error ocurred while hiding progress bar.");
            Log.e("WebViewHelper", e.getMessage());
        }
    }

    // 得到屏幕宽度
    private float getScreenWidth() {
        // Width comes in pixels from the activity's default display; a context that is not an
        // Activity throws ClassCastException here, and callers see it when deviceType is 3.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

}
