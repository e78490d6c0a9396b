package com.zendarix.ads;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

/** The ad layer's hidden strings and the small static helpers its files share. */
public final class StringDecoder {

    /** A hidden string: its text is not part of this source, so it reads as "". */
    public static String decode(byte[] data, byte[] key) {
        return "";
    }

    /** House feed ad: fetches the house-ad config and shows its banner creative in the container. */
    public static void showFeedAd(android.app.Activity activity, android.view.ViewGroup container, com.android.gs.mi.AdCallback callback) {
        com.wc.ads.AdController.Holder.INSTANCE.loadAd(activity, decode(new byte[]{}, new byte[]{}),
                new ConfigResultCallback(CrossPromoAdManager.getInstance(), callback, activity, container));
    }

    /** Calls a public static method by class and method name; the caller catches what the reflection throws. */
    public static Object invokeStatic(String className, String methodName, Class[] types, Object[] args) throws Exception {
        return Class.forName(className).getMethod(methodName, types).invoke(null, args);
    }

    /** Reads a public static field by class and field name. */
    public static Object getStaticField(String className, String fieldName) throws Exception {
        return Class.forName(className).getField(fieldName).get(null);
    }

    /** An ad's weight (its bid, as text or number) as a long; 0 when it is none. */
    public static long toLong(Object weight) {
        try {
            return (long) Double.parseDouble(String.valueOf(weight).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The floating icon's size in dp; callers keep it within 60..150. */
    public static int iconSize = 60;

    /** The default ad size in dp. */
    public static int defaultSize() {
        return 60;
    }

    public static int dpToPx(float dp, Context context) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static int toPx(int dp, Context context) {
        return ScreenUtils.dpToPx(context, dp);
    }

    /** Pixels to dp, unrounded. */
    public static float convertDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** The express ad's height in dp: 0 lets the ad choose it. */
    public static float getExpressHeight() {
        return 0f;
    }

    /** A scale "pulse" on a call-to-action view: up by a tenth and back, repeated. */
    public static ObjectAnimator createPulseAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        return animator;
    }

    /** The TT full-screen ad's info: its media extra info as JSON text. */
    public static String extractAdInfo(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd ad) {
        return infoJson(ad.getMediaExtraInfo());
    }

    /** The TT express ad's info: its media extra info as JSON text. */
    public static String keyOf(com.bytedance.sdk.openadsdk.TTNativeExpressAd ad) {
        return infoJson(ad.getMediaExtraInfo());
    }

    public static String infoJson(java.util.Map<String, Object> info) {
        try {
            return info == null ? "" : new org.json.JSONObject(info).toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String infoValue(String info, String key) {
        try {
            return android.text.TextUtils.isEmpty(info) ? "" : new org.json.JSONObject(info).optString(key);
        } catch (Throwable e) {
            return "";
        }
    }

    public static int infoInt(String info, String key) {
        try {
            return Integer.parseInt(infoValue(info, key));
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String buildPayload(String info) {
        return infoValue(info, decode(new byte[]{}, new byte[]{}));
    }

    public static String extractAdId(String info) {
        return infoValue(info, decode(new byte[]{}, new byte[]{}));
    }

    public static boolean isDirectDownload(String payload) {
        return !android.text.TextUtils.isEmpty(payload);
    }

    public static String trackingUrlOf(String adKey) {
        return infoValue(adKey, decode(new byte[]{}, new byte[]{}));
    }

    public static String adNameOf(String adKey) {
        return infoValue(adKey, decode(new byte[]{}, new byte[]{}));
    }

    public static int interactionTypeA(com.bytedance.sdk.openadsdk.TTNativeExpressAd ad) {
        return infoInt(keyOf(ad), decode(new byte[]{}, new byte[]{}));
    }

    public static int interactionTypeB(com.bytedance.sdk.openadsdk.TTNativeExpressAd ad) {
        return infoInt(keyOf(ad), decode(new byte[]{}, new byte[]{}));
    }

    public static int interactionTypeC(com.bytedance.sdk.openadsdk.TTNativeExpressAd ad) {
        return infoInt(keyOf(ad), decode(new byte[]{}, new byte[]{}));
    }

    public static int interactionTypeD(com.bytedance.sdk.openadsdk.TTNativeExpressAd ad) {
        return infoInt(keyOf(ad), decode(new byte[]{}, new byte[]{}));
    }

    public static void markTracked(String key) {
        AdManager.getInstance().tracker.markTracked(key);
    }

    // GDT channel: preload the slot's ads into the GDT cache (com.wc.ads.GdtAdPreloader).
    public static void preloadAd(android.app.Activity activity, String slot, com.android.gs.mi.AdCallback callback) {
        com.wc.ads.AdManager manager = com.wc.ads.AdManager.getInstance();
        manager.loadConfig(activity, slot, new com.wc.ads.GdtPreloadConfigCallback(manager, callback, slot, activity));
    }

    // GDT channel: show the banner slot's ad in the container.
    public static void showBannerByKey(android.app.Activity activity, android.view.ViewGroup container, com.android.gs.mi.AdCallback callback, String fallbackKey) {
        com.wc.ads.AdManager manager = com.wc.ads.AdManager.getInstance();
        manager.loadConfig(activity, com.wc.ads.AdManager.bannerSlot, new com.wc.ads.GdtBannerConfigCallback(manager, callback, fallbackKey, activity, container));
    }
}
