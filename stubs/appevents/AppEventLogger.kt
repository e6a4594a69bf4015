// Stand-in for the analytics SDK's app-events logger: keeps what it logs (the real one uploads it).
package appevents

import android.content.Context
import android.os.Bundle

class AppEventLogger(context: Context, applicationId: String?) {
    val logged = mutableListOf<Pair<String?, Bundle?>>()

    fun logEvent(name: String?, parameters: Bundle?) {
        logged += name to parameters
    }
}
