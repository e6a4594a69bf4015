// Stand-in for appcompat's Toolbar, its menu presenter (ActionMenuPresenter) and w3_2 (minified name):
// a Toolbar has its menu view, menu host and menu-builder callback; a presenter its menu and callback.
package androidx.appcompat.widget

import app.dispatch.MultiTypeDelegate
import java.util.concurrent.CopyOnWriteArrayList
import menu.PanelMenu
import menu.PresenterCallback
import viewcompat.MenuContributor

class Toolbar(@JvmField val menuView: MenuView, @JvmField val menuBuilderCallback: MultiTypeDelegate?) {
    @JvmField
    val menuHost = MenuHost()

    fun isOverflowMenuShowing() = menuView.presenter?.isOverflowMenuShowing() == true

    class MenuView(@JvmField val presenter: ActionMenuPresenter?)

    class MenuHost {
        val menuProviders = CopyOnWriteArrayList<MenuContributor>()
    }
}

class ActionMenuPresenter(@JvmField val menu: PanelMenu?, @JvmField val callback: PresenterCallback?, var overflowShowing: Boolean = false) {
    fun isOverflowMenuShowing() = overflowShowing
}

class w3_2(
    @JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?,
    @JvmField val e: Any?, @JvmField val f: Any?, @JvmField val i: Any?
)
