/*
 * Handler that answers the battery percent by reading BatteryInfo under that instance's lock and
 * passing the level, with an empty pattern, to TextFormat.format.
 */
package app.nativelib;

import com.zendarix.ads.TextFormat;

import java.util.Objects;

public final class BatteryLevelProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        BatteryInfo battery = BatteryInfo.getInstance(SdkRuntime.instance.context);
        Objects.requireNonNull(battery);

        // An exception in the read leaves this -1, which becomes the formatted answer.
        int level = -1;
        try {
            // Locking on the shared instance keeps other code that locks the same object from
            // running at the same time as the read.
            synchronized(battery) {
                level = battery.getBatteryLevel();
            }
        } catch (Exception ignored) {

        }
        return TextFormat.format("", level);
    }
}
