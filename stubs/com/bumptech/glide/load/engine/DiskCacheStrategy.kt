// Stand-in for the image loader's disk cache strategy: DATA caches the fetched data.
package com.bumptech.glide.load.engine

class DiskCacheStrategy {
    companion object {
        /**
         * Has no methods here, unlike Glide's, which decides what is cacheable.
         */
        @JvmField val DATA = DiskCacheStrategy()
    }
}
