/*
 * Android service that owns one SocketClient, created in onCreate and closed on shutdown or
 * destroy. Binding returns a LocalBinder that holds the service as its ConnectionCallback through
 * a soft reference.
 */
package com.calnovia.socket.im;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.obsavex.kskhx.ConnectionCallback;

import com.calnovia.socket.SocketClient;

import java.lang.ref.SoftReference;

public class IMSocketService extends Service implements cn.obsavex.kskhx.ConnectionCallback {

    private SocketClient socketClient;

    @Override
    public void onCreate() {
        super.onCreate();
        socketClient = new SocketClient();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        // Unbinding through this service's own context also closes the socket and stops the
        // service.
        shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed, calling
        // this again with a null intent.
        return Service.START_STICKY;
    }

    @Override
    public void shutdown() {
        socketClient.close();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        socketClient.close();
        super.onDestroy();
    }

    public static final class LocalBinder extends Binder {

        private SoftReference<ConnectionCallback> callbackRef;

        public LocalBinder(ConnectionCallback callback) {
            this.callbackRef = new SoftReference<ConnectionCallback>(callback);
        }
    }
}
