// Stand-in for appcompat's menu, sub-menu and their callbacks, on the platform's own MenuBuilder.
package menu

import android.view.MenuItem
import com.android.internal.view.menu.MenuBuilder
import com.android.internal.view.menu.MenuItemImpl
import com.android.internal.view.menu.SubMenuBuilder

typealias PanelMenu = MenuBuilder

class PanelSubMenu(parent: PanelMenu, item: MenuItemImpl) : SubMenuBuilder(parent.context, parent, item) {
    override fun getParentMenu() = super.getParentMenu() as PanelMenu
}

interface PanelMenuCallback {
    fun onMenuPrepared(menu: PanelMenu)

    fun onMenuItemSelected(menu: PanelMenu?, menuItem: MenuItem?): Boolean
}

interface PresenterCallback {
    fun onMenuModeChange(menu: PanelMenu, closing: Boolean)

    fun onSubMenuOpened(subMenu: PanelMenu): Boolean
}
