// Stand-in for the Flutter engine's message handler, which can't be had here.
package messaging

import callbacks.ResultCallback

/**
 * Answers one method call with its arguments through the callback.
 */
interface MethodHandler {
    fun handle(arguments: Any?, callback: ResultCallback)
}
