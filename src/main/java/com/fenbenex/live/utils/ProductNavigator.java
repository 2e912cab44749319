/*
 * Opens the destination for a product entry, chosen first by data.type and then by data.alias. For
 * vip_h5, data.link is wrapped in the gateway URL with a session added. For app, each alias maps
 * to a native activity or a web URL. Any other type opens data.link directly in SSWebActivity.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenbenex.live.activity.IncomeComputerActivity;
import com.fenbenex.live.activity.InvestStockSearchActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.bean.ToolbarV2;

/**
 * 首页 产品点击事件跳转类
 * */
public class ProductNavigator {

    public static void navigate(Context context, ToolbarV2 data) {
        // Logs the alias and type at error level on every call.
        Log.e("ProductNavigator", "navigate: "+data.alias);
        Log.e("ProductNavigator", "navigate: "+data.type);
        if ("vip_h5".equals(data.type)) {//wap
            UrlBuilder urlBuilder = new UrlBuilder();
            // UrlBuilder receives the gateway address, then addSession, then the product link as
            // the page URL, before build.
            String l = urlBuilder.url("https://gateway.example/Account/GetAuthorView").addSession().addPageUrl(data.link).build();
            Intent intent = new Intent(context, SSWebActivity.class);
            intent.putExtra("url", l);
            intent.putExtra("product_alias", data.alias);
            context.startActivity(intent);
        } else if ("app".equals(data.type)) {//APP
            if ("TZTP".equals(data.alias)) {//投资特派
                context.startActivity(new Intent(context, InvestStockSearchActivity.class));

            } else if ("SYJSQ".equals(data.alias)) {
                context.startActivity(new Intent(context, IncomeComputerActivity.class));

            } else {
                // Starts empty, so an alias not matched below still opens SSWebActivity, with an
                // empty url.
                String url2 = "";
                if ("TSYB".equals(data.alias)) {
                    // TSYB and DSML build their page URL first and then wrap it in the gateway URL
                    // with a session, using a separate UrlBuilder for each step.
                    UrlBuilder urlBuilderOne = new UrlBuilder();
                    String l2 = urlBuilderOne.url("https://h5.example/MVip/YanBao").build();
                    UrlBuilder urlBuilderTwo = new UrlBuilder();
                    url2 = urlBuilderTwo.url("https://gateway.example/Account/GetAuthorView").addSession().addPageUrl(l2).build();
                } else if ("XGRL".equals(data.alias)) {//新股日历h5
                    url2 = "http://mobile.example/app/ipo?1=1";

                } else if ("DSML".equals(data.alias)) {
                    UrlBuilder urlBuilderOne = new UrlBuilder();
                    String l2 = urlBuilderOne.url("https://h5.example/Column/waplive/roomlist").build();
                    UrlBuilder urlBuilderTwo = new UrlBuilder();
                    url2 = urlBuilderTwo.url("https://gateway.example/Account/GetAuthorView").addSession().addPageUrl(l2).build();

                } else if ("ZQCD".equals(data.alias)) {
                    url2 = "http://wx.example/h5/index.html#/search";
                } else if ("GPZBTJ".equals(data.alias)) {//不走单点登陆
                    url2 = "http://wx.example/h5/index.html#/tujie";
                } else if ("KXSZFX".equals(data.alias)) {//不走单点登陆
                    url2 = "http://wx.example/h5/index.html#/k_line_index";
                }
                Intent intent = new Intent(context, SSWebActivity.class);
                intent.putExtra("url", url2);
                // This branch passes the alias under the key alias, whereas the other web branches
                // use product_alias.
                intent.putExtra("alias", data.alias);
                context.startActivity(intent);
            }
        } else {
            // Any type other than vip_h5 or app, null included, lands here and opens data.link as
            // given.
            Intent intent = new Intent(context, SSWebActivity.class);
            intent.putExtra("url", data.link);
            intent.putExtra("product_alias", data.alias);
            context.startActivity(intent);
        }
    }

}
