// Stand-in for the preferences store's helpers: a read with a default, and the string-set key.
package helpers

import prefs.MutablePrefs
import prefs.PrefKey

object PrefUtils {
    fun getOrDefault(store: MutablePrefs, key: PrefKey, default: Any?): Any? = store.asMap()[key] ?: default

    fun stringSetKey(name: String) = PrefKey(name)
}
