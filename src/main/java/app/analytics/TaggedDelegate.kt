/*
 * Wraps one untyped target together with an integer kind, so a single class can serve as an HTTP
 * callback, barcode writer, cache-key digest updater, consent map, install-referrer listener,
 * telemetry remote call or measurement session tracker. Each method casts target to the type it
 * needs, so only the methods matching the constructor that built the instance work, and the others
 * fail with ClassCastException. Session tracking runs on the worker thread: onTimeUpdated marks an
 * expired session as pending and calls startSession, which stores the new session id, clears the
 * pending flag and logs the session events.
 */
package app.analytics

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import barcode.BarcodeWriter
import cache.CacheKeyUpdater

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.base.zac
import com.google.android.gms.tasks.TaskCompletionSource
import com.transsion.athena.attribution.AttributionLogger
import com.transsion.athena.attribution.ReferrerTask

import coroutine.ResumableContinuation
import formats.FormatNames
import linear.Ean13Writer
import matrix.BitMatrix
import http.HttpException
import network.ApiCall
import network.ApiCallback
import network.ApiResponse
import network.ResponseFuture
import provider.ValueProvider

import result.Failures

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.EnumMap

import measurement.ConsentSource
import measurement.ConsentType
import measurement.MeasurementComponent
import measurement.MeasurementService
import measurement.SessionTracker

import telemetry.TelemetryClient
import telemetry.TelemetryService

