package com.fenbenex.live.activity;

import com.fenbenex.live.utils.UrlBuilder;
import com.fenbenex.live.utils.UrlHelper;

/**
 * 协议界面: the agreement named by the status extra, 1 for the VIP member agreement and 2 for the
 * paid-user agreement, as an H5 page.
 */
public class TermActivity extends WebActivity {

    @Override
    protected String getPageUrl() {
        return new UrlBuilder().url(UrlHelper.getH5Url("term"))
                .addParams("status", String.valueOf(getStatus())).build();
    }

    @Override
    protected String getPageTitle() {
        return getStatus() == 1 ? "示例平台VIP会员协议" : "示例平台付费用户协议";
    }

    private int getStatus() {
        return getIntent().getIntExtra("status", 2);
    }
}
