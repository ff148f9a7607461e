package com.torvara.delic.printer;

/**
 * ESC/POS commands for the receipt printer, as bytes for PrintService.write.
 */
public class PrintCommand {

    /**
     * ESC B n t: the buzzer sounds n times, each for t x 50 ms.
     */
    public static byte[] set_Buzzer(int n, int t) {
        // n and t are cast to byte, so only 0 to 255 survive; 256 becomes 0.
        return new byte[]{0x1B, 0x42, (byte) n, (byte) t};
    }

    /**
     * ESC 3 n: line spacing of n dots.
     */
    public static byte[] set_LineSpace(int n) {
        return new byte[]{0x1B, 0x33, (byte) n};
    }
}
