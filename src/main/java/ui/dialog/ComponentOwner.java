package ui.dialog;

/**
 * Marks an owner of components.
 */
public interface ComponentOwner {
}
