// Stand-in for the HTTP API library's call, response, converter, call adapter and invocation types.
package http

import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.concurrent.CompletableFuture
import okhttp3.Request

fun interface ApiCall {
    fun request(): Request
}

interface PendingCall : ApiCall {
    fun enqueue(callback: ResponseCallback)
}

interface ResponseCallback {
    fun onResponse(call: ApiCall, response: ApiResponse)

    fun onFailure(call: ApiCall, t: Throwable)
}

class ApiResponse(@JvmField val raw: Raw, @JvmField val body: Any?) {
    class Raw(val code: Int) {
        val isSuccessful: Boolean
            get() = code in 200..299
    }

    override fun toString() = "HTTP ${raw.code}"
}

interface BodyConverter {
    fun convertBody(body: Any?): Any?
}

interface CallWrapper {
    fun getType(): Type?

    fun wrapCall(call: PendingCall): Any
}

/**
 * Ignores the call: cancelling this future doesn't cancel it, unlike Retrofit's future.
 */
class CallFuture(call: PendingCall) : CompletableFuture<Any?>()

class CallInvocation(val method: Method)
