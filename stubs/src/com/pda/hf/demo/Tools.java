// Stand-in for the byte helpers of the PDA HF reader demo code (vendor SDK, not served).
package com.pda.hf.demo;

public class Tools {
    /** The first len bytes as upper-case hex, two digits a byte. */
    public static String Bytes2HexString(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(String.format("%02X", b[i] & 0xFF));
        return sb.toString();
    }
}
