/*
 * Payment page that loads the URL from the payUri extra with JavaScript enabled. Its WebViewClient
 * lets the WebView follow http and https links itself and hands every other scheme to the system
 * as an ACTION_VIEW intent.
 */
package projectdemo.smsf.com.projecttemplate.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import projectdemo.smsf.com.projecttemplate.R;

/**
 * H5支付界面: 加载payUri, 非http(s)的链接(微信/支付宝)交给系统打开
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.webview_pay);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link in place. Returning true below
                // tells it the link was handled elsewhere, so it stays on the current page.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("payUri"));
    }
}
