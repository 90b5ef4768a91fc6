package unnamed;

import java.util.Random;

public final class HexScrambler {

    /**
     * Obtains a randomized hexadecimal representation of a string.
     * @return A less readable representation of the string, or null if the input was null, or an empty string if the input was an empty string.
     */
    public static String encode(String s) {
        String escapedS, hexedS, randomedS, integerS;
        int a, b, i, j;
        Random random;
        if (s == null) return null; else if ((i = s.length()) == 0) return "";
        // every character becomes two characters: its high byte and its low byte
        for (j = 0, escapedS = ""; j < i; j++) {
            // A one-character string's hashCode is its char code. Codes up to 0xff get a zero high
            // byte, so each input char always yields two byte-chars.
            if ((a = s.substring(j, j + 1).hashCode()) > 0xff) {
                escapedS += String.valueOf((char) ((a >> 8)));
                escapedS += String.valueOf((char) ((a & 0xff)));
            } else {
                escapedS += String.valueOf((char) 0x00);
                escapedS += String.valueOf((char) a);
            }
        }
        hexedS = escapedS;
        // every byte becomes two hex digits plus one random decimal digit, whose position rotates
        for (i = 0, randomedS = "", j = hexedS.length(), random = new Random(); i < j; i++) {
            integerS = Integer.toString(random.nextInt());
            // The last character of nextInt's decimal text is a digit even when the value is
            // negative.
            integerS = integerS.substring(integerS.length() - 1, integerS.length());
            a = (hexedS.substring(i, i + 1)).hashCode() >> 4;
            b = (hexedS.substring(i, i + 1)).hashCode() & 0xF;
            if (i % 3 == 0) {
                randomedS += integerS;
                randomedS += Integer.toHexString(a);
                randomedS += Integer.toHexString(b);
            } else if (i % 3 == 1) {
                randomedS += Integer.toHexString(a);
                randomedS += integerS;
                randomedS += Integer.toHexString(b);
            } else {
                randomedS += Integer.toHexString(a);
                randomedS += Integer.toHexString(b);
                randomedS += integerS;
            }
        }
        return randomedS;
    }

}
