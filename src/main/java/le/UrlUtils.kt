/*
 * Builds the Retrofit client used to test one domain. normalize gives the URL a scheme and strips
 * trailing slashes, and createClient uses the result as the base URL, with short timeouts and a
 * timing interceptor.
 */
package le

import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import re.HttpClientFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object UrlUtils {

    /** Trimmed, with no trailing "/"; "https://" is added when addScheme and the URL has no scheme. */
    fun normalize(url: String?, addScheme: Boolean): String {
        val trimmed = (url ?: "").trim().trimEnd('/')
        return if (!addScheme || trimmed.isEmpty() || trimmed.contains("://")) trimmed else "https://$trimmed"
    }

    /** The speed-test client for one domain. */
    fun createClient(domain: String): Retrofit {
        val gsonBuilder = GsonBuilder()
        // Lenient parsing accepts JSON that strict Gson would reject, such as unquoted names.
        gsonBuilder.setStrictness(Strictness.LENIENT)
        val clientBuilder = HttpClientFactory.newBuilder()
        // Added to the application interceptors, so each logged time covers the whole call as the
        // client runs it.
        clientBuilder.interceptors().add(DomainTestInterceptor(0))
        // Short limits keep an unreachable domain from holding up the test: 3 seconds to connect
        // and 5 seconds per read or write.
        clientBuilder.connectTimeout(3L, TimeUnit.SECONDS)
        clientBuilder.readTimeout(5L, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(5L, TimeUnit.SECONDS)
        val callBuilder = Retrofit.Builder()
        // Retrofit requires a base URL ending in "/", and DomainApi.PATH is resolved relative to
        // it.
        callBuilder.baseUrl(normalize(domain, true) + "/")
        callBuilder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        callBuilder.client(clientBuilder.build())
        return callBuilder.build()
    }
}
