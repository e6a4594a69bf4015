// Stand-in for the fragment library's menu provider (minified name): a.s() has the fragment manager
// prepare its options menu.
package androidx.fragment.app

import viewcompat.MenuContributor

class h0_2(@JvmField val a: FragmentManager) : MenuContributor {
    fun interface FragmentManager {
        fun s()
    }
}
