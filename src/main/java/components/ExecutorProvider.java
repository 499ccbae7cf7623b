/*
 * Four shared instances, one per `kind`, each resolve an `Executor` stored under a qualifier
 * annotation and adapt it with `ExecutorsKt.from`, which turns it into a coroutine dispatcher. The
 * container must already hold an `Executor` for the requested qualifier.
 */
package components;

import java.util.concurrent.Executor;

import kotlinx.coroutines.ExecutorsKt;

import container.RestrictedContainer;

import qualifiers.Background;
import qualifiers.Blocking;
import qualifiers.Lightweight;
import qualifiers.UiThread;

/**
 * Wraps an Executor taken from the container in a dispatcher. The kind chooses the qualifier used for
 * the lookup.
 */
public final class ExecutorProvider implements InstanceFactory {
    /**
     * Kind 1 selects `Background`, 2 `Lightweight` and 3 `Blocking`. Any other value selects
     * `UiThread`.
     */
    public final int kind;
    
    /**
     * The shared constants cover all four lookups, so callers do not need new instances.
     */
    public static final ExecutorProvider UI_EXECUTOR = new ExecutorProvider(4);
    public static final ExecutorProvider BLOCKING_EXECUTOR = new ExecutorProvider(3);
    public static final ExecutorProvider LIGHTWEIGHT_EXECUTOR = new ExecutorProvider(2);
    public static final ExecutorProvider BACKGROUND_EXECUTOR = new ExecutorProvider(1);

    public ExecutorProvider(int kind) {
        this.kind = kind;
    }

    @Override // components.InstanceFactory
    public Object create(RestrictedContainer container) {
        switch (this.kind) {
            case 1:
                Object background = container.get(new Qualified(Background.class, Executor.class));
                return ExecutorsKt.from((Executor) background);
            case 2:
                Object lightweight = container.get(new Qualified(Lightweight.class, Executor.class));
                return ExecutorsKt.from((Executor) lightweight);
            case 3:
                Object blocking = container.get(new Qualified(Blocking.class, Executor.class));
                return ExecutorsKt.from((Executor) blocking);
            // Reached for kind 4 and for any unlisted value. For example, kind 0 would also
            // resolve the `UiThread` executor.
            default:
                Object ui = container.get(new Qualified(UiThread.class, Executor.class));
                return ExecutorsKt.from((Executor) ui);
        }
    }
}
