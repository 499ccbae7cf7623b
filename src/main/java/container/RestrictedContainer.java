package container;

import components.ComponentRuntime;
import components.Qualified;

import java.util.Set;

/**
 * What a component's factory sees: only the types its component declared, taken from the runtime
 * behind it.
 */
public final class RestrictedContainer {
    public Set directTypes;
    public Set providerTypes;
    public Set deferredTypes;
    public Set setTypes;
    public Set setProviderTypes;
    public Set publishedEvents;
    public ComponentRuntime delegate;

    public Object get(Qualified type) {
        if (!directTypes.contains(type) && !deferredTypes.contains(type)) {
            throw new IllegalArgumentException("Undeclared dependency: " + type);
        }
        return delegate.get(type);
    }
}
