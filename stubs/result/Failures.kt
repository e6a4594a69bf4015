// Stand-in for the Kotlin runtime's createFailure: a throwable as a failed Result.
package result

object Failures {
    fun createFailure(e: Throwable): Any = Result.failure<Any?>(e)
}
