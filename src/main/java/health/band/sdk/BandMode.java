package health.band.sdk;

/**
 * Kind of band that is connected, as learned from the version frame (0x92).
 */
public class BandMode {

    public static boolean continuousHeartRate, ecgBand, normalBand, hasContinuousHeart;
}
