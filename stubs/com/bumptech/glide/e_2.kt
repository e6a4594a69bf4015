// Stand-in for the attribution SDK's logger (minified name): m logs a message, z an exception.
package com.bumptech.glide

import android.util.Log

object e_2 {
    fun m(message: String) {
        Log.d("Attribution", message)
    }

    fun z(e: Throwable) {
        Log.w("Attribution", e)
    }
}
