/*
 * Reads an id by binding to a device service named by package and class, waiting for its binder,
 * and calling getOaid on the DeviceIdService interface. OaidServiceConnection hands the binder
 * from onServiceConnected to the waiting caller through a blocking queue. Once a bind succeeds,
 * the service is unbound in finally.
 */
package oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import provider.OaidProvider;
import samsung.DeviceIdService;

public class SamsungOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        SamsungOaidProvider.OaidServiceConnection connection = new SamsungOaidProvider.OaidServiceConnection();
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        intent.setClassName(componentName.getPackageName(), componentName.getClassName());
        // onServiceConnected arrives on the main thread, so getOaid must be called from another
        // thread; otherwise the wait below runs its full 5 seconds without a binder.
        boolean bindService = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (bindService) {
            try {
                // Any exception becomes a null result, including an interrupt or a failure that
                // follows a wait ending without a binder.
                return DeviceIdService.Stub.asInterface(connection.takeBinder()).getOaid();
            } catch (Exception e) {
                return null;
            } finally {
                context.unbindService(connection);
            }
        }
        return null;
    }

    public static final class OaidServiceConnection implements ServiceConnection {
        /**
         * Makes takeBinder single-use: a second call on the same connection throws
         * IllegalStateException.
         */
        public boolean bound;
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

        public OaidServiceConnection() {
            bound = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        public IBinder takeBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            } else {
                bound = true;
            }
            // poll returns null if no binder has arrived within 5 seconds.
            return binderQueue.poll(5, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // put does not block, because this LinkedBlockingQueue is unbounded.
                binderQueue.put(binder);
            } catch (InterruptedException ignored) {

            }

        }
    }
}
