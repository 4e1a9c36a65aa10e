/*
 * Supplies the shared note-detail menu behaviour for activities built on DatabaseActivity: saving
 * a note's image, sharing it as a card, editing, copying text and deleting. Each action first
 * reads noteUuid and returns at once if it is null, then reaches the note through the presenter
 * cast to MenuActions, so nothing happens when the presenter is not one. Copying either puts the
 * only non-empty text on the clipboard or opens a bottom sheet whose cells route to the private
 * copy handlers. Deleting asks for confirmation in a dialog before calling deleteNote.
 */
package sh.tyy.dalvotia.notedetail

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.talribex.uikit.DialogStyleFactory
import dalvotia.app.R
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.note.NoteImageSaver
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import dalvotia.app.parseImageUri
import sh.tyy.dalvotia.popmenu.MenuActions
import dalvotia.share.ShareActivity
import sh.tyy.tycore.captureViewBitmap

/**
 * Subclasses supply shareCardView and may override noteUuid; the menu callbacks come from
 * NoteDetailMenuView.NoteMenuListener.
 */
abstract class NoteDetailBase<T : MenuActions> : DatabaseActivity<T>(), NoteDetailMenuView.NoteMenuListener {
    private var currentNoteUuid : String? = null
    open val noteUuid : String? get() = currentNoteUuid
    abstract val shareCardView: View?

    val noteController : NoteImageSaver by lazy { NoteImageSaver(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.dimo_gunmetal_bg)
    }

    override fun onSaveImage() {
        // Saving needs a note whose image string parses to a URI; a missing note or an unparsable
        // image ends the call with no feedback to the user.
        val uuid = noteUuid ?: return

        (presenter as? MenuActions)?.findNote(uuid)?.let { note ->
            val uri = Note.parseImageUri(note.image)
            if (uri != null) {
                noteController.saveImage(this@NoteDetailBase, uri)
            }
        }
    }

    override fun onShareClicked() {
        val uuid = noteUuid ?: return

        val card = (presenter as? MenuActions)?.loadShareData(uuid) ?: return
        // The card travels as JSON text in the "CardContent" extra. A bitmap of shareCardView,
        // when there is one, is stored in ShareActivity.cachedBitmap before the activity is
        // started, so it is already in place when ShareActivity launches.
        val shareText     = Gson().toJson(card)
        if (shareText.isNullOrEmpty()) {
            return
        }
        shareCardView?.let { ShareActivity.cachedBitmap = it.captureViewBitmap() }
        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra("CardContent", shareText)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onEdit() {
        val uuid = noteUuid ?: return
        val intent = NoteEditorActivity.IntentHelper.NoteIntentBuilder(this, uuid).buildIntent()
        Log.d(TAG, "edit note uuid: $uuid")
        startActivity(intent)
    }

    override fun onCopy() {
        val uuid = noteUuid ?: return

        (presenter as? MenuActions)?.findNote(uuid)?.let { note ->

            // when one of the pages has no content, copy the other directly
            if (note.content.isEmpty() || note.experience.isEmpty()) {
                // Example: content "Quote" with experience "" copies "Quote"; content "" with
                // experience "Thought" copies "Thought"; if both are empty, content is chosen and
                // an empty string is copied.
                val copyContent: String = if (note.experience.isEmpty()) note.content else note.experience
                (presenter as? MenuActions)?.copyToClipboard(copyContent, this@NoteDetailBase)

                return
            }

            // their is both content, we show options to user
            val dialog = BottomSheetDialog(this)
            val v = layoutInflater.inflate(R.layout.action_sheet_copy, null)
            v.findViewById<View>(R.id.cell_note).setOnClickListener { onCopyNoteClicked(note, dialog, it) }
            v.findViewById<View>(R.id.cell_experience).setOnClickListener { onCopyExperienceClicked(note, dialog, it) }
            v.findViewById<View>(R.id.cell_all).setOnClickListener { onCopyAllClicked(note, dialog, it) }
            v.findViewById<View>(R.id.cancel).setOnClickListener { onCancelClicked(dialog, it) }
            dialog.setContentView(v)

            // The parent exists only after setContentView has attached v, so this must come after
            // it. Making the parent transparent leaves only the inflated layout's own background
            // visible; any failure is printed and the sheet is still shown.
            try {
                val parent = v.parent as? ViewGroup
                parent?.setBackgroundResource(android.R.color.transparent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            dialog.show()
        }
    }

    override fun onDelete() {
        val uuid = noteUuid ?: return
        Log.d(TAG, "delete note uuid: $uuid")

        // The positive button, labelled cancel, runs a handler that does nothing; only the
        // negative button, labelled delete, removes the note through the presenter.
        val builder = DialogStyleFactory.createBuilder(this@NoteDetailBase).apply {
            setMessage(getString(R.string.delete_book_alert))
            setPositiveButton(getString(R.string.cancel)) { dialog, which -> onNoOpClicked(dialog, which) }
            setNegativeButton(getString(R.string.delete)) { dialog, which -> onDeleteConfirmed(uuid, dialog, which) }
        }
        builder.create().show()
    }

    private fun onCopyNoteClicked(note: Note, bottomSheetDialog: BottomSheetDialog, view: View) {
        (presenter as? MenuActions)?.copyToClipboard(note.content, this@NoteDetailBase)
        bottomSheetDialog.dismiss()
    }

    private fun onCopyExperienceClicked(note: Note, bottomSheetDialog: BottomSheetDialog, viewview: View) {
        (presenter as? MenuActions)?.copyToClipboard(note.experience, this@NoteDetailBase)
        bottomSheetDialog.dismiss()
    }

    /**
     * Builds the joined text: content "A" and experience "B" give A, a blank line, the dash rule,
     * a blank line, then B. When only one side is non-empty it is copied alone, and two empty
     * sides copy "".
     */
    private fun onCopyAllClicked(note: Note, bottomSheetDialog: BottomSheetDialog, view: View) {
        var copyContent = ""
        if (note.content.isNotEmpty()) {
            copyContent = "${copyContent}${note.content}"
            if (note.experience.isNotEmpty()) {
                copyContent = "${copyContent}\n\n————\n\n${note.experience}"
            }
        } else if (note.experience.isNotEmpty()) {
            copyContent = "${copyContent}${note.experience}"
        }
        (presenter as? MenuActions)?.copyToClipboard(copyContent, this@NoteDetailBase)
        bottomSheetDialog.dismiss()
    }

    private fun onCancelClicked(bottomSheetDialog: BottomSheetDialog, view: View) {
        bottomSheetDialog.dismiss()
    }

    private fun onNoOpClicked(dialog: DialogInterface, which: Int) {

    }

    private fun onDeleteConfirmed(uuid: String, dialog: DialogInterface, which: Int) {
        (presenter as? MenuActions)?.deleteNote(uuid)
    }


    companion object {
        const val TAG = "NoteDetailBase"
    }
}
