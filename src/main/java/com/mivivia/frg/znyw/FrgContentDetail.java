/*
 * Shows either an HTML string or a remote page in an X5 WebView, with the title, url and content
 * taken from the launching intent. A non-empty content string wins, and url is loaded only when
 * content is null or empty. Link clicks are kept inside the same view.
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

public class FrgContentDetail extends BaseFragment {

    private MyX5WebView webview;
    private String title = "";
    private String url = "";
    private String content = "";

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_content_detail);
        // A missing extra becomes null, and setHeadLayout then shows it as "null". FrgGuangfu
        // passes title and url but no content, so that path loads the url.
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
            // The HTML is loaded with an empty base URL and an empty history URL.
            webview.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        } else {
            webview.loadUrl(url);
        }

        webview.getSettings().setJavaScriptEnabled(true);
//设置不用系统浏览器打开,直接显示在当前Webview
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
            // Loads every clicked URL in this view and returns true to mark it handled.
            view.loadUrl(url);
            return true;
        }
    }
}
