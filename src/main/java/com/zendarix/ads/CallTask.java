package com.zendarix.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.wc.ads.AdController;

public class CallTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;
    public CallTask(AdController adController, Context context) {
        kind = 0;
        target = adController;
        arg = context;
    }
    public CallTask(PrivacyOverlay privacyOverlay, String text) {
        kind = 3;
        target = privacyOverlay;
        arg = text;
    }
    public CallTask(AdManager adManager, Context context) {
        kind = 4;
        target = adManager;
        arg = context;
    }
    public CallTask(com.wc.ads.AdManager reportManager, Context context) {
        kind = 2;
        target = reportManager;
        arg = context;
    }
    public CallTask(Context context, String packageName) {
        kind = 1;
        target = packageName;
        arg = context;
    }
    @Override
    public void run() {
        switch (kind) {
            case 0: {
                try {
                    AdController adController = (AdController) target;
                    Context context = (Context) arg;
                    synchronized (adController.lock) {
                        AdController.applyConfig(adController, context);
                    }
                } catch (Throwable t) {
                }
                break;
            }
            case 1: {
                Context context = (Context) arg;
                String packageName = (String) target;
                try {
                    String launchActivityName = context.getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName();
                    byte[] actionData = new byte[] { };
                    byte[] actionKey = new byte[] { };
                    String action = StringDecoder.decode(actionData, actionKey);
                    byte[] categoryData = new byte[] { };
                    byte[] categoryKey = new byte[] { };
                    String category = StringDecoder.decode(categoryData, categoryKey);
                    Intent intent = new Intent();
                    intent.setAction(action);
                    intent.addCategory(category);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(new ComponentName(packageName, launchActivityName));
                    context.startActivity(intent);
                } catch (Throwable e) {
                }
                break;
            }
            case 2: {
                try {
                    com.wc.ads.AdManager reportManager = (com.wc.ads.AdManager) target;
                    Context context = (Context) arg;
                    synchronized (reportManager.lock) {
                        com.wc.ads.AdManager.flushPendingReports(reportManager, context);
                    }
                } catch (Throwable t) {
                }
                break;
            }
            case 3: {
                ((PrivacyOverlay) target).messageView.setText((String) arg);
                break;
            }
            case 4: {
                try {
                    AdManager adManager = (AdManager) target;
                    Context context = (Context) arg;
                    synchronized (adManager.lock) {
                        AdManager.flushPending(adManager, context);
                    }
                } catch (Throwable t) {
                }
                break;
            }
        }
    }
}
