/*
 * Presents one note in a list. Content and experience are kept in private fields and cut to a
 * bounded length when the object is built, then exposed read-only. Helpers decide which of the two
 * texts is shown.
 */
package sh.tyy.dalvotia.bookdetail

data class ListNoteViewModel(
    val uuid: String,
    val page: Int?,
    private var _content: String,
    private var _experience: String,
    val image: String,
    val createTime: String,
    val hasTag: Boolean,
    var isExpanded: Boolean = false
) {
    val content: String
        get() = _content
    val experience: String
        get() = _experience

    /**
     * Runs after the constructor assigns the fields, so the getters only ever see truncated text.
     * A copy truncates again, which leaves text that is already short unchanged.
     */
    init {
        this._content = truncate(_content)
        this._experience = truncate(_experience)
    }

    fun hasContentAndExperience(): Boolean {
        return content.isNotEmpty() && experience.isNotEmpty()
    }

    /**
     * Falls back to experience when content is empty, and gives an empty string when both are
     * empty.
     */
    fun displayContent(): String {
        return if (content.isEmpty()) {
            experience
        } else {
            content
        }
    }

    companion object {
        private const val MAX_CONTENT_LENGTH = 400

        // Cuts long text to MAX_CONTENT_LENGTH characters, ending with an ellipsis.
        private fun truncate(content: String): String {
            return if (content.length <= MAX_CONTENT_LENGTH) {
                content
            } else {
                // Example: a 500-character string becomes its first 397 characters plus "...",
                // exactly 400 in total.
                content.take(MAX_CONTENT_LENGTH - 3) + "..."
            }
        }
    }
}
