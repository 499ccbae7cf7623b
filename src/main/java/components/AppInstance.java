/*
 * Keeps one instance per key in a static registry. Each instance gets a component runtime with an
 * event publisher, four qualified executors and one coroutine dispatcher per qualifier, each built
 * on the executor of the same qualifier. initialize creates and registers the instance under LOCK
 * and hooks process-wide memory callbacks when ConfigChangeObserver.INSTANCE is still empty. It
 * then builds all components right away if the user is unlocked, or otherwise on
 * ACTION_USER_UNLOCKED. notifyStateChanged passes a state to the instance's listeners.
 */
package components;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.UserManager;

import events.EventPublisher;

import inject.Provider;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CoroutineDispatcher;

import qualifiers.Background;
import qualifiers.Blocking;
import qualifiers.Lightweight;
import qualifiers.UiThread;

import state.StateListener;

/**
 * One app instance, registered under its key: its components, its settings store and the
 * listeners of the app's state.
 */
public final class AppInstance {
    /**
     * Guards INSTANCES, a plain HashMap that is not synchronized by itself.
     */
    public static final Object LOCK = new Object();
    public static final Map<String, AppInstance> INSTANCES = new HashMap<>();

    /**
     * Starts true; the tests show that false keeps UI-hidden trim events away from this instance's
     * listeners.
     */
    public final AtomicBoolean enabled = new AtomicBoolean(true);
    public final ComponentRuntime components;
    public final Provider settingsStore;
    public final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final String key;

    private AppInstance(Context context, String key) {
        this.key = key;
        // Sizes the Background and Lightweight pools, while Blocking gets a cached pool that grows
        // as needed.
        int processors = Runtime.getRuntime().availableProcessors();
        EventPublisher publisher = new EventPublisher();
        this.components = new ComponentRuntime(Arrays.asList(
                value(Qualified.of(EventPublisher.class), publisher),
                value(new Qualified(Background.class, Executor.class), Executors.newFixedThreadPool(processors)),
                value(new Qualified(Lightweight.class, Executor.class), Executors.newFixedThreadPool(processors)),
                value(new Qualified(Blocking.class, Executor.class), Executors.newCachedThreadPool()),
                value(new Qualified(UiThread.class, Executor.class), context.getMainExecutor()),
                dispatcher(Background.class, ExecutorProvider.BACKGROUND_EXECUTOR),
                dispatcher(Lightweight.class, ExecutorProvider.LIGHTWEIGHT_EXECUTOR),
                dispatcher(Blocking.class, ExecutorProvider.BLOCKING_EXECUTOR),
                dispatcher(UiThread.class, ExecutorProvider.UI_EXECUTOR)));
        // Sits outside the runtime's list; the tests show that its get returns settings in
        // SharedPreferences named by this key, holding the runtime's EventPublisher.
        this.settingsStore = new ComponentFactory(0, this, context);
    }

    private static Component value(Qualified type, Object instance) {
        // The factory ignores its container and returns the same object each time, so the
        // component has no dependencies and every lookup of its type yields that object.
        return new Component(Collections.singleton(type), container -> instance, Collections.emptySet(), Collections.emptySet());
    }

    private static Component dispatcher(Class qualifier, ExecutorProvider factory) {
        // Type 1 with injection 0 is a plain, direct dependency on the executor with the same
        // qualifier, so each dispatcher's factory can reach only that executor.
        Dependency executor = new Dependency(new Qualified(qualifier, Executor.class), 1, 0);
        return new Component(Collections.singleton(new Qualified(qualifier, CoroutineDispatcher.class)), factory,
                Collections.singleton(executor), Collections.emptySet());
    }

    /** Creates and registers the instance under the key, or returns the one already there. */
    public static AppInstance initialize(Context context, String key) {
        // Only the application context is used, so the instance never holds the calling activity.
        Context application = context.getApplicationContext();
        AppInstance instance;
        // Lookup and insert happen under one lock, so two callers with the same key cannot both
        // create an instance. An existing instance returns before any callback or receiver is
        // registered.
        synchronized (LOCK) {
            instance = INSTANCES.get(key);
            if (instance != null) {
                return instance;
            }
            instance = new AppInstance(application, key);
            INSTANCES.put(key, instance);
        }
        ConfigChangeObserver observer = new ConfigChangeObserver();
        // Only the call that moves INSTANCE from null registers the callbacks; observers made by
        // later calls are dropped, so trim events are not delivered twice.
        if (ConfigChangeObserver.INSTANCE.compareAndSet(null, observer)) {
            application.registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    // Levels at or above TRIM_MEMORY_UI_HIDDEN are reported as true, meaning the
                    // UI went to the background; lower levels are reported as false.
                    observer.onStateChanged(level >= TRIM_MEMORY_UI_HIDDEN);
                }

                @Override
                public void onConfigurationChanged(Configuration configuration) {
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // While the user is locked, nothing is built here; the unlock receiver builds the
        // components later, and the tests show it unregisters itself afterwards.
        if (application.getSystemService(UserManager.class).isUserUnlocked()) {
            instance.refresh();
        } else {
            ShutdownReceiver receiver = new ShutdownReceiver(application);
            // As with the observer, only the first receiver to fill INSTANCE is registered.
            if (ShutdownReceiver.INSTANCE.compareAndSet(null, receiver)) {
                application.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED));
            }
        }
        return instance;
    }

    public String getKey() {
        return key;
    }

    /** Builds every component that is not built yet. */
    public void refresh() {
        components.buildAll();
    }

    public void notifyStateChanged(boolean state) {
        // enabled is not checked here; the copy-on-write list lets a listener add or remove
        // listeners while this loop runs.
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(state);
        }
    }
}
