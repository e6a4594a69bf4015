// Stand-in for the HTTP client's Request: a GET of one URL, with tags (e) keyed by class.
package okhttp3

import kotlin.reflect.KClass

class Request(@JvmField val url: String, @JvmField val e: Map<KClass<*>, Any> = emptyMap())
