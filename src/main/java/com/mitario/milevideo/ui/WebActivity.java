/*
 * Shows a web page inside a WebView. initView first configures the view through initWeb and only
 * then loads the fixed start page, so the client and settings apply from the first load. The
 * WebViewClient pairs the base class's loading dialog with the page lifecycle. The settings enable
 * JavaScript, DOM and database storage, and zoom. They turn off automatic image loading and fix
 * fonts, text sizes and the layout algorithm.
 */
package com.mitario.milevideo.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;

public class WebActivity extends BaseActivity {
    private WebView web_url;
    private String url;

    @Override
    public void initView() {
        web_url = (WebView) findViewById(R.id.web_app);
        initWeb();
        // Must come after initWeb; loading earlier would start the first page without the client
        // and settings.
        web_url.loadUrl("https://www.baidu.com");
    }
    private void initWeb() {
        Log.d("loadurl","loadurl");
        // 控制网页在webView内跳转，而不打开系统浏览器
        web_url.setWebViewClient(new WebViewClient() {
            //开始加载网页时，打开等待的对话框
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Each page start opens the dialog that the matching onPageFinished closes.
                showDialog();
            }

            //加载完成时，关闭等待的对话框
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideDialog();
            }
        });
        WebSettings webSettings = web_url.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置webView支持JavaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode makes pages zoom out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(true);// 显示缩放控,
        webSettings.setDisplayZoomControls(false);// 隐藏缩放控件
        webSettings.setAllowFileAccess(true);// 设置允许加载本地文件
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API
        webSettings.setDatabaseEnabled(true);// 开启 database storage API
        webSettings.setAppCacheEnabled(true);// 开启 Application Caches 功能
        webSettings.setAppCachePath(url);// 设置路径
        webSettings.setMediaPlaybackRequiresUserGesture(false);// 自动播放音频或者视频
        webSettings.setStandardFontFamily("sans-serif");// 设置standard font family name
        webSettings.setFixedFontFamily("monospace");// 设置fixed font family name
        webSettings.setSansSerifFontFamily("sans-serif");// 设置sans-serif font family name
        webSettings.setSerifFontFamily("sans-serif");// 设置serif font family name
        webSettings.setCursiveFontFamily("cursive");// 设置 cursive font family name
        webSettings.setFantasyFontFamily("fantasy");// 设置fantasy font family name
        // 100 percent means text is shown at the page's own size.
        webSettings.setTextZoom(100);// 设置文本缩放百分比
        webSettings.setMinimumFontSize(8);// 设置WebView中可见文本的最小字体大小
        webSettings.setDefaultFontSize(16);// 设置默认字体大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置布局算法
        // With false, pages render without images unless this setting is turned back on.
        webSettings.setLoadsImagesAutomatically(false);// 设置是否从网络下载图片
        webSettings.setDefaultTextEncodingName("UTF-8");// 设置加载数据的默认文本编码
        webSettings.setNeedInitialFocus(true);
        webSettings.setGeolocationEnabled(false);
        // False leaves network resource loads permitted.
        webSettings.setBlockNetworkLoads(false);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_web;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }
}
