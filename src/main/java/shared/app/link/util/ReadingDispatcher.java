/*
 * Process-wide singleton that band code feeds readings into and a single listener receives. The
 * fields are volatile because writers and the code that sets the listener may run on different
 * threads. Each update method copies the target into a local before checking it, so a listener
 * cleared between the check and the call cannot cause a null call. Callbacks run on the thread of
 * whoever calls the update method.
 */
package shared.app.link.util;

/**
 * Passes band readings to one listener. Readings are delivered only while active; the link state
 * is kept either way.
 */
public class ReadingDispatcher {
    private static final ReadingDispatcher INSTANCE = new ReadingDispatcher();

    private volatile ReadingListener listener;
    private volatile boolean active;
    /**
     * isConnected treats only the value 1 as connected; any other value is stored and passed on
     * unchanged.
     */
    private volatile int linkState;

    public interface ReadingListener {
        void onBatteryChanged(int battery);

        void onStepsChanged(int status, int steps, int calories);

        void onHeartRateChanged(int status, int hr);

        void onLinkStatusChanged(int status);

        void onVitalsChanged(float temperature, int bpHigh, int bpLow, int spo);
    }

    private ReadingDispatcher() {
    }

    public static ReadingDispatcher getInstance() {
        return INSTANCE;
    }

    public void setReadingListener(ReadingListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isConnected() {
        return linkState == 1;
    }

    /** The listener to deliver to now, or null while inactive. */
    private ReadingListener target() {
        return active ? listener : null;
    }

    public void setLinkState(int state) {
        // The state is stored before the active check, so isConnected stays correct even while no
        // delivery happens.
        linkState = state;
        ReadingListener l = target();
        if (l != null) {
            l.onLinkStatusChanged(state);
        }
    }

    public void updateHeartRate(int status, int hr) {
        ReadingListener l = target();
        if (l != null) {
            l.onHeartRateChanged(status, hr);
        }
    }

    public void updateSteps(int status, int steps, int calories) {
        ReadingListener l = target();
        if (l != null) {
            l.onStepsChanged(status, steps, calories);
        }
    }

    public void setBattery(int battery) {
        ReadingListener l = target();
        if (l != null) {
            l.onBatteryChanged(battery);
        }
    }

    public void updateVitals(float temperature, int bpHigh, int bpLow, int spo2) {
        ReadingListener l = target();
        if (l != null) {
            l.onVitalsChanged(temperature, bpHigh, bpLow, spo2);
        }
    }
}
