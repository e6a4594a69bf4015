// Stand-in for the image loader's CacheKeyUpdater (renamed): adds an option's value to a cache key.
package cache

import java.security.MessageDigest

interface CacheKeyUpdater {
    fun update(bs: ByteArray?, o: Any?, digest: MessageDigest?)
}
