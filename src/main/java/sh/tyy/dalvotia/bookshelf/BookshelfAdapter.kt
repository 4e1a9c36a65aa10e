/*
 * Shows a bookshelf grid in a RecyclerView: an optional promo banner, an add-book cell, and one
 * cell per book or group taken from the books list. Each adapter position is mapped to a list
 * index by toDataIndex. Its offset depends on whether the banner is shown and whether the add-book
 * cell sits first or last, and view types, binding and dragging all go through that mapping. Night
 * mode, edit mode and the selection mask are adapter-wide flags; changing night mode, the mask,
 * the banner, the data source or the list rebinds every cell. Drag-and-drop reorders books on each
 * step through ItemTouchHelper and reports the net move once, on drop, through onConfirmMoveItem.
 */
package sh.tyy.dalvotia.bookshelf

import android.graphics.Canvas
import android.os.Build
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import dalvotia.app.R
import sh.tyy.dalvotia.activity.ActivityManager
import sh.tyy.dalvotia.activity.PromoBannerView
import sh.tyy.dalvotia.common.ImageLoader
import sh.tyy.dalvotia.database.CatalogPosition
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.service.model.BannerActivityInfo
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.tycore.VerticallyCenteredImageSpan
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * onConfirmMoveItem receives the start and end list indices of a finished drag.
 * handleInvalidMoveStarting runs when a drag is attempted on a movable cell outside edit mode.
 */
