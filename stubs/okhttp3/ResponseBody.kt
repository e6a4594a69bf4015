// Stand-in for the HTTP client's ResponseBody: b() is the content type, c() a source over the bytes.
package okhttp3

import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.InputStream
import java.nio.charset.Charset

class ResponseBody(@JvmField val bytes: ByteArray, @JvmField val contentType: String?) {
    fun b(): String? = contentType

    fun c(): Source = Source(ByteArrayInputStream(bytes))

    class Source(val input: InputStream) : Closeable {
        fun r(charset: Charset): String = String(input.readBytes(), charset)

        override fun close() = input.close()
    }
}
