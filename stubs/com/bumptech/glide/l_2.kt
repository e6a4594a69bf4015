// Stand-in for the image loader's request builder (minified name): C sets the URL, B fetches it into the disk cache
// on a thread of its own and returns at once; a failed fetch is dropped.
package com.bumptech.glide

import android.content.Context
import h3.f_2
import r2.k_2
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

class l_2<T>(val glide: b_2, @JvmField val b0: b_2.RequestManager, type: Class<T>, context: Context) {
    var url: String? = null

    fun C(url: String?): l_2<T> {
        this.url = url
        return this
    }

    fun g(strategy: k_2): Any = this

    fun B(target: f_2, options: l_2<T>) {
        thread(isDaemon = true) {
            try {
                val bytes = URL(options.url).readBytes()
                glide.cacheDir.mkdirs()
                val file = File(glide.cacheDir, Integer.toHexString(options.url.hashCode()))
                File(file.path + ".tmp").apply { writeBytes(bytes) }.renameTo(file)
            } catch (ignored: Exception) {
            }
        }
    }
}
