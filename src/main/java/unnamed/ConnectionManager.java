/*
 * Lazily creates one process-wide ConnectionManagerImpl under LOCK. The client is bound to the
 * application context and to either the main looper or a shared background HandlerThread.
 * Subclasses supply binding and unbinding keyed by ServiceKey.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.Executor;

public abstract class ConnectionManager {
    /**
     * Applied only when getHandlerThread first creates the thread; changing it afterwards does not
     * affect a thread already started.
     */
    public static int threadPriority = 9;
    public static ConnectionManagerImpl client;
    public static HandlerThread handlerThread;
    public static Executor executor;
    /**
     * Read only when the client is first created, together with executor, so both must be set
     * before the first getInstance call to take effect.
     */
    public static boolean useHandlerThread;
    public static final Object LOCK = new Object();

    public static ConnectionManager getInstance(Context context) {
        synchronized (LOCK) {
            if (client == null) {
                boolean z = useHandlerThread;
                // The application context is stored instead of the caller's, so the long-lived
                // client keeps no Activity alive. getHandlerThread re-enters LOCK, which Java
                // monitors allow.
                client = new ConnectionManagerImpl(context.getApplicationContext(), z ? getHandlerThread().getLooper() : context.getMainLooper(), executor);
            }
        }
        return client;
    }

    public static HandlerThread getHandlerThread() {
        synchronized (LOCK) {
            HandlerThread handlerThread2 = handlerThread;
            if (handlerThread2 != null) {
                return handlerThread2;
            }
            HandlerThread handlerThread3 = new HandlerThread("GoogleApiHandler", threadPriority);
            handlerThread = handlerThread3;
            handlerThread3.start();
            return handlerThread;
        }
    }

    public abstract ConnectionResult bindService(ServiceKey serviceKey, ServiceConnection serviceConnection, String str, Executor executor2);

    public abstract void unbindService(ServiceKey serviceKey, ServiceConnection serviceConnection, String str);

    public final void unbindFromService(String str, String str2, int i, ServiceConnection serviceConnection, String str3, boolean z) {
        // The int argument is not used: the key always carries 4225 together with the given flag.
        unbindService(new ServiceKey(str, str2, 4225, z), serviceConnection, str3);
    }
}
