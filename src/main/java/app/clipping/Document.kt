package app.clipping

data class Document(
    private var _title: String? = null,
    private var _author: String? = null
) {

    /**
     * The stored value stays untrimmed; reads trim it, so equality and hashing ignore surrounding
     * whitespace.
     */
    var title: String?
        get() = _title?.trim()
        set(value) {
            _title = value
        }

    var author: String?
        get() = _author?.trim()
        set(value) {
            _author = value
        }

    // Compares trimmed title and author; a non-Document counts as having null title and author
    override fun equals(other: Any?): Boolean {
        return title.equals((other as? Document)?.title) && author.equals((other as? Document)?.author)
    }

    override fun hashCode(): Int {
        // Built from the same trimmed values equals compares, so equal documents hash alike.
        return "${title ?: ""},${author ?: ""}".hashCode()
    }

}
