/*
 * Temperature sample with an alarm code and a time, set once in the constructor; it has no
 * getters, so its values can be read only through toString.
 */
package health.band.sdk.model;

public class TemperatureAlarmRecord {

    private float temperature;
    private int alarm;
    private long time;

    public TemperatureAlarmRecord(float temperature, int alarm, long time) {
        this.temperature = temperature;
        this.alarm = alarm;
        this.time = time;
    }

    @Override
    public String toString() {
        return "TemperatureAlarmRecord{temperature=" + temperature + ", alarm=" + alarm + ", time=" + time + "}";
    }
}
