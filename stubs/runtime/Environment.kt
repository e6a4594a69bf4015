// Stand-in for the dependency graph's runtime environment.
package runtime

interface Environment
