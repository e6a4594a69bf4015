// Stand-in for the HTTP client (minified names): builder.c interceptors, w/x/y connect/read/write timeouts in ms; real HTTP over HttpURLConnection.
package okhttp3

import java.net.HttpURLConnection
import java.net.URL

class OkHttpClient(builder: Builder) {
    val interceptors = builder.c.toList()
    val connectTimeout = builder.w
    val readTimeout = builder.x

    fun execute(request: Request): Response = Chain(0, request).proceed(request)

    private fun fetch(request: Request): Response {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        connection.connectTimeout = connectTimeout
        connection.readTimeout = readTimeout
        try {
            val code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return Response(request, code, ResponseBody(stream?.use { it.readBytes() } ?: ByteArray(0), connection.contentType))
        } finally {
            connection.disconnect()
        }
    }

    inner class Chain(val index: Int, val request: Request) : Interceptor.Chain {
        override fun request() = request

        override fun proceed(request: Request): Response =
            if (index < interceptors.size) interceptors[index].intercept(Chain(index + 1, request)) else fetch(request)
    }

    class Builder {
        @JvmField val c = ArrayList<Interceptor>()
        @JvmField var w = 10000
        @JvmField var x = 10000
        @JvmField var y = 10000
    }
}

interface Interceptor {
    fun intercept(chain: Chain): Response

    interface Chain {
        fun request(): Request
        fun proceed(request: Request): Response
    }
}

class Response(@JvmField val request: Request, @JvmField val d: Int, @JvmField val body: ResponseBody) {
    @JvmField val Z = d in 200..299
}
