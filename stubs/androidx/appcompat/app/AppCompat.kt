// Stand-in for appcompat's delegate (h0_2: U its window) and toolbar action bar (o0_2: a its decor
// toolbar, b the window callback), minified names.
package androidx.appcompat.app

import android.view.Window
import androidx.appcompat.widget.Toolbar
import menu.PanelMenu

class h0_2(@JvmField val U: Window) {
    fun s(menu: PanelMenu) {
        U.callback?.onPanelClosed(108, menu)
    }
}

class o0_2(@JvmField val a: DecorToolbar, @JvmField val b: Window.Callback) {
    class DecorToolbar(@JvmField val a: Toolbar)
}
