/*
 * Runs one prepared Retrofit route call when used as a Supplier and turns the outcome into a
 * DomainRouteResponse or null. DomainRouteLoader runs it through CompletableFuture.supplyAsync.
 * Mode 0 is the speed-test variant. It accepts the body only when the body's domain list still
 * contains the tested host, so a host that answers but is no longer listed counts as a failure.
 * Any other mode returns whatever body came back. Both modes log non-successful HTTP statuses and
 * catch every Exception, so a caller sees failure only as a null result.
 */
package app.domain

import me.DomainEntry
import me.DomainRouteData
import me.DomainRouteResponse
import okhttp3.Response
import reporting.Reporter
import retrofit2.Call
import z3.Logger
import java.text.MessageFormat
import java.util.function.Supplier

/**
 * Each instance should serve one get() only. Executing the same Retrofit Call a second time
 * throws, which mode 0 would turn into a null result.
 */
class BackupRouteTask(
    val call: Call<DomainRouteResponse<DomainRouteData>>,
    val domain: DomainEntry,
    val mode: Int
) : Supplier<Any?> {

    override fun get(): Any? {

        when (mode) {
            0 -> {
                var routeResponse: DomainRouteResponse<DomainRouteData>? = null
                try {

                    // execute() blocks the calling thread until the request finishes or times out,
                    // which is why this runs on an executor thread.
                    val apiResponse = call.execute()
                    val response: Response = apiResponse.raw()
                    // Retrofit leaves body() null for non-2xx responses, so after a failed status
                    // the check below finds no body and the result stays null.
                    val body: DomainRouteResponse<DomainRouteData>? = apiResponse.body()
                    // An unsuccessful status is only reported; the body is still examined below.
                    if (!response.isSuccessful) {
                        val msg = MessageFormat.format(
                            "Domain route test failed: {0}, response: {1}",
                            domain.domain, DomainRouteLoader.readResponseBody(apiResponse)
                        )
                        Logger.warn(msg)
                        Reporter.report(msg)
                    }

                    if (body != null) {
                        // A body without data makes the !! throw; the catch below logs it and the
                        // method returns null.
                        val domainList = body.data!!.domains
                        // For example, if the tested host is listed only under a different letter
                        // case, containsDomain still matches because it compares ignoring case.
                        if (DomainRouteLoader.containsDomain(domain.domain, domainList)) {
                            routeResponse = body
                        } else {
                            val msg = MessageFormat.format(
                                "Domain: {0} already be removed from domainRoute",
                                domain.domain
                            )
                            Reporter.report(msg)
                        }
                    }
                } catch (e: Exception) {
                    Logger.error("Domain route failed: " + domain.domain, e)
                }
                // Null unless a body arrived and listed the tested host.
                return routeResponse
            }
            else -> {
                var response: DomainRouteResponse<DomainRouteData>? = null
                try {
                    val apiResponse = call.execute()
                    if (!apiResponse.raw().isSuccessful) {
                        val msg = MessageFormat.format(
                            "Get Backup domain route failed: {0} response: {1}",
                            domain.domain, DomainRouteLoader.readResponseBody(apiResponse)
                        )
                        Logger.warn(msg)
                        Reporter.report(msg)
                    }
                    // May be null, both for an error status and for an empty successful body.
                    response = apiResponse.body()
                } catch (e: Exception) {
                    val msg = MessageFormat.format(
                        "Get Backup domain route failed: {0} reason: {1}",
                        domain.domain,
                        e.localizedMessage
                    )
                    Logger.error(msg, e)
                    Reporter.report(msg)
                    // Kept null so that a failed call reads the same as a call that returned no
                    // body.
                    response = null
                }
                return response
            }
        }
    }
}
