/*
 * Mutable holder filled by InstallContext.process. has(flag) tests bits, so flags 3 has both 1 and
 * 2.
 */
package app.referrer

/** A clip's content: flag 1 marks its text, flag 2 its HTML text. */
class ClipContent {
    @JvmField var flags = 0
    @JvmField var text: String? = null
    @JvmField var html: String? = null

    fun has(flag: Int) = flags and flag != 0
}
