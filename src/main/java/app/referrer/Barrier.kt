/*
 * Tracks a load state beside a one-slot queue; release puts a lock token in the queue only while
 * the state is null, PENDING or WAITING, and isFinished reports FAILED or LOADED.
 */
package app.referrer

import handlers.StoreHandler
import scopes.StoreScope
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue

class Barrier {
    /**
     * Volatile so other threads see state changes.
     */
    @Volatile
    @JvmField
    var state: LoadState? = null

    @JvmField
    val latch: Any

    @JvmField
    val queue: Any

    @JvmField
    val lock: Any

    constructor() {
        state = null
        latch = CountDownLatch(1)
        // Capacity one: a second token is refused without blocking.
        queue = LinkedBlockingQueue<Any>(1)
        lock = Any()
    }

    constructor(name: String, handler: StoreHandler?, produceMigrations: Function1<*, *>, scope: StoreScope) {
        latch = name
        queue = produceMigrations
        lock = Any()
    }

    // Hands the lock token to the queue unless loading has moved past the pending states.
    fun release() {
        if (state != null && state !== LoadState.PENDING && state !== LoadState.WAITING) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        (queue as LinkedBlockingQueue<Any>).offer(lock)
    }

    /**
     * False while state is still null.
     */
    val isFinished: Boolean
        get() = state === LoadState.FAILED || state === LoadState.LOADED
}
