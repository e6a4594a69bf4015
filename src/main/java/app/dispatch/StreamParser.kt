/*
 * Contract for turning a whole input stream into one parsed value, with read or format failures
 * surfacing as IOException.
 */
package app.dispatch

import java.io.IOException
import java.io.InputStream

/** Parses a stream into the value it holds. */
interface StreamParser {
    @Throws(IOException::class)
    fun parseJson(inputStream: InputStream): Any
}
