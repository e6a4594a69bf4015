// Stand-in for the HTTP client library's call, callback and response, and a future of a response.
package network

import java.util.concurrent.CompletableFuture

interface ApiCall

interface ApiCallback {
    fun onResponse(call: ApiCall?, response: ApiResponse<*>?)
    fun onFailure(call: ApiCall?, e: Throwable?)
}

class ApiResponse<T>(val raw: Raw, val body: T?) {
    class Raw(val code: Int) {
        val successful get() = code in 200..299
    }

    override fun toString() = "HTTP ${raw.code}"
}

class ResponseFuture : CompletableFuture<ApiResponse<*>?>()
