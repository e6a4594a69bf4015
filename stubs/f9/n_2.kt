// Stand-in for Gson (minified name): b reads JSON as the given type, handing on to the real Gson.
package f9

import com.google.gson.Gson
import java.lang.reflect.Type

class n_2(val gson: Gson = Gson()) {
    fun <T> b(json: String?, type: Type): T = gson.fromJson(json, type)
}
