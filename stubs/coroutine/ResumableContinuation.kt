// Stand-in for Kotlin's Continuation as compiled code calls it: resumeWith takes a value or a failure.
package coroutine

/**
 * Has no context property here, unlike Kotlin's Continuation, which carries its coroutine context.
 */
interface ResumableContinuation {
    fun resumeWith(result: Any?)
}
