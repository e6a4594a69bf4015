/*
 * Updates a preference store each time an event is recorded: a set under usagePrefix collects
 * event names, a shared counter counts recordings, and the last event name is kept. Repeating the
 * last event does not count it again. Instead, the event is moved under usagePrefix when findKey
 * places it under a key named other than appName. When the count would reach 30, one stored value
 * is dropped first.
 */
package app.counting

import helpers.PrefUtils
import prefs.MutablePrefs
import prefs.PrefKey

class CountingCallback(
    val usage: UsageCounter,
    val eventName: String?,
    val appName: String?,
    val usagePrefix: PrefKey
) : Function1<MutablePrefs, Any?> {

    override fun invoke(store: MutablePrefs): Any? {
        // For a repeat of the last event, nothing changes when findKey returns no key or the key
        // already has appName.
        if ((PrefUtils.getOrDefault(store, UsageCounter.lastEventKey, "") as String) == eventName) {
            val key = usage.findKey(store, eventName)
            if (key == null || key.name == appName) {
                return null
            }
            synchronized(usage) {
                usage.removeEntry(store, eventName)
                val set: MutableSet<String?> =
                    HashSet(PrefUtils.getOrDefault(store, usagePrefix, HashSet<Any>()) as Collection<String?>)
                set.add(eventName)
                store.putSet(usagePrefix, set)
            }
            return null
        }
        var count = PrefUtils.getOrDefault(store, UsageCounter.countKey, 0L) as Long
        // When the counter would reach 30, drop the smallest value among all stored sets first.
        if (count + 1 == 30L) {
            synchronized(usage) {
                // Re-reads the count inside the lock, since another caller may have changed it
                // after the unlocked read above.
                val storedCount = PrefUtils.getOrDefault(store, UsageCounter.countKey, 0L) as Long
                var keyName = ""
                val entrySet = store.asMap().entries
                var smallest: String? = null
                val smallestSet: MutableSet<String> = HashSet()
                for (entry in entrySet) {
                    if (entry.value is Set<*>) {
                        val values: MutableSet<String> = entry.value as MutableSet<String>
                        for (value in values) {
                            // Keeps the string that is least under compareTo across every
                            // set-valued entry, along with a copy of its whole set and that
                            // entry's key name. On ties, the first one seen wins.
                            if (smallest == null || smallest.compareTo(value) > 0) {
                                smallest = value
                                smallestSet.clear()
                                smallestSet.addAll(values)
                                keyName = (entry.key as PrefKey).name
                            }
                        }
                    }
                }
                val remaining: MutableSet<String?> = HashSet(smallestSet)
                if (smallest != null) {
                    remaining.remove(smallest)
                }
                store.putSet(PrefUtils.stringSetKey(keyName), remaining)
                store.put(UsageCounter.countKey, storedCount - 1)
                // With a stored count of 29, the smallest value is removed and the count becomes
                // 28. The end of the method then writes 29 again, so the counter stays at 29 while
                // this branch keeps running.
                count = storedCount - 1
            }
        }
        val stringSet: MutableSet<String?> =
            HashSet(PrefUtils.getOrDefault(store, usagePrefix, HashSet<Any>()) as Collection<String?>)
        stringSet.add(eventName)
        store.putSet(usagePrefix, stringSet)
        store.put(UsageCounter.countKey, count + 1)
        store.put(UsageCounter.lastEventKey, eventName)
        return null
    }
}
