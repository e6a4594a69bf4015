/*
 * Robolectric tests for TaggedDelegate, built with different arguments and kind numbers to reach
 * each behaviour. The behaviours covered are session starts, log checks, consent codes, UPC-A
 * encoding, digest keys, telemetry, context unwrapping, API callbacks and install-referrer
 * handling. Foreground state comes from a shadowed process list, idle drains the main looper, and
 * continuation records every result it is resumed with.
 */
package app.analytics

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.os.Process
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.EAN13Writer
import com.transsion.athena.attribution.ReferrerTask
import coroutine.ResumableContinuation
import http.HttpException
import measurement.ConsentSource
import measurement.ConsentSource.*
import measurement.ConsentType
import measurement.MeasurementComponent
import measurement.MeasurementService
import measurement.SessionTracker
import network.ApiResponse
import network.ResponseFuture
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import provider.ValueProvider
import telemetry.TelemetryClient
import telemetry.TelemetryService
import testing.PlayStore
import java.io.IOException
import java.security.MessageDigest
import java.util.EnumMap

@RunWith(RobolectricTestRunner::class)
class TaggedDelegateTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Registers this process alone with the given importance, which the session tests use to
     * choose between an immediate start and a pending one.
     */
    private fun importance(value: Int) = shadowOf(app.getSystemService(ActivityManager::class.java))
        .setProcesses(listOf(RunningAppProcessInfo().apply { pid = Process.myPid(); importance = value }))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val results = mutableListOf<Any?>()
    /**
     * Collects resumed values in call order, so later assertions can index results[0] and
     * results[1].
     */
    private val continuation = object : ResumableContinuation {
        override fun resumeWith(result: Any?) {
            results += result
        }
    }

    @Test
    fun sessionStartsInForegroundAndAfterTimeout() {
        // In the foreground, a session starts at once. _s carries the start time in whole seconds,
        // so a lastActive of 5,432 ms gives a _sid of 5. _ssr carries the stored referrer as _ffr,
        // the same id becomes a user property, and the pending flag ends cleared.
        importance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        var expired = 0
        val service = MeasurementService(listener = { expired++ })
        service.config.sessionReferrer.write("utm_source=ad")
        val delegate = TaggedDelegate(SessionTracker(service), 0)
        delegate.startSessionIfForeground()
        val start = service.config.lastActive.read()
        val events = service.events.logged
        assertEquals(listOf("_s", "_ssr"), events.map { it.name })
        assertEquals(start / 1000, events[0].params.getLong("_sid"))
        assertEquals("utm_source=ad", events[1].params.getString("_ffr"))
        assertEquals(start / 1000, service.events.properties["_sid"])
        assertFalse(service.config.sessionPending.getFlag())

        // An update 1,000,000 ms after the start adds no events. The next update, 1,800,001 ms
        // later (one millisecond past 30 minutes), expires the session once and starts a new one
        // stamped with that time, bringing the total to four events.
        delegate.onTimeUpdated(start + 1_000_000)
        assertEquals(2, events.size)
        val later = start + 1_000_000 + 1_800_001
        delegate.onTimeUpdated(later)
        assertEquals(1, expired)
        assertEquals(later, events[2].time)
        assertEquals(later / 1000, service.config.sessionId.read())
        assertEquals(4, events.size)
    }

    @Test
    fun backgroundLeavesSessionPendingAndDisabledServiceStartsNone() {
        // A cached process only marks the session pending. The first time update then starts it,
        // with id 1,234,567 / 1000 = 1234, and clears the flag.
        importance(RunningAppProcessInfo.IMPORTANCE_CACHED)
        val service = MeasurementService()
        val delegate = TaggedDelegate(SessionTracker(service), 0)
        delegate.startSessionIfForeground()
        assertTrue(service.config.sessionPending.getFlag())
        assertTrue(service.events.logged.isEmpty())
        delegate.onTimeUpdated(1_234_567)
        assertEquals(listOf("_s"), service.events.logged.map { it.name })
        assertEquals(1234L, service.config.sessionId.read())
        assertFalse(service.config.sessionPending.getFlag())

        // A disabled service ignores even an explicit start, leaving lastActive at 0 and no
        // events.
        val off = MeasurementService(enabled = false)
        TaggedDelegate(SessionTracker(off), 0).startSession(5000)
        assertTrue(off.events.logged.isEmpty())
        assertEquals(0L, off.config.lastActive.read())
    }

    @Test
    fun isLoggable() {
        val delegate = TaggedDelegate(MeasurementComponent(), MeasurementService())
        // Logging checks are false until the Measurement tag is made loggable at DEBUG.
        assertFalse(delegate.isLoggable())
        ShadowLog.setLoggable("Measurement", Log.DEBUG)
        assertTrue(delegate.isLoggable())
    }

    @Test
    fun consentMap() {
        val map = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        map[ConsentType.AD_STORAGE] = MANIFEST
        val delegate = TaggedDelegate(map)
        // The status is not added to the map passed in, which keeps its single entry, and toString
        // then reads "11400".
        delegate.putStatusFromCode(ConsentType.ANALYTICS_STORAGE, -30)
        assertEquals("11400", delegate.toString())
        assertEquals(1, map.size)

        val codes = TaggedDelegate(3)
        // Each code maps to a source: -30 gives TCF, 0 gives API, -10 gives MANIFEST, 30 gives
        // INITIALIZATION, -20 gives API, and the unlisted 7 gives UNSET.
        val sources = listOf(-30, 0, -10, 30, -20, 7).map {
            codes.putStatusFromCode(ConsentType.AD_USER_DATA, it)
            (codes.get() as Map<*, *>)[ConsentType.AD_USER_DATA]
        }
        assertEquals(listOf(TCF, API, MANIFEST, INITIALIZATION, API, UNSET), sources)
    }

    @Test
    fun upcA() {
        val upc = "036000291452"
        val delegate = TaggedDelegate(8)
        // UPC-A equals EAN-13 with a leading 0, so format number 15 must match the EAN-13 writer's
        // output for "0" + upc. Format number 8 is refused with the message checked below.
        assertEquals(EAN13Writer().encode("0$upc", BarcodeFormat.EAN_13, 0, 0), delegate.encode(upc, 15, null))
        val e = assertThrows(IllegalArgumentException::class.java) { delegate.encode(upc, 8, null) }
        assertEquals("Can only encode UPC-A, but got EAN_13", e.message)
    }

    @Test
    fun cacheKey() {
        val delegate = TaggedDelegate(10)
        for (value in 1L..2L) {
            val digest = MessageDigest.getInstance("SHA-256")
            // The value is fed after the bytes as eight big-endian bytes, so value 2 appends
            // 0,0,0,0,0,0,0,2 after the 9.
            delegate.update(byteArrayOf(9), value, digest)
            val expected = MessageDigest.getInstance("SHA-256").digest(byteArrayOf(9, 0, 0, 0, 0, 0, 0, 0, value.toByte()))
            assertArrayEquals(expected, digest.digest())
        }
    }

    @Test
    fun telemetry() {
        val service = TelemetryService()
        val tasks = TaskCompletionSource<Any?>()
        // accept makes one transaction with code 1, whose parcel holds an int 1 followed by the
        // telemetry data. The task then completes successfully with a null result.
        TaggedDelegate(TelemetryData(7, null), 6).accept(TelemetryClient(service), tasks)
        val (code, parcel) = service.calls.single()
        assertEquals(1, code)
        parcel.setDataPosition(0)
        assertEquals(1, parcel.readInt())
        assertEquals(7, TelemetryData.CREATOR.createFromParcel(parcel).zaa())
        assertTrue(tasks.task.isSuccessful)
        assertNull(tasks.task.result)
    }

    @Test
    fun appContext() {
        // The provider returns the application behind the wrapper, and a null context fails at
        // construction with NullPointerException.
        assertSame(app, (TaggedDelegate(ContextWrapper(app)) as ValueProvider).get())
        assertThrows(NullPointerException::class.java) { TaggedDelegate(null as Context?) }
    }

    @Test
    fun apiCallback() {
        val ok = ApiResponse(ApiResponse.Raw(200), "body")
        val notFound = ApiResponse(ApiResponse.Raw(404), null)
        val future = ResponseFuture()
        // A future receives the whole response, even a 404, while a continuation is resumed with
        // just the body.
        TaggedDelegate(future, 1).onResponse(null, notFound)
        assertSame(notFound, future.get())
        TaggedDelegate(continuation, 2).onResponse(null, ok)
        assertEquals(listOf("body"), results)
    }

    @Test
    fun apiCallbackFailures() {
        val e = IOException()
        TaggedDelegate(continuation, 2).run {
            // A 500 resumes with an HttpException whose message names the status. A transport
            // failure resumes with the same IOException, and a future rethrows that exception
            // wrapped, with the original as its cause.
            onResponse(null, ApiResponse(ApiResponse.Raw(500), null))
            onFailure(null, e)
        }
        assertEquals("HTTP failure: HTTP 500", ((results[0] as Result<*>).exceptionOrNull() as HttpException).message)
        assertSame(e, (results[1] as Result<*>).exceptionOrNull())
        val future = ResponseFuture()
        TaggedDelegate(future, 1).onFailure(null, e)
        assertSame(e, assertThrows(Exception::class.java) { future.get() }.cause)
    }

    @Test
    fun installReferrer() {
        // PlayStore fakes the referrer service. Once the main looper runs, the referrer has been
        // read, the task's latch is at zero and the client is no longer ready, meaning the
        // connection was ended.
        PlayStore.install("utm_source=store")
        val task = ReferrerTask(InstallReferrerClient.newBuilder(app).build())
        task.client.startConnection(TaggedDelegate(task, 13))
        idle()
        assertEquals("utm_source=store", task.referrer.installReferrer)
        assertEquals(0L, task.done.count)
        assertFalse(task.client.isReady)
    }

    @Test
    fun everyReferrerOutcomeEndsTheConnection() {
        PlayStore.install("utm_source=store")
        // Non-OK setup codes, and a disconnect (-1 here), must each end a live connection without
        // storing a referrer. A no-op listener connects the client first, so isReady starts true.
        for (code in listOf(1, 2, 5, -1)) {
            val client = InstallReferrerClient.newBuilder(app).build()
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {}
                override fun onInstallReferrerServiceDisconnected() {}
            })
            idle()
            assertTrue(client.isReady)
            val task = ReferrerTask(client)
            val delegate = TaggedDelegate(task, 13)
            if (code < 0) delegate.onInstallReferrerServiceDisconnected() else delegate.onInstallReferrerSetupFinished(code)
            assertFalse(client.isReady)
            assertNull(task.referrer)
        }
    }
}
