// Stand-in for the image loader's preconditions (minified name): c throws when the value is null.
package k3

object f_2 {
    @JvmStatic
    fun c(value: Any?, message: String) {
        if (value == null) throw NullPointerException(message)
    }
}
