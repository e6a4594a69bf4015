// Stand-in for the HTTP client's internal helpers: the charset a content type names.
package okhttp3.internal

import java.nio.charset.Charset

object Internal {
    @JvmStatic
    fun a(contentType: String?): Charset {
        val name = contentType?.substringAfter("charset=", "")?.substringBefore(';')?.trim()
        return if (name.isNullOrEmpty()) Charsets.UTF_8 else Charset.forName(name)
    }
}
