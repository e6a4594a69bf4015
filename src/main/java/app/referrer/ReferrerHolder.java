/*
 * Static state shared between the code that opens the connection and ReferrerListener: the client
 * called through reflection, the referrer that was read, and a one-shot latch.
 */
package app.referrer;

import java.util.concurrent.CountDownLatch;

/** The install-referrer connection shared by the task and its listener. */
public final class ReferrerHolder {
    public static Object client;
    /**
     * It starts at 1 and is never reset, so the first countDown releases all waiters and later
     * ones change nothing.
     */
    public static final CountDownLatch latch = new CountDownLatch(1);
    public static String referrer;
}
