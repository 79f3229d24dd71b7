/*
 * Application subclass that exposes itself through a static getInstance and keeps a static stack
 * of activities that register and unregister themselves. MultiDex is installed in
 * attachBaseContext, which runs before onCreate.
 */
package com.bradanix.pdf.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import java.util.Stack;

public class BaseApplication extends Application {

    public static BaseApplication instance;
    public static Stack<Activity> activityStack;

    public static BaseApplication getInstance() {
        // This returns null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    public final void addActivity(Activity activity) {
        // The stack is created lazily on first use, so both add and remove work before any
        // activity has registered. Removing an activity that is not present leaves the stack
        // unchanged.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public final void removeActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.remove(activity);
    }

}
