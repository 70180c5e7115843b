package com.obvizo.v2.core.common.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background sound player; the "CMD_STOP" command of an "ACTION_CMD" intent stops it.
 */
public class MusicService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the stop command has an effect; any other intent, or a null one, leaves the service
        // running.
        if (intent != null && "ACTION_CMD".equals(intent.getAction()) && "CMD_STOP".equals(intent.getStringExtra("CMD_NAME"))) {
            stopSelf();
        }
        // If the process is killed, the system does not re-create the service until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
