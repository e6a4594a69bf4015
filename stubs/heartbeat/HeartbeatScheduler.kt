// Stand-in for the SDK's heartbeat scheduler: posts beat on the main looper after intervalMillis.
package heartbeat

import android.os.Handler
import android.os.Looper

class HeartbeatScheduler(private val beat: (Int, Boolean) -> Unit) {
    var intervalMillis = 60000L
    private val handler = Handler(Looper.getMainLooper())

    fun restart() {
        handler.removeCallbacksAndMessages(null)
        scheduleNext(this, 0, false)
    }

    companion object {
        @JvmStatic
        fun scheduleNext(scheduler: HeartbeatScheduler, configId: Int, newConfig: Boolean) {
            scheduler.handler.postDelayed({ scheduler.beat(configId, newConfig) }, scheduler.intervalMillis)
        }
    }
}
