// Stand-in for the Flutter engine's message reply, which can't be had here.
package callbacks

/**
 * Takes the reply to one message.
 */
fun interface ResultCallback {
    fun reply(result: Any?)
}
