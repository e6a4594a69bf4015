/*
 * Plain Handler subclass that posts to whichever Looper it is given.
 */
package i6

import android.os.Handler
import android.os.Looper

class MainThreadHandler(looper: Looper) : Handler(looper)
