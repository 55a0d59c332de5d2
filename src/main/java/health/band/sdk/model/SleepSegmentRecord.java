/*
 * Collects the day's totals through setters; getters return steps, calories, both sleep values,
 * distance and time.
 */
package health.band.sdk.model;

/**
 * Today's totals: steps, calories, and light and deep sleep in minutes. distance is never set
 * by the parser, so it stays 0.
 */
public class SleepSegmentRecord {

    private int steps;
    private int calories;
    private int lightSleep;
    private int deepSleep;
    /**
     * This class has no setter for distance, so getDistance returns 0 on every instance.
     */
    private int distance;
    /**
     * state has a setter but no getter, so it is visible only through toString.
     */
    private int state;
    private long time;

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public int getDistance() {
        return distance;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "SleepSegmentRecord{steps=" + steps + ", calories=" + calories + ", lightSleep=" + lightSleep + ", deepSleep=" + deepSleep + ", distance=" + distance + ", state=" + state + ", time=" + time + "}";
    }
}
