/*
 * Shows an in-app web page for a "privacy" or "service" page type taken from the launching intent.
 * The page's query parameters are built as a string, Base64-encoded, and appended to a fixed base
 * address. onCreate registers for network changes, configures the WebView and loads at once only
 * if the device is online. Otherwise onConnected performs the load when a network appears, and
 * onDestroy removes the listener. The WebViewClient keeps every link inside this view and hides
 * the view while a page is loading.
 */
package projectdemo.smsf.com.projecttemplate.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.snmi.login.ui.utils.Base64Utils;
import com.snmi.login.ui.utils.SharedPUtils;
import com.umeng.analytics.AnalyticsConfig;

import projectdemo.smsf.com.projecttemplate.R;

/**
 * Implementing the NetworkUtils listener is what lets onConnected retry the load; the registration
 * in onCreate and the removal in onDestroy must stay paired.
 */
public class CommonWebViewActivity extends Activity implements NetworkUtils.OnNetworkStatusChangedListener {

    private ImageView iv_back;
    private WebView webview_main;
    /**
     * The encoded parameter string is appended directly after "q=", so this value must keep ending
     * with that key.
     */
    private String BASEURL = "https://h5.pagehost.example/rai/pa?q=";
    /**
     * Held in a field so that onConnected can rebuild the same page later without reading the
     * intent again.
     */
    private String type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load attempt, so a connection that appears during setup
        // still leads to a load through onConnected.
        NetworkUtils.registerNetworkStatusChangedListener(this);
        setContentView(R.layout.common_activity_web_view);

        Log.i("pagelog","什么玩意啊");
        iv_back = findViewById(R.id.iv_back);
        webview_main = findViewById(R.id.webview_main);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettingst = webview_main.getSettings();
        webSettingst.setJavaScriptEnabled(true);
        webSettingst.setAllowFileAccess(true);
        webSettingst.setBuiltInZoomControls(true);
        webSettingst.setAppCacheEnabled(true);
        webSettingst.setDomStorageEnabled(true);
        webSettingst.supportMultipleWindows();
        webSettingst.setAllowContentAccess(true);
        webSettingst.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettingst.setUseWideViewPort(true);
        webSettingst.setLoadWithOverviewMode(true);
        webSettingst.setSavePassword(true);
        webSettingst.setSaveFormData(true);
        webSettingst.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettingst.setLoadsImagesAutomatically(true);

        webview_main.setWebChromeClient(new WebChromeClient());

        webview_main.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The view stays hidden from page start until onPageFinished, so the user never
                // sees a half-drawn page; if a load never finishes, the view stays hidden.
                webview_main.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webview_main.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }


            // Used on API 24 and above; loading the URL here and returning true means the system
            // does not also handle the navigation.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url =request.getUrl();
                webview_main.loadUrl(url.toString());
                return  true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                webview_main.loadUrl(url);
                return true;
            }
        });
        webview_main.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode only exists from Lollipop on, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview_main.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        type = getIntent().getStringExtra("type");
        // When offline nothing is loaded here, and the first onConnected callback loads the page
        // instead.
        if (NetworkUtils.isConnected()){
            loadHelpPage(type);
        }
    }

    /**
     * Loads the raw "url" extra only when it is non-empty and passes isWebUrl.
     */
    private void loadHelpPage(){
        String url = getIntent().getStringExtra("url");
        if (!StringUtils.isEmpty(url) && isWebUrl(url)) {
            webview_main.loadUrl(url);
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }
    /**
     * For "privacy" the plain query becomes
     * "type=privacy&pkg=<package>&ch=<channel>&did=uid_<stored id>&userid=<id>" before encoding.
     * Any other type, including null, leaves url empty, so nothing is loaded.
     */
    private void loadHelpPage(String type) {
        StringBuilder sb = new StringBuilder();
        String url = "";
        if ("privacy".equals(type)){
            sb.append("type=privacy");
            sb.append("&pkg=").append(this.getPackageName());
            sb.append("&ch=").append(AnalyticsConfig.getChannel(this));
            sb.append("&did=").append("uid_" + SPStaticUtils.getString("freenote_uid"));
            // A missing login produces an empty userid value while the key itself is still sent.
            sb.append("&userid=").append(SharedPUtils.getUserLogin(this) != null ? SharedPUtils.getUserLogin(this).getUserid() : "");
            // getBytes() uses the platform default charset, so the encoded text depends on that
            // charset for any non-ASCII values.
            String params = Base64Utils.encode(sb.toString().getBytes());
            url = BASEURL + params;
        }else if ("service".equals(type)){
            sb.append("type=service");
            sb.append("&pkg=").append(this.getPackageName());
            sb.append("&ch=").append(AnalyticsConfig.getChannel(this));
            sb.append("&did=").append("uid_" + SPStaticUtils.getString("freenote_uid"));
            sb.append("&userid=").append(SharedPUtils.getUserLogin(this) != null ? SharedPUtils.getUserLogin(this).getUserid() : "");
            String params = Base64Utils.encode(sb.toString().getBytes());
            url = BASEURL + params;
        }
        Log.i("pagelog",url);
        if (!StringUtils.isEmpty(url)) {
            webview_main.loadUrl(url);
        }
    }


    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        // Runs on every reconnect, so a page that is already shown is loaded again each time the
        // network comes back.
        loadHelpPage(type);
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so no callback reaches the WebView after
        // the activity is torn down.
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        super.onDestroy();
    }

}