open class BookshelfAdapter(
    val onConfirmMoveItem: (Int, Int) -> Unit,
    val handleInvalidMoveStarting: () -> Unit,
    isNightMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PromoBannerView.BannerListener {

    /**
     * Backing list for the book and group cells; moveItem swaps its elements in place, so during a
     * drag it holds the current on-screen order.
     */
    protected var books: List<BookshelfItem> = emptyList()
    /**
     * Queried by isSelectedAt with a book uuid and the constant 3; until updateDataSource is
     * called, no book counts as selected.
     */
    protected var dataSource: ((String, Int) -> Boolean)? = null
    private var nightMode = isNightMode
    /**
     * Gates dragging in ShelfTouchCallback, moveItem and confirmMove; setting it does not rebind
     * any cell.
     */
    private var editMode = false
    /**
     * When true, book and group cells are bound as checked and the add-book cell shows its edit
     * mask.
     */
    private var maskVisible = false

    /**
     * Returns the uuid only when the entry has type 1, which getItemViewType maps to group cells;
     * banner, add-book and out-of-range positions give null.
     */
    fun getGroupIdAt(position: Int): String? {
        val entry = getEntryAt(position)
        return if (entry?.type == 1) entry.uuid else null
    }
    /**
     * Same as getGroupIdAt but for entries of type 0, which are shown as book cells.
     */
    fun getBookIdAt(position: Int): String? {
        val entry = getEntryAt(position)
        return if (entry?.type == 0) entry.uuid else null
    }
    protected fun isAddPosition(position: Int): Boolean =
        position == addPosition
    /**
     * False whenever the mask is hidden or the cell is not a book; otherwise dataSource decides,
     * and a missing data source or uuid also yields false through the trailing elvis.
     */
    protected open fun isSelectedAt(position: Int): Boolean {
        if(!maskVisible) return false
        return when (getItemViewType(position)){
            TYPE_BOOK, TYPE_BOOK_NIGHT -> getEntryAt(position)?.uuid?.let { dataSource?.invoke(it, 3) }
            else -> false
        }?:false
    }
    
    /**
     * The banner sits at position 0 when it is shown, and this is -1 otherwise.
     */
    open val bannerPosition: Int get() = if (hasBanner()) 0 else -1

    /**
     * Read from AppSettings on every access, so a changed setting takes effect at the next bind or
     * layout.
     */
    open val addPosition: Int
        get() = when(AppSettings.createBookButtonLocation){
            CatalogPosition.FIRST -> if(hasBanner()) 1 else 0
            // With LAST this equals itemCount, so isAddPosition matches no real cell; the final
            // cell still becomes the add-book cell because toDataIndex gives it index books.size,
            // which getOrNull turns into null.
            CatalogPosition.LAST -> itemCount
        }
    protected open fun isBannerPosition(position: Int): Boolean =
        if (!hasBanner()) {
            false
        } else {
            position == 0
        }

    private var listener: ShelfListener? = null

    /**
     * Null for the banner, the add-book cell and any index outside books, since getOrNull also
     * absorbs negative indices.
     */
    private fun getEntryAt(position: Int): BookshelfItem? =
        toDataIndex(position)?.let { books.getOrNull(it) }

    fun setListener(listener: ShelfListener) {
        this.listener = listener
    }

    /**
     * Replaces the selection lookup and rebinds every cell so the edit masks reflect it.
     */
    fun updateDataSource(dataSource: (String, Int) -> Boolean) {
        this.dataSource = dataSource
        notifyDataSetChanged()
    }

    /**
     * An empty list yields zero cells, since neither the add-book cell nor the banner is counted
     * then. Example: 3 books with a banner give 1 + 1 + 3 = 5.
     */
    override fun getItemCount(): Int {
        val adBook = if (books.size > 0) 1 else 0
        val banner = if (hasBanner()) 1 else 0
        return banner + adBook + books.size
    }

    /**
     * Ids are plain positions, so an item's id changes whenever it moves or a banner appears.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A banner is shown only alongside at least one book.
     */
    fun hasBanner():Boolean{
        return books.size > 0 && banner != null
    }
    private var banner: BannerActivityInfo? = null
    
    /**
     * The banner check must come first because toDataIndex does not exclude the banner position.
     * Day and night variants are separate view types, so a holder made in one mode is not reused
     * for the other.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isBannerPosition(position) -> if (nightMode) TYPE_BANNER_NIGHT else TYPE_BANNER
            else -> when (getEntryAt(position)?.type) {
                0 -> if (nightMode) TYPE_BOOK_NIGHT else TYPE_BOOK
                1 -> if (nightMode) TYPE_GROUP_NIGHT else TYPE_GROUP
                else -> if (nightMode) TYPE_ADD_BOOK_NIGHT else TYPE_ADD_BOOK
            }
        }
    }

    /**
     * A banner equal to the current one is ignored, which avoids a needless full rebind.
     */
    fun setBanner(banner: BannerActivityInfo?){
        if (this.banner == banner) return
        this.banner = banner
        notifyDataSetChanged()
    }

    /**
     * The holder class, not the position, decides what to bind. isChecked is set before
     * isEditMaskVisible because BookHolder's mask setter reads isChecked.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BookHolder -> getEntryAt(position)?.let {
                holder.bind(it)
                holder.isChecked = maskVisible
                holder.isEditMaskVisible = isSelectedAt(position)
            }
            is GroupHolder -> {
                getEntryAt(position)?.let {
                    holder.bind(it)
                    holder.isChecked = maskVisible
                }
            }
            is AddBookHolder -> {
                // The add-book cell shows its mask while selection is active.
                holder.isEditing = maskVisible
            }
            is BannerHolder->{
                // A null banner leaves the view's previous values in place, because bind skips
                // null.
                holder.bind(banner)
            }
            else -> {}
        }
    }

    /**
     * Each day/night pair shares one layout, and any unmatched type falls through to the book
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_GROUP, TYPE_GROUP_NIGHT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_shelf_group, parent, false)
                GroupHolder(view)
            }
            TYPE_ADD_BOOK, TYPE_ADD_BOOK_NIGHT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_book,parent,false)
                AddBookHolder(view)
            }
            // The banner view is built in code, matching the parent's width and wrapping its own
            // height.
            TYPE_BANNER, TYPE_BANNER_NIGHT -> {
                val brannerView=PromoBannerView(parent.context)
                brannerView.layoutParams=ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                BannerHolder(brannerView)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_shelf_book, parent, false)
                BookHolder(view)
            }
        }
    }

    fun isMaskVisible(): Boolean {
        return maskVisible
    }

    /**
     * Repeated values are ignored; otherwise every cell is rebound to show or hide its checked
     * state.
     */
    fun setMaskVisible(value: Boolean) {
        if(maskVisible==value)return
        maskVisible = value
        notifyDataSetChanged()
    }

    /**
     * Exposed to Java as setBookList; null is stored as an empty list, which also hides the banner
     * and add-book cell.
     */
    @JvmName("setBookList") fun setBooks(list: List<BookshelfItem>?) {
        this.books = list ?: emptyList()
        notifyDataSetChanged()
    }
    open fun isEmpty(): Boolean {
        return books.size < 1
    }

    /**
     * Clicks are debounced and forwarded to the listener; the mask uses INVISIBLE so the cell
     * keeps its layout space.
     */
    inner class AddBookHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val maskView: View = view.findViewById(R.id.view_edit_mask)

        init {
            itemView.setDebouncedClickListener {
                listener?.onAddBookClick()
            }
        }

        var isEditing: Boolean
            get() = maskView.visibility == View.VISIBLE
            set(value) {
                maskView.visibility = if (value) View.VISIBLE else View.INVISIBLE
            }
    }

    /**
     * Shared base for book and group cells; each subclass overrides isChecked to drive its own
     * views.
     */
    open inner class ShelfItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView: TextView = view.findViewById(R.id.text_title)

        open var isChecked: Boolean = false
    }

    /**
     * The adapter itself listens to the banner view, then forwards close, click and timeout to
     * ShelfListener with the current banner's data.
     */
    inner class BannerHolder(private val bannerView: PromoBannerView): RecyclerView.ViewHolder(bannerView) {
        init {
            bannerView.setBannerOnClickListener(this@BookshelfAdapter)
        }

        fun bind(bannerInfo: BannerActivityInfo?){
            bannerInfo?.run {
                bannerView.imageURL = imageURL
                bannerView.closeIconColor = closeColor
                bannerView.timerPrefixText = timerPrefixText ?: ""
                bannerView.timerBackgroundColor = timerBackgroundColor
                bannerView.isTimerEnabled = isTimerEnabled
                // The expiry comes from ActivityManager rather than being read from the banner
                // info directly.
                bannerView.expire = ActivityManager.instance.getEndTime(this)
            }
        }
    }
    
    inner class BookHolder(view: View) : ShelfItemHolder(view) {

        private val coverView: ImageView = view.findViewById(R.id.image_cover)
        private val selectedView: View = view.findViewById(R.id.view_selected)
        private val flagView: BookReadingStatusFlagView = view.findViewById(R.id.view_flag)
        private val selectingView: View = view.findViewById(R.id.iv_selecting)
        /**
         * The initial value comes from the inflated layout, and bind replaces it based on the
         * book's reading status.
         */
        private var flagShown = flagView.visibility == View.VISIBLE
        init {
            itemView.setOnClickListener(::onItemClick)
        }
        private fun onItemClick(view: View){
            listener?.onBookClick(bindingAdapterPosition,coverView)
        }
        /**
         * The flag shows only for reading or read books, and only while the cell is not checked.
         */
        private fun updateFlag(){
            if(flagShown&&!isChecked) flagView.visibility = View.VISIBLE
            else flagView.visibility = View.INVISIBLE
        }
        /**
         * Unchecking also clears the edit mask, which hides both selection overlays.
         */
        override var isChecked: Boolean = false
            set(value) {
                field=value
                updateFlag()
                if(!value){
                    isEditMaskVisible=false
                }
            }

        /**
         * Checked and selected shows selectedView; checked but not selected shows selectingView;
         * unchecked shows neither.
         */
        var isEditMaskVisible: Boolean = false
            get() = field
            set(value) {
                field = value
                selectedView.visibility = if(value&&isChecked) View.VISIBLE else View.INVISIBLE
                selectingView.visibility = if(!value&&isChecked) View.VISIBLE else View.INVISIBLE
            }

        fun bind(book: BookshelfItem) {
            if (book.hasPlan && book.status != ReadingStatus.READ) {
                // The span covers index 0 to 1, so the icon replaces only the first of the two
                // leading spaces, and the second stays as a gap before the title.
                val text = "  ${book.title}"
                val spannableString = SpannableString(text)
                // ALIGN_CENTER exists from API 29 (Q); older versions use the library span for the
                // same vertical centering.
                val imageSpan = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                    ImageSpan(
                        itemView.context,
                        R.drawable.reading_reminder_icon,
                        ImageSpan.ALIGN_CENTER
                    )
                }else {
                    VerticallyCenteredImageSpan(itemView.context, R.drawable.reading_reminder_icon)
                }
                spannableString.setSpan(imageSpan, 0, 1, 0)
                titleView.text = spannableString
            } else {
                titleView.text = book.title
            }
            val cover = book.coverUrl
            ImageLoader.loadCover(coverView, cover)
            flagView.status = book.status
            // Stored before updateFlag so the flag follows this book and not the previously bound
            // one.
            flagShown = book.status == ReadingStatus.READING || book.status == ReadingStatus.READ
            updateFlag()
        }
    }

    /**
     * The count label doubles as the checked state and is hidden while the cell is checked.
     */
    inner class GroupHolder(view: View) : ShelfItemHolder(view) {

        private val previewView: BookGroupPreviewView = view.findViewById(R.id.preview_view)
        private val countView: TextView = view.findViewById(R.id.view_flag)
        init {
            itemView.setDebouncedClickListener { listener?.onGroupClick(adapterPosition) }
        }

        override var isChecked: Boolean
            get() = countView.visibility != View.VISIBLE
            set(value) {
                countView.visibility = if(value) View.INVISIBLE else View.VISIBLE
            }
        fun bind(group: BookshelfItem) {
            titleView.text = group.title
            // Null sub-cover entries become empty strings, so the preview gets one string per
            // cover.
            previewView.imageUriStrings = group.subCovers.map { it.orEmpty() }
            countView.text = group.bookCount.toString()
        }
    }

    interface ShelfListener{
        fun onBannerClose(bannerId: String)
        fun onBannerClick(bannerId: String,bannerName:String,bannerUrl:String)
        fun onBookClick(adapterPosition: Int,view: View)
        fun onAddBookClick()
        fun onGroupClick(adapterPosition: Int)
        fun onBannerTimeout()
        /**
         * Has an empty default, so implementers need not provide it.
         */
        fun onRefresh() {}
    }

    /**
     * Does nothing when no banner is set.
     */
    override fun onCloseClick() {
        banner?.let { listener?.onBannerClose(it.identifier) }
    }

    /**
     * Forwards only when the banner has a url, passing its identifier and name along with it.
     */
    override fun onBannerClick() {
        banner?.run { url?.let { listener?.onBannerClick(identifier,name,it) } }
    }

    /**
     * Exposed so the owner can attach it to an ItemTouchHelper.
     */
    val touchCallback = ShelfTouchCallback()

    inner class ShelfTouchCallback : ItemTouchHelper.Callback() {
        override fun isLongPressDragEnabled() = true
        override fun isItemViewSwipeEnabled() = true


        // First and latest adapter positions of the current drag, or -1 when no drag is running;
        // onMove fills them, and clearView consumes and resets them.
        private var dragFrom = -1
        private var dragTo = -1

        // Only book and group cells can be dragged. Swipe flags are always 0, so onSwiped stays
        // empty even though swipe is enabled.
        override fun getMovementFlags(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int {
            val position = viewHolder.layoutPosition
            return if (!isMovableAt(position)) {
                0
            } else {
                // A movable cell pressed outside edit mode triggers the caller's hint, and the
                // drag is refused.
                if(!isEditMode()){
                    handleInvalidMoveStarting()
                    return 0
                }
                val dragFlags =
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                makeMovementFlags(dragFlags, 0)
            }
        }

        // Called for each cell the dragged item passes. Each step reorders books at once, while
        // the start position is kept from the first step.
        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            val from = viewHolder.adapterPosition
            if (!isEditMode() || !isMovableAt(from)) return false
            val to = target.adapterPosition
            if (!isMovableAt(to)) return false
            // Example: dragging from 2 past 3 to 4 calls onMove(2,3) and then onMove(3,4), leaving
            // dragFrom 2 and dragTo 4.
            if (dragFrom == -1) dragFrom = from
            dragTo = to
            this@BookshelfAdapter.moveItem(from, to)
            return true
        }

        override fun onSwiped(
            viewHolder: RecyclerView.ViewHolder,
            direction: Int,
        ) {
        }

        override fun onChildDraw(
            c: Canvas, recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
            actionState: Int, isCurrentlyActive: Boolean,
        ) {
            super.onChildDraw(
                c,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
            // The scale changes only while the user is still holding the cell.
            if (!isCurrentlyActive) return
            // restore the normal scale
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.apply {
                    scaleX = 1f
                    scaleY = 1f
                }
                return
            }
            // Enlarges the held cell to 105% during a drag, and clearView resets it to 100%.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder.itemView.apply {
                    scaleX = 1.05f
                    scaleY = 1.05f
                }
            }
        }

        // Runs when the drag ends. Books was already reordered step by step, so only the net move
        // from dragFrom to dragTo is reported, and a drop back at the start reports nothing.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.apply {
                scaleX = 1f
                scaleY = 1f
            }
            if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) {
                this@BookshelfAdapter.confirmMove(dragFrom, dragTo)
            }
            // Reset so the next drag starts fresh.
            dragFrom = -1
            dragTo = -1
        }
    }

    /**
     * Moves one entry by adjacent swaps, shifting every entry in between by one. Example: from 1
     * to 3 swaps (1,2) and then (2,3), so [a,b,c,d] becomes [a,c,d,b].
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (!editMode || !isMovableAt(fromPosition) || !isMovableAt(toPosition)) return
        val from = toDataIndex(fromPosition) ?: return
        val to = toDataIndex(toPosition) ?: return
        if (from < to) {
            for (i in from until to) {
                Collections.swap(books, i, i + 1)
            }
        } else {
            // Moving backwards, for example from 3 to 1, swaps (3,2) and then (2,1), so [a,b,c,d]
            // becomes [a,d,b,c].
            for (i in from downTo to + 1){
                Collections.swap(books, i, i - 1)
            }
        }
        // RecyclerView is told about adapter positions, not list indices.
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Converts the drag's adapter positions to list indices before calling onConfirmMoveItem; by
     * then books has already been reordered.
     */
    fun confirmMove(fromPosition: Int, toPosition: Int) {
        if (!editMode || !isMovableAt(fromPosition) || !isMovableAt(toPosition)) return
        val from = toDataIndex(fromPosition) ?: return
        val to = toDataIndex(toPosition) ?: return
        onConfirmMoveItem(from, to)
    }

    /** Maps an adapter position to an index in books; null for the add-book cell. */
    protected open fun toDataIndex(adapterPosition: Int): Int? {
        if (isAddPosition(adapterPosition)) return null
        // Example: with a banner and the add-book cell FIRST, position 2 maps to index 0; with a
        // banner and LAST, position 1 maps to 0. Banner positions give negative indices, which
        // getEntryAt treats as missing.
        var offset = if (hasBanner()) 1 else 0
        if (AppSettings.createBookButtonLocation == CatalogPosition.FIRST) offset++
        return adapterPosition - offset
    }
    
    /**
     * Decided by view type, so banner and add-book cells can be neither dragged nor used as drop
     * targets.
     */
    fun isMovableAt(position: Int): Boolean {
        val viewType = getItemViewType(position)
        return viewType == TYPE_BOOK || viewType == TYPE_BOOK_NIGHT
                || viewType == TYPE_GROUP || viewType == TYPE_GROUP_NIGHT
    }

    fun isNightMode(): Boolean {
        return nightMode
    }

    /**
     * A change rebinds every cell so that cells switch to the night view types.
     */
    fun setNightMode(value: Boolean) {
        if(nightMode==value)return
        nightMode = value
        notifyDataSetChanged()
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    /**
     * Only stored; no cell is rebound.
     */
    fun setEditMode(value: Boolean) {
        editMode = value
    }
    
    /**
     * The banner's countdown end is forwarded to the listener.
     */
    override fun onTimeout() {
        listener?.onBannerTimeout()
    }

    /**
     * Each night type is its day type plus 4.
     */
    companion object {
        const val TYPE_BANNER = 1
        const val TYPE_ADD_BOOK = 2
        const val TYPE_BOOK = 3
        const val TYPE_GROUP = 4
        const val TYPE_BANNER_NIGHT = 5
        const val TYPE_ADD_BOOK_NIGHT = 6
        const val TYPE_BOOK_NIGHT = 7
        const val TYPE_GROUP_NIGHT = 8
    }
}
