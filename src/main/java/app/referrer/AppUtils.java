/*
 * Logging helpers plus two device lookups. readSignature finds an APK Signing Block by locating
 * the ZIP end-of-central-directory record, reads the block's footer just before the central
 * directory and hands the block's pairs to ApkSignature. All file access goes through read, which
 * uses absolute positions and so never relies on or moves the channel's own position.
 * getAdvertisingInfo wraps the Play services advertising ID lookup and turns any failure into
 * null.
 */
package app.referrer;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public final class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * Checked by callers such as ReferrerListener before they log failures.
     */
    public static boolean debugLogging;

    public static void logError(final String message) {
        Log.e(TAG, message);
    }

    public static void logInfo(final String format, final Object... args) {
        // Formats before logging; for example, ("%d ms", 5) logs "5 ms".
        Log.i(TAG, String.format(format, args));
    }

    /**
     * The APK Signing Block that ends right before the central directory, found through the ZIP
     * end-of-central-directory record; null when the file has none.
     */
    public static ApkSignature readSignature(final FileChannel channel) throws IOException {
        // The end record is at least 22 bytes and its comment at most 0xffff bytes, so it must
        // start within the last 22 + 0xffff bytes of the file. Smaller files are read whole.
        final int tail = (int) Math.min(channel.size(), 22 + 0xffff);
        final ByteBuffer end = read(channel, channel.size() - tail, tail);
        // Scans backwards from the last offset where a 22-byte record fits. A match needs the
        // record signature and a comment length reaching exactly to the end of the file. In a
        // 1000-byte file with no comment, the record sits at i = 978, and 1000 - 978 - 22 = 0.
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) == 0x06054b50 && (end.getShort(i + 20) & 0xffff) == tail - i - 22) {
                // Offset 16 of the end record holds the central directory's start as an unsigned
                // 32-bit value, hence the mask.
                final long directory = end.getInt(i + 16) & 0xffffffffL;
                // Below 32 there is no room for the block's 8-byte leading size plus its 24-byte
                // footer, so no signing block can precede the directory.
                if (directory < 32) return null;
                // The footer is the block's last 24 bytes: an 8-byte size followed by the 16-byte
                // magic text checked next.
                final ByteBuffer footer = read(channel, directory - 24, 24);
                if (!new String(footer.array(), 8, 16, StandardCharsets.US_ASCII).equals("APK Sig Block 42")) return null;
                // The size counts everything after the block's leading size field, that is, the
                // pairs plus this 24-byte footer. So the pairs start at directory - size and span
                // size - 24 bytes. With directory 5000 and size 124, 100 bytes are read from
                // offset 4876.
                final long size = footer.getLong(0);
                return new ApkSignature(read(channel, directory - size, (int) size - 24).array());
            }
        }
        return null;
    }

    private static ByteBuffer read(final FileChannel channel, final long position, final int size) throws IOException {
        // Fills exactly size bytes from an absolute position, looping over short reads, and
        // returns the buffer in little-endian order for the callers' getInt and getLong.
        final ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            // Hitting end of file before the buffer is full means the recorded offsets point past
            // the file's end.
            if (channel.read(buffer, position + buffer.position()) < 0) throw new IOException("Truncated APK");
        }
        return buffer;
    }

    public static AdvertisingInfo getAdvertisingInfo(final Context context) {
        // The lookup blocks while it runs. Any Throwable, errors included, becomes a null result
        // rather than an exception.
        try {
            final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return new AdvertisingInfo(info.getId(), info.isLimitAdTrackingEnabled());
        } catch (Throwable e) {
            return null;
        }
    }
}
