// Stand-in for the standard library's platform random source: hands out the generator to draw from.
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomSource(private val random: () -> Random) {
    fun generator() = random()

    companion object {
        var defaultInstance = RandomSource { ThreadLocalRandom.current() }
    }
}
