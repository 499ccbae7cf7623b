// Stand-in for the Flutter engine's method-call result, which can't be had here: the reply to
// whoever asked for an SMS to be sent.
package callback;

/**
 * The reply to a method call: one result or one error.
 */
public interface ResultCallback {
    void onResult(Object result);

    void onError(String code, String message);
}
