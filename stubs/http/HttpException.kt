// Stand-in for the HTTP API library's HttpException: a call answered with an unsuccessful status.
package http

/**
 * Has no code() or message() here, unlike Retrofit's, which exposes the status code and reason.
 */
class HttpException(val response: Any?) : RuntimeException("HTTP failure: $response")
