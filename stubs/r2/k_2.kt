// Stand-in for the image loader's disk cache strategy (minified name): d caches the fetched data.
package r2

class k_2 {
    companion object {
        @JvmField val d = k_2()
    }
}
