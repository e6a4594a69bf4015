// Stand-in for the preferences store's mutable preferences, backed by a map.
package prefs

class MutablePrefs {
    private val map = HashMap<PrefKey, Any?>()

    fun asMap(): Map<PrefKey, Any?> = map

    fun put(key: PrefKey, value: Any?) {
        map[key] = value
    }

    fun putSet(key: PrefKey, value: Set<String?>) = put(key, value)
}
