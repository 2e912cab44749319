/*
 * Opens the screen for a news list item based on its fields. Express news opens nothing, an item
 * with course_info opens SeriesActivity, type 3 opens FreeNewsDetailActivity, and anything else
 * opens CostNewsDetailActivity.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.content.Intent;

import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.SeriesActivity;
import com.fenbenex.live.bean.NewsListBean;

public class NewsNavigator {

    public static void navigate(Context context, NewsListBean newsInfo) {
        if (newsInfo.is_express_news) {
            return;
        }

        // This check comes before the type check, so a course item of type 3 still opens the
        // series screen with category and course_id.
        if (newsInfo.course_info != null) {
            Intent intent = new Intent(context, SeriesActivity.class);
            intent.putExtra("category", newsInfo.getCategory());
            intent.putExtra("course_id", newsInfo.course_info.course_id);
            context.startActivity(intent);
        } else if (newsInfo.getType() == 3) {
            // This screen gets only news_id, while the last branch also sends category.
            Intent intent = new Intent(context, FreeNewsDetailActivity.class);
            intent.putExtra("news_id", newsInfo.getNews_id());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CostNewsDetailActivity.class);
            intent.putExtra("news_id", newsInfo.getNews_id());
            intent.putExtra("category", newsInfo.getCategory());
            context.startActivity(intent);
        }
    }
}
