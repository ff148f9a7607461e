package com.ixrorex.btprinter;

/**
 * Text forms of printer bytes for the SDK's logs.
 */
public class StringUtility {

    /**
     * The first len bytes in hex, e.g. "1B 76" for the status request.
     */
    public static String ByteArrayToString(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        // len 0 gives "". len must not exceed data.length.
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Masking gives 0-255, so -1 prints as "FF".
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
