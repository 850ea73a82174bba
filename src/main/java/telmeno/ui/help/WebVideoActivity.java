/*
 * Shows a web page in a WebView whose title and URL arrive as the "Title" and "Url" intent extras.
 * initWebView sets up the WebView, a client that hands a fixed list of URL prefixes to other apps
 * through ACTION_VIEW and loads everything else in place, and a chrome client that moves the
 * page's fullscreen view into a black overlay on the window's decor view. customView is the state
 * shared by showCustomView, hideCustomView, the back key and the back button: while it is set,
 * back first leaves fullscreen, then steps back through the WebView history, and finally closes
 * the screen.
 */
package telmeno.ui.help;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.ui.BaseActivity;

import com.telmeno.obdmate.R;

public class WebVideoActivity extends BaseActivity {
    private WebView webView;
    String pageTitle = "";
    String pageUrl = "";

    private boolean whiteMode = false;
    private ThemeManager themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_video);
        webView = (WebView)findViewById(R.id.web_webVi);

        // initWebView starts loading before the extras are read here, because it reads the "Url"
        // extra itself.
        initWebView();
        pageTitle = getIntent().getStringExtra("Title");
        pageUrl = getIntent().getStringExtra("Url");

        TextView textView = (TextView) findViewById(R.id.web_Title);
        textView.setText(pageTitle);
        // Both nav buttons share navClickListener, which tells them apart by id.
        findViewById(R.id.web_setting_navi_Back).setOnClickListener(navClickListener);
        findViewById(R.id.web_setting_navi_Right).setOnClickListener(navClickListener);

        // In white mode the background and title bar are restyled through ThemeManager and the
        // back arrow gets a white mode drawable; otherwise the layout's own styling stays.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeHelper = ThemeManager.getInstance();
        if(whiteMode){
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.mainback);
            themeHelper.applyBackground(relativeLayout);

            RelativeLayout relativeTitleLayout = (RelativeLayout) findViewById(R.id.web_setting_Navi);
            themeHelper.applyTitleBar(relativeTitleLayout);
            final ImageView imageView = (ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow);
            imageView.setImageResource(R.drawable.return_ui_whitemode);


        }

    }

    /**
     * Non-null exactly while a page's fullscreen view is shown; set in showCustomView and cleared
     * in hideCustomView together with the two fields below.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Shared by both addView calls, so the video fills its container and the container fills the
     * decor view.
     */
    protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Add the custom view to its container.
        final FrameLayout parent = (FrameLayout) getWindow().getDecorView();
        // The wrapper is a black FullscreenFrame that consumes touches its child leaves unhandled,
        // so they do not reach the page underneath.
        fullscreenContainer = new FullscreenFrame(WebVideoActivity.this);
        fullscreenContainer.addView(view, fullScreenParams);
        parent.addView(fullscreenContainer, fullScreenParams);
        customView = view;
        // Passing false sets FLAG_FULLSCREEN, hiding the status bar while the view is shown.
        setFullscreenFlag(false);

        // Kept so hideCustomView can tell the WebView the fullscreen view was dismissed.
        customViewCallback = callback;
    }

    /**
     * Undoes showCustomView: clears the fullscreen flag, detaches the overlay and drops the
     * references before notifying the WebView through the saved callback. If that notice leads
     * back here through onHideCustomView, the already cleared customView makes the second call
     * return at once.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setFullscreenFlag(true);

        // Remove the custom view from its container.
        final FrameLayout parent = (FrameLayout) getWindow().getDecorView();
        parent.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        this.customViewCallback.onCustomViewHidden();

        // Leaves the WebView visible once the overlay is gone.
        webView.setVisibility(View.VISIBLE);
    }

    private void setFullscreenFlag(boolean useWindowFeature) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit: true gives 0 and clears
        // it, false sets it.
        int flag = useWindowFeature ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black container for the fullscreen view; returning true from onTouchEvent consumes every
     * touch its child does not handle.
     */
    static class FullscreenFrame extends FrameLayout {

        public FullscreenFrame(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(
                    android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Acts only on the back key's release; other keys go to the default handling. Back is always
     * consumed, in this order: leave fullscreen, go back in WebView history, or finish.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        if (customView != null) {
            hideCustomView();
            return true;
        } else if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            finish();
            return true;
        }
    }

    /**
     * The back button follows the same order as the back key; the right button pauses the WebView
     * and finishes even while a fullscreen view is shown.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.web_setting_navi_Back:
                    if (customView != null) {
                        hideCustomView();
                        return;
                    }

                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    break;
                case R.id.web_setting_navi_Right:
                    webView.onPause();
                    WebVideoActivity.this.finish();
                    break;
            }

        }
    };

    /**
     * Has to be called after webView is assigned; it ends by loading the "Url" extra.
     */
    public void initWebView() {
        WebChromeClient chromeClient = new WebChromeClient();
        WebSettings webSettings = webView.getSettings();

        // 支持js
        webSettings.setJavaScriptEnabled(true); // 这里就是设置webView启用javaScript的语句
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setLoadWithOverviewMode(true); // 自适应屏幕
        // Every load, including the reload in onStop, goes to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setBuiltInZoomControls(true); // 设置是否出现缩放工具

       /**
        * 是否使支持javascript且通过window.open打开的窗口
        */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        /**
         * 允许使用地址定位
         */
        webSettings.setGeolocationEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an HTTPS page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Later replaced by the chrome client set near the end of this method; the WebView keeps
        // only the last one set.
        webView.setWebChromeClient(chromeClient);
        WebViewClient webViewClient = new WebViewClient() {

            // String form of the callback. Returning true after loadUrl means the WebView never
            // navigates on its own: matched prefixes go to another app, anything else is loaded
            // explicitly in this WebView.
            @SuppressWarnings({"deprecation"})
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Matching is by literal prefix; mail and phone links match with or without
                    // the two slashes, the other schemes only in these exact forms. Everything
                    // else is loaded in this WebView.
                    if(url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮箱
                            || url.startsWith("tel:")//电话
                            || url.startsWith("dianping://")//大众点评
                            || url.startsWith("youku://") //优酷
                            ){

                        // ACTION_VIEW with the parsed URL lets the system choose an app registered
                        // for that scheme; for "tel:123" that is a dialer, if one is installed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebVideoActivity.this.startActivity(intent);

                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }

                // Uses the webView field rather than the view parameter; both are the same
                // WebView, because this client is only set on it.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            // Request form of the callback; from API 21 the URL comes from request.getUrl(), and
            // the prefix list and outcomes match the string form above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = "";
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    url = request.getUrl().toString();
                    try {
                        if(url.startsWith("weixin://") //微信
                                || url.startsWith("alipays://") //支付宝
                                || url.startsWith("mailto:") //邮箱
                                || url.startsWith("tel:")//电话
                                || url.startsWith("dianping://")//大众点评
                                || url.startsWith("youku://") //优酷
                                ){

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            WebVideoActivity.this.startActivity(intent);

                            return true;
                        }
                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                    }

                    view.loadUrl(url);
                }else{
                    url = request.toString();

                    try {
                        if(url.startsWith("weixin://") //微信
                                || url.startsWith("alipays://") //支付宝
                                || url.startsWith("mailto:") //邮箱
                                || url.startsWith("tel:")//电话
                                || url.startsWith("dianping://")//大众点评
                                || url.startsWith("youku://") //优酷
                                ){

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            WebVideoActivity.this.startActivity(intent);

                            return true;
                        }
                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                    }

                    view.loadUrl(url);
                }
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);

        // Fullscreen show and hide events from the page are routed to the activity's helpers,
        // which manage the overlay and the window flag.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view,
                                         CustomViewCallback callback) {

                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            // Returns an empty frame that fills its parent, so no progress indicator is drawn
            // while a video loads.
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(WebVideoActivity.this);
                frameLayout
                        .setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
        });


        // Sets pageUrl from the intent; onCreate reads the same extra again after this method
        // returns.
        pageUrl = getIntent().getStringExtra("Url");
        webView.loadUrl(pageUrl);


    }

    /**
     * Reloading each time the activity stops discards the current page state, including playback
     * position, and with LOAD_NO_CACHE the page is fetched anew.
     */
    @Override
    protected void onStop() {
        super.onStop();
        webView.reload();
    }
}
