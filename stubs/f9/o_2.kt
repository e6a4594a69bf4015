// Stand-in for GsonBuilder (minified name): k = 1 makes the Gson lenient; a() builds it.
package f9

import com.google.gson.GsonBuilder
import com.google.gson.Strictness

class o_2 {
    @JvmField var k = 0

    fun a() = n_2(GsonBuilder().apply { if (k == 1) setStrictness(Strictness.LENIENT) }.create())
}
