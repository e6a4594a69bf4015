// Stand-in for Play services' measurement (analytics) service: keeps the events and properties it
// is given instead of uploading them.
package measurement

import android.os.Bundle
import android.util.Log

class MeasurementComponent

fun interface SessionListener {
    fun onSessionExpired()
}

class MeasurementService(
    private val enabled: Boolean = true,
    private val listener: SessionListener = SessionListener {}
) {
    val config = Config()
    val logger = Logger("Measurement")
    val events = Events()

    fun isEnabled() = enabled

    fun sessionListener() = listener

    class Config {
        private val sessionTimeout = 30 * 60 * 1000L
        val sessionPending = Flag()
        val lastActive = Stored(0L)
        val sessionId = Stored(0L)
        val sessionReferrer = Stored<String?>(null)

        fun isSessionExpired(time: Long) = time - lastActive.read() > sessionTimeout
    }

    class Flag {
        private var flag = false
        fun getFlag() = flag
        fun setFlag(flag: Boolean) {
            this.flag = flag
        }
    }

    class Stored<T>(private var value: T) {
        fun read() = value
        fun write(value: T) {
            this.value = value
        }
    }

    class Logger(val logTag: String) {
        val verbose = Channel(Log.VERBOSE)

        inner class Channel(private val level: Int) {
            fun log(message: String) {
                Log.println(level, logTag, message)
            }

            fun logValue(value: Any?, message: String) = log("$message: $value")
        }
    }

    class Event(val name: String, val params: Bundle, val time: Long)

    class Events {
        val logged = mutableListOf<Event>()
        val properties = mutableMapOf<String, Any?>()

        fun setInternalProperty(time: Long, value: Any?, origin: String, name: String) {
            properties[name] = value
        }

        fun logInternalEvent(origin: String, name: String, params: Bundle, time: Long) {
            logged += Event(name, params, time)
        }
    }

    companion object {
        fun ensureConfigReady(config: Config?) = ensureReady(config)
        fun ensureLoggerReady(logger: Logger?) = ensureReady(logger)
        fun ensureEventsReady(events: Events?) = ensureReady(events)
        private fun ensureReady(component: Any?) = checkNotNull(component) { "Component not created" }
    }
}

class SessionTracker(val service: MeasurementService) {
    private val worker = Thread.currentThread()

    fun checkOnWorkerThread() = check(Thread.currentThread() === worker) { "Not on the worker thread" }

    fun checkInitialized() = MeasurementService.ensureConfigReady(service.config)
}
