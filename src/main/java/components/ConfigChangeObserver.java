/*
 * When the shared state flag changes, forwards it to each `AppInstance` whose `enabled` flag is
 * set, holding `AppInstance.LOCK` throughout.
 */
package components;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import state.StateListener;

public final class ConfigChangeObserver implements StateListener {
    public static final AtomicReference INSTANCE = new AtomicReference();

    @Override // state.StateListener
    public final void onStateChanged(boolean state) {
        synchronized (AppInstance.LOCK) {
            // Iterates a copied list rather than the live map values. A disabled instance is
            // skipped, not removed.
            ArrayList<AppInstance> instances = new ArrayList<>(AppInstance.INSTANCES.values());
            int size = instances.size();
            int i = 0;
            while (i < size) {
                AppInstance app = instances.get(i);
                i++;
                if (app.enabled.get()) {
                    app.notifyStateChanged(state);
                }
            }
        }
    }
}
