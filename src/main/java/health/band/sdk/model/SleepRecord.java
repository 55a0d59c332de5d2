/*
 * One sleep entry with a duration, a quality, a type code and a time; each value is set through a
 * setter and read back only through toString.
 */
package health.band.sdk.model;

public class SleepRecord {

    private int duration;
    private int quality;
    private int type;
    private long time;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "SleepRecord{duration=" + duration + ", quality=" + quality + ", type=" + type + ", time=" + time + "}";
    }
}
