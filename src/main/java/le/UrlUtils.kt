package le

import f9.o_2
import okhttp3.OkHttpClient
import okhttp3.internal._UtilJvmKt
import re.HttpClientFactory
import te.ApiCallBuilder
import te.ApiClient
import ue.JsonConverterFactory

object UrlUtils {

    /** Trimmed, with no trailing "/"; "https://" is added when addScheme and the URL has no scheme. */
    fun normalize(url: String?, addScheme: Boolean): String {
        val trimmed = (url ?: "").trim().trimEnd('/')
        return if (!addScheme || trimmed.isEmpty() || trimmed.contains("://")) trimmed else "https://$trimmed"
    }

    /** The speed-test client for one domain. */
    fun createClient(domain: String): ApiClient {
        val gsonBuilder = o_2()
        gsonBuilder.k = 1
        val clientBuilder = HttpClientFactory.newBuilder()
        clientBuilder.c.add(DomainTestInterceptor(0))
        clientBuilder.w = _UtilJvmKt.b(3L)
        clientBuilder.x = _UtilJvmKt.b(5L)
        clientBuilder.y = _UtilJvmKt.b(5L)
        val callBuilder = ApiCallBuilder()
        callBuilder.baseUrl(normalize(domain, true) + "/")
        callBuilder.converterFactories.add(JsonConverterFactory(gsonBuilder.a()))
        callBuilder.client = OkHttpClient(clientBuilder)
        return callBuilder.build()
    }
}
