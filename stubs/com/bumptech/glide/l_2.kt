// Stand-in for the image loader's request builder (minified name): C sets the URL, B fetches it into the disk cache.
package com.bumptech.glide

import android.content.Context
import h3.f_2
import r2.k_2
import java.io.File
import java.net.URL

class l_2<T>(val glide: b_2, @JvmField val b0: b_2.RequestManager, type: Class<T>, context: Context) {
    var url: String? = null

    fun C(url: String?): l_2<T> {
        this.url = url
        return this
    }

    fun g(strategy: k_2): Any = this

    fun B(target: f_2, options: l_2<T>) {
        val bytes = URL(options.url).readBytes()
        glide.cacheDir.mkdirs()
        File(glide.cacheDir, Integer.toHexString(options.url.hashCode())).writeBytes(bytes)
    }
}
