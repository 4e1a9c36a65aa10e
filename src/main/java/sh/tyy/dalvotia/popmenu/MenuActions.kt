/*
 * Supplies the note operations behind the pop-up menu, built on the database provider's Realm:
 * building a share card from a note, copying text to the clipboard, and deleting a note. Loading
 * and deleting each run inside a Realm transaction on the provider's realm. When that realm is
 * null, both calls do nothing and loading returns null. Notes are looked up by their uuid field,
 * and a uuid that matches nothing is not an error.
 */
package sh.tyy.dalvotia.popmenu

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import io.realm.Realm
import dalvotia.app.AuthorFormatter
import dalvotia.app.R
import dalvotia.app.getImageUri
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import dalvotia.share.CardContent
import sh.tyy.dalvotia.sync.markDeleted

abstract class MenuActions(context: Context) : DatabaseProvider(context)
{
    abstract fun findNote(uuid: String): Note?

    private fun fillShareData(uuid: String, r: Realm): CardContent?
    {
        val realm = realm ?: return null
        val note: Note? = realm.where(Note::class.java)
            ?.equalTo("uuid", uuid)
            ?.findFirst()
        if (note != null) {
            // Only the note's first linked book, if there is one, supplies the title and authors;
            // with no book both stay null in the card.
            val book = note.books?.first(null)
            val authors = book?.peekAuthors()
                ?.let { AuthorFormatter.formatAuthors(it.map { author -> author.name ?: "" }) }
            return CardContent(
                note.content, note.experience,
                book?.peekTitle(), authors, note.getImageUri()?.toString()
            )
        }
        return null
    }

    private fun deleteNoteInRealm(uuid: String, r: Realm)
    {
        val note: Note? = r.where(Note::class.java)
            .equalTo("uuid", uuid)
            .findFirst()
        if (note != null) {
            r.markDeleted(note)
        }
    }

    /**
     * The variable is filled inside the transaction block and read after the transaction returns,
     * so it stays null when the realm is absent or no note has this uuid.
     */
    fun loadShareData(uuid: String): CardContent?
    {
        var data: CardContent? = null
        realm?.executeTransaction { r -> data = fillShareData(uuid, r) }
        return data
    }

    /**
     * Replaces the current primary clip with the text as plain text, then shows a long toast
     * confirming the copy.
     */
    fun copyToClipboard(text: String, context: Context)
    {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("label", text))
        Toast.makeText(
            context, context.resources.getString(R.string.alert_copied),
            Toast.LENGTH_LONG
        )
            .show()
    }

    fun deleteNote(uuid: String)
    {
        realm?.executeTransaction { deleteNoteInRealm(uuid, it) }
    }
}
