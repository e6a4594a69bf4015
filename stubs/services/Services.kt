// Stand-in for the dependency graph's services and the graph built from its sources.
package services

import runtime.Environment
import sources.Source

interface Service

data class ServiceGraph(
    val a: Source, val b: Source, val c: Source, val d: Source, val e: Service, val f: Service, val i: Environment
)
