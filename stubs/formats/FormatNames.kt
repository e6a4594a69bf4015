// Stand-in for zxing's format numbers (renamed): number n is the BarcodeFormat of ordinal n - 1.
package formats

import com.google.zxing.BarcodeFormat

object FormatNames {
    fun formatOf(number: Int): BarcodeFormat? = BarcodeFormat.entries.getOrNull(number - 1)

    fun nameOf(number: Int) = formatOf(number)?.name
}
