// Stand-in for the measurement service's consent types and the sources of their settings.
package measurement

enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

enum class ConsentSource(val code: Char) {
    UNSET('0'), MANIFEST('1'), INITIALIZATION('2'), API('3'), TCF('4')
}
