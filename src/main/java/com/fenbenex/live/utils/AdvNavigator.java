/*
 * Turns an advertisement bean into a screen change. navigate reads a NewAdv and navigateV2 reads a
 * CarouselAdvV2, and each picks a branch by the bean's integer type. Most branches build an
 * explicit Intent for an in-app activity, put ids such as news_id and category in as extras and
 * start it from the given context. Other branches open the system browser, post a local broadcast
 * or send a WeChat mini-program launch request. Both methods are static and keep no state; a type
 * with no branch falls to a default page in navigate but starts nothing in navigateV2.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.InvestStockSearchActivity;
import com.fenbenex.live.activity.NewColumnActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.activity.SeriesActivity;
import com.fenbenex.live.bean.CarouselAdvV2;
import com.fenbenex.live.bean.NewAdv;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AdvNavigator {

    /**
     * Checks type against fixed codes in order. Any type not listed lands in the final else, which
     * picks a column page or a paid news page by whether news_id is empty.
     */
    public static void navigate(Context context, NewAdv adv) {
        int type = adv.getType();
        if (type == 99) {// 跳转到外部浏览器
            String url = adv.getLink();
            // A null or empty link is ignored, so nothing is started.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivity(intent);
            }
        } else if (type == 3) {
            Intent intent = new Intent(context, FreeNewsDetailActivity.class);
            intent.putExtra("news_id", adv.getNews_id());
            context.startActivity(intent);
        } else if (type == 98) {
            Intent intent = new Intent(context, FreeNewsDetailActivity.class);
            intent.putExtra("news_id", adv.getNews_id());
            // Opens the same detail activity as the branch above, with is_only_show_content set to
            // true.
            intent.putExtra("is_only_show_content", true);
            context.startActivity(intent);
        } else if (type == 97) { //跳转到系列课程
            Intent intent = new Intent(context, SeriesActivity.class);
            intent.putExtra("category", adv.getCategory());
            intent.putExtra("course_id", adv.course_id);
            context.startActivity(intent);
        } else if (type == 96) {
            // No activity is started here. The alias goes out as a local broadcast with action
            // adv_96, so only receivers registered with LocalBroadcastManager in this process
            // react to it.
            Intent intent = new Intent("adv_96");
            intent.putExtra("alias", adv.alias);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (type == 100) {//小程序
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // The mini-program user name is the link minus its first nine characters, so the link
            // must be at least nine characters long. The title is sent as the page path.
            req.userName = adv.getLink().substring(9);
            req.path = adv.title;
            // category must hold a decimal integer here, or parseInt throws NumberFormatException.
            req.miniprogramType = Integer.parseInt(adv.getCategory());
            api.sendReq(req);
        } else {
            // Default branch: with no news id it opens the column page for the category; with an
            // id it opens the paid detail page with both values.
            if (TextUtils.isEmpty(adv.getNews_id())) {
                Intent intent = new Intent(context, NewColumnActivity.class);
                intent.putExtra("category", adv.getCategory());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, CostNewsDetailActivity.class);
                intent.putExtra("news_id", adv.getNews_id());
                intent.putExtra("category", adv.getCategory());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Switches on adv.type for the values 1 to 7; any other value starts nothing.
     */
    public static void navigateV2(Context context, CarouselAdvV2 adv) {
        switch (adv.type) {
            case 1:
                // Builds a gateway address through UrlBuilder with addSession and
                // addPageUrl(adv.link), and loads that address in the in-app web activity instead
                // of adv.link itself.
                String authorUrl = new UrlBuilder().url("https://appgateway.app.example/Account/GetAuthorView")
                        .addSession().addPageUrl(adv.link).build();
                // intent is declared inside case 1, but the whole switch body is one scope, so the
                // later cases assign to this same variable. Wrapping case 1 in braces would stop
                // them from compiling.
                Intent intent = new Intent(context, SSWebActivity.class);
                intent.putExtra("url", authorUrl);
                context.startActivity(intent);
                break;
            case 2:
                intent = new Intent(context, FreeNewsDetailActivity.class);
                intent.putExtra("news_id", adv.news_id);
                context.startActivity(intent);
                break;
            case 3:
                intent = new Intent(context, CostNewsDetailActivity.class);
                intent.putExtra("news_id", adv.news_id);
                intent.putExtra("category", String.valueOf(adv.category));
                context.startActivity(intent);
                break;
            case 4: {
                intent = new Intent(context, SSWebActivity.class);
                intent.putExtra("url", adv.link);
                // isAppKh is true only when the link contains the /appkh/ segment.
                intent.putExtra("isAppKh", adv.link.contains("/appkh/"));
                context.startActivity(intent);
            }
            break;
            case 5: //跳转到外部浏览器
                intent = new Intent();
                intent.setData(Uri.parse(adv.link));
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivity(intent);
                break;
            case 6://小程序
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = adv.link.substring(9);
                req.path = adv.title;
                // Unlike navigate, the mini-program type is fixed at 0 here instead of being
                // parsed from category.
                req.miniprogramType = 0;
                api.sendReq(req);
                break;
            case 7:
                // Stays empty when the alias matches none of the checks below. The web activity is
                // still opened, with an empty url and the alias.
                String url = "";
                // This alias opens a native search screen and returns before the web activity is
                // started.
                if ("TZTP".equals(adv.alias)) {
                    intent = new Intent(context, InvestStockSearchActivity.class);
                    context.startActivity(intent);
                    return;
                }
                if ("TSYB".equals(adv.alias)) {
                    // Wraps an H5 page address in the gateway address the same way case 1 wraps
                    // adv.link.
                    String toUrl = new UrlBuilder().url("https://apph5.app.example/MVip/YanBao").build();
                    url = new UrlBuilder().url("https://appgateway.app.example/Account/GetAuthorView").addSession().addPageUrl(toUrl).build();
                } else if ("XGRL".equals(adv.alias)) {
                    url = "http://mobile.app.example/app/ipo?1=1";
                } else if ("DSML".equals(adv.alias)) {
                    String toUrl = new UrlBuilder().url("https://apph5.app.example/Column/waplive/roomlist").build();
                    url = new UrlBuilder().url("https://appgateway.app.example/Account/GetAuthorView").addSession().addPageUrl(toUrl).build();
                } else if ("ZQCD".equals(adv.alias)) {
                    url = "http://wx.app.example/h5/index.html#/search";
                } else if ("GPZBTJ".equals(adv.alias)) {
                    url = "http://wx.app.example/h5/index.html#/tujie";
                } else if ("KXSZFX".equals(adv.alias)) {
                    url = "http://wx.app.example/h5/index.html#/k_line_index";
                }
                intent = new Intent(context, SSWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("alias", adv.alias);
                context.startActivity(intent);
                break;
        }
    }
}
