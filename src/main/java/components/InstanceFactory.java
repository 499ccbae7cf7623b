package components;

import container.RestrictedContainer;

/**
 * Builds a component's instance from the container of the dependencies it declared.
 */
public interface InstanceFactory {
    Object create(RestrictedContainer container);
}
