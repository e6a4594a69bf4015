// Stand-in for zxing's Writer (renamed): encodes contents in a numbered format.
package barcode

import matrix.BitMatrix
import java.util.EnumMap

interface BarcodeWriter {
    fun encode(str: String?, barcodeFormat: Int, map: EnumMap<*, *>?): BitMatrix
}
