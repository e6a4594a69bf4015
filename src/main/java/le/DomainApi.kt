package le

import com.google.gson.reflect.TypeToken
import me.DomainRouteData
import me.DomainRouteResponse
import te.ApiCall
import te.ApiClient
import java.net.URLEncoder

/** The route API: a GET of PATH with the app key and the channel. */
class DomainApi(val client: ApiClient) {

    fun getDomainRoute(appKey: String, channel: String): ApiCall<DomainRouteResponse<DomainRouteData>> = ApiCall(
        client,
        PATH + "?appKey=" + URLEncoder.encode(appKey, "UTF-8") + "&channel=" + URLEncoder.encode(channel, "UTF-8"),
        object : TypeToken<DomainRouteResponse<DomainRouteData>>() {}.type
    )

    companion object {
        const val PATH = "api/domain/route"
    }
}
