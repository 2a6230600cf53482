/*
 * Works like FrgContentDetail and reads the same three intent extras, but uses its own layout. It
 * doesn't turn on JavaScript, and it switches on wide viewport only when it loads a url. Content
 * still takes priority over url, and clicked links stay inside the view.
 */
package com.mivivia.frg.znyw;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.view.zulin.MyX5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class FrgContentDetail2 extends BaseFragment {

    private MyX5WebView webview;
    private String title = "";
    private String url = "";
    private String content = "";

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_content_detail2);
        title = getActivity().getIntent().getStringExtra("title");
        url = getActivity().getIntent().getStringExtra("url");
        content = getActivity().getIntent().getStringExtra("content");
    }

    @Override
    public void initView() {
        webview = (MyX5WebView) findViewById(R.id.webview);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(content)) {
            // A non-empty content string is rendered directly, with no base URL or history URL.
            webview.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        } else {
            // Wide viewport is set only on the remote-page path, so an HTML string is laid out
            // with the default viewport.
            webview.getSettings().setUseWideViewPort(true);
            webview.loadUrl(url);
        }
        webview.setWebViewClient(new HelloWebViewClient());
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("" + title);
        headLayout.goBack(getActivity());
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps navigation inside this view: each clicked URL is reloaded here, and returning
            // true marks it handled.
            view.loadUrl(url);
            return true;
        }
    }
}
