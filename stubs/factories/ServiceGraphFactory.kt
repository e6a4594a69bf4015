// Stand-in for the dependency graph's service factory.
package factories

interface ServiceGraphFactory {
    fun buildServices(): Any
}
