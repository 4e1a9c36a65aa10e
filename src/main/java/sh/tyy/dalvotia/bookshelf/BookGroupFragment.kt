/*
 * Shows the books of one group as a grid, with a pop-up menu to select, rename, delete or re-sort
 * them and a bottom menu for working on a selection. onViewCreated builds the adapter, menus and
 * bottom views, and the presenter's change listener then feeds books and titles into them. Edit
 * mode and the selected book ids live in BookshelfEditSession, so the adapter's selection masks,
 * the title count and the bottom menu all read the same selection. Toggling isEditMode leads to
 * onEditModeChanged, which slides the bottom menu and main button in opposite directions and
 * switches the adapter's drag and mask state.
 */
package sh.tyy.dalvotia.bookshelf

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialogView
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle
import platform.DimensionUtils
import app.build.MenuData
import app.build.PopMenuWindow
import dalvotia.app.BottomMainButtonView
import dalvotia.app.DimoApplication
import dalvotia.app.R
import dalvotia.app.SearchBookActivity
import dalvotia.app.BookshelfSortOrder
import sh.tyy.dalvotia.bookdetail.BookDetailActivity
import sh.tyy.dalvotia.camera.MainCameraActivity
import sh.tyy.dalvotia.clipboard.ClipboardContainerView
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.tab.TabBarCallback
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.recyclerview.AttractionsRecyclerView

class BookGroupFragment : BookShelfFragment<BookshelfViewModel>(), BookshelfAdapter.ShelfListener {

    /**
     * Passed by value into BookshelfViewModel in createPresenter, so it must be set before the
     * presenter is created; a later assignment does not reach the existing presenter.
     */
    var groupUuid: String = ""
    var toolbar: Toolbar? = null
        private set
    /**
     * Null until initBottomMenu runs in onViewCreated, so every use goes through a safe call.
     */
    private var bottomMenuView: BookShelfBottomMenuView? = null
    private lateinit var bottomMainButtonView: BottomMainButtonView

    private lateinit var bookGridAdapter: ReorderableBookShelfAdapter

    /**
     * Built in onViewCreated and reused as the first section each time populateSortMenu rebuilds
     * the pop-up, so populateSortMenu must not run before onViewCreated.
     */
    private lateinit var firstSectionMenus: List<MenuData>

    /**
     * The raw strings are the menuID values that bindTooltipAnchor matches clicked items against.
     */
    enum class MenuAction(private val raw: String) {
        SELECT("select"),
        RENAME("rename"),
        DELETE_GROUP("delete_group"),
        SORT_ORDER_NUM("sort_order_num"),
        SORT_CREATE_TIME("sort_create_time"),
        SORT_LAST_TIME("sort_last_time");

        fun getRaw() = raw
    }

    /**
     * Builds the menu sections, copies the stored sort type into the presenter and wires item
     * clicks. Only the first three actions dismiss the pop-up; the sort actions rebuild it in
     * place so the new check mark and arrow show while it stays open.
     */
    override fun bindTooltipAnchor(popMenu: PopMenuWindow) {
        val ctx = requireContext()
        populateSortMenu(ctx)
        presenter?.sortMode = AppSettings.bookShelfSortType
        popMenu.setOnItemClickListener { menuItem ->
            when (menuItem.menuID) {
                MenuAction.SELECT.getRaw() -> {
                    isEditMode = !isEditMode
                    popMenu.dismiss()
                }
                MenuAction.RENAME.getRaw() -> {
                    showRenameDialog()
                    popMenu.dismiss()
                }
                MenuAction.DELETE_GROUP.getRaw() -> {
                    showDeleteDialog(requireContext())
                    popMenu.dismiss()
                }
                // Manual order turns on drag in the adapter without entering edit mode.
                MenuAction.SORT_ORDER_NUM.getRaw() -> {
                    presenter?.sortMode = BookshelfSortOrder.ORDER_NUMBER
                    bookGridAdapter.setEditMode(true)
                    populateSortMenu(ctx)
                }
                // Repeated taps flip direction: from any non-create-time order the first tap gives
                // CREATE_TIME_DESC, the next CREATE_TIME_ASC, then DESC again.
                MenuAction.SORT_CREATE_TIME.getRaw() -> {
                    isEditMode = false
                    val current = presenter?.sortMode
                    if (current == BookshelfSortOrder.CREATE_TIME_DESC) {
                        presenter?.sortMode = BookshelfSortOrder.CREATE_TIME_ASC
                    } else {
                        presenter?.sortMode = BookshelfSortOrder.CREATE_TIME_DESC
                    }
                    populateSortMenu(ctx)
                    bookGridAdapter.setEditMode(false)
                }
                // Same flip as creation time, but this branch leaves isEditMode as it is.
                MenuAction.SORT_LAST_TIME.getRaw() -> {
                    val current = presenter?.sortMode
                    if (current == BookshelfSortOrder.LAST_UPDATE_TIME_DESC) {
                        presenter?.sortMode = BookshelfSortOrder.LAST_UPDATE_TIME_ASC
                    } else {
                        presenter?.sortMode = BookshelfSortOrder.LAST_UPDATE_TIME_DESC
                    }
                    populateSortMenu(ctx)
                    bookGridAdapter.setEditMode(false)
                }
            }
        }
    }

