// Stand-in for the SDK's message report: writes the message to the log instead of sending it.
package reporting

import android.util.Log

object Reporter {
    @JvmStatic
    fun report(message: String?) {
        Log.w("Report", message ?: "")
    }
}
