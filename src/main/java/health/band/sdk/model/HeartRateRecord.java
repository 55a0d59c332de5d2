/*
 * One heart-rate reading with a mode code and a time; heart rate and time have getters, while mode
 * is only set and appears in toString.
 */
package health.band.sdk.model;

public class HeartRateRecord {

    private int heartRate;
    private int mode;
    private long time;

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "HeartRateRecord{heartRate=" + heartRate + ", mode=" + mode + ", time=" + time + "}";
    }
}
