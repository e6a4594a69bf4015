package app.sampling

import appevents.AppEventLogger
import java.util.Random
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import random.RandomSource

@RunWith(RobolectricTestRunner::class)
class EventLoggerTest {
    @Test
    fun sampledProcessForwardsGpsEvents() {
        RandomSource.defaultInstance = RandomSource { Random(5188) } // first draw is below 1e-4
        val logger = EventLogger(RuntimeEnvironment.getApplication())
        logger.logFilteredEvent("gps_fix", null)
        logger.logFilteredEvent("tap", null)
        assertEquals(listOf("gps_fix" to null), (logger.firebase.delegate as AppEventLogger).logged)
    }
}
