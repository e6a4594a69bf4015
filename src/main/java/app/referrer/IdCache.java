/*
 * Holds one string from the default shared preferences. Each load reads the preferences again and
 * overwrites value, so later edits appear only after another load.
 */
package app.referrer;

import android.content.Context;
import android.preference.PreferenceManager;

/** The id the app keeps in its preferences under "oa"; value is null until loaded or when none is kept. */
public final class IdCache {
    public String value;

    public void load(final Context context) {
        value = PreferenceManager.getDefaultSharedPreferences(context).getString("oa", null);
    }
}
