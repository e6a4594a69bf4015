// Stand-in for appcompat's Toolbar, its menu presenter (n_2) and w3_2 (minified names): a Toolbar's
// a is its menu view, s0 its menu host, A0 its menu callback; n_2's c is its menu, e its callback.
package androidx.appcompat.widget

import app.dispatch.MultiTypeDelegate
import java.util.concurrent.CopyOnWriteArrayList
import menu.PanelMenu
import menu.PresenterCallback
import viewcompat.MenuContributor

class Toolbar(@JvmField val a: MenuView, @JvmField val A0: MultiTypeDelegate?) {
    @JvmField
    val s0 = MenuHost()

    fun p() = a.f0?.i() == true

    class MenuView(@JvmField val f0: n_2?)

    class MenuHost {
        val menuProviders = CopyOnWriteArrayList<MenuContributor>()
    }
}

class n_2(@JvmField val c: PanelMenu?, @JvmField val e: PresenterCallback?, var overflowShowing: Boolean = false) {
    fun i() = overflowShowing
}

class w3_2(
    @JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?,
    @JvmField val e: Any?, @JvmField val f: Any?, @JvmField val i: Any?
)
