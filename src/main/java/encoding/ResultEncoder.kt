package encoding

/**
 * Encodes reply values as a list, in the order given.
 */
object ResultEncoder {
    fun listOf(vararg values: Any?): List<Any?> = values.asList()
}
