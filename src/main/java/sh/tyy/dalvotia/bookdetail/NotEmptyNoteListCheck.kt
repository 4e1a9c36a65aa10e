/*
 * Returns true when the activity's note adapter reports that it holds notes.
 */
package sh.tyy.dalvotia.bookdetail

internal class NotEmptyNoteListCheck(
    private val activity: BookDetailActivity
) : () -> Boolean {
    override fun invoke(): Boolean =
        activity.noteAdapter.hasNotes()
}
