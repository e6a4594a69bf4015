// Stand-in for material's AppBarLayout: its last insets and its status-bar foreground.
package com.google.android.material.appbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import viewcompat.WindowInsetsData

class AppBarLayout(context: Context) : LinearLayout(context) {
    /**
     * Set only by callers; material's stores applied window insets.
     */
    @JvmField
    var lastInsets: WindowInsetsData? = null

    @JvmField
    var statusBarForeground: Drawable? = null

    val topInset: Int
        get() = lastInsets?.insets?.systemWindowInsetTop ?: 0
}
