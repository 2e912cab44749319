/*
 * Stand-in for the app's servers: the classic courses of vip-api.example (column/classic_course/*)
 * from data/courses.json. Whether the user subscribed a course comes from the user's "unlocks"
 * ({kind course, id}); a chapter counts as subscribed when its course or the chapter itself
 * ({kind article}) is unlocked, or the course is free.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Courses {

    private Courses() {
    }

    static JsonObject course(String courseId) {
        for (JsonObject course : Data.list("courses")) {
            if (Data.str(course, "course_id").equals(courseId)) {
                return course;
            }
        }
        return null;
    }

    static JsonObject chapter(JsonObject course, String chapterId) {
        for (JsonObject chapter : Data.objects(course.getAsJsonArray("chapters"))) {
            if (Data.str(chapter, "chapter_id").equals(chapterId)) {
                return chapter;
            }
        }
        return null;
    }

    /** The chapter with this id in any course, or null. */
    static JsonObject chapterById(String chapterId) {
        for (JsonObject course : Data.list("courses")) {
            JsonObject chapter = chapter(course, chapterId);
            if (chapter != null) {
                return chapter;
            }
        }
        return null;
    }

    /** JPKe of a course for this user (null: a guest). */
    static JsonObject bean(JsonObject course, JsonObject user) {
        JsonObject out = Data.pick(course, "course_id", "category", "course_title", "course_author", "course_image",
                "course_type", "course_description", "course_last_update_time", "is_course_charge", "is_sell", "price",
                "sub_product_id", "sub_product_name", "sub_product_desc", "course_total");
        out.addProperty("is_subscribe", Articles.unlocked(user, "course", Data.str(course, "course_id")));
        return out;
    }

    /** column/classic_course/list: List&lt;JPKe&gt; of the column's courses, last updated first. */
    static void list(Call call) throws IOException {
        String category = call.param("category");
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : Data.list("courses")) {
            if (category == null || Data.str(course, "category").equals(category)) {
                courses.add(course);
            }
        }
        courses.sort((a, b) -> Data.str(b, "course_last_update_time").compareTo(Data.str(a, "course_last_update_time")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject course : courses) {
            out.add(bean(course, call.user()));
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", out.size()));
    }

    /** column/classic_course/info: JPKe of one course; ret 1 when there is none. */
    static void info(Call call) throws IOException {
        JsonObject course = course(call.param("course_id"));
        if (course == null) {
            call.fail(1, "课程不存在");
            return;
        }
        call.ok(bean(course, call.user()));
    }

    /** column/classic_course/chapter/list: List&lt;Chapter&gt; of one course, in course order. */
    static void chapters(Call call) throws IOException {
        JsonObject course = course(call.param("course_id"));
        if (course == null) {
            call.fail(1, "课程不存在");
            return;
        }
        JsonObject user = call.user();
        boolean all = !Data.flag(course, "is_course_charge") || Articles.unlocked(user, "course", Data.str(course, "course_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject chapter : Data.objects(course.getAsJsonArray("chapters"))) {
            JsonObject row = Data.pick(chapter, "chapter_id", "chapter_image", "is_vod");
            row.add("chapter_title", chapter.get("title"));
            row.add("chapter_last_update_time", chapter.get("ctime"));
            row.add("course_id", course.get("course_id"));
            row.add("category", course.get("category"));
            row.addProperty("is_subscribe_chapter", all || Articles.unlocked(user, "article", Data.str(chapter, "chapter_id")));
            out.add(row);
        }
        call.page(out, call.intParam("skip", 0), call.intParam("size", out.size()));
    }
}
