/*
 * Carries the band's battery level, which is read back through its getter and printed by toString.
 */
package health.band.sdk.model;

public class BandSettingRecord {

    private int battery;

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getBattery() {
        return battery;
    }

    @Override
    public String toString() {
        return "BandSettingRecord{battery=" + battery + "}";
    }
}
