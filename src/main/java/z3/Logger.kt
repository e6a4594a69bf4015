/*
 * Thin wrappers over android.util.Log under one tag. infof puts the same text in every "{}", so
 * ("{} of {}", 3) gives "3 of 3".
 */
package z3

import android.util.Log

object Logger {
    private const val TAG = "AppTest"

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    /** Puts arg in place of "{}". */
    fun infof(format: String, arg: Any?) {
        // A null arg becomes the text "null".
        info(format.replace("{}", arg.toString()))
    }

    fun warn(msg: String) {
        Log.w(TAG, msg)
    }

    fun error(msg: String, e: Throwable) {
        Log.e(TAG, msg, e)
    }
}
