package app.sampling

import app.dispatch.MultiTypeDelegate

import android.content.Context
import android.os.Bundle

import random.RandomSource

class EventLogger(ctx: Context) {
    val firebase = MultiTypeDelegate(ctx, 22)

    fun logFilteredEvent(str: String?, bundle: Bundle?) {
        // Unsampled processes return before str is touched. A null name throws only in a sampled
        // process.
        if (sampled && (str!!.startsWith("gps"))) {
            firebase.logEvent(str, bundle)
        }
    }

    companion object {
        // Drawn once per process: about one process in ten thousand forwards events.
        val sampled: Boolean = RandomSource.defaultInstance.generator().nextDouble() <= 1e-4
    }
}
