/*
 * Temperature sample and its time, fixed at construction; getters expose both values, and toString
 * prints them for logs.
 */
package health.band.sdk.model;

public class TemperatureRecord {

    private float temperature;
    private long time;

    public TemperatureRecord(float temperature, long time) {
        this.temperature = temperature;
        this.time = time;
    }

    public float getTemperature() {
        return temperature;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "TemperatureRecord{temperature=" + temperature + ", time=" + time + "}";
    }
}
