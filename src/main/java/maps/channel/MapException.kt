package maps.channel

/**
 * A failure that carries the code, message and details of its own error reply.
 */
class MapException(val errorCode: String, val errorMessage: String?, val errorDetails: Any?) : Throwable(errorMessage)
