package components;

/**
 * What a component needs: the target type, its type (2 marks a set dependency) and its injection
 * (0 direct, 1 provider, 2 deferred).
 */
public final class Dependency {
    public final Qualified target;
    public final int type;
    public final int injection;

    public Dependency(Qualified target, int type, int injection) {
        this.target = target;
        this.type = type;
        this.injection = injection;
    }
}
