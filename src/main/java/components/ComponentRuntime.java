package components;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one app instance's components and builds each one once, through its factory.
 */
public final class ComponentRuntime {
    public final List<Component> components;
    /** The instances built so far, by component. */
    public final Map<Component, Object> instances = new HashMap<>();

    public ComponentRuntime(List<Component> components) {
        this.components = components;
    }

    public synchronized Object get(Qualified type) {
        for (Component component : components) {
            if (component.provides.contains(type)) {
                return build(component);
            }
        }
        throw new IllegalArgumentException("No component provides " + type);
    }

    public Object get(Class type) {
        return get(Qualified.of(type));
    }

    /** Builds every component that is not built yet. */
    public synchronized void buildAll() {
        for (Component component : components) {
            build(component);
        }
    }

    private Object build(Component component) {
        Object instance = instances.get(component);
        if (instance == null) {
            instance = new ComponentFactory(1, this, component).get();
            instances.put(component, instance);
        }
        return instance;
    }
}
