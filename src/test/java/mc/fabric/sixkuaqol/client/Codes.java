/*
 * Decodes an export code by checking and removing its prefix, base64-decoding the rest, and
 * inflating it to UTF-8 text.
 */
package mc.fabric.sixkuaqol.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/** Reads back an export code: its prefix, then base64 of raw deflate. */
public final class Codes {
    private Codes() {}

    public static String inflate(String code, String prefix) throws IOException {
        // A code with the wrong prefix fails the test and shows the code.
        if (!code.startsWith(prefix)) throw new AssertionError(code);
        byte[] raw = Base64.getDecoder().decode(code.substring(prefix.length()));
        // Inflater(true) expects raw deflate data with no zlib header.
        return new String(new InflaterInputStream(new ByteArrayInputStream(raw), new Inflater(true)).readAllBytes(), StandardCharsets.UTF_8);
    }
}
