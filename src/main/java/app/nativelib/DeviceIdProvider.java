/*
 * Chooses a way to obtain a device id from the upper-cased Build.MANUFACTURER and reports it
 * through the Callback given to the constructor. fetchDeviceId compares the manufacturer with
 * strings from pblk.a in a fixed order. Some branches query a content provider or
 * ReflectiveInvoker on the calling thread. Others pass a FetchTask to a newly started object,
 * whose readers later report to the same callback. fetchDeviceId finishes by calling the callback
 * with whatever id it found itself, which is null in the deferred branches, so one callback can be
 * invoked twice.
 */
package app.nativelib;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * 按厂商取设备ID
 */
public class DeviceIdProvider {
    /**
     * 获取设备ID后调用
     */
    public interface Callback {
        /**
         * Receives the id, or null when none was found; the same instance may be called by
         * fetchDeviceId and again later by a reader that FetchTask started.
         */
        void onResult(String deviceId);
    }

    public final Callback callback;

    public DeviceIdProvider(Callback callback) {
        this.callback = callback;
    }

    /**
     * Throws NullPointerException for a null provider but otherwise ignores it; callers upper-case
     * the result a second time, which changes nothing.
     */
    public static String getManufacturer(DeviceIdProvider provider) {
        Objects.requireNonNull(provider);
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toUpperCase();
    }

    /**
     * Reads a value by reflection: the class name, the method name and the default argument all
     * come from pblk.a. The class object is passed as the receiver, which Method.invoke ignores
     * for a static method. A null name returns null, and any exception, such as a missing class or
     * method, also returns null.
     */
    public final String getProp(String property) {
        if (property == null) {
            return null;
        }
        String returnValue = null;
        try {
            Class<?> clz = Class.forName((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            Method getMethod = clz.getMethod((String) pblk.a(16777217, 0, 0L, "", new byte[]{}), String.class, String.class);
            returnValue = (String) getMethod.invoke(clz, property, (String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        } catch (Exception ignored) {
        }
        return returnValue;
    }

    /**
     * True only when the looked-up value is non-empty and equals the compared string ignoring
     * case; a null from getProp gives false.
     */
    public boolean isFirstBrand() {
        String brand = getProp((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        if (!TextUtils.isEmpty(brand) &&
                brand.equalsIgnoreCase((String) pblk.a(16777217, 0, 0L, "", new byte[]{}))) {
            return true;
        }
        return false;
    }

    /**
     * Like isFirstBrand, but true when the looked-up value is non-empty and differs from the
     * compared string ignoring case.
     */
    public boolean isSecondBrand() {
        String brand = getProp((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        if (!TextUtils.isEmpty(brand) &&
                !brand.equalsIgnoreCase((String) pblk.a(16777217, 0, 0L, "", new byte[]{}))) {
            return true;
        }
        return false;
    }

    /**
     * Conditions are tested from top to bottom and only the first match runs, so a manufacturer
     * that satisfies several conditions takes the earliest branch. isFirstBrand and isSecondBrand
     * are evaluated only when every earlier manufacturer comparison has failed.
     */
    public void fetchDeviceId(final Context context) {
        String deviceId = null;
        if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase()) ||
                ((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase()) ||
                ((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase()) ||
                ((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            // 在后台线程中绑定Service获取，此处先回调null
            new com.bytedance.sdk.component.o.ut.e(new FetchTask(this, context), "").start();
        } else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            CursorValueReader cursorValueReader = new CursorValueReader(context);
            Callback resultCallback = callback;
            try {
                // The package lookup's result is discarded and its failure is swallowed; the query
                // below runs whether or not the package exists.
                context.getPackageManager().getPackageInfo((String) pblk.a(16777217, 0, 0L, "", new byte[]{}), 0);
            } catch (Exception e) {
            }
            Uri uri = Uri.parse((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            ContentResolver contentResolver = cursorValueReader.context.getContentResolver();
            Cursor cursor = null;
            try {
                // Passes the pblk.a string as a selection argument with a null selection; any
                // Throwable from the query or from readDeviceData leaves deviceId null.
                cursor = contentResolver.query(uri, null, null,
                        new String[]{(String) pblk.a(16777217, 0, 0L, "", new byte[]{})}, null);
                String value = cursorValueReader.readDeviceData(cursor);
                // resultCallback copies the constructor's callback, so the value is kept only when
                // a callback exists to receive it.
                if (resultCallback != null) {
                    deviceId = value;
                }
            } catch (Throwable t) {
            }
            // Closing after the try releases the cursor even when reading it failed.
            if (cursor != null) {
                cursor.close();
            }
        } else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            Uri uri = Uri.parse((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            try {
                ContentResolver contentResolver = context.getContentResolver();
                // acquireContentProviderClient returns null when no provider matches the uri; the
                // resulting NullPointerException is caught below and leaves deviceId null.
                ContentProviderClient providerClient = contentResolver.
                        acquireContentProviderClient(uri);
                Bundle bundle;
                try {
                    bundle = providerClient.call((String) pblk.a(16777217, 0, 0L, "", new byte[]{}), null, null);
                } finally {
                    // Releases the client even when call throws, and before the bundle is
                    // inspected.
                    providerClient.close();
                }
                // A code of 0 selects the id string. A missing key yields the default -1, which,
                // like any other nonzero code, leaves deviceId null. The error string read in the
                // else branch is not used afterwards.
                int resultCode = bundle.getInt((String) pblk.a(16777217, 0, 0L, "", new byte[]{}), -1);
                if (resultCode == 0) {
                    deviceId = bundle.getString((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
                } else {
                    String errorMsg = bundle.getString((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
                }
            } catch (Exception e) {
            }
        } else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase()) ||
                ((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            new com.bytedance.sdk.component.o.ut.e(new FetchTask(this, context), "").start();
        } else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            Uri uri = Uri.parse((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            // This query sits outside the try, so an exception it throws leaves fetchDeviceId and
            // skips the final callback.
            Cursor cursor = context.getContentResolver().query(uri, null, null,
                    null, null);
            try {
                // Only the first row is read; any exception while reading the column leaves
                // deviceId null.
                if (cursor != null && cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndex((String) pblk.a(16777217, 0, 0L, "", new byte[]{})));
                    deviceId = key;
                }
            } catch (Throwable t) {
                String message = (String) pblk.a(16777217, 0, 0L, "", new byte[]{});
            } finally {
                // Failures while closing are ignored, so they cannot replace a result that was
                // already read.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                    }
                }
            }
        } else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            // ReflectiveInvoker produces the id on the calling thread; nothing here catches an
            // exception it throws.
            ReflectiveInvoker invoker = new ReflectiveInvoker(context);
            deviceId = invoker.invoke();
        } else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            ReflectiveInvoker invoker = new ReflectiveInvoker(context);
            deviceId = invoker.invoke();
        } else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase()) ||
                ((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase()) ||
                ((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase()) ||
                isFirstBrand() ||
                ((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(getManufacturer(this).toUpperCase()) ||
                isSecondBrand()) {
            new com.bytedance.sdk.component.o.ut.e(new FetchTask(this, context), "").start();
        }
        // Reached after any branch that does not throw; deferred branches report null here before
        // their readers may report again.
        if (callback != null) {
            callback.onResult(deviceId);
        }
    }
}
