/*
 * Shows a web page in a WebView under a title bar. The bar's back and close buttons, along with
 * the hardware back key, step through page history or close the screen. The launching intent
 * supplies the title, the URL and an integer mode under the "statestate" key (1 if absent). That
 * mode drives text size, mixed-content handling, whether loading shows a progress view, and how
 * back behaves. Links clicked in the page load in the same WebView, except a fixed set of external
 * schemes, which go to other apps through an ACTION_VIEW intent.
 */
package telmeno.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.WebViewHelper;

import com.telmeno.obdmate.R;

public class WebActivity extends BaseActivity {

    WebView webView;
    WebViewHelper webHelper; // 用于处理URL等
    private ResourceUrls webUtil;
    /**
     * Display mode from the intent. 1 enlarges text, 2 allows mixed content and closes at once on
     * back, and 4 loads without the progress view. Both back handlers read it.
     */
    private int state;
    /**
     * Both are overwritten from intent extras in onCreate and become null if those extras are
     * absent.
     */
    String title = "", url = "";
    /**
     * Set once in onCreate from UnitSettings.isFeatureDisabled; when true, light backgrounds and a
     * light back icon replace the defaults.
     */
    private boolean whiteMode = false;
    private ThemeManager themeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        Intent intent = this.getIntent();
        // Must be read before the settings below and before the helper is built, since both depend
        // on it.
        state = intent.getIntExtra("statestate", 1);


        findViewById(R.id.web_setting_navi_Right).setOnClickListener(clickListener);
        findViewById(R.id.web_setting_navi_Back).setOnClickListener(clickListener);
        webView = findViewById(R.id.web_webVi);
        // Pins text scaling at 100 percent so the system font size does not rescale pages; mode 1
        // then switches the size to LARGEST just below.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (state == 1) {
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        }
        // Returning true consumes every long click, so the WebView's default long-press handling
        // does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The helper receives the same mode value. It must exist before the load calls below,
        // which go through it.
        webHelper = new WebViewHelper(this, state); // 初始化Helper类
        webUtil = new ResourceUrls();

        title = intent.getStringExtra("Title");
        url = intent.getStringExtra("Url");

        // Both branches turn on hardware layering. Mode 2 also re-enables wide viewports and, from
        // API 21, lets secure pages load insecure content.
        if (state == 2) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.getSettings().setUseWideViewPort(true);

            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // A missing Title extra leaves the layout's own title text in place.
        if (title != null) {
            ((TextView) findViewById(R.id.web_Title)).setText(title);
        }

        // Every mode except 4 loads through the helper with the web_progress view; mode 4 uses the
        // helper's plain setup instead.
        if (state != 4) {
            // 处理联网Loading
            webHelper.loadUrlWithProgress(webView, url, R.id.web_progress);
        } else {
            webHelper.setupWebView(webView, url);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // On API 21 and later the URL comes from request.getUrl(); older platforms use the
            // request's string form. A URL starting with a listed scheme, such as "tel:" or
            // "mailto:", is passed to startActivity. If no app can take it, the exception is
            // caught and true is still returned, so the link goes nowhere instead of loading. Any
            // other URL is loaded into this same WebView and true is returned, so navigation stays
            // inside the activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    try {
                        if (url.startsWith("weixin://") || url.startsWith("alipays://") ||
                                url.startsWith("mailto:") || url.startsWith("tel:")//增加对拨号的监听
                                || url.startsWith("dianping://") || url.startsWith("youku://")
                                //其他自定义的scheme
                        ) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;//已处理
                        }
                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                    }

                    view.loadUrl(url);
                } else {
                    String url = request.toString();
                    try {
                        if (url.startsWith("weixin://") || url.startsWith("alipays://") ||
                                url.startsWith("mailto:") || url.startsWith("tel:")//增加对拨号的监听
                                || url.startsWith("dianping://") || url.startsWith("youku://")
                                //其他自定义的scheme
                        ) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;//已处理
                        }
                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                    }

                    view.loadUrl(url);
                }
                return true;
            }

            // String-based form of the same rule, used by platforms that call the older callback.
            // Listed schemes go to an external app and failures are swallowed; everything else
            // loads in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                try {
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") ||
                            url.startsWith("mailto:") || url.startsWith("tel:")//增加对拨号的监听
                            || url.startsWith("dianping://") || url.startsWith("youku://")
                            //其他自定义的scheme
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;//已处理
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }
                view.loadUrl(url);
                return true;

            }

        };
        webView.setWebViewClient(webViewClient);
        // The theme flag is read here and never rechecked, so the look is fixed for the life of
        // this activity.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeManager = ThemeManager.getInstance();
        if (whiteMode) {
            // White mode gives the page area a gray background and the navigation bar a white one,
            // and swaps the back arrow for its light-theme drawable.
            RelativeLayout relativeLayout = findViewById(R.id.mainback);
            themeManager.applyGrayBackground(relativeLayout);

            RelativeLayout relativeLayout2 = findViewById(R.id.web_setting_Navi);
            themeManager.applyWhiteBackground(relativeLayout2);

            ((android.widget.ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
        }

    }

    /**
     * 事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back button follows the mode. Mode 2 pauses the WebView and closes at once.
            // Every other value, including unknown ones, steps back while history exists and
            // closes when it runs out.
            switch (v.getId()) {
                case R.id.web_setting_navi_Back:

                    switch (state) {
                        case 1:
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                finish();
                            }
                            break;
                        case 2:
                            webView.onPause();
                            finish();
                            break;
                        case 3:
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                finish();
                            }
                            break;
                        case 4:
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                finish();
                            }
                            break;
                        default:
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                finish();
                            }
                            break;

                    }
                    break;
                // The close button always pauses the WebView and finishes, whatever the mode or
                // history.
                case R.id.web_setting_navi_Right:
                    webView.onPause();
                    finish();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is handled here, and it is always consumed. Modes 1, 3 and 4 go back
        // in history or close, mode 2 pauses and closes, and any other mode does nothing. All
        // other keys fall through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                switch (state) {

                    case 1:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        break;
                    case 2:
                        webView.onPause();
                        finish();
                        break;
                    case 3:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        break;
                    case 4:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
