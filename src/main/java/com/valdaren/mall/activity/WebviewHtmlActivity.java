/*
 * Shows an HTML text in a WebView. The int extra "type" says which: 1 关于我们 and 3 用户注册协议
 * are fetched from article_details (sent as "type"), 2 is a FAQ answer handed over in the String
 * extra "content". The text is wrapped into a full page by HtmlFormat before it is loaded.
 */
package com.valdaren.mall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.R;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.ArticleBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.configs.AppContext;
import com.valdaren.mall.configs.ConfigKeys;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.HtmlFormat;

import java.util.HashMap;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 富文本页面: 1 关于我们, 2 常见问题, 3 用户注册协议
 */
public class WebviewHtmlActivity extends BaseActivity {

    private Activity activity;

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        activity = this;
        setIBtnLeft(R.drawable.icon_back_white);

        int type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            setOnTitle("常见问题");
            showHtml(getIntent().getStringExtra("content"));
        } else {
            setOnTitle(type == 1 ? "关于我们" : "用户注册协议");
            getArticle(type);
        }
    }

    /**
     * Loads the text with the server's base URL, so relative links and images resolve there.
     * A null or blank text shows an empty page.
     */
    private void showHtml(String html) {
        webView.loadDataWithBaseURL(AppContext.<String>getConfiguration(ConfigKeys.API_HOST),
                HtmlFormat.getNewContent(AppUtils.checkBlankSpace(html) ? "" : html), "text/html", "UTF-8", null);
    }

    /**
     * Asks article_details for the article of the given type; errors leave the page empty.
     */
    private void getArticle(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        RestClient.builder()
                .url("index?method=article_details")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<ArticleBean> baseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<ArticleBean>>() {
                        });
                        if (baseDataResponse.getData() != null) {
                            showHtml(baseDataResponse.getData().getContent());
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .post();
    }
}
