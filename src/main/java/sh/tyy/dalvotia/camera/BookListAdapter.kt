/*
 * Shows a growing list of books in a RecyclerView, each with its cover and a reading-status icon
 * and label, and lets the user open a book or delete it. Books enter through addBooks, which skips
 * ids already present, appends the rest one at a time, reports the new count and scrolls to the
 * end. removeBook and updateReadingStatus change the same books list and redraw every row. The
 * adapter keeps the RecyclerView it is attached to and installs its own item animator there, so
 * inserted rows scale in from their centre. When the list goes from empty to one book, the next
 * row attached to the window also plays that scale animation.
 */
package sh.tyy.dalvotia.camera

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.DialogStyleFactory
import dalvotia.app.R
import sh.tyy.dalvotia.common.ImageLoader
import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.util.listen

class BookListAdapter(
    private val context: Context,
    val onItemClick: (ISBNBook) -> Unit,
) :
    RecyclerView.Adapter<BookListAdapter.BookViewHolder>() {

    /**
     * Changes made through addBooks, removeBook and updateReadingStatus notify the RecyclerView
     * and the count listener; the list is public, so direct edits do neither.
     */
    val books = mutableListOf<ISBNBook>()
    /**
     * Called with the new size after each add and each removal; while null, counts are simply not
     * reported.
     */
    private var onCountChanged: ((Int) -> Unit)? = null
    /**
     * Set in onAttachedToRecyclerView and used only for scrolling to the newest row; while null,
     * addBooks skips the scroll.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * One-shot flag, set when the list goes from empty to one book and cleared by the first view
     * attached to the window after that.
     */
    private var shouldAnimate = false

    fun setOnCountChangedListener(listener: (Int) -> Unit) {
        onCountChanged = listener
    }

    /**
     * Looks up the views of item_isbn_book once per holder; container uses an id from the
     * sh.tyy.charts R class.
     */
    class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.image_cover)
        val oval: View = itemView.findViewById(R.id.oval)
        val container: RelativeLayout = itemView.findViewById(sh.tyy.charts.R.id.container)
        val statusView: ImageView = itemView.findViewById(R.id.reading_stadus_view)
        val statusText: TextView = itemView.findViewById(R.id.reading_stadus_text)

        fun bind(context: Context, book: ISBNBook) {
            // This local shadows the cover field, so the ImageView is reached below as this.cover.
            val cover = book.book.image
            val status = book.readingStatus
            // These checks run in order and each later one overwrites the icon and label. A book
            // with both a reading and a read date shows as read; one with no status shows neither.
            statusView.setImageDrawable(null)
            statusText.text = ""
            if (status?.wantDate != null) {
                statusView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.want_read_mark
                    )
                )
                statusText.text = ReadingStatus.WANT.getLabel(context)
            }
            if (status?.readingDate != null) {
                statusView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reading_mark))
                statusText.text = ReadingStatus.READING.getLabel(context)
            }
            if (status?.readDate != null) {
                statusView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.read_mark))
                statusText.text = ReadingStatus.READ.getLabel(context)
            }
            ImageLoader.loadCover(this.cover, cover)
        }
    }


    /**
     * attachToRoot is false because the RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_isbn_book, parent, false)
        return BookViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        // A position past the end of books binds nothing instead of throwing.
        val book = books.getOrNull(position) ?: return
        holder.bind(context, book)
        // The oval acts as the delete button; the listener captures this book, not its position,
        // so the dialog deletes the book that was shown even if rows shift.
        holder.oval.setOnClickListener { view -> showDeleteDialog(holder, this, book, view) }
        // The handler looks the book up by the position it is given at click time and does nothing
        // if that position no longer exists.
        holder.listen { position, _ ->
            books.getOrNull(position)?.let { book ->
                onItemClick(book)
            }
        }
        // INVISIBLE still takes up layout space while GONE takes none, so only the first row keeps
        // the room temp_view occupies.
        if (position == 0) {
            holder.itemView.findViewById<View>(R.id.temp_view).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.temp_view).visibility = View.GONE
        }
    }

    /**
     * Builds the confirmation dialog with the row's context; only the positive button deletes,
     * through onDeleteConfirmed.
     */
    private fun showDeleteDialog(
        holder: BookViewHolder,
        adapter: BookListAdapter,
        book: ISBNBook,
        view: View?
    ) {
        val builder = DialogStyleFactory.createBuilder(holder.itemView.context)
        builder.setTitle(holder.itemView.context.getString(R.string.alert_isbn_delete_book_title))
        builder.setMessage(holder.itemView.context.getString(R.string.alert_isbn_delete_book_message))
        builder.setPositiveButton(holder.itemView.context.getString(R.string.delete)) { di, i ->
            onDeleteConfirmed(holder, adapter, book, di, i)
        }
        builder.setNegativeButton(holder.itemView.context.getString(R.string.cancel)) { di, i ->
            onDeleteCancelled(di, i)
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun onDeleteConfirmed(
        holder: BookViewHolder,
        adapter: BookListAdapter,
        book: ISBNBook,
        di: DialogInterface,
        i: Int
    ) {
        // Posting to the oval's message queue runs the removal after the dialog callback returns
        // instead of inside it.
        holder.oval.post {
            adapter.removeBook(book)
        }
    }

    /**
     * Cancelling only closes the dialog; nothing in the list changes.
     */
    private fun onDeleteCancelled(di: DialogInterface, i: Int) {}

    override fun getItemCount(): Int = books.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Replaces whatever animator the RecyclerView had, so every insertion goes through
        // ScaleItemAnimator.
        recyclerView.itemAnimator = ScaleItemAnimator()
        this.recyclerView = recyclerView
    }

    override fun onViewAttachedToWindow(holder: BookViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (shouldAnimate) {
            holder.itemView.startAnimation(scaleAnimation)
            shouldAnimate = false
        }
    }

    /**
     * Books are matched by book.id, not by comparing whole ISBNBook objects.
     */
    private fun containsBook(book: ISBNBook): Boolean =
        books.any { book.book.id == it.book.id }

    fun addBooks(bookList: List<ISBNBook>) {
        // Each new book is added and notified on its own; adding 3 new books to a list of 2
        // reports counts 3, 4 and 5, inserts at positions 2, 3 and 4, and scrolls after each.
        bookList.filter { !containsBook(it) }.forEach {
            books.add(it)
            onCountChanged?.invoke(books.size)
            if (books.size == 1) {
                shouldAnimate = true
            }
            notifyItemInserted(books.size - 1)
            recyclerView?.scrollToPosition(itemCount - 1)
        }
    }

    fun removeBook(book: ISBNBook) {
        if (books.any { book.book.id == it.book.id }) {
            books.remove(book)
            onCountChanged?.invoke(books.size)
            // A full refresh rather than a removal notification, so every visible row is rebound.
            notifyDataSetChanged()
        }
    }

    /**
     * One shared instance scales a view from zero to full size around its centre over 200 ms, with
     * an overshoot at the end.
     */
    val scaleAnimation: ScaleAnimation = ScaleAnimation(
        0f, 1f,
        0f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 200
        interpolator =
            android.view.animation.OvershootInterpolator()
    }

    fun updateReadingStatus(bookId: String, readingStatus: BookReadingStatus?) {
        // An unknown bookId gives -1, which getOrNull turns into null, so the call returns without
        // changing anything.
        val index = books.indexOfFirst { bookId == it.book.id }
        val book = books.getOrNull(index) ?: return
        // The new ISBNBook keeps the old DoubanBook and replaces only the status; passing null
        // clears it.
        books[index] = ISBNBook(book.book, readingStatus)
        notifyDataSetChanged()
    }

    /**
     * Matches against both the 10- and 13-digit ISBN fields; with an empty list it returns false.
     */
    fun containsIsbn(isbn: String): Boolean {
        books.forEach {
            if (isbn == it.book.isbn10 || isbn == it.book.isbn13) {
                return true
            }
        }
        return false
    }

    /**
     * Inner, so it can use the adapter's scaleAnimation.
     */
    inner class ScaleItemAnimator : DefaultItemAnimator() {
        override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
            holder?.itemView?.startAnimation(scaleAnimation)
            // The view animation runs on its own, so the add is reported finished at once.
            holder?.let { dispatchAddFinished(it) }
            return true
        }
    }
}
