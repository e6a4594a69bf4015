// Stand-in for Kotlin's coroutine Continuation.
package coroutines

typealias ResumableCall = kotlin.coroutines.Continuation<Any?>
