// Stand-in for the profile installer's diagnostics callback.
package profiles

interface ProfileDiagnostics {
    fun logCompressed()

    fun onResultReceived(code: Int, data: Any?)
}
