/*
 * Holds one note's display data and derives which text fills the main area and which fills the
 * secondary one.
 */
package sh.tyy.dalvotia.notedetail

data class NoteDetailModel(
    val bookName: String? = null,
    val bookCover: String? = null,
    val uuid: String,
    val content: String,
    val experience: String,
    val image: String,
    val footer: String,
    val createDate: String,
    val page: Int?
) {
    val mainContent: String
        get() = content.ifEmpty { experience }

    /**
     * Pairs with mainContent so no text is shown twice: content "" with experience "E" gives main
     * "E" and detail "", while content "C" gives main "C" and detail set to experience.
     */
    val detailText: String
        get() = if (content.isEmpty()) "" else experience

    override fun toString(): String {
        return "DetailNoteViewModel(" +
                "bookName=$bookName, " +
                "bookCover=$bookCover, " +
                "uuid=$uuid, " +
                "content=$content, " +
                "experience=$experience, " +
                "image=$image, " +
                "footer=$footer, " +
                "createDate=$createDate, " +
                "page=$page" +
                ")"
    }
}
