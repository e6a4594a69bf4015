// Stand-in for appcompat's minified value holder: flag bits a, tested by f, with values b and c.
package androidx.appcompat.widget

class b0_2 {
    @JvmField var a = 0
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null

    fun f(flag: Int) = a and flag != 0
}
