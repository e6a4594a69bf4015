// Stand-in for the HTTP client's JVM helpers (minified names): b the ms of a timeout in seconds, f the charset a source's byte-order mark names.
package okhttp3.internal

import okhttp3.ResponseBody
import java.nio.charset.Charset

object _UtilJvmKt {
    @JvmStatic
    fun b(seconds: Long): Int = (seconds * 1000).toInt()

    @JvmStatic
    fun f(source: ResponseBody.Source, charset: Charset): Charset {
        val input = source.input
        input.mark(3)
        val bom = ByteArray(3)
        if (input.read(bom) == 3 && bom.contentEquals(byteArrayOf(-17, -69, -65))) return Charsets.UTF_8
        input.reset()
        return charset
    }
}
