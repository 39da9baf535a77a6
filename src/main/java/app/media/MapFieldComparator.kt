package app.media

import java.util.Locale

/**
 * Sorts maps by the value stored under key; order is matched case-insensitively against "asc", and
 * any other value gives descending order.
 */
class MapFieldComparator(
    val key: String,
    val order: String,
    val numeric: Boolean = false
) : Comparator<Any> {
    // Entries where either value is missing compare as equal.
    override fun compare(first: Any, second: Any): Int {
        var result = 0
        // Both arguments must be HashMap instances whose value under key is a String or null, or
        // the casts throw.
        val valueA = (first as HashMap<String, Any?>)[key]
        val valueB = (second as HashMap<String, Any?>)[key]
        if (!numeric) {
            val valueAString = valueA as String?
            val valueBString = valueB as String?
            if (valueAString != null && valueBString != null) {
                result = if (order.lowercase(Locale.getDefault()).contentEquals("asc")) {
                    // Compares by character code, so "Z" sorts before "a" and "10" before "9".
                    valueAString.compareTo(valueBString)
                } else {
                    valueBString.compareTo(valueAString)
                }
            }
        } else {
            // Parsing makes "10" sort after "9"; a non-numeric string throws
            // NumberFormatException.
            val valueAInt = (valueA as String?)?.toInt()
            val valueBInt = (valueB as String?)?.toInt()
            if (valueAInt != null && valueBInt != null) {
                result = if (order.lowercase(Locale.getDefault()).contentEquals("asc")) {
                    valueAInt.compareTo(valueBInt)
                } else {
                    // Descending swaps the operands, so first 3 and second 7 give 1.
                    valueBInt.compareTo(valueAInt)
                }
            }
        }
        return result
    }
}
