package components;

import java.util.Objects;

/**
 * A type with the qualifier annotation it is looked up under, or none. Equal keys name the same
 * component.
 */
public final class Qualified {
    public final Class qualifier;
    public final Class type;

    public Qualified(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static Qualified of(Class type) {
        return new Qualified(null, type);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Qualified && Objects.equals(((Qualified) other).qualifier, qualifier)
                && ((Qualified) other).type.equals(type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }

    @Override
    public String toString() {
        return qualifier == null ? type.getName() : "@" + qualifier.getName() + " " + type.getName();
    }
}
