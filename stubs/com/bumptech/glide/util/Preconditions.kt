// Stand-in for the image loader's preconditions: checkNotNull throws when the value is null.
package com.bumptech.glide.util

object Preconditions {
    @JvmStatic
    fun checkNotNull(value: Any?, message: String) {
        if (value == null) throw NullPointerException(message)
    }
}
