// Stand-in for appcompat's delegate (AppCompatDelegateImpl: its window) and toolbar action bar
// (ToolbarActionBar: its decor toolbar and the window callback).
package androidx.appcompat.app

import android.view.Window
import androidx.appcompat.widget.Toolbar
import menu.PanelMenu

class AppCompatDelegateImpl(@JvmField val window: Window) {
    fun checkCloseActionMenu(menu: PanelMenu) {
        window.callback?.onPanelClosed(108, menu)
    }
}

class ToolbarActionBar(@JvmField val decorToolbar: DecorToolbar, @JvmField val windowCallback: Window.Callback) {
    class DecorToolbar(@JvmField val toolbar: Toolbar)
}
