// Stand-in for the image loader's entry point (minified name): its disk cache in the app's cache dir, and e the request-manager retriever.
package com.bumptech.glide

import android.content.Context
import java.io.File

class b_2(@JvmField val cacheDir: File) {
    @JvmField val e = Retriever()

    inner class Retriever {
        fun b(context: Context) = RequestManager(this@b_2, context)
    }

    class RequestManager(@JvmField val a: b_2, @JvmField val b: Context)

    companion object {
        @JvmStatic
        fun a(context: Context) = b_2(File(context.applicationContext.cacheDir, "image_manager_disk_cache"))
    }
}
