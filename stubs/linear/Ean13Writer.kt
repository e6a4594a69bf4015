// Stand-in for zxing's EAN-13 writer (renamed): hands on to zxing's EAN13Writer.
package linear

import barcode.BarcodeWriter
import com.google.zxing.EncodeHintType
import com.google.zxing.oned.EAN13Writer
import formats.FormatNames
import matrix.BitMatrix
import java.util.EnumMap

class Ean13Writer(kind: Int) : BarcodeWriter {
    @Suppress("UNCHECKED_CAST")
    override fun encode(str: String?, barcodeFormat: Int, map: EnumMap<*, *>?): BitMatrix =
        EAN13Writer().encode(str, FormatNames.formatOf(barcodeFormat), 0, 0, map as Map<EncodeHintType, *>?)
}
