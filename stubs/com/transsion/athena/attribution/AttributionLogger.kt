// Stand-in for the attribution SDK's logger: log writes a message, warn an exception.
package com.transsion.athena.attribution

import android.util.Log

object AttributionLogger {
    fun log(message: String) {
        Log.d("Attribution", message)
    }

    fun warn(e: Throwable) {
        Log.w("Attribution", e)
    }
}
