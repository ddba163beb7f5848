/*
 * Shows the page from extra "url" in a WebView with JavaScript enabled, under a title bar colored
 * by extras "navColor" and "titleColor". The static creditsListener, when set, gets onLocalRefresh
 * with the web view and the starting url each time the activity resumes after its first showing.
 * The shown flag skips the first onResume, when the page has only just started loading.
 */
package com.simple.eshutao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.simple.eshutao.R;
import com.simple.eshutao.base.BaseActivity;

/**
 * 积分商城：在 WebView 中打开 extra "url"，标题栏颜色取 extra "navColor" 与 "titleColor"。
 */
public class CreditActivity extends BaseActivity {

    /**
     * Set by the screen that opens the mall; told when the page is shown again.
     */
    public static CreditsListener creditsListener;

    /**
     * Callbacks for the page's share, login, copy-code and refresh actions; each one gets the
     * WebView so it can act on the page.
     */
    public interface CreditsListener {
        void onShareClick(WebView webView, String title, String thumbnail, String link, String content);

        void onLoginClick(WebView webView, String url);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String url);
    }

    WebView webView;
    String url;
    /**
     * False until the first onResume has run.
     */
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_layout);
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        TextView title = (TextView) findViewById(R.id.title);
        // Both extras must be strings Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
        // a missing or malformed value throws.
        bar.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
        title.setTextColor(Color.parseColor(getIntent().getStringExtra("titleColor")));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first onResume shown is still false, so the listener is called only when the user
        // comes back to the screen.
        if (shown && creditsListener != null) {
            creditsListener.onLocalRefresh(webView, url);
        }
        shown = true;
    }
}
