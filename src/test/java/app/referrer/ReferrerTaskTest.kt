package app.referrer

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Pair
import holders.ContextSource
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import testing.PlayStore
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder.LITTLE_ENDIAN
import java.time.Duration
import java.util.concurrent.DelayQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class ReferrerTaskTest {
    private val app = RuntimeEnvironment.getApplication()
    private val owner = InstallContext(app, ContextSource(app))

    private fun pair(mode: Int): Pair<String, String> {
        val queue = LinkedBlockingQueue<Pair<String, String>>()
        Thread(ReferrerTask2(owner, queue, mode)).start()
        while (queue.isEmpty()) shadowOf(getMainLooper()).idle()
        return queue.take()
    }

    // An empty ZIP, with or without an APK Signing Block holding the v2 entry {1, 2, 3}.
    private fun apk(signed: Boolean): Pair<String, String> {
        val b = ByteBuffer.allocate(99).order(LITTLE_ENDIAN)
        if (signed) b.putLong(39).putLong(7).putInt(0x7109871a).put(byteArrayOf(1, 2, 3)).putLong(39).put("APK Sig Block 42".toByteArray())
        val directory = b.position()
        b.putInt(0x06054b50).putLong(0).putInt(0).putInt(directory).putShort(0)
        val file = File.createTempFile("app", ".apk").apply { writeBytes(b.array().copyOf(b.position())) }
        app.applicationInfo.sourceDir = file.path
        return pair(2)
    }

    private fun clip(clip: ClipData) = app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(clip)

    @Test
    fun eachModeQueuesItsPair() {
        clip(ClipData.newPlainText("l", "hi"))
        assertEquals(Pair.create("pbT", "hi"), pair(0))
        clip(ClipData.newHtmlText("l", "hi", "<b>hi</b>"))
        assertEquals(Pair.create("pbH", "<b>hi</b>"), pair(0))
        PlayStore.install("utm_source=test")
        assertEquals(Pair.create("gR", "utm_source=test"), pair(1))
        PlayStore.install("utm_source=test", failing = true)
        pair(1)
        shadowOf(getMainLooper()).idle()
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
        assertEquals(Pair.create("aI", "AQID"), apk(true))
        assertEquals(Pair.create("aI", ""), apk(false))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev")
        assertEquals(Pair.create("si", "dev"), pair(3))
        val ga = pair(4)
        assertEquals("ga", ga.first)
        assertEquals(app.getSharedPreferences("adid_settings", 0).getString("adid_key", null), ga.second)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("oa", "kept").commit()
        assertEquals(Pair.create("oa", "kept"), pair(5))
    }

    @Test
    fun branches() {
        owner.getConfig().enabled = true
        assertEquals(Pair.create("pbR", "false"), pair(0))
        app.getSharedPreferences("adid_settings", 0).edit().putBoolean("enable_limit_ad_tracking", true).commit()
        assertEquals(Pair.create("ga", null), pair(4))
        app.applicationInfo.sourceDir = "/missing.apk"
        assertEquals(Pair.create("aI", null), pair(2))
    }

    @Test
    fun delayQueueHandsItemsOutByExpiry() {
        val late = ExpiringItem(50, false)
        val first = ExpiringItem(-2, true)
        val second = ExpiringItem(-1, false)
        val queue = DelayQueue(listOf(late, second, first))
        assertSame(first, queue.poll())
        assertSame(second, queue.poll())
        assertNull(queue.poll())
        assertEquals(50L, late.getDelay(MILLISECONDS))
        ShadowSystemClock.advanceBy(Duration.ofMillis(50))
        assertSame(late, queue.poll())
    }

    @Test
    fun releaseHandsOneToken() {
        val barrier = Barrier()
        val queue = barrier.queue as LinkedBlockingQueue<*>
        barrier.release()
        barrier.release()
        assertSame(barrier.lock, queue.poll())
        assertNull(queue.poll())
        barrier.state = LoadState.WAITING
        barrier.release()
        assertSame(barrier.lock, queue.poll())
        assertFalse(barrier.isFinished)
        barrier.state = LoadState.LOADED
        barrier.release()
        assertNull(queue.poll())
        assertTrue(barrier.isFinished)
    }
}
