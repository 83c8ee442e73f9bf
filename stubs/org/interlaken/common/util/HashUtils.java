// Small replacement for the interlaken common library's hash helper: the MD5 of the bytes in
// lowercase hex.
package org.interlaken.common.util;

import java.security.MessageDigest;

public final class HashUtils {

    public static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
