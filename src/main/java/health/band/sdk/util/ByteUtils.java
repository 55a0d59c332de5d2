package health.band.sdk.util;

import java.util.ArrayList;
import java.util.List;

public class ByteUtils {

    /**
     * Upper-case hex pairs separated by spaces, e.g. "AB 00 05"; "" for null.
     */
    public static String toHexString(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The bytes as unsigned values 0..255; an empty list for null.
     */
    public static List<Integer> toIntList(byte[] b) {
        List<Integer> list = new ArrayList<Integer>();
        if (b == null) {
            return list;
        }
        for (byte value : b) {
            list.add(value & 0xFF);
        }
        return list;
    }
}
