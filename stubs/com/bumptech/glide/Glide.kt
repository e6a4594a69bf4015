// Stand-in for the image loader's entry point: its disk cache in the app's cache dir, and the request-manager retriever.
package com.bumptech.glide

import android.content.Context
import java.io.File

class Glide(@JvmField val cacheDir: File) {
    @JvmField val requestManagerRetriever = RequestManagerRetriever()

    inner class RequestManagerRetriever {
        fun get(context: Context) = RequestManager(this@Glide, context)
    }

    class RequestManager(@JvmField val glide: Glide, @JvmField val context: Context)

    companion object {
        @JvmStatic
        fun get(context: Context) = Glide(File(context.applicationContext.cacheDir, "image_manager_disk_cache"))
    }
}