class TaggedDelegate(val target: Any?, val kind: Int) : ApiCallback,
    BarcodeWriter, ValueProvider, CacheKeyUpdater, InstallReferrerStateListener,
    RemoteCall<TelemetryClient, TaskCompletionSource<Any?>> {

    /**
     * Picks the target from kind: 8 gets an Ean13Writer for encode, 10 gets an 8-byte buffer for
     * update, and any other kind gets an empty consent map.
     */
    constructor(kind: Int) : this(
        when (kind) {
            8 -> Ean13Writer(0)
            10 -> ByteBuffer.allocate(8)
            else -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        }, kind
    )

    /**
     * Copies the given map into a new EnumMap, so later putStatus calls leave the caller's map
     * untouched, and uses kind 3 so toString renders the consent string.
     */
    constructor(map: EnumMap<ConsentType, ConsentSource>) : this(
        EnumMap<ConsentType, ConsentSource>(ConsentType::class.java).apply { putAll(map) },
        3
    )


    /**
     * Fails through Preconditions if the context or its application context is null, and keeps
     * only the application context, with kind 7.
     */
    constructor(context: Context?) : this(
        context.also { Preconditions.checkNotNull(it) }!!.applicationContext.also { Preconditions.checkNotNull(it) },
        7
    )


    constructor(component: MeasurementComponent, service: MeasurementService) : this(service, 5)


    /**
     * Checks expiry against the wall clock. An expired session is marked pending, and a new one
     * starts at once only when the process is in the foreground.
     */
    fun startSessionIfForeground() {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        val service = tracker.service as MeasurementService
        MeasurementService.ensureConfigReady(service.config)
        if (service.config.isSessionExpired(System.currentTimeMillis())) {
            MeasurementService.ensureConfigReady(service.config)
            service.config.sessionPending.setFlag(true)
            val processInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(processInfo)
            // In the background the session stays pending, and the next onTimeUpdated starts it.
            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return
            }
            MeasurementService.ensureLoggerReady(service.logger)
            service.logger.verbose.log("Detected application was in foreground")
            startSession(System.currentTimeMillis())
        }
    }

    fun isLoggable(): Boolean {
        val logger = (target as MeasurementService).logger
        MeasurementService.ensureLoggerReady(logger)
        return Log.isLoggable(logger.logTag, Log.DEBUG)
    }

    /**
     * Expects a SessionTracker target. The expiry check runs before lastActive is overwritten with
     * time. Any pending flag, whether set here or left by startSessionIfForeground, then starts a
     * session at the same time.
     */
    fun onTimeUpdated(time: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        tracker.checkInitialized()
        val service = tracker.service as MeasurementService
        MeasurementService.ensureConfigReady(service.config)

        if (service.config.isSessionExpired(time)) {
            MeasurementService.ensureConfigReady(service.config)
            service.config.sessionPending.setFlag(true)
            service.sessionListener().onSessionExpired()
        }
        MeasurementService.ensureConfigReady(service.config)
        service.config.lastActive.write(time)
        if (service.config.sessionPending.getFlag()) {
            startSession(time)
        }
    }

    /**
     * Does nothing while the service is disabled, which leaves the pending flag set, so a later
     * onTimeUpdated tries again.
     */
    fun startSession(time: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        val service = tracker.service as MeasurementService
        if (service.isEnabled()) {
            MeasurementService.ensureConfigReady(service.config)
            service.config.lastActive.write(time)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            MeasurementService.ensureLoggerReady(service.logger)
            service.logger.verbose.logValue(elapsedRealtime, "Session started, time")
            // The session id is whole seconds of the millisecond time, so 125999 ms gives 125.
            // That same value goes to the _sid property, the stored sessionId and the _s event
            // bundle.
            val seconds = time / 1000
            MeasurementService.ensureEventsReady(service.events)
            service.events.setInternalProperty(time, seconds, "auto", "_sid")
            MeasurementService.ensureConfigReady(service.config)

            service.config.sessionId.write(seconds)
            service.config.sessionPending.setFlag(false)
            val bundle = Bundle()
            bundle.putLong("_sid", seconds)
            MeasurementService.ensureEventsReady(service.events)
            service.events.logInternalEvent("auto", "_s", bundle, time)
            val referrer = service.config.sessionReferrer.read()
            if (!TextUtils.isEmpty(referrer)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", referrer)
                MeasurementService.ensureEventsReady(service.events)
                service.events.logInternalEvent("auto", "_ssr", bundle2, time)
            }
        }
    }

    /**
     * Feeds bs into the digest, then the long o as 8 big-endian bytes from the shared buffer. The
     * lock keeps concurrent callers from interleaving position and putLong.
     */
    override fun update(bs: ByteArray?, o: Any?, digest: MessageDigest?) {
        val l = o as Long
        digest!!.update(bs)
        with(target as ByteBuffer) {
            synchronized(this) {
                // Rewinds before every write. The buffer holds exactly 8 bytes, so without this
                // the second putLong would throw BufferOverflowException.
                position(0)
                digest.update(putLong(l).array())
            }
        }
    }

    fun putStatus(key: ConsentType, status: ConsentSource) {
        (target as EnumMap<ConsentType, ConsentSource>)[key] = status
    }

    /**
     * Codes 0 and -20 both map to API, and any code not listed falls back to UNSET.
     */
    fun putStatusFromCode(key: ConsentType, errorCode: Int) {
        val status = when (errorCode) {
            -30 -> ConsentSource.TCF
            0 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            30 -> ConsentSource.INITIALIZATION
            -20 -> ConsentSource.API
            else -> ConsentSource.UNSET
        }
        putStatus(key, status)
    }

    override fun toString(): String {
        when (kind) {
            3 -> {
                val enumMap = target as EnumMap<ConsentType, ConsentSource>
                // Only kind 3 renders this way: "1" followed by one code per ConsentType in enum
                // declaration order, using UNSET's code for types absent from the map.
                val sb = StringBuilder("1")
                for (defaultConsentType in ConsentType.values()) {
                    sb.append((enumMap[defaultConsentType] ?: ConsentSource.UNSET).code)
                }
                return sb.toString()
            }
            else -> {}
        }
        return super.toString()
    }

    override fun encode(
        str: String?, barcodeFormat: Int, map: EnumMap<*, *>?
    ): BitMatrix {
        // Only format 15 is accepted, named UPC-A in the message. A leading 0 turns the UPC-A
        // digits into an EAN-13 number, so "012345678905" becomes "0012345678905", which the
        // wrapped writer encodes as format 8.
        if (barcodeFormat != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got " + FormatNames.nameOf(barcodeFormat))
        }
        return (target as Ean13Writer).encode("0$str", 8, map)
    }

    /**
     * Writes the TelemetryData target into a parcel taken from the service, sends it with code 1
     * and then completes the task with null.
     */
    override fun accept(client: TelemetryClient, tasks: TaskCompletionSource<Any?>) {
        val service = client.getService() as TelemetryService
        val telemetryData = target as TelemetryData
        val parcel = service.zaa()
        zac.zac(parcel, telemetryData)
        service.zad(1, parcel)
        tasks.setResult(null)
    }

    override fun get(): Any? {
        return target
    }


    /**
     * Kind 1 hands the whole response to the future, even when the HTTP status is unsuccessful.
     * Other kinds resume the continuation with the body on success or with a failure wrapping
     * HttpException otherwise, and a null response throws here.
     */
    override fun onResponse(call: ApiCall?, response: ApiResponse<*>?) {
        when (kind) {
            1 -> (target as ResponseFuture).complete(response)
            else -> {
                val continuation = target as ResumableContinuation

                if (response!!.raw.successful) {
                    continuation.resumeWith(response.body)
                } else {
                    continuation.resumeWith(Failures.createFailure(HttpException(response)))
                }
            }
        }
    }

    /**
     * Kind 1 completes the future exceptionally. Other kinds resume the continuation with e as a
     * failure, and a null e throws NullPointerException.
     */
    override fun onFailure(call: ApiCall?, e: Throwable?) {
        when (kind) {
            1 -> (target as ResponseFuture).completeExceptionally(e)
            else -> {
                val continuation = target as ResumableContinuation
                continuation.resumeWith(Failures.createFailure(e!!))
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
        (target as ReferrerTask).client?.endConnection()
    }

    /**
     * Only OK reads and saves the referrer and finishes the task. SERVICE_UNAVAILABLE and
     * FEATURE_NOT_SUPPORTED are only logged, and other codes do nothing. Each branch catches and
     * logs its own exceptions.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val task = target as ReferrerTask
        try {
            when (responseCode) {
                InstallReferrerResponse.OK -> {
                    try {
                        AttributionLogger.log("InstallReferrerResponse.OK")
                        val response = task.client.installReferrer
                        ReferrerTask.saveReferrer(task, response)
                        task.finish()
                    } catch (e: Exception) {
                        AttributionLogger.warn(e)
                    }
                }
                InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                    try {
                        AttributionLogger.log("InstallReferrerResponse.SERVICE_UNAVAILABLE")
                    } catch (e: Exception) {
                        AttributionLogger.warn(e)
                    }
                }
                InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                    try {
                        AttributionLogger.log("InstallReferrerResponse.FEATURE_NOT_SUPPORTED")
                    } catch (e: Exception) {
                        AttributionLogger.warn(e)
                    }
                }
            }
        } finally {
            // Runs for every response code and after caught failures, so the connection is closed
            // once setup reports back.
            task.client?.endConnection()
        }
    }
}
