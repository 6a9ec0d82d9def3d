/*
 * Shows a web page named by the "url" extra under a toolbar titled by the "title" extra.
 * setWebView installs the client and settings before getData loads the page. A loading dialog
 * shown just before loadUrl is hidden when the client reports the page finished or a load error.
 * Links stay inside this WebView, and the back key steps through its history before leaving the
 * activity.
 */
package com.dalmemex.passenger.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setContext(this);

        // set up the toolbar
        setUpToolbar(R.id.toolbar);
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);

        setWebView();

        getData();
    }

    /**
     * Must run before getData so the client and JavaScript setting are in place before loadUrl.
     */
    private void setWebView(){
        // allow loading images
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new myWebClient());
        // enable javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // show the scrollbar inside the webview
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    private void getData(){
        // Without extras nothing loads and the title is not set; with a null url the title is
        // still set but no page or dialog follows.
        if (getIntent().getExtras() != null) {
            String title = getIntent().getExtras().getString("title");
            String url = getIntent().getExtras().getString("url");

            // set title
            setToolbarTitle(title);

            // load url if not null
            if (url != null) {
                showLoadingDialog();
                webView.loadUrl(url);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView history first and only falls through to the activity once
        // there is no page to go back to.
        if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this same view; returning true tells the WebView the
            // request was handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends the loading dialog opened in getData.
            hideLoadingDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A load error also closes the dialog, so it does not stay up when the page fails.
            hideLoadingDialog();
        }
    }
}
