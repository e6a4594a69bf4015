// Stand-in for the HTTP client library's HttpException (minified name): a call answered with an
// unsuccessful status.
package androidx.fragment.app

class u_2(val response: Any?) : RuntimeException("HTTP failure: $response")
