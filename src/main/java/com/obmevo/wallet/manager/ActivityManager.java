/*
 * Tracks the app's live activities by listening to activity lifecycle callbacks once init has
 * registered the singleton with the Application. Each created activity is stored in mActivitySet
 * under a per-object tag and removed on destroy. mTopActivity follows the last activity created or
 * resumed and is cleared when that activity is destroyed. finishAllActivities walks a snapshot of
 * the map and finishes every live entry whose exact class is not kept.
 */
package com.obmevo.wallet.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Arrays;
import java.util.List;

/**
 *    desc   : Activity 管理类：记录所有存活的 Activity 和最上层的 Activity
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ActivityManager sInstance;

    /** 存活的 Activity，键是类全名加十六进制哈希码 */
    public final ArrayMap<String, Activity> mActivitySet = new ArrayMap<>();

    /** 当前应用上下文对象 */
    private Application mApplication;
    /** 最上层的 Activity */
    private Activity mTopActivity;

    private ActivityManager() {
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each creating an instance.
     */
    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers the lifecycle callbacks once; activities created before this call are not known.
     */
    public void init(Application application) {
        // Calling init again with the same Application does nothing, so the callbacks are never
        // registered twice and no event is seen twice.
        if (mApplication == application) {
            return;
        }
        // With a different Application the old registration is dropped first, so only one
        // Application feeds this manager.
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取 Application 对象
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 获取栈顶的 Activity（最近一次 create 或 resume 的那个，可能为 null）
     */
    @Nullable
    public Activity getTopActivity() {
        return mTopActivity;
    }

    /**
     * 销毁所有的 Activity
     */
    public void finishAllActivities() {
        finishActivities(null);
    }

    /**
     * 销毁所有的 Activity，除这些 Class 之外的 Activity
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        finishActivities(classArray == null ? null : Arrays.asList(classArray));
    }

    private void finishActivities(@Nullable List<Class<? extends Activity>> keep) {
        // The loop removes entries, so it walks a copied array of keys rather than the live key
        // set.
        String[] keys = mActivitySet.keySet().toArray(new String[]{});
        for (String key : keys) {
            Activity activity = mActivitySet.get(key);
            // Activities already finishing stay in the map; onActivityDestroyed removes them
            // later.
            if (activity == null || activity.isFinishing()) {
                continue;
            }
            // contains compares Class objects, so only the exact listed classes are kept, not
            // their subclasses; a null list, from finishAllActivities() or a null array, keeps
            // none.
            boolean whiteClazz = keep != null && keep.contains(activity.getClass());
            if (whiteClazz) {
                continue;
            }
            activity.finish();
            // Removed at once, so the later remove in onActivityDestroyed finds nothing.
            mActivitySet.remove(key);
        }
    }

    /**
     * Example: a MainActivity in package com.a with hashCode 255 gets "com.a.MainActivity" plus
     * "ff", giving "com.a.MainActivityff".
     */
    private static String getObjectTag(Object object) {
        // 对象所在的包名 + 对象的内存地址
        return object.getClass().getName() + Integer.toHexString(object.hashCode());
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivitySet.put(getObjectTag(activity), activity);
        mTopActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    /**
     * Resume also sets the top, so going back to an earlier activity makes it top again.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mTopActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivitySet.remove(getObjectTag(activity));
        // Cleared only if the destroyed activity was top; it then stays null until another
        // activity is created or resumed.
        if (mTopActivity == activity) {
            mTopActivity = null;
        }
    }
}
