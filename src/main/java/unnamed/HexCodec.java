package unnamed;

public final class HexCodec {

    /** The value of one hexadecimal digit. */
    public static int hexValue(char c) {
        // Returns -1 for a character that is not a hexadecimal digit.
        return Character.digit(c, 16);
    }

    /** Joins every pair of characters, high byte then low byte, back into one character. */
    public static String unescape(String s) {
        StringBuffer sb = new StringBuffer();
        // An odd last character has no partner and is dropped.
        for (int i = 0; i + 1 < s.length(); i += 2) {
            sb.append((char) ((s.charAt(i) << 8) | s.charAt(i + 1)));
        }
        return sb.toString();
    }

}
