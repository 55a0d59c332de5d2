package com.fenratia.link;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started service; does not support binding.
 */
public class RecService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
