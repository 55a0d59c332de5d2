package health.band.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Formats millis as "yyyy-MM-dd HH:mm:ss" in the default time zone.
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * Parses s with "yyyyMMddHHmm" in the default time zone; 0 when it fails.
     */
    public static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmm").parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
