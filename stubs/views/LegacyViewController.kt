// Stand-in for androidx core's keyboard controller before API 30.
package views

import android.view.View

class LegacyViewController(view: View, kind: Int)
