package app.referrer;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import holders.ContextSource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.nio.channels.FileChannel;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Each instance runs the one lookup chosen by mode and offers exactly one keyed pair to the shared
 * queue; the value may be null.
 */
public final class ReferrerTask2 implements Runnable {


    public final InstallContext                 owner;
    public final LinkedBlockingQueue<Pair<String, String>> queue;
    public final int                            mode;


    public ReferrerTask2(final InstallContext owner, final LinkedBlockingQueue<Pair<String, String>> queue, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.queue = queue;
    }

    @Override
    public void run() {
        final InstallContext owner;
        switch (mode) {
            case 0:
                owner = this.owner;
                final ClipContent content = owner.process(owner.getConfig().fetch(true));
                final boolean   enabled = owner.getConfig().enabled;

                // When enabled with no result, "pbR" is sent as "false"; otherwise "pbH" wins when
                // the clip has HTML text (flag 2), else "pbT", null unless it has text (flag 1).
                queue.offer(enabled && content == null ? Pair.create("pbR", String.valueOf(false))
                        : content != null && content.has(2) ? Pair.create("pbH", content.html)
                        : Pair.create("pbT", content != null && content.has(1) ? content.text : null));
                // Reached only after the pair has been queued.
                owner.getConfig().pending = false;
                return;
            case 1: {
                owner = this.owner;
                final Context ctx = owner.context;
                try {
                    final Object newBuilder = InstallReferrerClient.class.getDeclaredMethod("newBuilder", Context.class).invoke(null, ctx);
                    ReferrerHolder.client = InstallReferrerClient.Builder.class.getDeclaredMethod("build").invoke(newBuilder);
                    final Object listener = Proxy.newProxyInstance(ctx.getClassLoader(), new Class<?>[] {InstallReferrerStateListener.class}, new ReferrerListener(0));
                    InstallReferrerClient.class.getDeclaredMethod("startConnection", InstallReferrerStateListener.class).invoke(ReferrerHolder.client, listener);
                } catch (Throwable ignore) {
                    // Counting down on failure lets the wait below return at once instead of
                    // running to its timeout.
                    ReferrerHolder.latch.countDown();
                    if (AppUtils.debugLogging) AppUtils.logError("InstallReferrerClient Connection Failed");
                }
                try {
                    // Waits at most 3 seconds; on timeout or interrupt, whatever
                    // ReferrerHolder.referrer holds then is reported, possibly null.
                    ReferrerHolder.latch.await(3L, TimeUnit.SECONDS);
                } catch (InterruptedException ignore) {
                }
                if (AppUtils.debugLogging) AppUtils.logInfo("PlayInstallReferrer getReferrer : %s", ReferrerHolder.referrer);
                queue.offer(Pair.create("gR", ReferrerHolder.referrer));
                return;
            }
            case 2: {
                // Stays empty when the signature block or its payload is absent.
                String token = "";
                final String path = ((ContextSource) this.owner.source).get().context.getApplicationInfo().sourceDir;
                FileChannel oc = null;
                try {
                    oc = new RandomAccessFile(path, "r").getChannel();
                    final ApkSignature res = AppUtils.readSignature(oc);
                    if (res != null) {
                        byte[] v = res.getPayload();
                        if (v != null) {
                            // Unwrapped URL-safe Base64 keeps the token free of line breaks, '+'
                            // and '/'.
                            final byte[] encode = Base64.encode(v, Base64.NO_WRAP | Base64.URL_SAFE);
                            token = new String(encode, Charsets.utf8);
                        }
                    }
                } catch (Throwable ignore) {
                    // a failed read reports no value at all, unlike a missing signature
                    token = null;
                } finally {
                    try {
                        // Closing the channel also closes its RandomAccessFile.
                        if (oc != null) oc.close();
                    } catch (IOException ignore) {
                    }
                }
                queue.offer(Pair.create("aI", token));
                return;
            }
            case 3: {
                queue.offer(Pair.create("si", String.valueOf(DeviceIds.getInstance().lookup(this.owner.context))));
                return;
            }
            case 4: {
                final AdvertisingInfo ai = AppUtils.getAdvertisingInfo(this.owner.context);
                // The id is reported only when ad tracking is not limited; otherwise the value is
                // null.
                queue.offer(Pair.create("ga", ai != null && !ai.limitAdTracking ? ai.id : null));
                return;
            }
            // Any other mode loads the cache first, then reports its value.
            default: {
                owner = this.owner;
                owner.cache.load(owner.context);
                queue.offer(Pair.create("oa", owner.cache.value));
            }
        }
    }

}
