// Stand-in for Orchid's Hex encoder (com.subgraph.orchid.encoders.Hex), a library no registry
// serves here.
package com.subgraph.orchid.encoders;

/**
 * Hexadecimal text to bytes.
 */
public class Hex {

    private Hex() {
    }

    /**
     * The bytes of a hex string (two digits per byte, either case). White space is skipped;
     * any other character, or an odd number of digits, is an IllegalArgumentException.
     */
    public static byte[] decode(String data) {
        StringBuilder digits = new StringBuilder(data.length());
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (!Character.isWhitespace(c)) {
                digits.append(c);
            }
        }
        if (digits.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] out = new byte[digits.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(digits.charAt(2 * i), 16);
            int lo = Character.digit(digits.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("invalid hex digit in " + digits.substring(2 * i, 2 * i + 2));
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
