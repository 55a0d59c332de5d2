/*
 * Plain bean for one blood-pressure reading that also carries the heart rate and SpO2 from the
 * same sample, plus its time. Every field has a setter and a getter with no checks, so a field
 * that is never set reads as 0, and toString lists all five values for logging.
 */
package health.band.sdk.model;

public class BloodPressureRecord {

    private int bpHigh;
    private int bpLow;
    private int heartRate;
    private int spo2;
    private long time;

    public void setBpHigh(int bpHigh) {
        this.bpHigh = bpHigh;
    }

    public void setBpLow(int bpLow) {
        this.bpLow = bpLow;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getBpHigh() {
        return bpHigh;
    }

    public int getBpLow() {
        return bpLow;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getSpo2() {
        return spo2;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "BloodPressureRecord{bpHigh=" + bpHigh + ", bpLow=" + bpLow + ", heartRate=" + heartRate + ", spo2=" + spo2 + ", time=" + time + "}";
    }
}
