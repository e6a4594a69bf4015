/*
 * Finds which set-valued preference holds an event name and removes the name from that set,
 * leaving every other key as it was. The companion keys name the stored running count and the last
 * event, which counting code reads and writes in the same store.
 */
package app.counting

import prefs.MutablePrefs
import prefs.PrefKey

class UsageCounter {
    /** The set-valued key that holds [name], or null. */
    fun findKey(store: MutablePrefs, name: String?): PrefKey? =
        store.asMap().entries.firstOrNull { (it.value as? Set<*>)?.contains(name) == true }?.key

    fun removeEntry(store: MutablePrefs, name: String?) {
        // Relies on findKey, so when several sets hold name, only the first in the map's iteration
        // order changes. When no set holds name, the store is left untouched.
        val key = findKey(store, name) ?: return
        // The stored value is read back as a set of strings, and minus builds a new set without
        // name. For example, {e, m} minus e gives {m}.
        @Suppress("UNCHECKED_CAST")
        store.putSet(key, store.asMap()[key] as Set<String?> - name)
    }

    companion object {
        val lastEventKey = PrefKey("last_event")
        val countKey = PrefKey("usage_count")
    }
}
