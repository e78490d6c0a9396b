/*
 * Forwards ad requests to an ad manager class found by name at run time, so no compile-time
 * reference to that class is needed. Each ad call first checks AdBridgeState's enabled flag, then
 * calls a static method through StringDecoder.invokeStatic. Being disabled or failing is reported
 * as result 3 to callbacks, as -1 from int queries, and not at all from void calls. Callbacks are
 * wrapped by createCallbackProxy in a dynamic proxy of the SDK's callback interface. On its first
 * full pass the proxy copies the SDK's result constants into the static resultCode fields, then
 * turns each SDK result into the matching local number.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AdBridge {

    // ---- Class names ----
    public static final String adManagerClassName = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Name of the SDK's callback interface: the callback-taking methods load it with Class.forName
     * to build their reflective parameter lists, and createCallbackProxy implements it.
     */
    public static final String adCallbackClassName = StringDecoder.decode(new byte[]{}, new byte[]{});

    // ---- 响应码 ----
    public static int resultCode1 = 1;
    public static int resultCode2 = 2;
    public static int resultCode3 = 3;
    public static int resultCode4 = 4;
    public static int resultCode6 = 6;
    public static int resultCode7 = 7;
    public static int resultCode8 = 8;
    public static int resultCode9 = 9;
    public static int resultCode10 = 10;
    public static int resultCode14 = 14;
    /**
     * Volatile so a callback on any thread sees that the SDK constants were already copied; set
     * only after every read in the proxy succeeds.
     */
    public static volatile boolean initialized = false;

    /**
     * The varargs options reach the target as one int[], which matches the int[].class entry in
     * the parameter list; a call with no options sends an empty array.
     */
    public static void requestAdWithOptions(Activity activity, final AdCallback adCallback, String adUnitId, int... options) {
        try {
            // A disabled bridge still answers the callback with 3, the same value the catch below
            // reports when any step fails, so the caller hears back in both cases.
            if (!AdBridgeState.getInstance().enabled) {
                adCallback.result(3);
                return;
            }
            // The reflected parameter type must be the SDK's callback interface, not the local
            // AdCallback, so it is loaded here; a ClassNotFoundException goes to the catch and
            // reports 3.
            Class<?> cbClass = Class.forName(adCallbackClassName);
            // The Class array and the Object array line up by position, and the proxy takes
            // adCallback's place so the SDK receives an object of its own interface type.
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[]{Activity.class, cbClass, String.class, int[].class},
                    new Object[]{activity, createCallbackProxy(adCallback), adUnitId, options});
        } catch (Throwable ignored) {
            adCallback.result(3);
        }
    }

    /**
     * Same flow as requestAdWithOptions without the options array, so the target is looked up with
     * three parameters.
     */
    public static void requestAd(Activity activity, final AdCallback adCallback, String adUnitId) {
        try {
            if (!AdBridgeState.getInstance().enabled) {
                adCallback.result(3);
                return;
            }
            Class<?> cbClass = Class.forName(adCallbackClassName);
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[]{Activity.class, cbClass, String.class},
                    new Object[]{activity, createCallbackProxy(adCallback), adUnitId});
        } catch (Throwable ignored) {
            adCallback.result(3);
        }
    }

    /**
     * Returns the SDK's Integer unchanged. -1 means disabled or failed, and that includes a null
     * or non-Integer return, since the cast then throws and is caught. A real status of -1 looks
     * the same as a failure.
     */
    public static int getAdStatus() {
        try {
            if (!AdBridgeState.getInstance().enabled) return -1;
            return (Integer) StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[0], new Object[0]);
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * Like requestAd but with the container view, placed second to follow the Activity, ViewGroup,
     * callback, String parameter order.
     */
    public static void showBannerAd(Activity activity, ViewGroup container, final AdCallback adCallback, String adUnitId) {
        try {
            if (!AdBridgeState.getInstance().enabled) {
                adCallback.result(3);
                return;
            }
            Class<?> cbClass = Class.forName(adCallbackClassName);
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[]{Activity.class, ViewGroup.class, cbClass, String.class},
                    new Object[]{activity, container, createCallbackProxy(adCallback), adUnitId});
        } catch (Throwable ignored) {
            adCallback.result(3);
        }
    }

    /**
     * Same parameter shape as requestAd; which SDK method runs depends only on the decoded method
     * name.
     */
    public static void requestInterstitial(Activity activity, final AdCallback adCallback, String adUnitId) {
        try {
            if (!AdBridgeState.getInstance().enabled) {
                adCallback.result(3);
                return;
            }
            Class<?> cbClass = Class.forName(adCallbackClassName);
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[]{Activity.class, cbClass, String.class},
                    new Object[]{activity, createCallbackProxy(adCallback), adUnitId});
        } catch (Throwable ignored) {
            adCallback.result(3);
        }
    }

    /**
     * Follows requestAd: 3 when disabled or on failure, otherwise the SDK gets the wrapped
     * callback.
     */
    public static void requestRewardedAd(Activity activity, final AdCallback adCallback, String adUnitId) {
        try {
            if (!AdBridgeState.getInstance().enabled) {
                adCallback.result(3);
                return;
            }
            Class<?> cbClass = Class.forName(adCallbackClassName);
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[]{Activity.class, cbClass, String.class},
                    new Object[]{activity, createCallbackProxy(adCallback), adUnitId});
        } catch (Throwable ignored) {
            adCallback.result(3);
        }
    }

    /**
     * Void calls without a callback drop both the disabled case and every failure, so the caller
     * gets no sign that nothing ran.
     */
    public static void destroyAd() {
        try {
            if (!AdBridgeState.getInstance().enabled) return;
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[0], new Object[0]);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The Activity is the only argument, so the lookup uses a single Activity parameter.
     */
    public static void pauseAd(Activity activity) {
        try {
            if (!AdBridgeState.getInstance().enabled) return;
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[]{Activity.class},
                    new Object[]{activity});
        } catch (Throwable ignored) {
        }
    }

    /**
     * Uses showBannerAd's parameter order and the same result-3 rules.
     */
    public static void showNativeAd(Activity activity, ViewGroup container, final AdCallback adCallback, String adUnitId) {
        try {
            if (!AdBridgeState.getInstance().enabled) {
                adCallback.result(3);
                return;
            }
            Class<?> cbClass = Class.forName(adCallbackClassName);
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[]{Activity.class, ViewGroup.class, cbClass, String.class},
                    new Object[]{activity, container, createCallbackProxy(adCallback), adUnitId});
        } catch (Throwable ignored) {
            adCallback.result(3);
        }
    }

    /**
     * Same -1 rules as getAdStatus.
     */
    public static int getAdState() {
        try {
            if (!AdBridgeState.getInstance().enabled) return -1;
            return (Integer) StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[0], new Object[0]);
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * Same -1 rules as getAdStatus; a failure can't be told apart from a real -1.
     */
    public static int getAdType() {
        try {
            if (!AdBridgeState.getInstance().enabled) return -1;
            return (Integer) StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[0], new Object[0]);
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * The boolean is boxed into the Object array while its type entry is boolean.class; reflection
     * unboxes it for the call.
     */
    public static void setTestMode(boolean test) {
        try {
            if (!AdBridgeState.getInstance().enabled) return;
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[]{boolean.class},
                    new Object[]{test});
        } catch (Throwable ignored) {
        }
    }

    /**
     * No arguments and no callback, so a failure leaves no trace.
     */
    public static void preloadAd() {
        try {
            if (!AdBridgeState.getInstance().enabled) return;
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[0], new Object[0]);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same parameter shape and result-3 rules as requestAd.
     */
    public static void requestSplashAd(Activity activity, final AdCallback adCallback, String adUnitId) {
        try {
            if (!AdBridgeState.getInstance().enabled) {
                adCallback.result(3);
                return;
            }
            Class<?> cbClass = Class.forName(adCallbackClassName);
            StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[]{Activity.class, cbClass, String.class},
                    new Object[]{activity, createCallbackProxy(adCallback), adUnitId});
        } catch (Throwable ignored) {
            adCallback.result(3);
        }
    }

    /**
     * -1 covers disabled and failed; a count of zero comes back as 0.
     */
    public static int getAdCount() {
        try {
            if (!AdBridgeState.getInstance().enabled) return -1;
            return (Integer) StringDecoder.invokeStatic(adManagerClassName, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}),
                    new Class[0], new Object[0]);
        } catch (Throwable ignored) {
            return -1;
        }
    }

    // ---- Getter / Setter ----
    public static int getResultCode6() {
        return resultCode6;
    }

    public static int getResultCode10() {
        return resultCode10;
    }

    /**
     * Each setter returns the value it stores, so a read and its assignment fit in one expression,
     * as in the proxy.
     */
    public static int setResultCode7(int value) {
        resultCode7 = value;
        return value;
    }

    public static int getResultCode4() {
        return resultCode4;
    }

    public static int setResultCode8(int value) {
        resultCode8 = value;
        return value;
    }

    public static int setResultCode2(int value) {
        resultCode2 = value;
        return value;
    }

    public static int setResultCode6(int value) {
        resultCode6 = value;
        return value;
    }

    public static int setResultCode14(int value) {
        resultCode14 = value;
        return value;
    }

    // Wraps the callback in a proxy of the SDK's callback interface; the SDK's result codes are
    // read once they all load, then each SDK code is mapped to the local result value.
    public static Object createCallbackProxy(final AdCallback callback) {
        try {
            Class<?> cbClass = Class.forName(adCallbackClassName);
            // The proxy is defined in the interface's own class loader, so the SDK gets an
            // instance of its interface. If anything here throws, null is returned and the request
            // methods pass null to the SDK as the callback.
            return Proxy.newProxyInstance(cbClass.getClassLoader(), new Class<?>[]{cbClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    try {
                        // Every method of the interface lands here; only the one whose name equals
                        // the decoded string is handled, and the others do nothing.
                        String name = method.getName();
                        String decoded = StringDecoder.decode(new byte[]{}, new byte[]{});
                        if (decoded.equals(name)) {
                            // The SDK's result comes as the first argument. The cast unboxes an
                            // Integer; a missing or differently typed argument throws into the
                            // outer catch, and that result is dropped.
                            int result = (int) args[0];
                            // The reads below run again on each callback until one full pass
                            // succeeds.
                            if (!AdBridge.isInitialized()) {
                                try {
                                    // Each line reads one static int from an SDK class. Fields are
                                    // set in order, so if a read fails part way, earlier fields
                                    // keep their new values, later ones keep their old ones, and
                                    // initialized stays false.
                                    AdBridge.setResultCode1(((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue());
                                    AdBridge.setResultCode2(((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue());
                                    AdBridge.setResultCode3(((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue());
                                    int intValue = ((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue();
                                    AdBridge.setResultCode4(intValue);
                                    int intValue1 = ((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue();
                                    AdBridge.setResultCode6(((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue());
                                    AdBridge.setResultCode7(((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue());
                                    AdBridge.setResultCode8(((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue());
                                    AdBridge.setResultCode9(((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue());
                                    int intValue2 = ((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue();
                                    AdBridge.setResultCode10(intValue2);
                                    int intValue3 = ((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue();
                                    int intValue4 = ((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue();
                                    int intValue5 = ((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue();
                                    AdBridge.setResultCode14(((Integer) StringDecoder.getStaticField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue());
                                    // Reached only if every read above succeeded, so later
                                    // callbacks skip the reads.
                                    AdBridge.setInitialized(true);
                                } catch (Throwable ignored) {
                                    // not loaded yet: this result is mapped with the codes at hand, the next one reads them again
                                }
                            }
                            // With a null callback the constants are still read, but nothing is
                            // reported.
                            if (callback != null) {
                                // Codes are compared in the order 3, 1, 4, 2, 6, 8, 7, 9, 14, 10
                                // and the first match wins. If the SDK gives resultCode3 and
                                // resultCode1 the same value, say 0, a result of 0 reports 3. A
                                // result matching none of them is dropped without any call.
                                if (result == AdBridge.getResultCode3()) {
                                    callback.result(3);
                                } else if (result == AdBridge.getResultCode1()) {
                                    callback.result(1);
                                } else if (result == AdBridge.getResultCode4()) {
                                    callback.result(4);
                                } else if (result == AdBridge.getResultCode2()) {
                                    callback.result(2);
                                } else if (result == AdBridge.getResultCode6()) {
                                    callback.result(6);
                                } else if (result == AdBridge.getResultCode8()) {
                                    callback.result(8);
                                } else if (result == AdBridge.getResultCode7()) {
                                    callback.result(7);
                                } else if (result == AdBridge.getResultCode9()) {
                                    callback.result(9);
                                } else if (result == AdBridge.getResultCode14()) {
                                    callback.result(14);
                                } else if (result == AdBridge.getResultCode10()) {
                                    callback.result(10);
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    // Null is returned for every method, whether handled or not.
                    return null;
                }
            });
        } catch (Throwable ignored) {
            // Reached if Class.forName or proxy creation throws.
            return null;
        }
    }

    public static int getResultCode2() {
        return resultCode2;
    }

    public static int setResultCode4(int value) {
        resultCode4 = value;
        return value;
    }

    /**
     * Called with true by the proxy once the SDK's constants are copied; nothing in this class
     * sets it back to false.
     */
    public static boolean setInitialized(boolean value) {
        initialized = value;
        return value;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static int getResultCode3() {
        return resultCode3;
    }

    public static int getResultCode8() {
        return resultCode8;
    }

    public static int getResultCode9() {
        return resultCode9;
    }

    public static int getResultCode14() {
        return resultCode14;
    }

    public static int getResultCode7() {
        return resultCode7;
    }

    public static int setResultCode1(int value) {
        resultCode1 = value;
        return value;
    }

    public static int setResultCode3(int value) {
        resultCode3 = value;
        return value;
    }

    public static int getResultCode1() {
        return resultCode1;
    }

    public static int setResultCode10(int value) {
        resultCode10 = value;
        return value;
    }

    public static int setResultCode9(int value) {
        resultCode9 = value;
        return value;
    }
}
