/*
 * Walks the little-endian ID-value pairs that AppUtils.readSignature cuts out of an APK and
 * returns the value of the one entry it matches by ID.
 */
package app.referrer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The ID-value pairs of an APK Signing Block. */
public final class ApkSignature {
    private final byte[] pairs;

    public ApkSignature(final byte[] pairs) {
        this.pairs = pairs;
    }

    /** The APK Signature Scheme v2 entry, or null when the block holds none. */
    public byte[] getPayload() {
        final ByteBuffer in = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
        // Each pair needs at least its 8-byte length and 4-byte ID, so fewer than 12 remaining
        // bytes ends the walk.
        while (in.remaining() >= 12) {
            final long length = in.getLong();
            final int id = in.getInt();
            // The length counts the 4-byte ID as well as the value, so the value is length - 4
            // bytes; length 104 gives a 100-byte value. Pairs with other IDs are passed over
            // because their value has already been read.
            final byte[] value = new byte[(int) length - 4];
            in.get(value);
            if (id == 0x7109871a) return value;
        }
        return null;
    }
}
