/*
 * Fixed reading of an immunity value and its time, set once in the constructor and exposed through
 * getters and toString.
 */
package health.band.sdk.model;

public class OxygenRecord {

    private int immunity;
    private long time;

    public OxygenRecord(int immunity, long time) {
        this.immunity = immunity;
        this.time = time;
    }

    public int getImmunity() {
        return immunity;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "OxygenRecord{immunity=" + immunity + ", time=" + time + "}";
    }
}
