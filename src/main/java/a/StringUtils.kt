/*
 * Null-safe emptiness checks in which a null string counts as empty, so isNotNullOrEmpty(null) is
 * false.
 */
package a

object StringUtils {
    fun isNullOrEmpty(s: String?) = s.isNullOrEmpty()

    fun isNotNullOrEmpty(s: String?) = !s.isNullOrEmpty()
}
