package qualifiers;

/**
 * Qualifies the executor for blocking work such as I/O.
 */
public @interface Blocking {
}
