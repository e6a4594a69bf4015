// Stand-in for zxing's BitMatrix (renamed): the same class.
package matrix

typealias BitMatrix = com.google.zxing.common.BitMatrix
