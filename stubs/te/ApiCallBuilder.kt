// Stand-in for the REST client (minified names): a base URL, a JSON converter and an HTTP client make the route API's calls.
package te

import le.DomainApi
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import ue.JsonConverterFactory
import java.lang.reflect.Type

class ApiCallBuilder {
    private var url = ""
    val converterFactories = ArrayList<JsonConverterFactory>()
    var client: OkHttpClient? = null

    fun baseUrl(url: String) {
        this.url = url
    }

    fun build() = ApiClient(url, converterFactories[0], client!!)
}

class ApiClient(val baseUrl: String, val converter: JsonConverterFactory, val client: OkHttpClient) {
    fun create(): Any = DomainApi(this)
}

class ApiCall<T>(val client: ApiClient, val path: String, val type: Type) {
    fun execute(): ApiResponse<T> {
        val response = client.client.execute(Request(client.baseUrl + path))
        if (!response.Z) return ApiResponse(response, null, response.body)
        @Suppress("UNCHECKED_CAST")
        return ApiResponse(response, client.converter.convert(response.body, type) as T?, null)
    }
}

class ApiResponse<T>(val response: Response, val data: T?, val errorBody: ResponseBody?)
