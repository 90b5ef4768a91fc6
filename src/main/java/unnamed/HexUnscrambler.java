/*
 * Reverses the scrambled hex text: it strips one random digit from each three-character group,
 * joins each remaining pair of hex digits into one character, and hands the result to
 * HexCodec.unescape.
 */
package unnamed;

public final class HexUnscrambler {

    public static String decode(String randomedS) {
        String hexedS, s;
        int firstHalf, secondHalf;
        int i = 0, j;
        if (randomedS == null) return null; else if ((j = randomedS.length()) == 0) return "";
        hexedS = "";
        // Each encoded byte takes exactly three characters, so any other length returns "-1".
        if (randomedS.length() % 3 != 0) return "-1";
        // drop the random digit from every three-character group
        for (s = ""; i < (randomedS.length() / 3); i++) {
            // The random digit sits at index i % 3 within group i; at i = 0, group "7a4" keeps
            // "a4".
            if ((i % 3) == 0) {
                s += randomedS.substring((i * 3) + 1, (i + 1) * 3);
            } else if ((i % 3) == 1) {
                s += randomedS.substring(i * 3, (i * 3) + 1);
                s += randomedS.substring(((i * 3) + 2), (i + 1) * 3);
            } else {
                s += randomedS.substring(i * 3, (i * 3) + 2);
            }
        }
        for (i = 0; i < (s.length() / 2); i++) {
            firstHalf = HexCodec.hexValue(s.charAt(i << 1));
            secondHalf = HexCodec.hexValue(s.charAt((i << 1) + 1));
            // The first digit is the high nibble: digits '4' and '1' give 0x41.
            firstHalf = (char) ((firstHalf << 4) + secondHalf);
            hexedS += String.valueOf((char) firstHalf);
        }
        randomedS = HexCodec.unescape(hexedS);
        return randomedS;
    }

}
