package qualifiers;

/**
 * Qualifies the executor for background work.
 */
public @interface Background {
}
