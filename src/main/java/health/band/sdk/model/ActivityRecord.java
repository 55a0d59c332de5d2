/*
 * Holds one activity sample with a step count, a type code and a time; the values are only set and
 * are shown through toString.
 */
package health.band.sdk.model;

public class ActivityRecord {

    private int steps;
    private int type;
    private long time;

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ActivityRecord{steps=" + steps + ", type=" + type + ", time=" + time + "}";
    }
}
