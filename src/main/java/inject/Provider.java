package inject;

/**
 * Gives an instance when asked.
 */
public interface Provider {
    Object get();
}
