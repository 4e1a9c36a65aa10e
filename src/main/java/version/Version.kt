package version

/**
 * A dotted version name compared part by part as numbers: "6.14.1" > "6.9", and "6.14" equals
 * "6.14.0". Parts that are not numbers count as 0.
 */
class Version private constructor(private val parts: List<Int>) : Comparable<Version> {

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 } - other.parts.getOrElse(i) { 0 }
            if (diff != 0) return diff
        }
        return 0
    }

    override fun equals(other: Any?): Boolean = other is Version && compareTo(other) == 0

    override fun hashCode(): Int = parts.dropLastWhile { it == 0 }.hashCode()

    override fun toString(): String = parts.joinToString(".")

    companion object {
        fun parse(name: String): Version =
            Version(name.trim().split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 })
    }
}
