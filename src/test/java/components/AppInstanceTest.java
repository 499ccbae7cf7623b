/*
 * Checks how AppInstance.initialize and ComponentFactory join the runtime. It covers what a
 * factory may reach through its container, which executor each dispatcher wraps, the settings and
 * named storage, and how UI-hidden trim events spread. It also covers the build that waits for
 * user unlock. Tests that depend on one-time registration reset ConfigChangeObserver.INSTANCE or
 * ShutdownReceiver.INSTANCE first.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.UserManager;

import events.EventPublisher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qualifiers.Background;
import qualifiers.Blocking;
import qualifiers.Lightweight;
import qualifiers.UiThread;

import settings.AppSettingsStore;

import storage.NamedStorage;

/**
 * The component runtime as AppInstance.initialize and ComponentFactory join it. Each test has a key
 * of its own, since static state lives across tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInstanceTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private static final Qualified BACKGROUND = new Qualified(Background.class, Executor.class);

    private static Object build(AppInstance app, InstanceFactory factory, Set<Dependency> dependencies, Set events) {
        Component component = new Component(Collections.singleton(Qualified.of(Object.class)), factory, dependencies, events);
        // Builds the component directly through ComponentFactory mode 1, outside the runtime's
        // list, so only the given dependencies and events shape its container.
        return new ComponentFactory(1, app.components, component).get();
    }

    @Test
    public void factorySeesOnlyWhatItsComponentDeclared() {
        AppInstance app = AppInstance.initialize(context, "factory");
        Set<Dependency> background = Set.of(new Dependency(BACKGROUND, 1, 0));
        // A direct dependency (injection 0) lets the factory get the very executor the runtime
        // holds.
        assertSame(app.components.get(BACKGROUND), build(app, c -> c.get(BACKGROUND), background, Set.of()));
        // A deferred dependency (injection 2) passes the container's check just as a direct one
        // does.
        assertSame(app.components.get(BACKGROUND), build(app, c -> c.get(BACKGROUND), Set.of(new Dependency(BACKGROUND, 1, 2)), Set.of()));
        IllegalArgumentException undeclared = assertThrows(IllegalArgumentException.class,
                () -> build(app, c -> c.get(new Qualified(Blocking.class, Executor.class)), background, Set.of()));
        assertTrue(undeclared.getMessage().contains(Blocking.class.getName()));
        assertThrows(IllegalArgumentException.class,
                () -> build(app, c -> c.get(Qualified.of(EventPublisher.class)), Set.of(), Set.of()));
        assertSame(app.components.get(EventPublisher.class),
                build(app, c -> c.get(Qualified.of(EventPublisher.class)), Set.of(), Set.of(String.class)));
    }

    @Test
    public void eachDispatcherRunsOnTheExecutorOfItsQualifier() {
        AppInstance app = AppInstance.initialize(context, "dispatchers");
        Set<Executor> executors = new HashSet<>();
        for (Class qualifier : List.of(Background.class, Lightweight.class, Blocking.class, UiThread.class)) {
            CoroutineDispatcher dispatcher = (CoroutineDispatcher) app.components.get(new Qualified(qualifier, CoroutineDispatcher.class));
            // asExecutor gives back the executor of the same qualifier, so each dispatcher runs
            // its work there.
            assertSame(app.components.get(new Qualified(qualifier, Executor.class)), ExecutorsKt.asExecutor(dispatcher));
            executors.add(ExecutorsKt.asExecutor(dispatcher));
        }
        // Four distinct executors show that no two qualifiers share one; the UiThread executor is
        // the main executor.
        assertEquals(4, executors.size());
        assertTrue(executors.contains(context.getMainExecutor()));
    }

    @Test
    public void settingsStoreIsOnTheInstanceKey() {
        AppInstance app = AppInstance.initialize(context, "settings");
        AppSettingsStore store = (AppSettingsStore) app.settingsStore.get();
        // getSharedPreferences returns the same object for the same name, so assertSame proves the
        // store uses the instance key.
        assertSame(context.getSharedPreferences("settings", Context.MODE_PRIVATE), store.preferences);
        assertSame(app.components.get(EventPublisher.class), store.publisher);
    }

    @Test
    public void namedStorageIsOnItsName() {
        // The two-argument ComponentFactory builds NamedStorage on SharedPreferences of the given
        // name.
        NamedStorage storage = (NamedStorage) new ComponentFactory(context, "named").get();
        assertSame(context.getSharedPreferences("named", Context.MODE_PRIVATE), storage.preferences);
    }

    @Test
    public void uiHiddenReachesEnabledInstancesOnly() {
        // Clearing INSTANCE makes this test's first initialize register the memory callbacks on
        // the application.
        ConfigChangeObserver.INSTANCE.set(null);
        AppInstance enabled = AppInstance.initialize(context, "trim-enabled");
        AppInstance disabled = AppInstance.initialize(context, "trim-disabled");
        disabled.enabled.set(false);
        List<String> heard = new ArrayList<>();
        enabled.stateListeners.add(state -> heard.add("enabled " + state));
        disabled.stateListeners.add(state -> heard.add("disabled " + state));
        // Both instances have a listener, but only the enabled one hears true.
        context.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(List.of("enabled true"), heard);
    }

    @Test
    public void lockedUserBuildsComponentsOnUnlockOnce() {
        // Cleared, so this initialize registers the unlock receiver itself.
        ShutdownReceiver.INSTANCE.set(null);
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
        AppInstance app = AppInstance.initialize(context, "locked");
        // While the user is locked, initialize builds nothing.
        assertTrue(app.components.instances.isEmpty());
        context.sendBroadcast(new Intent(Intent.ACTION_USER_UNLOCKED));
        shadowOf(Looper.getMainLooper()).idle();
        // After the unlock broadcast, every component in the runtime has an instance, and the
        // receiver is no longer registered.
        assertEquals(app.components.components.size(), app.components.instances.size());
        assertFalse(shadowOf(context).hasReceiverForIntent(new Intent(Intent.ACTION_USER_UNLOCKED)));
    }
}
