package app.referrer;

import android.os.SystemClock;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Expiry uses elapsedRealtime, so wall-clock changes do not shift it; delay is in milliseconds.
 */
public final class ExpiringItem implements Delayed {

    public final long   expiresAt;
    public final boolean persistent;

    public ExpiringItem(final long delay, final boolean persistent) {
        this.expiresAt = SystemClock.elapsedRealtime() + delay;
        this.persistent = persistent;
    }

    @Override
    public int compareTo(final Delayed other) {

        // Only another ExpiringItem may be compared; other Delayed types throw ClassCastException.
        final ExpiringItem o = (ExpiringItem) other;
        return (expiresAt < o.expiresAt ? -1 : (expiresAt > o.expiresAt ? 1 : 0));
    }

    @Override
    public long getDelay(final TimeUnit unit) {
        return unit.convert(expiresAt - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
    }

}
