/*
 * Holds the logged-in user as a single lazily created, double-checked instance. Its profile fields
 * are read from SharedPreferences named "user" plus the uid. An empty uid means not logged in.
 */
package com.bradanix.pdf.common.bean;

import android.content.SharedPreferences;

import app.util.PrefsUtils;

/**
 * Process-wide user built from the first uid passed to get. Later uids are ignored until
 * reloadFromPrefs.
 */
public class AppLoginUser {
    private volatile static AppLoginUser instance = null;
    public String uid;
    public SharedPreferences config;
    public String name;
    public String account;
    public String phone;
    public String user_avatar;
    public boolean isVisitor; //是否游客

    public static AppLoginUser get(String uid) {
        if (instance == null) {
            synchronized (AppLoginUser.class) {
                if (instance == null) {
                    // The volatile field together with the second null check inside the lock stops
                    // two threads from both creating the instance.
                    instance = new AppLoginUser(uid);
                }
            }
        }
        return instance;
    }

    private AppLoginUser(String uid) {
        this.uid = uid;
        config = PrefsUtils.getPrefs("user" + uid);
        name = PrefsUtils.readString(config, "name");
        account = PrefsUtils.readString(config, "account");
        phone = PrefsUtils.readString(config, "phone");
        user_avatar = PrefsUtils.readString(config, "user_avatar");
        // A logged-in user with no stored "isVisitor" key counts as a non-visitor. In every other
        // case the stored value is used. For example, with uid "" and no key, the default
        // !uid.isEmpty() is false.
        if (isLoggedIn() && !config.contains("isVisitor")) {
            isVisitor = false;
        } else {
            // uid must be non-null, because isEmpty is called on it here and in isLoggedIn.
            isVisitor = config.getBoolean("isVisitor", !uid.isEmpty());
        }
    }

    public boolean isLoggedIn() {
        return !uid.isEmpty();
    }

    public void reloadFromPrefs() {
        // Only uid, config and isVisitor are refreshed here. The name, account, phone and
        // user_avatar fields keep their values from construction. A missing stored visitor flag
        // reads as false.
        uid = PrefsUtils.getString("app", "");
        config = PrefsUtils.getPrefs("user" + uid);
        isVisitor = config.getBoolean("isVisitor", false);
    }
}
