/*
 * Base fragment for bookshelf screens that keeps its edit mode in step with BookshelfEditSession,
 * runs the delete and move actions of the bottom menu through the presenter, and wires up
 * clipboard import, the tooltip menu and the grid layout. Edit mode lives both in the fragment
 * field and in the session: onStart copies the session value in, and each real change runs
 * onEditModeChanged, which swaps the menu button and the complete button. Subclasses hand over
 * their views through bindCompleteAndMenu, setClipboardView and setupRecyclerView. Clipboard
 * broadcasts are received only between onResume and onPause. Delete, move and group creation each
 * finish with a list refresh.
 */
package sh.tyy.dalvotia.bookshelf

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.DialogStyleFactory
import io.realm.ObjectChangeSet
import me.everything.android.ui.overscroll.IOverScrollDecor
import app.build.PopMenuWindow
import app.build.VerticalGravity
import dalvotia.app.R
import sh.tyy.dalvotia.choosegroup.ChooseGroupDialogFragment
import sh.tyy.dalvotia.choosegroup.CreateGroupDialog
import sh.tyy.dalvotia.clipboard.ClipboardContainerView
import sh.tyy.dalvotia.clipboard.ClipboardImporterView
import sh.tyy.dalvotia.clipboard.ClipboardMonitor
import sh.tyy.dalvotia.database.PlainDatabaseFragment
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.tycore.common.GridSpacingItemDecoration
import kotlin.math.max
import kotlin.math.min
import platform.DimensionUtils

/**
 * Base class for bookshelf-like fragments.
 * Extends PlainDatabaseFragment and implements BottomMenuListener, ChooseGroupDialogFragment.ChooseGroupListener,
 * and CreateGroupDialog.Listener for common surface behaviors.
 *
 * @param T The BookShelfData type used by this fragment
 */
