/*
 * Holds one blood-oxygen sample with SpO2, pulse and time; the values are only set and are shown
 * through toString.
 */
package health.band.sdk.model;

public class BloodOxygenRecord {

    private int spo2;
    private int pulse;
    private long time;

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "BloodOxygenRecord{spo2=" + spo2 + ", pulse=" + pulse + ", time=" + time + "}";
    }
}
