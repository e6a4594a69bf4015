// Stand-in for an emoji2 helper made from a context (minified name); no member of it is called.
package androidx.emoji2.text

import android.content.Context

class o_2(context: Context, flag: Boolean)
