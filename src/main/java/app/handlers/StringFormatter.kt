package app.handlers

/**
 * Joins the strings of the values given, in order.
 */
object StringFormatter {
    fun concat(vararg values: Any?): String = values.joinToString("")
}
