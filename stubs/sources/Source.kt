// Stand-in for the dependency graph's sources.
package sources

interface Source