abstract class BookShelfFragment<T : BookShelfData> : PlainDatabaseFragment<T>(),
    BookShelfBottomMenuView.BottomMenuListener,
    ChooseGroupDialogFragment.ChooseGroupListener,
    CreateGroupDialog.Listener {

    /** Show/hide tooltip anchored to appropriate view */
    var tooltip: PopMenuWindow? = null
        /**
         * Created in initPresenter and settable only inside this class; it is null until then, so
         * users such as the menu click handler check for null first.
         */
        private set

    // Fields/properties

    /** Sync edit mode based on fragment state */
    var isEditMode: Boolean = false
        set(value) {
            // Assigning the current value does nothing, so the session write and onEditModeChanged
            // run only on a real change; e.g. onStart setting false while the field is already
            // false triggers no view update.
            if (field == value) return
            field = value
            // Mirrors the flag into the shared session, which onStart reads back, so the mode
            // survives this fragment being stopped and started again.
            BookshelfEditSession.isBookEdit = value
            onEditModeChanged()
        }
    /**
     * lateinit: reading it before setClipboardView has run throws
     * UninitializedPropertyAccessException, so setClipboardView must run before onClipboardChanged
     * is called.
     */
    lateinit var clipboardView: ClipboardContainerView
        private set
    /**
     * These views are handed in by the bind and setup methods and stay null until then;
     * updateViewVisibility uses safe calls so it can run before they are bound.
     */
    private var recyclerView: RecyclerView? = null
    private var overScrollDecor: IOverScrollDecor? = null
    private var completeButton: TextView? = null
    private var menuView: View? = null


    abstract fun canEdit(): Boolean

    /** Refresh after delete */
    abstract fun refreshAfterDelete()

    // Lifecycle methods
    @CallSuper
    override fun initPresenter() {
        // Initialize tooltip
        val tooltip = PopMenuWindow(requireContext())
        // The tooltip is stored before the subclass binds its anchor, so bindTooltipAnchor may
        // read this.tooltip; visibility is refreshed afterwards so any views already bound match
        // the current edit mode.
        this.tooltip = tooltip
        bindTooltipAnchor(tooltip)
        updateViewVisibility()
    }

    /** Bind anchor view for tooltip */
    abstract fun bindTooltipAnchor(popMenu: PopMenuWindow)

    /**
     * Unregisters the receiver that onResume registered, so clipboard broadcasts stop while the
     * fragment is paused.
     */
    override fun onPause() {
        val context = context ?: return
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(clipboardChangeReceiver)
        super.onPause()
    }

    override fun onResume() {
        // 注册剪贴板变化广播接收器
        val context = context ?: return
        // Registers for the local clipboard-change action; onReceive matches the same action
        // string.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                clipboardChangeReceiver,
                IntentFilter("sh.tyy.dalvotia.broadcast.clipboard.content.didchange")
            )
        super.onResume()
    }

    abstract fun refreshList()

    /**
     * Reads edit mode back from the session, e.g. when the session flag changed while this
     * fragment was stopped; the setter skips work if the value is unchanged.
     */
    override fun onStart() {
        super.onStart()
        // Initialize isEditMode
        isEditMode = BookshelfEditSession.isBookEdit
    }

    /** Update view visibility based on edit state */
    protected open fun updateViewVisibility() {
        // Edit mode shows the complete button and hides the menu button; normal mode does the
        // reverse.
        if (isEditMode) {
            menuView?.visibility = View.GONE
            completeButton?.visibility = View.VISIBLE
        } else {
            menuView?.visibility = View.VISIBLE
            completeButton?.visibility = View.GONE
        }
    }

    /**
     * Called by the isEditMode setter on each real change; an override that skips super leaves the
     * buttons unswapped.
     */
    protected open fun onEditModeChanged() {
        updateViewVisibility()
    }

    // Bottom Menu Listener Methods

    override fun onDelete() {
        // Delete is enabled when any item is selected
        if (BookshelfEditSession.getSelectionCount() < 1) return

        // Show delete confirmation dialog
        val builder = DialogStyleFactory.createBuilder(requireContext())
            .setMessage(getString(R.string.delete_book_confirm))
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .setPositiveButton(getString(R.string.delete)) { _, _ ->
                presenter?.deleteSelected()
                // Order matters: the presenter deletes first, then the subclass refreshes its own
                // data, then the list is redrawn.
                refreshAfterDelete()
                refreshList()
            }

        // Button colours are set in the show listener because the dialog's buttons only exist once
        // it is shown; the listener returns early if the fragment has no context by then.
        val dialog = builder.create()
        dialog.setOnShowListener {
            val ctx = context ?: return@setOnShowListener
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(ContextCompat.getColor(ctx, R.color.dimo_dialog_negative_color))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                ?.setTextColor(ContextCompat.getColor(ctx, R.color.dimo_static_salmon))
        }
        dialog.show()
    }


    /**
     * Moving means choosing a target group in the choose-group dialog.
     */
    override fun onMove() {
        showChooseGroupDialog()
    }

    // ChooseGroupDialogFragment Listener Methods

    override fun onGroupSelected(dialog: ChooseGroupDialogFragment, groupUUID: String?) {
        // 退出编辑模式并刷新列表
        BookshelfEditSession.clearEditState()
        // Edit state is reset before the list is redrawn.
        refreshList()
    }

    override fun onCreateGroupRequested(dialog: ChooseGroupDialogFragment) {
        // 携带待移动的书籍UUID
        val uuids = BookshelfEditSession.getSelectedUuids().toList()
        // The selected uuids go into the create-group dialog along with the request.
        CreateGroupDialog.newInstance(uuids).show(childFragmentManager, "3")
    }

    // CreateGroupDialog Listener Method

    override fun onGroupCreated(groupUUID: String) {
        // 创建成功后退出编辑模式，刷新UI
        BookshelfEditSession.clearEditState()
        // Same ending as choosing an existing group: reset edit state, then redraw.
        refreshList()
    }

    /**
     * Show the choose group dialog for moving a book to a different group.
     */
    private fun showChooseGroupDialog() {
        if (context == null) return

        // 计算公共初始分组
        var initialGroupUUID: String? = null
        // Only selected uuids that match non-deleted books are used; if none match, no dialog
        // opens.
        val selectedBooks = presenter?.findBooksByUuids(BookshelfEditSession.getSelectedUuids().toList()).orEmpty()
        if (selectedBooks.isEmpty()) return
        // The first peekBooks() entry of each book is compared, and its uuid is preselected only
        // when every book has one and they all match. E.g. A, A gives A; A, B or A and none gives
        // null.
        val first = selectedBooks.firstOrNull()?.peekBooks()?.firstOrNull()
        var allSame = first != null
        var commonUUID: String? = first?.uuid
        if (allSame && selectedBooks.size > 1) {
            for (i in 1 until selectedBooks.size) {
                val pb = selectedBooks[i].peekBooks()?.firstOrNull()
                if (pb == null || pb.uuid != commonUUID) {
                    allSame = false
                    break
                }
            }
        }
        if (allSame) initialGroupUUID = commonUUID

        // booksUUID is built from the found books, so uuids with no matching non-deleted book are
        // left out.
        val dialog = ChooseGroupDialogFragment.newInstance(
            initialGroupUUID,
            booksUUID = selectedBooks.map { it.uuid }
        )
        dialog.show(childFragmentManager, "2")
    }

    /**
     * 设置书籍完成按钮和更多功能按钮
     * @param completeButton 完成按钮
     * @param menu 更多功能按钮
     */
    fun bindCompleteAndMenu(completeButton: TextView, menu: View) {
        // The references are kept so updateViewVisibility can toggle these views later.
        this.completeButton = completeButton
        this.menuView = menu

        // 设置 completeButton 点击监听器
        this.completeButton?.setOnClickListener {
            // 更新编辑模式状态
            isEditMode = false
        }

        // 设置 menuButton 点击监听器
        this.menuView?.setOnClickListener { v ->
            v.post {
                // Runs on the next pass of the view's message queue; each click toggles the
                // tooltip, which opens 8dp from the anchor with VerticalGravity.TOP.
                val tp = tooltip ?: return@post
                if (tp.isShowing()) {
                    tp.dismiss()
                } else {
                    tp.showAtAnchorSimple(v, DimensionUtils.dpToPx(8.0f), VerticalGravity.TOP)
                }
            }
        }

        // 更新视图可见性，显示最新UI
        updateViewVisibility()
    }

    /**
     * 设置剪贴板视图
     * @param clipboardView ClipboardContainerView 实例
     */
    fun setClipboardView(clipboardView: ClipboardContainerView) {
        // Does nothing while detached; the captured context is later used to build the editor
        // intent.
        val context = context ?: return
        this.clipboardView = clipboardView

        // 设置剪贴板监听
        this.clipboardView.setClipboardListener(object : ClipboardImporterView.Listener {
            override fun onClick() {
                // 获取剪贴板内容并打开编辑器
                val clipboardText = ClipboardMonitor.instance.getCurrentText() ?: return
                // Null or empty text opens nothing and leaves the clipboard content pending.
                if (clipboardText.isEmpty()) return

                // 埋点剪贴板导入（书架页）
                StatisticsTracker.reportClipboardImport("book_shelf")

                val intent = NoteEditorActivity.IntentHelper.EditorIntentBuilder(context)
                    .setNoteContent(clipboardText)
                    .buildIntent()
                // The clipboard is marked handled only after the editor starts, so the early
                // returns above leave the content pending.
                startActivity(intent)

                // 清空剪贴板
                ClipboardMonitor.instance.markHandled()
            }

            // Closing marks the content handled, like a successful import, but opens no editor and
            // hides the view.
            override fun onClose() {
                // 用户点击关闭，清空剪贴板并隐藏视图
                ClipboardMonitor.instance.markHandled()
                clipboardView.hide(true)
            }
        })
    }

    /**
     * 设置 RecyclerView 和网格布局
     * @param headerCount Lambda 函数，用于获取头部项数量
     * @param recyclerView 要配置的 RecyclerView
     * @param itemTouchHelperCallback ItemTouchHelper 回调
     */
    fun setupRecyclerView(
        headerCount: () -> Int,
        recyclerView: RecyclerView,
        itemTouchHelperCallback: ItemTouchHelper.Callback
    ) {
        val context = context ?: return
        this.recyclerView = recyclerView

        // Calculate grid parameters
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Columns are screen width divided by card width, clamped to 1..3, and spacing splits the
        // leftover width into columns + 1 gaps. E.g. 700px wide with 300px cards gives 2 columns
        // and spacing (700 - 600) / 3 = 33px after truncation.
        val screenWidth = displayMetrics.widthPixels
        val cardWidth = resources.getDimension(R.dimen.shelf_card_width)

        // Calculate number of columns (between 1 and 3)
        val columns = max(1, min(3, (screenWidth / cardWidth).toInt()))

        // Calculate spacing
        val spacing = ((screenWidth - columns * cardWidth) / (columns + 1)).toInt()

        // Set layout manager and item decoration
        recyclerView.layoutManager = GridLayoutManager(context, columns)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(headerCount, columns, spacing, true)
        )
    }

    /**
     * 处理剪贴板变化
     */
    fun onClipboardChanged() {
        // Shows the monitor's pending text in the clipboard view, otherwise hides the view;
        // clipboardView must already be set.
        val monitor = ClipboardMonitor.instance
        if (monitor.hasPendingContent()) {
            clipboardView.setContent(monitor.getCurrentText())
            clipboardView.show(true)
        } else {
            clipboardView.hide(true)
        }
    }

    /**
     * 广播接收器，监听剪贴板内容变化
     */
    private val clipboardChangeReceiver = object : BroadcastReceiver() {
        // Only the action registered in onResume reaches onClipboardChanged; other actions are
        // ignored.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.dalvotia.broadcast.clipboard.content.didchange" -> {
                    onClipboardChanged()
                }
            }
        }
    }

    /**
     * The base version only re-syncs button visibility and does not read the change set.
     */
    open fun onDataChanged(helper: ObjectChangeSet?) {
        updateViewVisibility()
    }
}
