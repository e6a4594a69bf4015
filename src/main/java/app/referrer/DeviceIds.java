/*
 * Process-wide singleton that reads the Android ID from secure settings through the context's
 * content resolver. Each lookup queries the settings again, and the result is null when no value
 * is set.
 */
package app.referrer;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIds {
    private static final DeviceIds instance = new DeviceIds();

    public static DeviceIds getInstance() {
        return instance;
    }

    public String lookup(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
