/*
 * Plain bean for one hourly summary. Calories and steps have setters but no getters, while heart
 * rate, SpO2, both blood-pressure values and time can be read back. No field is checked, and a
 * field that is never set reads as 0.
 */
package health.band.sdk.model;

/**
 * Hourly record: calories, steps, heart rate, SpO2 and blood pressure of one hour.
 */
public class SleepLogRecord {

    private int calories;
    private int steps;
    private int heartRate;
    private int spo2;
    private int bpHigh;
    private int bpLow;
    private long time;

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public void setBpHigh(int bpHigh) {
        this.bpHigh = bpHigh;
    }

    public void setBpLow(int bpLow) {
        this.bpLow = bpLow;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getSpo2() {
        return spo2;
    }

    public int getBpHigh() {
        return bpHigh;
    }

    public int getBpLow() {
        return bpLow;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Prints all seven fields, including calories and steps, which have no getters.
        return "SleepLogRecord{calories=" + calories + ", steps=" + steps + ", heartRate=" + heartRate + ", spo2=" + spo2 + ", bpHigh=" + bpHigh + ", bpLow=" + bpLow + ", time=" + time + "}";
    }
}
