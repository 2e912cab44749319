/*
 * Stand-in for the app's servers: reports of news items on vip-api.example.
 * complaints/category_list serves data/complaints.json; complaints/submit checks the reason and
 * the item and keeps the report (in memory, for the life of the JVM, and in the log).
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Complaints {

    private static final List<JsonObject> REPORTS = new ArrayList<>();

    private Complaints() {
    }

    /** complaints/category_list: List&lt;Complaint&gt; {category, name}. */
    static void categories(Call call) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject reason : Data.list("complaints")) {
            out.add(Data.pick(reason, "category", "name"));
        }
        call.ok(out);
    }

    /** complaints/submit: POST user_contact, app_source, category, news_id (+ sessionid when signed in). */
    static void submit(Call call) throws IOException {
        String category = call.param("category");
        boolean known = false;
        for (JsonObject reason : Data.list("complaints")) {
            known |= Data.str(reason, "category").equals(category);
        }
        String newsId = call.param("news_id");
        String contact = call.param("user_contact");
        if (!known) {
            call.fail(1, "请选择举报原因");
        } else if (newsId == null || (Articles.news(newsId) == null && Courses.chapterById(newsId) == null)) {
            call.fail(1, "举报的内容不存在");
        } else if (contact == null || contact.trim().isEmpty()) {
            call.fail(1, "请填写联系方式");
        } else {
            JsonObject user = call.user();
            JsonObject report = new JsonObject();
            report.addProperty("news_id", newsId);
            report.addProperty("category", category);
            report.addProperty("user_contact", contact);
            report.addProperty("user_id", user == null ? null : Data.str(user, "user_id"));
            report.addProperty("time", System.currentTimeMillis());
            synchronized (REPORTS) {
                REPORTS.add(report);
            }
            StandIn.log("report stored: " + report);
            call.ok(null);
        }
    }
}
