package com.fenratia.link;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.wakeup.mylibrary.service.BluetoothService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.concurrent.Callable;

import wearable.server.WearableServer;

/**
 * What the tests share: the server replacement on 127.0.0.1 with one account, a guard that turns
 * System.exit into an exception, and a wait that runs the main looper while OkHttp answers.
 */
public abstract class TestSupport {
    protected WearableServer server;
    protected static int exits;

    @Before
    public void startServer() throws Exception {
        exits = 0;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exits++;
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        server = new WearableServer();
        server.addAccount("demo", "secret", 7, "Demo");
        server.start();
        MyApplication.serverUrl = server.url();
    }

    @After
    public void stopServer() {
        // Runs what clicks left on the main looper (ButterKnife re-enables clicks there).
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.setSecurityManager(null);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Has Robolectric answer binds to BluetoothService with a real stand-in instance, as Android would. */
    protected static BluetoothService bluetoothService() {
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class), service.onBind(null));
        return service;
    }
}
