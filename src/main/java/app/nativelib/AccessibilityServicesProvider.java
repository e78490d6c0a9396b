/*
 * Builds a JSON array describing the accessibility services reported by the system's
 * AccessibilityManager and returns it serialized as a string. The manager and the listing method
 * are both looked up by names from NativeBridge, the method by reflection on the manager's runtime
 * class. Each service becomes one object holding its event-type mask and its id, and any failure
 * just yields fewer entries, at worst "[]".
 */
package app.nativelib;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects accessibility service metadata.
 */
public final class AccessibilityServicesProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        Context context = SdkRuntime.instance.context;
        JSONArray services = new JSONArray();
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
        if (manager != null) {
            List<AccessibilityServiceInfo> infoList = null;
            Class<?> clazz = manager.getClass();
            try {
                // getDeclaredMethod sees only methods declared on the manager's own class, not
                // inherited ones; a lookup or invoke failure is swallowed and leaves infoList
                // null.
                Method m = clazz.getDeclaredMethod((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
                if (m != null) {
                    infoList = (List<AccessibilityServiceInfo>) m.invoke(manager);
                }
            } catch (Throwable igr) {
            }
            if (infoList != null && infoList.size() != 0) {
                Iterator<?> iterator = infoList.iterator();
                while(iterator.hasNext()) {
                    AccessibilityServiceInfo info = (AccessibilityServiceInfo) iterator.next();
                    JSONObject json = new JSONObject();
                    // A put that throws drops only this service's object; the loop continues with
                    // the next one.
                    try {
                        json.put((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}), info.eventTypes);
                        json.put((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}), info.getId());
                        services.put(json);
                    } catch (Throwable igr) {
                    }
                }
            }
        }
        return services.toString();
    }
}
