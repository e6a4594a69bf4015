// Stand-in for the dependency-injection library's Provider and Factory.
package inject

typealias ValueProvider = provider.ValueProvider

interface ValueFactory : ValueProvider
