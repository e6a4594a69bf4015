// Stand-in for the SDK's wrapped call (minified name): R hands a token to the call it wraps;
// B reports a message to the log.
package com.bumptech.glide

import android.util.Log

open class c_2(val call: (String) -> Any?) {
    fun R(token: String): Any? = call(token)

    companion object {
        @JvmStatic
        fun B(message: String?) {
            Log.w("Report", message ?: "")
        }
    }
}
