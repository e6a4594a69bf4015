// Stand-in for the host's source of the app's Context: get() gives the holder of that Context.
package holders

import android.content.Context

class ContextSource(@JvmField val context: Context) {
    fun get() = this
}
