/*
 * On a broadcast, calls `refresh` on every registered `AppInstance` while holding
 * `AppInstance.LOCK`, then unregisters itself, so it reacts to only one delivery.
 */
package components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class ShutdownReceiver extends BroadcastReceiver {
    public static final AtomicReference INSTANCE = new AtomicReference();
    public final Context context;

    public ShutdownReceiver(Context context) {
        this.context = context;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        synchronized (AppInstance.LOCK) {
            Iterator it = AppInstance.INSTANCES.values().iterator();
            while (it.hasNext()) {
                ((AppInstance) it.next()).refresh();
            }
        }
        // Unregisters through the constructor's context, not the one passed in. The receiver must
        // have been registered on that same context, or Android throws `IllegalArgumentException`.
        this.context.unregisterReceiver(this);
    }
}
