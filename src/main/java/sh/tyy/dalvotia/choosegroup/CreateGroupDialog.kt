/*
 * Shows a dialog that asks for a name and creates a book group holding the books whose UUIDs were
 * passed to newInstance. The UUIDs travel through the fragment arguments and are read back in
 * onCreate. The confirm button passes them, with the typed title, to createGroup, which writes
 * through BookRepository inside a Realm transaction. A naming error appears as a toast and leaves
 * the dialog open. Success reports the new group's uuid to the Listener found in onAttach and
 * dismisses the dialog. contentView exists only after onCreateDialog, and the click handlers and
 * onStart rely on that.
 */
package sh.tyy.dalvotia.choosegroup

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialogView
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle
import dalvotia.app.R
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.NameError
import sh.tyy.tycore.common.DialogHelper

class CreateGroupDialog : DialogFragment() {
    private lateinit var contentView: InputDialogView
    private var bookUuids: List<String> = emptyList()
    private var listener: Listener? = null

    companion object {
        /**
         * Storing the UUIDs in the arguments bundle under "booksUUID" lets them survive the
         * fragment being recreated; onCreate reads them back under the same key.
         */
        fun newInstance(booksUUID: List<String>) = CreateGroupDialog().apply {
            arguments = Bundle().apply { putStringArray("booksUUID", booksUUID.toTypedArray()) }
        }
    }

    /**
     * Exactly one side of the returned pair is non-null: the group on success, or the NameError
     * returned by BookRepository. The Realm is closed by use even if the transaction throws.
     */
    private fun createGroup(booksUUID: List<String>, title: String): Pair<BookGroup?, NameError?> {
        val group = BookGroup().apply {
            this.title = title
        }
        var error: NameError? = null
        DatabaseProvider.openRealm().use { realm ->
            val books = realm.where(Book::class.java).`in`("uuid", booksUUID.toTypedArray()).findAll()
            realm.executeTransaction { temp ->
                error = BookRepository.createGroup(temp, group, books)
            }
        }
        return if (error == null) group to null else null to error
    }

    private fun onConfirmClicked(context: Context, dialog: Dialog, view: View) {
        // A null editable is treated as an empty title.
        val text = contentView.editText.text?.toString() ?: ""
        val (group, error) = createGroup(bookUuids, text)
        if (error != null) {
            ToastBuilder(context)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(error.getMessage(context))
                .show()
            // Returning here keeps the dialog open so the name can be edited and confirmed again.
            return
        }
        if (group != null) {
            contentView.hideKeyboard()
            listener?.onGroupCreated(group.uuid)
            // close the dialog
            SafeDialogHandle.safeDismissDialog(dialog)
        }
    }

    private fun onCancelClicked(dialog: Dialog, view: View) {
        contentView.hideKeyboard()
        // close the dialog
        SafeDialogHandle.safeDismissDialog(dialog)
    }

    private fun onContentPosted() {
        contentView.showKeyboard()
    }

    interface Listener {
        fun onGroupCreated(uuid: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity is tried first, then the parent fragment. Attaching to a host that
        // implements neither fails at once.
        listener = context as? Listener ?: parentFragment as? Listener
        if (listener == null) throw ClassCastException(
            "$context or $parentFragment must implement CreateGroupAlertDialog.Listener"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bookUuids = arguments?.getStringArray("booksUUID")?.toList() ?: emptyList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        contentView = InputDialogView(context).apply {
            editText.hint = getString(R.string.bookgroup_input_name_hint)
            setTitle(getString(R.string.bookgroup_create))
        }
        val dialog = DialogHelper.createTransparentDialog(context, contentView)
        contentView.confirmButton.setOnClickListener { onConfirmClicked(context, dialog, it) }
        contentView.cancelButton.setOnClickListener { onCancelClicked(dialog, it) }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Posting defers the keyboard request until the view's queued UI-thread work has run,
        // instead of making it during onStart itself.
        contentView.post { onContentPosted() }
    }
}
