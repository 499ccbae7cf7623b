/*
 * Builds objects on demand for an injection framework, with the choice driven by `kind`. Kind 0
 * creates an `AppSettingsStore` from a `Context`, the `AppInstance` key and that instance's
 * `EventPublisher`. Kind 1 sorts a `Component`'s dependencies into a `RestrictedContainer` and
 * hands that container to the component's own `InstanceFactory`. Any other kind, including the 2
 * set by the two-argument constructor, creates a `NamedStorage` from a `Context` and a name. The
 * meaning of `primary` and `secondary` depends on `kind`, and they are cast without checks.
 */
package components;

import android.content.Context;

import events.EventPublisher;

import inject.Provider;

import settings.AppSettingsStore;

import storage.NamedStorage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import container.RestrictedContainer;

public final class ComponentFactory implements Provider {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public ComponentFactory(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // inject.Provider
    public final Object get() {
        switch (this.kind) {
            case 0:
                AppInstance app = (AppInstance) this.primary;
                // The publisher is looked up in the app's component registry on every call, so
                // each new store gets whatever that registry holds at that moment.
                return new AppSettingsStore((Context) this.secondary, app.getKey(), (EventPublisher) app.components.get(EventPublisher.class));
            case 1:
                ComponentRuntime runtime = (ComponentRuntime) this.primary;
                Component component = (Component) this.secondary;
                InstanceFactory factory = component.factory;
                RestrictedContainer container = new RestrictedContainer();
                HashSet direct = new HashSet();
                HashSet provider = new HashSet();
                HashSet deferred = new HashSet();
                HashSet directSet = new HashSet();
                HashSet providerSet = new HashSet();
                Set published = component.publishedEvents;
                // Sort dependencies by injection style and by whether they are set dependencies
                for (Dependency dependency : component.dependencies) {
                    // `injection` 0 means direct, 2 means deferred, and any other value means
                    // provider. `type` 2 marks a set dependency, but it is ignored for deferred
                    // ones. For example, injection 1 with type 2 lands in `providerSet`.
                    boolean isDirect = dependency.injection == 0;
                    Qualified target = dependency.target;
                    if (isDirect) {
                        if (dependency.type == 2) {
                            directSet.add(target);
                        } else {
                            direct.add(target);
                        }
                    } else if (dependency.injection == 2) {
                        deferred.add(target);
                    } else if (dependency.type == 2) {
                        providerSet.add(target);
                    } else {
                        provider.add(target);
                    }
                }
                // A component that publishes events gets `EventPublisher` added as an implicit
                // direct dependency, so the container lists it even though the component never
                // declared it.
                if (!published.isEmpty()) {
                    direct.add(Qualified.of(EventPublisher.class));
                }
                // The dependency sets are exposed as unmodifiable views, while `published` is
                // stored unwrapped. Every field is filled before `factory.create` receives the
                // container.
                container.directTypes = Collections.unmodifiableSet(direct);
                container.providerTypes = Collections.unmodifiableSet(provider);
                container.deferredTypes = Collections.unmodifiableSet(deferred);
                container.setTypes = Collections.unmodifiableSet(directSet);
                container.setProviderTypes = Collections.unmodifiableSet(providerSet);
                container.publishedEvents = published;
                container.delegate = runtime;
                return factory.create(container);
            default:
                // `primary` must be a `String` and `secondary` a `Context` here, or the casts
                // throw `ClassCastException`.
                return new NamedStorage((Context) this.secondary, (String) this.primary);
        }
    }

    public ComponentFactory(Context context, String name) {
        this.kind = 2;
        this.secondary = context;
        this.primary = name;
    }
}
