// Stand-in for material's AppBarLayout: i its last insets, i0 its status-bar foreground.
package com.google.android.material.appbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import viewcompat.WindowInsetsData

class AppBarLayout(context: Context) : LinearLayout(context) {
    @JvmField
    var i: WindowInsetsData? = null

    @JvmField
    var i0: Drawable? = null

    val topInset: Int
        get() = i?.insets?.systemWindowInsetTop ?: 0
}
