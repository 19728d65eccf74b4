package me.seldanor.wonderorblite.wonderorblite.API;

/**
 * Encodes text so it can ride in an item's lore and be read back. Each character becomes "_"
 * followed by its UTF-16 code in hexadecimal, so encoded text never holds "-" or a section sign.
 */
public class Stringer {

    /**
     * True for any name that is not made of letters and digits only, encoded text included.
     */
    public static boolean specialString(String s) {
        return !s.matches("[\\p{L}\\p{N}]*");
    }

    /**
     * Each character becomes "_" and its hexadecimal UTF-16 code, so "A" gives "_41" and "é" gives
     * "_e9".
     */
    public String getResult(String s) {
        StringBuilder encoded = new StringBuilder();
        for (char c : s.toCharArray()) {
            // toHexString gives lowercase digits with no padding, one to four of them, which is
            // what the decoder's pattern accepts.
            encoded.append('_').append(Integer.toHexString(c));
        }
        return encoded.toString();
    }

    /**
     * Joins the decoded pieces back into the original text. Text that is not wholly made of
     * encoded pieces is returned as it is.
     */
    public String specialStringDecoder(String s) {
        if (!s.matches("(_[0-9a-f]{1,4})+")) {
            return s;
        }
        StringBuilder decoded = new StringBuilder();
        // Dropping the leading "_" keeps split from yielding an empty first piece.
        for (String piece : s.substring(1).split("_")) {
            decoded.append((char) Integer.parseInt(piece, 16));
        }
        return decoded.toString();
    }
}
