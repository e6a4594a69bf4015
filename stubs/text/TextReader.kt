// Stand-in for the app's stream reader: reads a stream as UTF-8 text.
package text

import java.io.InputStream

class TextReader(kind: Int) {
    fun readText(input: InputStream) = input.bufferedReader().readText()
}
