package com.fenbenex.live.activity;

/**
 * 个股工具页(相似K线、经典指标、大数据回溯、筹码分布): shows the H5 page of the webView_url extra,
 * which already carries the stock code and market, under the product_name extra as title.
 */
public class StockPoolActivity extends WebActivity {

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("webView_url");
    }

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra("product_name");
    }
}
