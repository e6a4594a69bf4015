// Stand-in for appcompat's minified holder of a Context (f().a).
package androidx.appcompat.widget

import android.content.Context

class w_2(@JvmField val a: Context) {
    fun f() = this
}
