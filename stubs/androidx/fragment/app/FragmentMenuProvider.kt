// Stand-in for the fragment library's menu provider: it has its fragment manager prepare the options menu.
package androidx.fragment.app

import viewcompat.MenuContributor

class FragmentMenuProvider(@JvmField val fragmentManager: FragmentManager) : MenuContributor {
    fun interface FragmentManager {
        fun dispatchPrepareOptionsMenu()
    }
}
