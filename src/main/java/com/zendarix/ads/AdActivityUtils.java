/*
 * Static helpers for an app that shows ad screens. They close open ad activities and otherwise
 * launch the app's entry activity, find which package started an activity, pick an activity out of
 * records reached by reflection, check the top task's activity, and make a window draw fullscreen.
 * Nearly every method catches Throwable and returns null, false or "" instead of throwing, so
 * callers must check the result. callingPackage is shared static state: once a package other than
 * the app's own is found, getCallingPackage returns it without looking again.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNewPE;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class AdActivityUtils {
    /**
     * Cache written by getCallingPackage; empty means nothing has been found yet. It is a plain
     * static field with no locking.
     */
    public static String callingPackage = "";

    /**
     * Walks the tracker's map and finishes every live activity that is a reward video or web view
     * activity, then empties the map. hasActive becomes true for any entry whose WeakReference is
     * non-null, even if its activity was already collected. So the entry activity is started only
     * when the map was empty, held only null references, or the loop threw before reaching an
     * entry.
     */
    public static void closeAdActivities(Activity currentActivity) {
        ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();
        boolean hasActive = false;
        try {// 结束仍在运行的广告Activity
            Map<Integer, WeakReference<Activity>> map = tracker.activityRefs;
            if (map != null) {
                for (Map.Entry<Integer, WeakReference<Activity>> entry : map.entrySet()) {
                    WeakReference<Activity> ref = entry.getValue();
                    if (ref != null) {
                        hasActive = true;
                        Activity activity = ref.get();
                        if (activity != null &&
                                ((activity instanceof RewardVideoAdActivityNewPE) ||
                                        (activity instanceof WebViewActivity)) && !activity.isFinishing()) {
                            // The isFinishing check keeps an activity that is already closing from
                            // getting a second finish call.
                            activity.finish();
                        }
                    }
                }
            }
        } catch (Throwable ignored) {}
        // Clearing happens after the loop and drops every tracked reference, not only the ad ones,
        // so the next call starts from an empty map.
        tracker.activityRefs.clear();
        // 只有当没有被记录的Activity时，才启动应用主Activity
        if (!hasActive) {
            try {
                // getLauncherActivity returns null when no class can be resolved; the else branch
                // then falls back to the package manager's launch intent for this package.
                Class<?> cls = AdActivityUtils.getLauncherActivity(currentActivity);
                if (cls != null) {
                    currentActivity.startActivity(new Intent(currentActivity,cls));
                }else {
                    Intent intent = currentActivity.getPackageManager().getLaunchIntentForPackage(currentActivity.getPackageName());
                    currentActivity.startActivity(intent);
                }
                // Zero animation resources suppress the transition animation for the activity just
                // started.
                currentActivity.overridePendingTransition(0, 0);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Tries up to three sources in order: a reflective call on an activity manager object with the
     * activity's token, then the host of getReferrer(), then a private Activity field. The first
     * non-empty value is stored in callingPackage and returned. The result is "" when every source
     * fails, never null.
     */
    public static String getCallingPackage(Activity activity) {
        Object proxy;
        try {
            // The cached value is reused only when it differs from the app's own package;
            // otherwise the lookup runs again.
            if (!TextUtils.isEmpty(callingPackage) && !callingPackage.equals(activity.getPackageName())) {
                return callingPackage;
            }
            // On API 25 (N_MR1) and below, the manager object comes from a static method of a
            // class looked up by name. On newer versions it comes from a static method on
            // ActivityManager. Both calls pass a null receiver, so the methods must be static.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                Class<?> managerClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Method instanceMethod = managerClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                proxy = instanceMethod.invoke(null);
            } else {
                Method instanceMethod = ActivityManager.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                proxy = instanceMethod.invoke(null);
            }
            // The activity's token is fetched reflectively and passed as an IBinder to a
            // String-returning method on the manager object.
            Method binderMethod = Activity.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            IBinder iBinder = (IBinder) binderMethod.invoke(activity);
            Method packageMethod = proxy.getClass().getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), IBinder.class);
            String callerName = (String) packageMethod.invoke(proxy, iBinder);
            // A null result becomes "" and surrounding whitespace is trimmed, so a blank answer
            // falls through to the fallback path.
            String packageName = (callerName == null ? "" : callerName.trim());
            if (!TextUtils.isEmpty(packageName)) {
                callingPackage = packageName;
                return callingPackage;
            }
        } catch (Throwable ignored) {}
        // ------- 兜底方案 -------
        String result = "";
        try {
            // 1. 通过 Activity.getReferrer() 尝试获取
            android.net.Uri referrer = activity.getReferrer();
            // The assignment inside the condition puts the referrer host into result. When the
            // referrer is null, or its host is null or empty, the else branch reads the private
            // field instead.
            if (referrer != null && !TextUtils.isEmpty(result = referrer.getHost())) {
            } else {
                // 2. 通过反射读取 Activity 的内部字段
                Class<?> activityClass = Activity.class;
                Field declaredField = activityClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                declaredField.setAccessible(true);
                String fieldValue = (String) declaredField.get(activity);
                // An empty field value leaves result as "", so the method returns "" and the cache
                // is left unchanged.
                if (!TextUtils.isEmpty(fieldValue)) {
                    result = fieldValue;
                }
            }
        } catch (Throwable exception) {
            result = ""; // 防止异常导致返回 null，保证不崩溃
        }
        // 3. 返回获取到的值；为空时返回空字符串，避免 null 传播
        if (!TextUtils.isEmpty(result)) {
            // Caching here means later calls return this value without a lookup, unless it equals
            // the app's own package name.
            callingPackage = result;
            return result;
        }
        return "";
    }
    /**
     * Gets a singleton through a static no-arg method on a class named by a decoded string and
     * reads a private map field from it. Returns the activity held by the first record whose
     * boolean field is false, in the map's iteration order. Returns null when no record matches or
     * any reflective step fails.
     */
    public static Activity getFirstUnflaggedActivity() {
        try {
            // 反射获取实例及其中保存记录的Map
            Class<?> holderClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method instanceMethod = holderClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object instance = instanceMethod.invoke(null);
            Field mapField = holderClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            mapField.setAccessible(true);
            Map<Object, Object> records = (Map<Object, Object>) mapField.get(instance);

            // Fields are looked up on each value's own class, so records of different classes work
            // as long as each declares both fields.
            for (Object value : records.values()) {
                Class<?> recordClass = value.getClass();
                // 读取记录的布尔字段
                Field flagField = recordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                flagField.setAccessible(true);
                // 该字段为 false 时返回记录中的 Activity
                if (!flagField.getBoolean(value)) {
                    Field activityField = recordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(value);
                }
            }
        } catch (Throwable e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            Log.getStackTraceString(e);
        }
        return null;
    }

    /**
     * The declared no-arg method is invoked with the Class object as receiver, which works only if
     * the method is static. Any failure returns null.
     */
    public static Context getAppContext() {
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method contextMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return (Context) contextMethod.invoke(cls);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Builds an intent with a decoded action, limits it to this app's package, and queries
     * matching activities with MATCH_ALL. The loop returns on its first pass, so only the first
     * match's class is loaded. Returns null for an empty result or a checked exception; Errors are
     * not caught.
     */
    public static Class<?> getLauncherActivity(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
            for (ResolveInfo info : resolveInfos) {
                return Class.forName(info.activityInfo.name);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True only when className exactly equals the class name of the top activity in the first
     * running task. An empty name, an empty task list or any exception gives false.
     */
    public static boolean isTopActivity(Context context, String className) {
        try {
            if (TextUtils.isEmpty(className)) {
                return false;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Asking for one task is enough, since only the first entry is compared.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0 && className.equals(list.get(0).topActivity.getClassName())) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * On API 28 and above, lets the window extend into short-edge display cutouts. It then asks
     * the decor view to lay out fullscreen and to hide both the navigation bar and the status bar.
     */
    public static void setFullscreenLayout(Activity activity) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(layoutParams);
            int systemUiOptions = window.getDecorView().getSystemUiVisibility();
            // OR-ing into the current visibility keeps any flags that were already set.
            systemUiOptions = systemUiOptions | (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(systemUiOptions);
        } catch (Throwable ignored) {}
    }

    /**
     * Reads the same kind of reflectively reached record map as getFirstUnflaggedActivity, but
     * without a flag test. It returns the first record whose activity field is non-null, or null
     * if none is found or reflection fails.
     */
    public static Activity getFirstActivity() {
        try {
            // 反射获取实例及其中保存记录的Map
            Class<?> holderClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method instanceMethod = holderClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object instance = instanceMethod.invoke(null);
            Field mapField = holderClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            mapField.setAccessible(true);
            Map<Object, Object> records = (Map<Object, Object>) mapField.get(instance);
            for (Object value : records.values()) {
                Field activityField = value.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(value);
                if (activity != null) {
                    return activity;
                }
            }
        } catch (Throwable e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            Log.getStackTraceString(e);
        }
        return null;
    }
}
