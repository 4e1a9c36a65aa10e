/*
 * Wraps the bookshelf adapter with a search row on top and, after the shelf, a new-user guide row
 * and a book activity row. Each extra row's presence is read afresh on every call: search whenever
 * the shelf is not empty, the guide from GuideStorage, the activity while activityInfo is set.
 * Only the search row shifts shelf positions. If the shelf counts 10 and all three rows show,
 * search is at 0, the shelf at 1 to 10, the guide at 11 and the activity at 12, for a count of 13.
 */
package dalvotia.app

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sh.tyy.dalvotia.bookshelf.BookActivityFlagView
import sh.tyy.dalvotia.bookshelf.BookshelfAdapter
import sh.tyy.dalvotia.common.ImageLoader
import sh.tyy.dalvotia.service.model.BookActivityInfo
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * The home shelf's adapter (HomeFragment): the shelf of [BookshelfAdapter] under a search bar, the
 * new-user guide cell and the active book activity cell.
 */
class ShelfHeaderAdapter(
    isNightMode: Boolean,
    onConfirmMoveItem: (Int, Int) -> Unit,
    handleInvalidMoveStarting: () -> Unit,
    private val onActivityTimeout: () -> Unit,
) : BookshelfAdapter(onConfirmMoveItem, handleInvalidMoveStarting, isNightMode) {

    interface ActionListener : ShelfListener {
        fun onBannerChanged()
        fun onBookActivityClick(bookActivity: BookActivityInfo)
        fun onSearchBarClick()
        fun onGuideClick()
        /**
         * Banner timeouts from the shelf reach listeners as onBannerChanged unless they override
         * this.
         */
        override fun onBannerTimeout() = onBannerChanged()
    }

    private var actionListener: ActionListener? = null
    private var searchClick: (() -> Unit)? = null
    private var activityInfo: BookActivityInfo? = null

    fun setListener(listener: ActionListener) {
        actionListener = listener
        // Handing the same listener to the shelf adapter lets one object receive both the shelf's
        // callbacks and these rows' callbacks.
        super.setListener(listener)
    }

    fun setSearchClickListener(click: () -> Unit) {
        searchClick = click
    }

    fun shouldShowSearch(): Boolean = !isEmpty()

    private fun headerRows(): List<Int> = buildList {
        if (shouldShowSearch()) add(TYPE_SEARCH)
        if (GuideStorage.shouldShowNewUserGuide()) add(TYPE_GUIDE)
        if (activityInfo != null) add(TYPE_BOOK_ACTIVITY)
    }

    /**
     * Only the search row comes before the shelf, so it alone offsets shelf positions.
     */
    private fun headerOffset(): Int = (if (shouldShowSearch()) 1 else 0)

    fun setActivityInfo(info: BookActivityInfo?) {
        // Skipping an equal value avoids a full redraw; a real change needs one, since the row can
        // appear or vanish and shift the count.
        if (activityInfo == info) return
        activityInfo = info
        notifyDataSetChanged()
    }

    /** The guide and the book activity come after the shelf's books and groups. */
    fun getGuidePosition(): Int? =
        if (GuideStorage.shouldShowNewUserGuide()) super.getItemCount() + headerOffset() else null

    fun getBookActivityPosition(): Int? = activityInfo?.let {
        super.getItemCount() + headerOffset() + (if (GuideStorage.shouldShowNewUserGuide()) 1 else 0)
    }

    override fun getItemCount(): Int =
        super.getItemCount() + headerRows().size

    /**
     * The banner sits right under the search row: position 1 with search, 0 without, and -1 when
     * there is no banner.
     */
    override val bannerPosition: Int get() = if (hasBanner()) headerOffset() else -1

    override fun isBannerPosition(position: Int): Boolean = hasBanner() && position == headerOffset()

    override fun toDataIndex(adapterPosition: Int): Int? {
        // The search row and the rows after the shelf map to no data item.
        if (adapterPosition < headerOffset()) return null
        if (adapterPosition >= super.getItemCount() + headerOffset()) return null
        return super.toDataIndex(adapterPosition - headerOffset())
    }

    override fun getItemViewType(position: Int): Int = when {
        shouldShowSearch() && position == 0 -> TYPE_SEARCH
        position == getGuidePosition() -> TYPE_GUIDE
        position == getBookActivityPosition() -> TYPE_BOOK_ACTIVITY
        else -> super.getItemViewType(position)
    }

    /** Header cells span the whole row, as does the banner. */
    fun getSpanSize(position: Int, spanCount: Int): Int = when (getItemViewType(position)) {
        // TYPE_BOOK_ACTIVITY is not listed, so that row takes a single span.
        TYPE_SEARCH, TYPE_GUIDE, TYPE_BANNER, TYPE_BANNER_NIGHT -> spanCount
        else -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // The three extra rows use plain holders; all their content is set in
            // onBindViewHolder.
            TYPE_SEARCH, TYPE_GUIDE, TYPE_BOOK_ACTIVITY -> object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(when (viewType) {
                    TYPE_SEARCH -> R.layout.item_shelf_search
                    TYPE_GUIDE -> R.layout.item_shelf_guide
                    else -> R.layout.item_shelf_book_activity
                }, parent, false)
            ) {}
            else -> super.onCreateViewHolder(parent, viewType)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (getItemViewType(position)) {
            TYPE_SEARCH -> view.setDebouncedClickListener {
                // onSearchBarClick returns Unit, never null, so searchClick runs only when no
                // ActionListener is set.
                actionListener?.onSearchBarClick() ?: searchClick?.invoke()
            }
            TYPE_GUIDE -> view.setDebouncedClickListener { actionListener?.onGuideClick() }
            // The click closure keeps the info bound here; a later setActivityInfo reaches the row
            // through the redraw it triggers.
            TYPE_BOOK_ACTIVITY -> activityInfo?.let { info ->
                ImageLoader.loadCover(view.findViewById(R.id.image_cover), info.imageURL)
                view.findViewById<TextView>(R.id.text_title).text = info.bookName
                view.findViewById<BookActivityFlagView>(R.id.view_flag).apply {
                    text = info.flagText
                    setTextColor(info.flagTextColor)
                    setBackgroundColor(info.flagBackgroundColor)
                }
                view.setDebouncedClickListener { actionListener?.onBookActivityClick(info) }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onTimeout() {
        super.onTimeout()
        // The shelf's own timeout handling runs first, then the callback given to the constructor.
        onActivityTimeout()
    }

    companion object {
        /**
         * These values must differ from the shelf adapter's view types, or its rows would be
         * routed to the branches here.
         */
        const val TYPE_SEARCH = 20
        const val TYPE_GUIDE = 21
        const val TYPE_BOOK_ACTIVITY = 22
    }
}