    /**
     * On confirmation it calls saveCurrentGroupSettings on the presenter and leaves edit mode;
     * cancel does nothing.
     */
    private fun showDeleteDialog(context: Context) {
        DialogStyleFactory.createBuilder(context).apply {
            setTitle(context.getString(R.string.delete_group_title))
            setMessage(context.getString(R.string.delete_group_message))
            setPositiveButton(context.getString(R.string.delete_group_text)) { _, _ ->
                presenter?.saveCurrentGroupSettings()
                isEditMode = false
            }
            setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }
        }.create().show()
    }

    /**
     * Returns early without a dialog if the fragment is detached or there is no presenter or
     * loaded group. The input starts with the group's current title.
     */
    private fun showRenameDialog() {
        val context = context ?: return
        val p = presenter ?: return
        val group = p.group ?: return

        val inputView = InputDialogView(context)
        inputView.editText.hint = getString(R.string.bookgroup_input_name_hint)
        inputView.setTitle(getString(R.string.bookgroup_rename))
        inputView.editText.setText(group.title)

        val dialog = DialogHelper.createTransparentDialog(context, inputView)
        inputView.confirmButton.setOnClickListener {
            // Null input text becomes an empty string before it reaches the presenter.
            val name = inputView.editText.text?.toString().orEmpty()
            // A null result means the rename went through and the dialog closes; any other result
            // is an error whose message is shown as a toast while the dialog stays open for
            // another try.
            val newGroup = presenter?.createBook(group, name)
            if (newGroup == null) {
                inputView.hideKeyboard()
                SafeDialogHandle.safeDismissDialog(dialog)
            } else {
                ToastBuilder(context)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(newGroup.getMessage(context))
                    .show()
            }
        }
        inputView.cancelButton.setOnClickListener {
            inputView.hideKeyboard()
            SafeDialogHandle.safeDismissDialog(dialog)
        }
        dialog.show()
        inputView.showKeyboard()
    }

    /**
     * Registered as a field initializer so it exists before the fragment starts, as the activity
     * result API needs. A null result or missing book id does nothing; otherwise the picked book
     * is moved into this group.
     */
    private val searchBookLauncher = registerForActivityResult(
        SearchBookActivity.PickBookContract()
    ) { result ->
        result?.bookUUID?.let { uuid ->
            presenter?.moveBookToCurrentGroup(uuid)
        }
    }

    /**
     * Ignored in edit mode so taps made while selecting do not open the search.
     */
    override fun onAddBookClick() {
        if (isEditMode) return
        openBookSearch()
    }

    /**
     * Has no edit mode check of its own; the create_book button it serves is hidden in edit mode
     * by updateViewVisibility.
     */
    private fun onCreateBookClicked() {
        openBookSearch()
    }

    /**
     * Opens the search in normal mode rather than pick-only, scoped to this group's uuid, which is
     * null while the presenter or group is missing.
     */
    private fun openBookSearch() {
        searchBookLauncher.launch(
            SearchBookActivity.PickBookContract.Param(
                isPickOnly = false,
                ownerBookGroupUUID = presenter?.group?.uuid
            )
        )
    }

    private fun initBottomMenu(view: BookShelfBottomMenuView) {
        bottomMenuView = view
        view.setBookShelfBottomMenuListener(this)
    }

    override fun updateViewVisibility() {
        super.updateViewVisibility()
        requireView().findViewById<View>(R.id.create_book).visibility = if (isEditMode) View.GONE else View.VISIBLE
        refreshList()
    }

    override fun onBannerClick(identifier: String, name: String, url: String) {
    }

    override fun onBannerClose(identifier: String) {}
    override fun onBannerTimeout() {}
    fun onCreateGroupClick() {}

    /**
     * Falls back to the application context when the fragment is not attached. The listener writes
     * to bookGridAdapter and requireView, so it relies on onViewCreated having run.
     */
    override fun createPresenter(): BookshelfViewModel {
        return BookshelfViewModel(
            groupUuid,
            context ?: DimoApplication.sharedApplicationContext,
            changeListener = { title, books, state ->
                val p = presenter
                val group = p?.group
                val groupDeleted = group?.isDeleted == true
                if (state?.isDeleted == true || groupDeleted) {
                    // A deleted group, reported by the change state or by the presenter's group,
                    // closes the hosting activity instead of showing stale content.
                    activity?.finish()
                } else {
                    bookGridAdapter.setBooks(books)
                    requireView().findViewById<TextView>(R.id.title_text_view).setText(
                        title
                    )
                    onDataChanged(state)
                }
            }
        )
    }

    /**
     * In edit mode a tap toggles the book's id in the shared selection, redraws all cells so the
     * masks match, and refreshes the count; otherwise it opens the book's detail screen with its
     * id under the "uuid" extra. A position with no book id does nothing.
     */
    override fun onBookClick(position: Int, imageView: View) {
        val ctx = context ?: return
        val bookId = bookGridAdapter.getBookIdAt(position) ?: return
        if (isEditMode) {
            val uuids = BookshelfEditSession.getSelectedUuids()
            if (uuids.contains(bookId)) uuids.remove(bookId) else uuids.add(bookId)
            bookGridAdapter.notifyDataSetChanged()
            refreshList()
        } else {
            val intent = Intent(ctx, BookDetailActivity::class.java).apply {
                putExtra("uuid", bookId)
            }
            startActivity(intent)
        }
    }

    override fun onGroupClick(position: Int) {
        // Not used in group view
    }

    /**
     * Outside edit mode the title is the group's display name, which stays empty while no group is
     * loaded. Both counts given to the bottom menu are the same selection size.
     */
    override fun refreshList() {
        val count = BookshelfEditSession.getSelectionCount()
        val titleText = requireView().findViewById<TextView>(R.id.title_text_view)
        if (isEditMode) {
            titleText.text = getString(R.string.home_title_selected_count, count)
        } else {
            val group = presenter?.group
            titleText.text = group?.getDisplayName(requireContext())
        }
        bottomMenuView?.setCounts(count, count)
        bottomMenuView?.checkAll(presenter?.isSelectable() == true)
    }

    /**
     * A translation of 0 slides the bottom menu into view and its own height pushes it back below
     * the edge; the main button moves the other way by the camera bar height, both over 200 ms.
     */
    override fun onEditModeChanged() {
        super.onEditModeChanged()
        val titleText = requireView().findViewById<TextView>(R.id.title_text_view)
        val selected = BookshelfEditSession.getSelectionCount()
        bottomMenuView?.let {
            val height = resources.getDimensionPixelSize(R.dimen.book_shelf_bottom_menu_height)
            it.animate().translationY(if (isEditMode) 0f else height.toFloat())
                .setDuration(200).start()
        }

        // Update title
        if (isEditMode) {
            titleText.text = getString(R.string.home_title_selected_count, selected)
        } else {
            val group = presenter?.group
            titleText.text = group?.getDisplayName(requireContext())
        }

        refreshList()
        // Overrides any drag state set by the sort menu, so leaving edit mode also turns drag off.
        bookGridAdapter.setEditMode(isEditMode)
        bookGridAdapter.setMaskVisible(isEditMode)

        (activity as? AppCompatActivity)?.supportActionBar?.let { ab ->
            ab.setDisplayHomeAsUpEnabled(!isEditMode)
            ab.setHomeButtonEnabled(true)
        }

        bottomMainButtonView.animate()
            .translationY(if (isEditMode) resources.getDimensionPixelSize(R.dimen.bottom_camera_height).toFloat() else 0f)
            .setDuration(200).start()
    }

    /**
     * Calls pruneSelection when the presenter reports isSelectable as true and restoreSelection
     * otherwise, then redraws the counts and every cell.
     */
    override fun onSelectAll() {
        val p = presenter
        if (p?.isSelectable() == true) p.pruneSelection() else p?.restoreSelection()
        refreshList()
        bookGridAdapter.notifyDataSetChanged()
    }

    override fun canEdit(): Boolean = true
    /**
     * After the base setup, drag is enabled only when the current sort is manual order.
     */
    override fun initPresenter() {
        super.initPresenter()
        refreshList()
        bookGridAdapter.setEditMode(presenter?.sortMode == BookshelfSortOrder.ORDER_NUMBER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_book_group, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Read on every start so a main button type changed on another screen applies when the
        // user comes back.
        bottomMainButtonView.mainButtonType = AppSettings.mainButton
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireContext()
        firstSectionMenus = listOf(
            MenuData(
                menuID = MenuAction.SELECT.getRaw(),
                text = ctx.resources.getString(R.string.pop_menu_select),
                leftImage = ContextCompat.getDrawable(ctx, R.drawable.select),
            ),
            MenuData(
                menuID = MenuAction.RENAME.getRaw(),
                text = ctx.resources.getString(R.string.pop_menu_rename),
                leftImage = ContextCompat.getDrawable(ctx, R.drawable.edit),
                rightImage = null,
                textColor = ResourcesCompat.getColor(resources, R.color.dimo_gunmetal, null)
            ),
            MenuData(
                menuID = MenuAction.DELETE_GROUP.getRaw(),
                text = ctx.resources.getString(R.string.pop_menu_delete_group),
                leftImage = ContextCompat.getDrawable(ctx, R.drawable.delete_group),
                rightImage = null,
                textColor = ResourcesCompat.getColor(resources, R.color.menu_delete_button_color, null)
            ),
        )
        bottomMainButtonView = view.findViewById(R.id.bottom_main_button_view)
        val isNightMode = DimensionUtils.isNightMode(requireContext())
        // Both callbacks switch on edit mode: a confirmed drag also tells the presenter to move
        // the source id next to the target id, while a drag that cannot start just enters edit
        // mode.
        bookGridAdapter = ReorderableBookShelfAdapter(
            onConfirmMoveItem = { srcId, tgtId ->
                presenter?.moveItem(srcId, tgtId)
                isEditMode = true
            },
            handleInvalidMoveStarting = {
                isEditMode = true
            },
            isNightMode = isNightMode,
        )
        val recyclerView = requireView().findViewById<AttractionsRecyclerView>(R.id.recycle_view)
        // The adapter's touch callback drives both the ItemTouchHelper and the base recycler
        // setup, so drag handling and layout share one callback.
        ItemTouchHelper(bookGridAdapter.touchCallback).attachToRecyclerView(recyclerView)
        setupRecyclerView({ 0 }, recyclerView, bookGridAdapter.touchCallback)
        bookGridAdapter.setEditMode(isEditMode)
        // A cell shows as selected when its uuid is in the shared edit session selection, checked
        // again on every bind.
        bookGridAdapter.updateDataSource { uuid, _ -> uuid in BookshelfEditSession.getSelectedUuids() }
        bookGridAdapter.setListener(this)

        requireView().findViewById<AttractionsRecyclerView>(R.id.recycle_view).setAdapter(bookGridAdapter)

        val clipboardView = requireView().findViewById<ClipboardContainerView>(R.id.clipboard_view)
        setClipboardView(clipboardView)

        val bottomMenu = requireView().findViewById<BookShelfBottomMenuView>(R.id.bottom_menu)
        initBottomMenu(bottomMenu)

        bottomMainButtonView.setMainButtonListener(object : TabBarCallback {
            override fun onOcrRequested() {
                val intent = Intent(requireContext(), MainCameraActivity::class.java)
                startActivity(intent)
            }

            override fun onCreateNoteRequested() {
                val intent = Intent(requireContext(), NoteEditorActivity::class.java)
                startActivity(intent)
            }
        })

        toolbar = requireView().findViewById(R.id.app_bar)

        // Cleared because the title is drawn in title_text_view, which refreshList and the change
        // listener keep current.
        requireView().findViewById<Toolbar>(R.id.app_bar).title = ""

        val completeBtn = requireView().findViewById<TextView>(R.id.complete_button)
        val moreBtn = requireView().findViewById<ImageView>(R.id.more)
        bindCompleteAndMenu(completeBtn, moreBtn)

        view.findViewById<TextView>(R.id.create_book).setOnClickListener { onCreateBookClicked() }

        // The light navigation bar flag only applies from Android O onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.findViewById<View>(R.id.content_view).systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // Restore edit mode state from singleton
        isEditMode = BookshelfEditSession.isBookEdit
    }

    /**
     * Rebuilds the pop-up from the stored sort setting: the selected icon goes on the active sort,
     * and the two time sorts also get an arrow on the right for ascending or descending. With
     * LAST_UPDATE_TIME_ASC stored, only the last-update row shows the check and the ascending
     * arrow.
     */
    private fun populateSortMenu(context: Context) {
        val currentSort = AppSettings.bookShelfSortType
        val selectedIcon = ContextCompat.getDrawable(context, R.drawable.next_menu_selected)

        tooltip?.setMenus(listOf(
            firstSectionMenus,
            listOf(
                MenuData(
                    menuID = MenuAction.SORT_ORDER_NUM.getRaw(),
                    text = context.resources.getString(R.string.pop_menu_sort_order_num),
                    leftImage = if (currentSort == BookshelfSortOrder.ORDER_NUMBER) selectedIcon else null,
                    rightImage = null,
                ),
                MenuData(
                    menuID = MenuAction.SORT_CREATE_TIME.getRaw(),
                    text = context.resources.getString(R.string.pop_menu_sort_create_time),
                    leftImage = when {
                        currentSort == BookshelfSortOrder.CREATE_TIME_ASC || currentSort == BookshelfSortOrder.CREATE_TIME_DESC -> selectedIcon
                        else -> null
                    },
                    rightImage = when (currentSort) {
                        BookshelfSortOrder.CREATE_TIME_ASC -> ContextCompat.getDrawable(context, R.drawable.sort_type_asc)
                        BookshelfSortOrder.CREATE_TIME_DESC -> ContextCompat.getDrawable(context, R.drawable.sort_type_desc)
                        else -> null
                    },
                ),
                MenuData(
                    menuID = MenuAction.SORT_LAST_TIME.getRaw(),
                    text = context.resources.getString(R.string.pop_menu_sort_last_time),
                    leftImage = when {
                        currentSort == BookshelfSortOrder.LAST_UPDATE_TIME_ASC || currentSort == BookshelfSortOrder.LAST_UPDATE_TIME_DESC -> selectedIcon
                        else -> null
                    },
                    rightImage = when (currentSort) {
                        BookshelfSortOrder.LAST_UPDATE_TIME_ASC -> ContextCompat.getDrawable(context, R.drawable.sort_type_asc)
                        BookshelfSortOrder.LAST_UPDATE_TIME_DESC -> ContextCompat.getDrawable(context, R.drawable.sort_type_desc)
                        else -> null
                    },
                ),
            ),
        ))
    }

    /**
     * Redraws every cell so removed books and stale selection masks disappear.
     */
    override fun refreshAfterDelete() {
        bookGridAdapter.notifyDataSetChanged()
    }
}
