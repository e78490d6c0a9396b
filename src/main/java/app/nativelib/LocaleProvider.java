/*
 * Returns the configured locale as language and country joined by a separator from NativeBridge,
 * passed through StringSanitizer.
 */
package app.nativelib;

import android.content.Context;

import java.util.Locale;

public final class LocaleProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        Context context = SdkRuntime.instance.context;
        String locale = null;
        try {
            Locale loc = context.getResources().getConfiguration().locale;
            String lang = loc.getLanguage();
            String region = loc.getCountry();
            locale = lang + (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{27}) + region;
        } catch (Throwable e) {
        }
        // If reading the configuration throws, locale stays null and that null goes to the
        // sanitizer.
        return StringSanitizer.sanitize(locale);
    }
}
