// Stand-in for the exception thrown when a non-null response body is null.
package errors

class NullBodyException(message: String) : RuntimeException(message)
