// Stand-in for the SDK's logger: debug messages go to the platform log.
package logging

import android.util.Log

object Logger {
    @JvmStatic
    fun debug(format: String, vararg args: Any?) {
        Log.d("Logger", String.format(format, *args))
    }
}
