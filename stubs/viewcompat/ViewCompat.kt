// Stand-in for androidx core's view compat types: content info, window insets, menu provider and
// keyboard controller, handing on to android.view.
package viewcompat

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import content.Options

interface ContentInfoBuilder {
    fun setExtras(extras: Bundle?)

    fun setFlags(flags: Int)

    fun setLinkUri(linkUri: Uri?)

    fun build(): ContentInfoData
}

class ContentInfoData(val compat: Options)

interface InsetsListener {
    fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsData): WindowInsetsData
}

data class WindowInsetsData(val insets: WindowInsets)

interface MenuContributor

class ViewController(view: View, kind: Int) {
    var view: View? = null
}
