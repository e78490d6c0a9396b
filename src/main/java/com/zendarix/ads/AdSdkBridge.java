package com.zendarix.ads;

import android.view.View;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches into the MiMo SDK's ad objects and into the ad plug-in by name: the raw ad data behind
 * an ad, its bid facts, and a few view and sound switches. A name that can't be found gives
 * null, "" or 0, and leaves the view as it is.
 */
public class AdSdkBridge {
    public static String sdkBridgeClass = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String reportMethodName = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static Object readField(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    private static Object callMethod(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = cls.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    private static Object callPlugin(String methodName, Class<?>[] types, Object[] args) {
        PluginLoader loader = PluginLoader.getInstance();
        if (!loader.load()) {
            return null;
        }
        return PluginLoader.invokeReflective(loader.pluginObject, sdkBridgeClass, methodName, types, args);
    }

    private static String readString(Object target, String name) {
        Object value = readField(target, name);
        return value == null ? "" : String.valueOf(value);
    }

    public static Object getFeedData(MMFeedAd ad) {
        return readField(readField(ad, StringDecoder.decode(new byte[]{}, new byte[]{})),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static Object getFullScreenData(MMFullScreenInterstitialAd ad) {
        return readField(readField(ad, StringDecoder.decode(new byte[]{}, new byte[]{})),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static Object getTemplateData(MMTemplateAd ad) {
        return readField(readField(ad, StringDecoder.decode(new byte[]{}, new byte[]{})),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static Object getAdInfo(MMFeedAd ad) {
        return readField(getFeedData(ad), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String queryString(Object adData) {
        return readString(adData, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // The package name of the advertised app.
    public static String queryDescription(Object adData) {
        return readString(adData, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // The bid price.
    public static int queryIntValue(Object adData) {
        Object value = readField(adData, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static String getAppName(Object adInfo) {
        return readString(adInfo, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String getPackageName(Object adInfo) {
        return readString(adInfo, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getVersionCode(Object adInfo) {
        Object value = readField(adInfo, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static String queryBannerString(String placementId) {
        Object value = callPlugin(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new Class[]{String.class}, new Object[]{placementId});
        return value == null ? "" : String.valueOf(value);
    }

    // Lets the plug-in wrap the ad view; the view itself when it can't.
    public static View resolveView(View view, View secondView, int gravity, int topId, int bottomId) {
        Object value = callPlugin(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new Class[]{View.class, View.class, int.class, int.class, int.class},
                new Object[]{view, secondView, gravity, topId, bottomId});
        return value instanceof View ? (View) value : view;
    }

    public static void setInterstitialMuted(MMFullScreenInterstitialAd ad, boolean muted) {
        callMethod(readField(ad, StringDecoder.decode(new byte[]{}, new byte[]{})),
                StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[]{boolean.class}, new Object[]{muted});
    }

    public static void setViewState(View view, boolean visible, boolean interactive) {
        callPlugin(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new Class[]{View.class, boolean.class, boolean.class}, new Object[]{view, visible, interactive});
    }
}
