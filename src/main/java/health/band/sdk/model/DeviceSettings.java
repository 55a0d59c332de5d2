/*
 * Mutable holder for band state: a float version, a battery level, an int mode and fifteen boolean
 * switches and capability flags. Only mode has a getter, so every other value leaves the object
 * only through toString, which prints all fields in declaration order. No setter checks its input,
 * and fields that are never set keep Java's defaults of 0, 0.0 and false.
 */
package health.band.sdk.model;

/**
 * Version, battery, switches and mode from the version frame (0x92), or the feature flags from 0x9B.
 */
public class DeviceSettings {

    /**
     * Stored as a float, so a version such as 1.5 keeps its fraction and toString prints it as
     * "1.5".
     */
    private float version;
    private int battery;
    private boolean heartRateAuto;
    private boolean sleepMonitor;
    private boolean bloodOxygenAuto;
    private boolean bodyTemperatureAuto;
    private boolean raiseToWake;
    private boolean findPhone;
    private boolean doNotDisturb;
    /**
     * The only value that callers can read directly, which lets them branch on the band's mode.
     */
    private int mode;
    private boolean screenOn;
    private boolean alarmEnabled;
    private boolean reminderEnabled;
    private boolean unitMetric;
    private boolean temperatureUnit;
    private boolean weatherEnabledFlag;
    private boolean weatherSupported;
    private boolean forecastSupported;

    public void setVersion(float version) {
        this.version = version;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setHeartRateAuto(boolean heartRateAuto) {
        this.heartRateAuto = heartRateAuto;
    }

    public void setSleepMonitor(boolean sleepMonitor) {
        this.sleepMonitor = sleepMonitor;
    }

    public void setBloodOxygenAuto(boolean bloodOxygenAuto) {
        this.bloodOxygenAuto = bloodOxygenAuto;
    }

    public void setBodyTemperatureAuto(boolean bodyTemperatureAuto) {
        this.bodyTemperatureAuto = bodyTemperatureAuto;
    }

    public void setRaiseToWake(boolean raiseToWake) {
        this.raiseToWake = raiseToWake;
    }

    public void setFindPhone(boolean findPhone) {
        this.findPhone = findPhone;
    }

    public void setDoNotDisturb(boolean doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }

    public void setReminderEnabled(boolean reminderEnabled) {
        this.reminderEnabled = reminderEnabled;
    }

    public void setUnitMetric(boolean unitMetric) {
        this.unitMetric = unitMetric;
    }

    public void setTemperatureUnit(boolean temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public void setWeatherEnabledFlag(boolean weatherEnabledFlag) {
        this.weatherEnabledFlag = weatherEnabledFlag;
    }

    public void setWeatherSupported(boolean weatherSupported) {
        this.weatherSupported = weatherSupported;
    }

    public void setForecastSupported(boolean forecastSupported) {
        this.forecastSupported = forecastSupported;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        // Lists every field, including the ones without getters, and is the only way to see most
        // of this state.
        return "DeviceSettings{version=" + version + ", battery=" + battery + ", heartRateAuto=" + heartRateAuto + ", sleepMonitor=" + sleepMonitor + ", bloodOxygenAuto=" + bloodOxygenAuto + ", bodyTemperatureAuto=" + bodyTemperatureAuto + ", raiseToWake=" + raiseToWake + ", findPhone=" + findPhone + ", doNotDisturb=" + doNotDisturb + ", mode=" + mode + ", screenOn=" + screenOn + ", alarmEnabled=" + alarmEnabled + ", reminderEnabled=" + reminderEnabled + ", unitMetric=" + unitMetric + ", temperatureUnit=" + temperatureUnit + ", weatherEnabledFlag=" + weatherEnabledFlag + ", weatherSupported=" + weatherSupported + ", forecastSupported=" + forecastSupported + "}";
    }
}
