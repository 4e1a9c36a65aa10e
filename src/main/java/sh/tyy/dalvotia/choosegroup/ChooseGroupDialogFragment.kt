/*
 * Dialog for picking a book group and, unless isPickOnly, moving the given books into it. The
 * arguments written by newInstance are read in onCreate, and onAttach resolves the listener from
 * the host. onCreateDialog builds the GroupMoveDialog content, and initPresenter then fills it
 * from ChooseGroupPresenter. Picking a group, moving out or asking to create one each reports to
 * the listener and then dismisses the dialog.
 */
package sh.tyy.dalvotia.choosegroup

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.talribex.uikit.next.NextCell
import dalvotia.app.R
import sh.tyy.dalvotia.bookshelf.GroupMoveDialog
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.DatabaseFragment
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle
import sh.tyy.tycore.common.DialogHelper

class ChooseGroupDialogFragment : DatabaseFragment<ChooseGroupPresenter>() {

    private var currentGroupUuid: String? = null
    private var isPickOnly:Boolean=false
    /**
     * UUIDs of the books to regroup; only onCreate sets it, from the arguments, and callers may
     * read it.
     */
    var booksUUID:List<String> = emptyList()
        private set
    private var listener: ChooseGroupListener? = null
    /**
     * Assigned in onCreateDialog; initPresenter and the click handlers read it, so touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var contentView: GroupMoveDialog

    interface ChooseGroupListener {

        fun onGroupSelected(dialogFragment: ChooseGroupDialogFragment, groupUuid: String?)

        fun onCreateGroupRequested(dialogFragment: ChooseGroupDialogFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to no current group, pick mode off and an empty book list.
        currentGroupUuid = arguments?.getString(ARG_CURRENT_GROUP_UUID)
        isPickOnly = arguments?.getBoolean(ARG_IS_PICK_ONLY, false) ?: false
        booksUUID = arguments?.getStringArray(ARG_BOOKS_UUID)?.toList() ?: emptyList()
    }

    override fun createPresenter(): ChooseGroupPresenter {
        // The presenter's init selects this uuid, so the dialog opens with that group current.
        return ChooseGroupPresenter(requireContext(), currentGroupUuid)
    }

    override fun initPresenter() {
        // Replaces the list on each later change to the group results; the next line seeds it at
        // once, because the presenter invokes this only from its change listener.
        presenter?.setGroupsListener { groups -> contentView.groups = groups }
        contentView.groups = presenter?.groups?.toList() ?: emptyList()
        // Move-out is enabled only when a current group resolved; a uuid matching no group leaves
        // selectedGroup null and the button disabled.
        contentView.setMoveOutEnable(presenter?.selectedGroup!=null)
        contentView.currentGroup = presenter?.selectedGroup
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity wins over the parent fragment; if neither implements the interface,
        // attaching fails with ClassCastException.
        listener = if (context is ChooseGroupListener) {
            context
        } else if (parentFragment is ChooseGroupListener) {
            parentFragment as ChooseGroupListener
        } else {
            throw ClassCastException(context.toString() + " or " + parentFragment + " must implement ChooseGroupAlertDialog.Listener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        contentView = GroupMoveDialog(requireContext())
        val dialog = DialogHelper.createTransparentDialog(requireContext(), contentView)

        val title = getString(R.string.select_group)
        contentView.setTitleText(title)
        contentView.moveOutButton.setOnClickListener { v -> onMoveOutClicked(dialog, v) }
        contentView.setOnClickItemListener(object :GroupMoveDialog.OnItemClickListener{
            override fun onItemClick(group: BookGroup) {
                // In pick-only mode the database is left alone and the choice is only recorded and
                // reported.
                if(!isPickOnly){
                    presenter?.moveBooksToGroup(booksUUID,group)
                }
                presenter?.selectGroup(group.uuid)
                listener?.onGroupSelected(this@ChooseGroupDialogFragment, group.uuid)
                SafeDialogHandle.safeDismissDialog(dialog)
            }

        })
        contentView.cancelButton.setOnClickListener { v -> onCancelClicked(dialog, v) }
        contentView.createButton.setOnClickListener { v -> onCreateClicked(dialog, v) }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    /**
     * Dropped in onDestroyView so views from a destroyed hierarchy are never returned.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Returns null when the fragment has no view or the id is not found; misses are not cached, so
     * the next call looks again.
     */
    override fun findCachedView(viewId: Int): View? {
        var view: View? = viewCache[viewId]
        if (view == null) {
            if (getView() != null) {
                view = getView()!!.findViewById(viewId)
                if (view == null) return null
                viewCache[viewId] = view
            }
        }
        return view
    }

    private fun onMoveOutClicked(dialog: Dialog, v: View) {
        if(!isPickOnly){
            // Unless pick-only, clears the books' group in a transaction; in both modes the
            // selection becomes null and the listener receives a null group.
            presenter?.removeBooksFromGroup(booksUUID)
        }

        presenter?.selectGroup(null)
        listener?.onGroupSelected(this, null)
        // Resets a choose_group cell, if this fragment's view has one, back to the select-group
        // prompt.
        val cell = findCachedView(R.id.choose_group) as NextCell?
        cell?.text = getString(R.string.select_group)
        SafeDialogHandle.safeDismissDialog(dialog)
    }

    private fun onCancelClicked(dialog: Dialog, v: View?) {
        SafeDialogHandle.safeDismissDialog(dialog)
    }

    private fun onCreateClicked(dialog: Dialog, v: View?) {
        // Only asks the listener to create a group; this dialog creates nothing and closes.
        listener?.onCreateGroupRequested(this)
        SafeDialogHandle.safeDismissDialog(dialog)
    }

    companion object {

        /**
         * Packs the arguments into a Bundle so they survive fragment re-creation; onCreate reads
         * them back under the same keys.
         */
        fun newInstance(currentGroupUUID: String?,isPickOnly:Boolean=false,booksUUID:List<String> = emptyList()): ChooseGroupDialogFragment {
            val fragment = ChooseGroupDialogFragment()

            val bundle = Bundle()
            bundle.putString(ARG_CURRENT_GROUP_UUID, currentGroupUUID)
            bundle.putBoolean(ARG_IS_PICK_ONLY,isPickOnly)
            bundle.putStringArray(ARG_BOOKS_UUID,booksUUID.toTypedArray())
            fragment.arguments = bundle

            return fragment
        }

        private const val ARG_CURRENT_GROUP_UUID = "currentGroupUUID"
        private const val ARG_IS_PICK_ONLY = "isPickOnly"
        private const val ARG_BOOKS_UUID="booksUUID"
    }
}
