/*
 * OkHttp interceptor that times each call and logs its URL with the HTTP status code. The status
 * reads "failed" when proceed throws, and the exception still propagates to the caller.
 */
package le

import okhttp3.Interceptor
import okhttp3.Response
import z3.Logger

/** Logs each tested URL with its status and the time it took. */
class DomainTestInterceptor(kind: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val start = System.currentTimeMillis()
        // Stays "failed" only if proceed throws before a response arrives, and the finally block
        // logs that case too.
        var status = "failed"
        try {
            val response = chain.proceed(chain.request())
            status = response.code.toString()
            return response
        } finally {
            Logger.info("Speed test " + chain.request().url + ": " + status + " in " + (System.currentTimeMillis() - start) + " ms")
        }
    }
}
