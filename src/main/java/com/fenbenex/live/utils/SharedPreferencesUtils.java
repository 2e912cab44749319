/*
 * Persists the signed-in user's profile and the last seen announcement in private
 * SharedPreferences files. getUserInfo rebuilds a UserInfo from the user_info file. setUserinfo
 * merges non-blank fields into that file, and clearUserInfo wipes it. Writes go through commit, so
 * they are on disk before each method returns.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenbenex.live.bean.Announcement;
import com.fenbenex.live.bean.UserInfo;

/**
 * @描述 sharedPreferences管理
 */
public class SharedPreferencesUtils {
    /**
     * USERINFO names the file shared by getUserInfo, setUserinfo and clearUserInfo; ANNOUNCEMENT
     * names the separate file that setAnnouncement writes.
     */
    public static final String USERINFO = "user_info";
    public static final String ANNOUNCEMENT = "announcement";
    public static final String SETTINGS = "settings";
    public static final String PRIVACY = "privacy";

    /**
     * Builds a fresh UserInfo on each call; keys that were never written read back as null
     * strings, and sex reads back as 0.
     */
    public static UserInfo getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        userInfo.setUser_name(sp.getString("user_name", null));
        userInfo.setNick_name(sp.getString("nick_name", null));
        userInfo.setSessionid(sp.getString("sessionid", null));
        userInfo.setSession_id(sp.getString("session_id", null));
        userInfo.setPhone(sp.getString("phone", null));
        userInfo.setEmail(sp.getString("email", null));
        userInfo.setBirthday(sp.getString("birthday", null));
        userInfo.setSex(sp.getInt("sex", 0));
        userInfo.setUser_id(sp.getString("user_id", null));
        return userInfo;
    }

    /**
     * Writes sex only when it is non-null and each string only when it is non-empty, so a blank
     * field keeps the earlier stored value instead of erasing it.
     */
    public static void setUserinfo(Context context, UserInfo userInfo) {
        SharedPreferences sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (userInfo.getSex() != null) {
            editor.putInt("sex", userInfo.getSex());
        }
        if (!TextUtils.isEmpty(userInfo.getUser_name())) {
            editor.putString("user_name", userInfo.getUser_name());
        }
        if (!TextUtils.isEmpty(userInfo.getSessionid())) {
            editor.putString("sessionid", userInfo.getSessionid());
        }
        if (!TextUtils.isEmpty(userInfo.getSession_id())) {
            editor.putString("session_id", userInfo.getSession_id());
        }
        if (!TextUtils.isEmpty(userInfo.getNick_name())) {
            editor.putString("nick_name", userInfo.getNick_name());
        }
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            editor.putString("phone", userInfo.getPhone());
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            editor.putString("email", userInfo.getEmail());
        }
        if (!TextUtils.isEmpty(userInfo.getBirthday())) {
            editor.putString("birthday", userInfo.getBirthday());
        }
        if (!TextUtils.isEmpty(userInfo.getUser_id())) {
            editor.putString("user_id", userInfo.getUser_id());
        }
        editor.commit();
    }

    //清除用户信息
    public static void clearUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in user_info only; the announcement file is untouched.
        editor.clear();
        editor.commit();
    }

    public static void setAnnouncement(Context context, Announcement announcement) {
        SharedPreferences sp = context.getSharedPreferences(ANNOUNCEMENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("announcement_id", announcement.getAnnouncement_id());
        // The timestamp is the time of this call in epoch milliseconds, not a value taken from the
        // announcement.
        editor.putLong("create_time", System.currentTimeMillis());
        editor.commit();
    }
}
