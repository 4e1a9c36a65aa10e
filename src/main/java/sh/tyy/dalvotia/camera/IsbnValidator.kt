/*
 * Accepts a string when, without hyphens, it has 10 or 13 characters that parse as a Long.
 */
package sh.tyy.dalvotia.camera

object IsbnValidator {
    fun isValidIsbn(isbn: String?): Boolean {
        isbn ?: return false
        val cleanIsbn = isbn.replace("-", "")
        if (cleanIsbn.length !in listOf(10, 13)) return false
        return cleanIsbn.toLongOrNull() != null
    }
}
