/*
 * One entry split into header, description and content lines. Its language is fixed when it is
 * built, from keywords in the description.
 */
package app.clipping

data class Section(
    var header: String,
    var description: String,
    var content: String
) {
    /**
     * This is computed once at construction. Assigning a new description later does not change it.
     */
    val type: Language = detectType(description)

    companion object {
        // Keyword found in the description line that identifies its language
        private val typeByHeader = mapOf(
            "位置" to Language.CHINESE,
            "Location" to Language.ENGLISH
        )

        private fun detectType(description: String): Language {
            return typeByHeader.keys.firstOrNull { description.contains(it) }?.let { typeByHeader[it] } ?: Language.UNKNOWN
        }
    }
}
