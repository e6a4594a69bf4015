// Stand-in for the REST client's JSON converter: reads a response body through Gson.
package ue

import f9.n_2
import okhttp3.ResponseBody
import okhttp3.internal.Internal
import java.lang.reflect.Type

class JsonConverterFactory(val gson: n_2) {
    fun convert(body: ResponseBody, type: Type): Any? = gson.b(String(body.bytes, Internal.a(body.b())), type)
}
