// Stand-in for the HTTP API library's future callback (kind 4: completes the future with the body,
// or HttpException for an HTTP failure) and the referrer setup callback type.
package callbacks

import http.ApiCall
import http.ApiResponse
import http.HttpException
import http.ResponseCallback
import java.util.concurrent.CompletableFuture

class CallbackDelegate(private val future: CompletableFuture<Any?>, kind: Int) : ResponseCallback {
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        if (response.raw.isSuccessful) future.complete(response.body) else future.completeExceptionally(HttpException(response))
    }

    override fun onFailure(call: ApiCall, t: Throwable) {
        future.completeExceptionally(t)
    }
}

interface ReferrerSetupCallback
