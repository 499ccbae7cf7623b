package components;

import java.util.Set;

/**
 * A component: the types it provides, the factory that builds it, what it depends on and the
 * events it publishes.
 */
public final class Component {
    public final Set<Qualified> provides;
    public final InstanceFactory factory;
    public final Set<Dependency> dependencies;
    public final Set publishedEvents;

    public Component(Set<Qualified> provides, InstanceFactory factory, Set<Dependency> dependencies, Set publishedEvents) {
        this.provides = provides;
        this.factory = factory;
        this.dependencies = dependencies;
        this.publishedEvents = publishedEvents;
    }
}
