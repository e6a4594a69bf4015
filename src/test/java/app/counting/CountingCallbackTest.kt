/*
 * Checks CountingCallback against a fresh in-memory store. Each invocation records an event name
 * in the daily set, updates the running count and sets the last event. Separate cases cover
 * repeated events, names already held under other keys, and a high count.
 */
package app.counting

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.MutablePrefs
import prefs.PrefKey

@RunWith(RobolectricTestRunner::class)
class CountingCallbackTest {
    private val store = MutablePrefs()
    private val usage = UsageCounter()
    private val daily = PrefKey("daily")

    /**
     * Each call builds a new callback for one event, with "app" and the daily key, and runs it on
     * the shared store.
     */
    private fun count(event: String) = CountingCallback(usage, event, "app", daily).invoke(store)

    private fun get(key: PrefKey) = store.asMap()[key]

    @Test
    fun countsEvents() {
        // Sets keep distinct names while the count keeps every call, so a, b, a gives {a, b} and
        // 3.
        listOf("a", "b", "a").forEach(::count)
        assertEquals(setOf("a", "b"), get(daily))
        assertEquals(3L, get(UsageCounter.countKey))
        assertEquals("a", get(UsageCounter.lastEventKey))
    }

    @Test
    fun repeatsAndTheCap() {
        val old = PrefKey("old")
        store.putSet(old, setOf("e", "m"))
        store.put(UsageCounter.countKey, 5L)
        store.put(UsageCounter.lastEventKey, "e")
        // Repeating the last event e moves it from the old set into daily but leaves the count at
        // 5.
        count("e")
        assertEquals(setOf("m"), get(old))
        assertEquals(setOf("e"), get(daily))
        assertEquals(5L, get(UsageCounter.countKey))
        store.putSet(PrefKey("app"), setOf("x"))
        store.put(UsageCounter.lastEventKey, "x")
        // An event already held under the "app" key stays there, and daily is not touched.
        count("x")
        assertEquals(setOf("x"), get(PrefKey("app")))
        assertEquals(setOf("e"), get(daily))
        store.put(UsageCounter.countKey, 29L)
        // With the count at 29, a new event z leaves the count at 29 and daily holding only z,
        // while the old set keeps m.
        count("z")
        assertEquals(setOf("m"), get(old))
        assertEquals(setOf("z"), get(daily))
        assertEquals(29L, get(UsageCounter.countKey))
    }
}
