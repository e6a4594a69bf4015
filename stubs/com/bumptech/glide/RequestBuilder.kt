// Stand-in for the image loader's request builder: load sets the URL, into fetches it into the disk cache
// on a thread of its own and returns at once; a failed fetch is dropped.
package com.bumptech.glide

import android.content.Context
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.PreloadTarget
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

class RequestBuilder<T>(val glide: Glide, @JvmField val requestManager: Glide.RequestManager, type: Class<T>, context: Context) {
    var url: String? = null

    fun load(url: String?): RequestBuilder<T> {
        this.url = url
        return this
    }

    fun diskCacheStrategy(strategy: DiskCacheStrategy): RequestBuilder<T> = this

    fun into(target: PreloadTarget, options: RequestBuilder<T>) {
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
