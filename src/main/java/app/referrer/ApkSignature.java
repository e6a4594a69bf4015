package app.referrer;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** The ID-value pairs of an APK Signing Block (little-endian). */
public final class ApkSignature {
    private final ByteBuffer pairs;

    public ApkSignature(final ByteBuffer pairs) {
        this.pairs = pairs;
    }

    /** The APK Signature Scheme v2 entry, or null when the block holds none. */
    public byte[] getPayload() {
        for (int at = 0; at + 12 <= pairs.capacity(); at += 8 + (int) pairs.getLong(at)) {
            if (pairs.getInt(at + 8) == 0x7109871a) {
                return Arrays.copyOfRange(pairs.array(), at + 12, at + 8 + (int) pairs.getLong(at));
            }
        }
        return null;
    }
}
