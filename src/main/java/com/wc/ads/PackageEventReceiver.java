/*
 * Watches broadcasts about one target package and reports install-related event codes through
 * AdController. register creates a receiver on the application context and attaches it with two
 * filters. The constructor also starts timeoutTask on a main-thread handler. Registration ends
 * either when the timeout fires or when unregister runs, and unregister cancels the timeout.
 * Static lists shared by every receiver in the process limit events 10 and 14 to one report per
 * package. reportedEvents limits each event code to one report per receiver.
 */
package com.wc.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.AppUtils;
import com.zendarix.ads.CallTask;
import com.zendarix.ads.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用安装事件广播接收器
 */
public class PackageEventReceiver extends BroadcastReceiver {
    /**
     * Static and shared by all receivers. Holds packages whose event 10 has been sent; both
     * timeoutTask and unregister check it before reporting.
     */
    public static final List<String> installedPackages = new ArrayList<>();
    /**
     * Static record of packages whose event 14 has been sent, giving one such report per package
     * per process.
     */
    public static final List<String> reportedPackages = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Event codes this receiver has already reported. reportEvent checks and updates it while
     * holding its lock.
     */
    public final List<Integer> reportedEvents = new ArrayList<>();
    public Context context;
    public String targetPackage;
    public String sourceId;
    public String channel;
    public String placementId;
    public String reportTag;
    /**
     * When true, unregister also schedules a CallTask on AdController's handler.
     */
    public boolean retryEnabled = false;
    /**
     * Set by status 1 and by status 5 with reason -2, cleared by status 5 with reason -3 and by
     * statuses -8, -4, -2 and -3.
     */
    public boolean pendingInstall = false;

    /**
     * Any exception during setup is swallowed, so a failed registration is silent. The same
     * receiver object is registered twice. The second filter adds a data scheme, so it matches
     * only intents carrying such data. A single unregisterReceiver call removes both
     * registrations.
     */
    public static void register(Context context, String placementId, String reportTag, String targetPackage, String sourceId, String channel, int timeoutMs, int delayMs, boolean enableRetry) {
        try {
            Context appContext = context.getApplicationContext();
            PackageEventReceiver receiver = new PackageEventReceiver(appContext, placementId, reportTag, targetPackage, sourceId, channel, timeoutMs, delayMs, enableRetry);
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            appContext.registerReceiver(receiver, filter);
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            packageFilter.addDataScheme(StringDecoder.decode(new byte[]{}, new byte[]{}));
            appContext.registerReceiver(receiver, packageFilter);
        } catch (Throwable e) {
        }
    }

    /**
     * A null target becomes an empty string, so the equals checks in onReceive can run on it. The
     * timeout countdown starts as soon as the receiver is constructed.
     */
    public PackageEventReceiver(Context context, String placementId, String reportTag, String targetPackage, String sourceId, String channel, int timeoutMs, int delayMs, boolean enableRetry) {
        this.context = context.getApplicationContext();
        this.targetPackage = targetPackage == null ? "" : targetPackage;
        this.sourceId = sourceId;
        this.channel = channel;
        this.placementId = placementId;
        this.reportTag = reportTag;
        this.retryEnabled = enableRetry;
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Unregisters first, then reports event 10 only if the target is non-empty, AppUtils
            // finds it installed, and no receiver has reported it yet.
            try {
                context.unregisterReceiver(PackageEventReceiver.this);
                if (!TextUtils.isEmpty(targetPackage) && AppUtils.isPackageInstalled(context, targetPackage) && !installedPackages.contains(targetPackage)) {
                    reportEvent(10);
                    installedPackages.add(targetPackage);
                }
            } catch (Throwable e) {
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // For the first action, the package name comes from the data URI's scheme-specific
            // part. Only the target package leads to unregister, which reports event 10.
            if (TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), action)) {
                if (intent.getData() == null) {
                    return;
                }
                String packageName = intent.getData().getSchemeSpecificPart();
                if (TextUtils.isEmpty(packageName) || !packageName.equals(targetPackage)) {
                    return;
                }
                unregister();
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                String pkg = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (!targetPackage.equals(pkg)) {
                    return;
                }
                int status = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.MIN_VALUE);
                intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.MIN_VALUE);
                int errorReason = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.MIN_VALUE);
                // Statuses 1, 2 and 3 report 14001, 14 and 10001. Status 4 unregisters. Statuses
                // -8, -4, -2 and -3 report a code, clear pendingInstall and notify AdController.
                // For example, -4 and -2 both report 14003.
                switch (status) {
                    case 1:
                        reportEvent(14001);
                        pendingInstall = true;
                        break;
                    case 2:
                        if (!reportedPackages.contains(targetPackage)) {
                            reportedPackages.add(targetPackage);
                            reportEvent(14);
                        }
                        break;
                    case 3:
                        reportEvent(10001);
                        break;
                    case 4:
                        unregister();
                        break;
                    case 5:
                        // Only reasons -3 and -2 act. Reason -3 follows the same path as status
                        // -8; any other reason does nothing.
                        if (errorReason == -3) {
                            reportEvent(14000);
                            pendingInstall = false;
                            AdController.Holder.INSTANCE.onPackageEvent(context, this.placementId, sourceId, targetPackage);
                        } else if (errorReason == -2) {
                            if (!pendingInstall) {
                                pendingInstall = true;
                            }
                        }
                        break;
                    case -8:
                        reportEvent(14000);
                        pendingInstall = false;
                        AdController.Holder.INSTANCE.onPackageEvent(context, this.placementId, sourceId, targetPackage);
                        break;
                    case -4:
                    case -2:
                        reportEvent(14003);
                        pendingInstall = false;
                        AdController.Holder.INSTANCE.onPackageEvent(context, this.placementId, sourceId, targetPackage);
                        break;
                    case -3:
                        reportEvent(10003);
                        pendingInstall = false;
                        AdController.Holder.INSTANCE.onPackageEvent(context, this.placementId, sourceId, targetPackage);
                        break;
                    default:
                        return;
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * For example, two 14001 reports from one receiver produce one controller call. For event 14
     * the last argument becomes AdSdkBridge.queryBannerString(placementId), while targetPackage is
     * still passed as the fourth argument.
     */
    public void reportEvent(int eventType) {
        synchronized (reportedEvents) {
            if (!reportedEvents.contains(eventType)) {
                reportedEvents.add(eventType);
                String packageName = targetPackage;
                if (14 == eventType) {
                    packageName = AdSdkBridge.queryBannerString(placementId);
                }
                AdController.Holder.INSTANCE.reportEvent(context, placementId, sourceId, targetPackage, reportTag, channel, eventType, packageName);
            }
        }
    }

    /**
     * Reached from the first action or from status 4. Removing timeoutTask keeps it from
     * unregistering a second time. If unregister runs twice, unregisterReceiver throws, and
     * onReceive's catch absorbs the exception.
     */
    public final void unregister() {
        if (retryEnabled) {
            AdController controller = AdController.Holder.INSTANCE;
            Handler controllerHandler = controller.handler;
            CallTask task = new CallTask(context, targetPackage);
            int taskDelay = controller.taskDelay;
            // 未配置延时时默认 1 秒
            controllerHandler.postDelayed(task, taskDelay >= 0 ? taskDelay : 1000L);
        }
        if (!installedPackages.contains(targetPackage)) {
            reportEvent(10);
            installedPackages.add(targetPackage);
        }
        context.unregisterReceiver(this);
        handler.removeCallbacks(timeoutTask);
    }
}
