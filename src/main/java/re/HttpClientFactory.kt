/*
 * Hands out a fresh OkHttp builder on every call, so settings made on one builder do not reach
 * another.
 */
package re

import okhttp3.OkHttpClient

object HttpClientFactory {
    fun newBuilder() = OkHttpClient.Builder()
}
