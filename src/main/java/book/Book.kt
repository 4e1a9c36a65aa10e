/*
 * Holds a parsed book: its sections plus a title and author that are always stored trimmed.
 */
package book

data class Book(
    private var _sections: List<Section>,
    private var _title: String,
    private var _author: String
) {
    val sections: List<Section>
        get() = _sections

    var title: String
        get() = _title
        set(value) {
            _title = value.trim()
        }

    var author: String
        get() = _author
        set(value) {
            _author = value.trim()
        }

    fun countNotes(): Int {
        return sections.sumOf { it.notes.size }
    }

    init {
        // Passing the constructor values through the setters trims them.
        title = _title
        author = _author
    }


}
