package state;

/**
 * Hears that the app's state changed; true: its UI went to the background.
 */
public interface StateListener {
    void onStateChanged(boolean state);
}
