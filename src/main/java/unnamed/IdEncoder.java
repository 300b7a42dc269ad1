/*
 * Hashes the id's UTF-8 bytes once and writes each of the 16 digest bytes as two hex digits,
 * giving 32 characters.
 */
package unnamed;

import java.security.MessageDigest;

/** Hashes a device id for a bid request that must not carry it in plain text: lower-case hex MD5, empty for none. */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static String encode(String id) {
        if (id == null || id.isEmpty()) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"))) {
                // %02x treats a negative byte as unsigned, so -1 is written ff and never as a
                // longer value.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
