package store;

/**
 * Marks a holder of stores.
 */
public interface StoreHolder {
}
