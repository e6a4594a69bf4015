// Stand-in for emoji2's text watcher and editable factory (no emoji font engine here).
package emoji

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * All callbacks are empty; emoji2's watcher adds emoji spans on change.
 */
class EmojiTextWatcher(editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}

class EmojiEditableFactory : Editable.Factory() {
    companion object {
        @JvmField
        val lock = Any()

        @Volatile
        @JvmField
        var instance: EmojiEditableFactory? = null

        @JvmField
        var watcherClass: Class<*>? = null
    }
}
