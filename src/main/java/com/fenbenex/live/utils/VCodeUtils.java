/*
 * Persists a countdown in the private "vcode" preferences file: save stores the count with the
 * current time, init derives the seconds left from that pair, and clear empties the file, which
 * init also does when the pair is unusable.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VCodeUtils {

    public final static String VCODE = "vcode";

    /**
     * 剩余倒计时(秒) = count_down - (now - last_time) / 1000，
     * 超过1分钟或倒计时已结束则清除记录并返回60
     */
    public static int init(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences sharedPreferences = context.getSharedPreferences(VCODE, Context.MODE_PRIVATE);
        long lastTime = sharedPreferences.getLong("last_time", 0);
        int startTime = sharedPreferences.getInt("count_down", 0);
        long diff = now - lastTime;
        int result = startTime - (int) (diff / 1000);
        // After save(ctx, 60), a call 25999 ms later gives 60 - 25 = 35, since the division
        // truncates; with no record lastTime is 0, so diff is huge and 60 is returned; a clock set
        // back makes diff negative and also resets.
        if (diff < 1 * 60 * 1000 && diff > 0 && result > 0) {
            return result;
        } else {
            clear(context);
            return 60;
        }
    }

    public static void save(Context context, int countDown) {
        SharedPreferences sp = context.getSharedPreferences(VCODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("count_down", countDown);
        editor.putLong("last_time", System.currentTimeMillis());
        editor.commit();
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(VCODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
