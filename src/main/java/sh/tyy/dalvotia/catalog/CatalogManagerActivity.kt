/*
 * Lets the user edit a book's catalogs on one screen: select, rename, delete, add, and reorder by
 * drag. All edits stay in CatalogAdapter until the complete button sends the modified, new and
 * deleted items to the CatalogChangeApplier presenter in one call. The adapter owns the list
 * state. Rows with an empty id are new and unsaved, and removed saved rows wait in a separate
 * list. Loaded data arrives through onCatalogsLoaded, which merges it with local edits, and the
 * bottom toolbar is refreshed after each selection or membership change. The presenter is only
 * created in onStart, so it is null before that.
 */
package sh.tyy.dalvotia.catalog

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.DialogStyleFactory
import dalvotia.app.R
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.database.DatabaseActivity
import java.util.Collections
import kotlin.math.min

class CatalogManagerActivity : DatabaseActivity<CatalogChangeApplier>(),
    CatalogListLoader.Listener {

    companion object {
        const val EXTRA_BOOK_UUID = "bookUUID"
        const val EXTRA_ADDITION_CATALOG_NAMES = "additionCatalogNames"
    }

    // 자동으로 catalog 추가를 위한 필드
    private var additionCatalogNames: List<String> = emptyList()
    /**
     * Makes onCatalogsLoaded append additionCatalogNames only on the first load, not on every
     * reload.
     */
    private var initialized = false

    /**
     * Falls back to an empty string when the intent lacks EXTRA_BOOK_UUID; passed to the presenter
     * and to the create sheet.
     */
    private lateinit var bookUuid: String
    private lateinit var adapter: CatalogAdapter

    /**
     * Asks before discarding pending edits: cancel keeps the screen, and confirm finishes without
     * applying anything.
     */
    private fun showExitDialog() {
        val builder = DialogStyleFactory.createBuilder(this)
        builder.setMessage(getString(R.string.manage_safe_exit_alert))
        builder.setNegativeButton(getString(R.string.note_editor_safe_exit_cancel)) { _, _ -> }
        builder.setPositiveButton(getString(R.string.note_editor_safe_exit_confirm)) { _, _ -> finish() }
        builder.create().show()
    }

    /**
     * Select-all shows checked only when every row is selected and at least one exists, and delete
     * is enabled only with a selection.
     */
    private fun updateBottomToolbar() {
        findViewById<BaseManagerBottomToolBar>(R.id.bottom_toolbar).setAllChecked(adapter.isAllSelected())
        findViewById<BaseManagerBottomToolBar>(R.id.bottom_toolbar).setDeleteEnabled(adapter.countSelected() > 0)
    }

    /**
     * Merges fresh data with local edits (see updateItems); the pending names are added after that
     * merge, so they land at the tail as new, unsaved rows.
     */
    override fun onCatalogsLoaded(items: List<CatalogItemInfo>) {
        adapter.updateItems(items)
        // 최초 업데이트만! 처리
        if (initialized.not()) {
            initialized = true
            adapter.addItems(additionCatalogNames)
            updateBottomToolbar()
        }
    }

    /**
     * 닫기 동작 시 퇴장 애니메이션을 적용하도록 finish() 메서드를 재정의합니다.
     */
    override fun finish() {
        super.finish()
        // 퇴장 애니메이션만 필요하므로 시작 애니메이션 리소스는 0을 사용합니다.
        overridePendingTransition(0, R.anim.dimo_dismiss)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION") super.onActivityResult(requestCode, resultCode, data)
        // parseScanResult yields a pair: when its first value is true, the second holds names
        // appended as new, unsaved rows.
        CatalogActions.parseScanResult(requestCode, resultCode, data).let { result ->
            if (result.first) {
                adapter.addItems(result.second)
                updateBottomToolbar()
            }
        }
    }

    /**
     * Back navigation goes through the same discard check as the close button.
     */
    override fun onBackPressed() {
        if (adapter.hasPendingChanges()) showExitDialog() else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_catalog_manager)
        bookUuid = intent.getStringExtra(EXTRA_BOOK_UUID) ?: ""
        additionCatalogNames = intent.getStringArrayListExtra(EXTRA_ADDITION_CATALOG_NAMES)?.toList() ?: emptyList()

        findViewById<ImageView>(R.id.close_button).setOnClickListener {
            if (adapter.hasPendingChanges()) showExitDialog() else finish()
        }

        // The callback runs whenever the adapter changes selection, keeping the toolbar in sync.
        adapter = CatalogAdapter(this) { updateBottomToolbar() }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@CatalogManagerActivity)
            adapter = this@CatalogManagerActivity.adapter
        }
        // The adapter itself handles the toolbar's add, select-all and delete actions.
        findViewById<BaseManagerBottomToolBar>(R.id.bottom_toolbar).setOnMenuClickListener(adapter)
        ItemTouchHelper(adapter.dragCallback).attachToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))

        // 완료 버튼: 변경사항을 적용한 뒤 닫는다.
        findViewById<TextView>(R.id.complete_button).setOnClickListener {
            val a = adapter
            if (a.hasPendingChanges()) {
                // Sends all three change lists in one call; when this expression is null, as when
                // presenter is not yet set, the click returns and the screen stays open.
                presenter?.applyChanges(a.getModifiedItems(), a.getNewItems(), a.getDeletedItems()) ?: return@setOnClickListener
                // Drops the new, unsaved rows once the changes have been handed to the presenter.
                a.moveEmptyItemsToEnd()
                updateBottomToolbar()
            }
            // Also reached when nothing changed, so the button then simply closes.
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // A new presenter is created on each start, with this activity passed as both first and
        // third argument.
        presenter = CatalogChangeApplier(this, bookUuid, this)
    }

    open class CatalogItemInfo(val id: String, val text: String, val orderNumber: Int)
    /**
     * An empty id marks a catalog created on this screen and not yet saved; text and orderNumber
     * keep the loaded values, while editedText and originalOrderNumber carry local edits.
     */
    class CatalogItem(val id: String, val text: String, val orderNumber: Int, var selected: Boolean = false) {
        var editedText: String? = null
        var originalOrderNumber: Int? = null

        /**
         * Parsed as (renamed to a different text) or isOrderChanged(), so renaming back to the
         * original text counts as unmodified.
         */
        fun isModified() = editedText != null && text != editedText || isOrderChanged()
        /**
         * originalOrderNumber holds the list index written by reindexItems; e.g. an item loaded
         * with orderNumber 3 and reindexed at index 0 reports a change, while new rows never do.
         */
        fun isOrderChanged() = originalOrderNumber != null && id.isNotEmpty() && orderNumber != originalOrderNumber

        companion object CatalogItemFactory {
            fun fromItemInfo(item: CatalogItemInfo): CatalogItem = CatalogItem(item.id, item.text, item.orderNumber)
        }
    }

    inner class CatalogAdapter(private val context: Context,
                               private val onSelectedChange: () -> Unit) : RecyclerView.Adapter<CatalogCellViewHolder>(),
        BaseManagerBottomToolBar.OnMenuClickListener {
        /**
         * Rows in display order; saved rows the user deletes move to deletedItems until applied.
         */
        private var items = ArrayList<CatalogItem>()
        private var deletedItems = ArrayList<CatalogItem>()
        /**
         * Only saved rows; new ones are reported by getNewItems.
         */
        fun getModifiedItems(): List<CatalogItem> = items.filter { it.id.isNotEmpty() && it.isModified() }
        fun getDeletedItems(): List<CatalogItem> = deletedItems.toList()
        fun countSelected() = items.count { it.selected }
        /**
         * Any unsaved new row counts as a pending change on its own.
         */
        fun hasPendingChanges() = items.any { it.isModified() || it.id.isEmpty() } || deletedItems.isNotEmpty()
        fun hasOrderChanges() = items.any { it.isOrderChanged() }
        /**
         * An empty list is never all-selected, since at least one selection is required.
         */
        fun isAllSelected() = countSelected() >= items.size && countSelected() > 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogCellViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.cell_base_manager, parent, false)
            return CatalogCellViewHolder(context, view)
        }

        override fun onBindViewHolder(holder: CatalogCellViewHolder, position: Int) {
            items.getOrNull(position)?.let { item ->
                holder.setText(item.editedText ?: item.text)
                holder.setChecked(item.selected)
                // Position is read at click time, not captured at bind, because rows can move
                // afterwards; -1 means the holder has no current position.
                holder.itemView.setOnClickListener {
                    val pos = holder.adapterPosition
                    if (pos !in items.indices || pos == RecyclerView.NO_ID.toInt()) return@setOnClickListener
                    items[pos].selected = !items[pos].selected
                    onSelectedChange()
                    notifyItemChanged(pos, Unit)
                }
                holder.setEditClickListener {
                    val pos = holder.adapterPosition
                    if (pos !in items.indices) return@setEditClickListener
                    val target = items[pos]
                    // The dialog is seeded with the loaded text, not an earlier rename; the result
                    // goes to editedText of the item captured at click time, leaving text for
                    // comparison in isModified.
                    CatalogActions.showRenameDialog(context, item.text) {
                        if (pos != RecyclerView.NO_ID.toInt()) {
                            target.editedText = it
                            notifyItemChanged(pos, Unit)
                        }
                    }
                }
            }
        }

        override fun getItemCount() = items.size
        /**
         * The created name is appended as a new, unsaved row.
         */
        override fun onAddClick() {
            StatisticsTracker.reportClickAddCatalog("manager")
            CatalogActions.showCreateSheet(this@CatalogManagerActivity,
                bookUuid) { addItems(listOf(it)); updateBottomToolbar() }
        }
        override fun onCheckAllClick() = toggleSelectAll()

        override fun onDeleteClick() {
            val builder = DialogStyleFactory.createBuilder(context)
            builder.setTitle(context.getString(R.string.common_confirm_delete))
            builder.setMessage(context.getString(R.string.catalog_manage_catalog_delete_alert))
            builder.setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }
            builder.setPositiveButton(context.getString(R.string.delete)) { _, _ -> deleteSelectedItems() }
            val dialog = builder.create()
            // Button colors are set in the show listener because the dialog's buttons are only
            // available once it is shown.
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, R.color.dimo_dialog_negative_color))
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(context, R.color.dimo_static_salmon))
            }
            dialog.show()
        }

        /**
         * Rebuilds the list from newItems while keeping local state: selection, renames and
         * recorded order are copied by id, ids pending deletion stay out of the list, and new
         * unsaved rows return at their old index.
         */
        fun updateItems(newItems: List<CatalogItemInfo>) {
            val updated = ArrayList<CatalogItem>()
            val newDeleted = ArrayList<CatalogItem>()
            // Taken from the current list before it is replaced; if true, the merged list is
            // reindexed at the end.
            val hasOrderChange = hasOrderChanges()

            newItems.forEach { info ->
                val item = CatalogItem.fromItemInfo(info)
                // 기존 삭제된 아이템과 ID가 같으면 삭제 목록에 유지한다.
                deletedItems.forEach { if (it.id == info.id) newDeleted.add(item) }
                // 삭제 대기 중이 아니면 업데이트되었을 항목이므로 항목을 추가한다.
                if (deletedItems.none { it.id == info.id }) updated.add(item)
                // Copied by id so the fresh item keeps the user's selection, rename and recorded
                // order.
                items.find { it.id == item.id }?.let { item.selected = it.selected; item.editedText = it.editedText; item.originalOrderNumber = it.originalOrderNumber }
            }
            // 비어있는 아이템들을 위치에 따라 삽입 (비어있는 아이템은 변경사항이 있음을 나타냄)
            items.forEachIndexed { index, item ->
                if (item.id.isEmpty()) updated.add(min(updated.size, index), item)
            }

            // onSelectedChange lets the owner refresh selection-dependent UI, since selected rows
            // may have vanished.
            items = updated; deletedItems = newDeleted; if (hasOrderChange) reindexItems(); onSelectedChange(); notifyDataSetChanged()
        }

        fun addItems(names: List<String>) {
            // Each name gets the last row's orderNumber plus one, or 1 on an empty list; e.g. last
            // orderNumber 5 and two names give 6 and 7.
            val start = items.size; names.forEach { items.add(CatalogItem("", it, (items.lastOrNull()?.orderNumber ?: 0) + 1)) }; notifyItemRangeInserted(start, names.size)
        }

        /**
         * Removes every new row rather than reordering them; called after the changes were sent to
         * the presenter.
         */
        fun moveEmptyItemsToEnd() { items.removeAll { it.id.isEmpty() }; notifyDataSetChanged() }
        /**
         * Selected saved rows move to deletedItems; selected new rows are simply dropped, as
         * nothing exists to delete.
         */
        fun deleteSelectedItems() {
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (!item.selected) continue
                item.selected = false
                if (item.id.isNotEmpty()) deletedItems.add(item)
                iterator.remove()
            }
            notifyDataSetChanged()
        }
        /**
         * Records each row's current index as originalOrderNumber, the value isOrderChanged
         * compares with orderNumber.
         */
        fun reindexItems() { items.forEachIndexed { index, item -> item.originalOrderNumber = index } }
        fun getNewItems(): List<CatalogItem> = items.filter { it.id.isEmpty() }
        /**
         * Shifts by adjacent swaps: moving 1 to 3 swaps (1,2) then (2,3), so the item lands at 3
         * and the rows between move up one.
         */
        fun moveItem(fromIndex: Int, toIndex: Int) { if (fromIndex < toIndex) { for (i in fromIndex until toIndex) Collections.swap(items, i, i + 1) } else { for (i in fromIndex downTo toIndex + 1) Collections.swap(items, i, i - 1) }; notifyItemMoved(fromIndex, toIndex) }
        /**
         * Selects every row unless all are already selected, in which case all are cleared; an
         * empty list stays unchanged.
         */
        fun toggleSelectAll() { val sel = countSelected() < items.size; items.forEach { it.selected = sel }; onSelectedChange(); notifyDataSetChanged() }
        val dragCallback = ItemDragCallback()

        inner class ItemDragCallback : ItemTouchHelper.Callback() {
            // -1 means no drag in progress; dragFrom keeps the first position of a drag and dragTo
            // the latest.
            private var dragFrom = -1; private var dragTo = -1

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = viewHolder.adapterPosition; val to = target.adapterPosition
                // onMove fires once per step of a drag; only the first step sets dragFrom.
                if (dragFrom == RecyclerView.NO_ID.toInt()) dragFrom = from
                dragTo = to; this@CatalogAdapter.moveItem(from, to); return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            override fun isLongPressDragEnabled() = true
            override fun isItemViewSwipeEnabled() = true

            // Enlarges the row slightly only while it is actively dragged.
            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                if (!isCurrentlyActive) return
                when (actionState) {
                    ItemTouchHelper.ACTION_STATE_DRAG -> { viewHolder.itemView.apply { scaleX = 1.05f; scaleY = 1.05f } }
                    ItemTouchHelper.ACTION_STATE_IDLE -> { viewHolder.itemView.apply { scaleX = 1.0f; scaleY = 1.0f } }
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder); viewHolder.itemView.apply { scaleX = 1.0f; scaleY = 1.0f }
                // Reindexes only when a drag ended at a different position than it started; both
                // markers are then reset for the next drag.
                if (dragFrom != RecyclerView.NO_ID.toInt() && dragTo != RecyclerView.NO_ID.toInt() && dragFrom != dragTo) {
                    reindexItems()
                }
                dragFrom = RecyclerView.NO_ID.toInt(); dragTo = RecyclerView.NO_ID.toInt()
            }
        }
    }
}
