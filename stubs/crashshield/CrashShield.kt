// Stand-in for the SDK's crash shield: an object that has thrown is flagged and skipped afterwards.
package crashshield

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    private val crashing = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun isObjectCrashing(o: Any) = o in crashing

    @JvmStatic
    fun handleThrowable(t: Throwable, o: Any) {
        crashing += o
        Log.w("CrashShield", t)
    }
}
