/*
 * Holds two or three Class objects as a hashable key, with equals and hashCode built from all
 * three. setClasses makes the key mutable, so it must not change while stored in a hash-based
 * collection. isTopActivity is a separate static check of whether an activity's class heads the
 * running task list.
 */
package com.bradatro.h2mgc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.util.Util;

import java.util.List;

public class MultiClassKey {
    private Class firstClass;
    private Class secondClass;
    private Class thirdClass;

    /**
     * Leaves all classes null, so setClasses must run before equals or hashCode, which dereference
     * the first two.
     */
    public MultiClassKey() {
    }

    public MultiClassKey(Class first, Class second) {
        setClasses(first, second);
    }

    public MultiClassKey(Class first, Class second, Class third) {
        setClasses(first, second, third);
    }

    public static boolean isTopActivity(Activity activity) {
        boolean isTop;
        if (activity == null) {
            return false;
        }
        String name = activity.getClass().getName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Asks for just the first running task and compares its top activity's class name with
        // this activity's class name.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            isTop = name.equals(runningTasks.get(0).topActivity.getClassName());
        } else {
            isTop = false;
        }
        return isTop;
    }

    public void setClasses(Class first, Class second) {
        setClasses(first, second, null);
    }

    public void setClasses(Class first, Class second, Class third) {
        this.firstClass = first;
        this.secondClass = second;
        this.thirdClass = third;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        // first and second must be non-null; only third may be null, and it is compared with
        // Glide's bothNullOrEqual.
        if (!this.firstClass.equals(multiClassKey.firstClass)) {
            return false;
        }
        if (!this.secondClass.equals(multiClassKey.secondClass)) {
            return false;
        }
        if (!Util.bothNullOrEqual(this.thirdClass, multiClassKey.thirdClass)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null third contributes 0, which agrees with equals treating two null thirds as equal.
        return ((this.firstClass.hashCode() * 31) + this.secondClass.hashCode()) * 31
                + (this.thirdClass != null ? this.thirdClass.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The third class is not printed.
        StringBuilder stringBuilder = new StringBuilder("MultiClassKey{first=");
        stringBuilder.append(this.firstClass);
        stringBuilder.append(", second=");
        stringBuilder.append(this.secondClass);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
