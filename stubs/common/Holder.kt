// Stand-in for the app's shared mutable pair.
package common

class Holder {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null
}
