/*
 * Retrofit interface for the route call. PATH has no leading slash, so it resolves under the base
 * URL, which UrlUtils.createClient ends with "/". The body parses into a DomainRouteResponse
 * around DomainRouteData.
 */
package le

import me.DomainRouteData
import me.DomainRouteResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The route API: a GET of PATH with the app key and the channel. */
interface DomainApi {

    @GET(PATH)
    fun getDomainRoute(@Query("appKey") appKey: String, @Query("channel") channel: String): Call<DomainRouteResponse<DomainRouteData>>

    companion object {
        const val PATH = "api/domain/route"
    }
}
