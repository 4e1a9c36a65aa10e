/*
 * Holds a titled list of notes; two sections are equal when their titles match and their notes
 * match in order.
 */
package book

data class Section(
    var title: String,
    private var _notes: List<Note>
) {
    val notes: List<Note>
        get() = _notes

    override fun equals(other: Any?): Boolean {
        (other as? Section)?.let {
            if (title != it.title) {
                return false
            }
            if (notes.size != it.notes.size) {
                return false
            }
            for (i in 0 until notes.size) {
                if (notes[i] != it.notes[i]) {
                    return false
                }
            }
            return true
        }
        // Anything that is not a Section falls through to Any.equals, which is false here because
        // it cannot be this instance.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return title.hashCode() * 31 + _notes.hashCode()
    }
}
