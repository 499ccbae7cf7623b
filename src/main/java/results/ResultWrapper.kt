package results

/**
 * Wraps a result as a reply: a one-element list holding it.
 */
object ResultWrapper {
    fun wrap(value: Any?): List<Any?> = listOf(value)
}
