/*
 * Shared alias for the UTF-8 charset, the same instance as StandardCharsets.UTF_8.
 */
package app.referrer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Charsets {
    public static final Charset utf8 = StandardCharsets.UTF_8;
}
