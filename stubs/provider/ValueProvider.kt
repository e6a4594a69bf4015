// Stand-in for the dependency-injection library's Provider: yields one value.
package provider

interface ValueProvider {
    fun get(): Any?
}
