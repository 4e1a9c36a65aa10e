/*
 * A search screen that queries two sources as the user types: local books and notes, and a remote
 * book search. Each non-empty text change asks the presenter to schedule a task built by
 * createSearchTask; empty text cancels the pending task and clears the lists. The presenter is
 * created in onStart with two callbacks that push converted notes and books into LocalBookAdapter,
 * so every call site uses presenter?. and tasks are cancelled in onDestroy. The local list always
 * starts with the shared remoteView as row 0, followed by an optional book section and an optional
 * note section. Picking a remote book, or creating a book that returns a non-empty result, ends
 * the activity.
 */
package dalvotia.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.RoundImageView
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min
import platform.ActionGuard
import sh.tyy.dalvotia.bookdetail.BookDetailActivity
import sh.tyy.dalvotia.bookdetail.DetailBookViewModel
import sh.tyy.dalvotia.bookdetail.toDetailViewModel
import sh.tyy.dalvotia.common.loadCover
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.editor.CreateBookActivity
import sh.tyy.dalvotia.notedetail.NoteDetailActivity
import sh.tyy.dalvotia.notedetail.NoteDetailModel
import sh.tyy.dalvotia.notedetail.toNoteDetailItem
import sh.tyy.dalvotia.picker.PresetBook
import sh.tyy.dalvotia.readingstatus.ReadingStatusDialog
import sh.tyy.dalvotia.service.model.DoubanBook
import sh.tyy.dalvotia.search.RemoteSearchView
import sh.tyy.dalvotia.util.listen
import sh.tyy.tycore.common.setDebouncedClickListener
import platform.DimensionUtils
import android.widget.EditText
import android.widget.FrameLayout

class MainSearchBookActivity: DatabaseActivity<BookSearchController>() {
    /**
     * Adapter for remoteView's own list; assigning its books replaces the whole list and refreshes
     * it.
     */
    private lateinit var remoteBookAdapter: RemoteBookAdapter
    private lateinit var localBookAdapter: LocalBookAdapter
    /**
     * Created once in onCreate and reused as the view of row 0 in the local list through
     * RemoteSearchViewHolder, so it also scrolls with the local results.
     */
    private lateinit var remoteView: RemoteSearchView
    private lateinit var localRecyclerView: RecyclerView
    /**
     * Set when a remote book is tapped and cleared only inside the ActionGuard.runChecked block,
     * so further taps are ignored until that block runs.
     */
    private var bookPending: Boolean = false

    /**
     * A null input means no preset book; a null or empty result leaves the screen open, and
     * anything else finishes it.
     */
    private val resultLauncher: ActivityResultLauncher<PresetBook?> = registerForActivityResult(
        CreateBookActivity.CreateBookContract()
    ) { r ->
        if (!r.isNullOrEmpty()) {
            finish()
        }
    }

    /**
     * Views are touched only inside runOnUiThread: once when the task runs, and again in the
     * search callback, before the loading, error or result state is shown.
     */
    private fun createSearchTask(text: String): TimerTask = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                remoteView.logoView.beginAnimation()
                remoteView.loadingView.visibility = View.VISIBLE
                remoteView.visibility = View.VISIBLE
                presenter?.searchDoubanBooks(text, 0, 5) { data, err ->
                    runOnUiThread {
                        // On error the adapter keeps its previous books, so older results stay
                        // listed under the error view.
                        if (err != null) {
                            remoteView.logoView.stopAnimator()
                            remoteView.loadingView.visibility = View.INVISIBLE
                            remoteView.errorView.visibility = View.VISIBLE
                        } else {
                            remoteView.errorView.visibility = View.INVISIBLE
                            remoteView.logoView.stopAnimator()
                            remoteView.loadingView.visibility = View.INVISIBLE
                            // Null data becomes an empty list, which also removes the trailing
                            // create cell, because getItemCount returns 0 for no books.
                            remoteBookAdapter.books = data ?: emptyList()
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog is attached to the root_view frame. Once a status is chosen, the book is added
     * with that status and the activity finishes; if presenter is null at that point, it finishes
     * without adding.
     */
    private fun showBookStatusDialog(book: DoubanBook) {
        ReadingStatusDialog.showEditor(
            this,
            findViewById<FrameLayout>(R.id.root_view)
        ) { status ->
            presenter?.addBookToDatabase(book, status)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_search)

        DimensionUtils.setStatusBarColor(this, R.color.dimoDetailBackground)

        // Stays hidden until a search task runs, and is hidden again when the query is cleared.
        remoteView = RemoteSearchView(this).apply {
            visibility = View.INVISIBLE
        }

        // The first lambda handles taps on a book row and the second handles taps on the trailing
        // create cell.
        remoteBookAdapter = RemoteBookAdapter(this, { book ->
            if (presenter != null && !bookPending) {
                bookPending = true
                ActionGuard.runChecked(this) {
                    bookPending = false
                    showBookStatusDialog(book)
                }
            }
        }, {
            resultLauncher.launch(null)
        })

        remoteView.remoteRecyclerView.adapter = remoteBookAdapter

        localRecyclerView = findViewById<RecyclerView>(R.id.local_recycler_view)
        // The note and book detail screens receive the UUID under the extra keys "noteUUID" and
        // "uuid".
        localBookAdapter = LocalBookAdapter(this, object : SearchListener {
            override fun onNoteClick(noteUUID: String) {
                val intent = Intent(this@MainSearchBookActivity, NoteDetailActivity::class.java)
                intent.putExtra("noteUUID", noteUUID)
                startActivity(intent)
            }

            override fun onBookClick(bookUUID: String) {
                val intent = Intent(this@MainSearchBookActivity, BookDetailActivity::class.java)
                intent.putExtra("uuid", bookUUID)
                startActivity(intent)
            }
        })
        localRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        localRecyclerView.adapter = localBookAdapter
        localRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Hides the keyboard each time a scroll settles, so the results are not covered by
                // it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val imMan = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imMan.hideSoftInputFromWindow(recyclerView.windowToken, 0)
                }
            }
        })

        val searchView = findViewById<com.talribex.uikit.SearchView>(R.id.search_view)
        searchView.apply {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit to the SearchView's default handling; searches are
                // driven only by text changes.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // The remote adapter's books are not cleared here; hiding remoteView is what
                    // removes them from sight.
                    if (newText.isEmpty()) {
                        presenter?.cancelScheduledTask()
                        remoteView.visibility = View.INVISIBLE
                        localBookAdapter.setBooks(emptyList())
                        localBookAdapter.setNotes(emptyList())
                        return false
                    }

                    // The presenter gets the text, 800 as the delay value, and a factory it calls
                    // back with a text to build the TimerTask.
                    presenter?.scheduleTask(
                        newText, 800
                    ) {
                        createSearchTask(it)
                    }
                    return false
                }
            })
        }

        val cancelBtn = findViewById<TextView>(R.id.cancel_btn)
        cancelBtn.apply {
            setDebouncedClickListener {
                finish()
            }
        }
        // Same action as the create cell at the end of the remote list.
        remoteView.customCreateButton.setDebouncedClickListener {
            resultLauncher.launch(null)
        }

        // Gives the search field focus as soon as the screen opens.
        searchView.requestFocus()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so that no scheduled search reaches the views after the
        // activity is torn down.
        presenter?.cancelAllTasks()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // A new controller is built on every start. Its first callback maps notes with the
        // activity's resources and its second maps books, and each result list replaces the one in
        // localBookAdapter.
        presenter =
            BookSearchController(this, { notes ->
                localBookAdapter.setNotes(notes.map { it.toNoteDetailItem(resources) }
                )
            }, { books ->
                localBookAdapter.setBooks(books.map { it.toDetailViewModel() })
            })

        val searchView = findViewById<com.talribex.uikit.SearchView>(R.id.search_view)
        // Re-runs the local search for existing text, so the local lists are reloaded whenever the
        // screen comes back into view.
        if (searchView.text.isNotEmpty()) {
            presenter?.searchLocal(searchView.text)
        }
    }

    /**
     * One cell layout serves both a remote book and the trailing create entry.
     */
    private class RemoteBookViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.text_view)
        private val coverView: ImageView = itemView.findViewById(R.id.image_view)

        fun bindHeader(text: String, icon: Drawable?) {
            titleView.text = text
            coverView.setImageDrawable(icon)
            // The icon is centred unscaled, while book covers in bindBook are cropped to fill.
            coverView.scaleType = ImageView.ScaleType.CENTER
        }

        fun bindBook(book: DoubanBook) {
            titleView.text = book.title
            coverView.loadCover(book.image)
            coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    private inner class RemoteBookAdapter(

        val context: Context,
        val listener: (DoubanBook) -> Unit,
        val onClickCreate: () -> Unit
    ) : RecyclerView.Adapter<RemoteBookViewHolder>() {
        var books: List<DoubanBook> = emptyList()
            @SuppressLint("NotifyDataSetChanged")
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            // One extra row follows the books for the create cell, only when there are books. For
            // example, 5 books give 6 rows, with the create cell at position 5.
            return if (books.isEmpty()) 0 else books.size + 1
        }

        override fun onBindViewHolder(holder: RemoteBookViewHolder, position: Int) {
            // Position equal to books.size is the extra row past the last book.
            if (position == books.size) {
                // Binds create book cell
                holder.bindHeader(
                    context.resources.getString(R.string.custom_create_book),
                    ContextCompat.getDrawable(context, R.drawable.create_book)
                )
                holder.listen { _, _ ->
                    onClickCreate()
                }
            } else {// Binds normal book cell
                holder.bindBook(books[position])
                // The book is looked up by the position handed to the handler; getOrNull makes a
                // position outside the current list do nothing.
                holder.listen { p, _ ->
                    books.getOrNull(p)?.let(listener)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemoteBookViewHolder {
            val itemView = LayoutInflater.from(this@MainSearchBookActivity)
                .inflate(R.layout.cell_remote_search, parent, false)
            return RemoteBookViewHolder(itemView)
        }
    }

    private interface SearchListener {
        fun onNoteClick(noteUUID: String)

        fun onBookClick(bookUUID: String)
    }

    /**
     * Looks the text view up on each bind, and a missing view is skipped by the null-safe call.
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindTitle(title: String?) {
            itemView.findViewById<TextView>(R.id.text_view)?.text = title
        }
    }

    /**
     * A missing publisher or cover is shown as an empty string.
     */
    class BookViewHolder(itemView: BookItemView) : RecyclerView.ViewHolder(itemView) {
        fun bindBook(book: DetailBookViewModel, isHiddenSeparator: Boolean) {
            (itemView as? BookItemView)?.apply {
                setTitle(book.title)
                setAuthor(book.author)
                setPublisher(book.publisher ?: "")
                setCoverURLString(book.cover ?: "")
                setHiddenSeparator(isHiddenSeparator)
            }
        }
    }

    /**
     * Shows the note's book cover and name plus an excerpt of the note with the search keyword
     * coloured.
     */
    class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val separator: View = itemView.findViewById(R.id.separator)
        private val coverView: RoundImageView = itemView.findViewById(R.id.book_image)
        private val titleView: TextView = itemView.findViewById(R.id.title_book)
        private val contentView: TextView = itemView.findViewById(R.id.content_view)
        /**
         * One span per holder, built from a colour resource and reapplied on each bind.
         */
        private val highlightSpan: ForegroundColorSpan = ForegroundColorSpan(
            itemView.context.resources.getColor(
                R.color.dimo_static_dodger_blue
            )
        )

        /**
         * Searches rawText first and cookedText only if the keyword is absent there, ignoring case
         * both times; an empty or null keyword clears the excerpt. For example, "ab" at index 10
         * of the content gives applyHighlight(content, 10, 11).
         */
        private fun highlightKeyword(rawText: String, cookedText: String, keyword: String?) {
            if (keyword.isNullOrEmpty()) {
                contentView.text = ""
                return
            }
            val keywordIdx = rawText.indexOf(keyword, ignoreCase = true)
            if (keywordIdx >= 0) {
                applyHighlight(rawText, keywordIdx, keywordIdx + keyword.length - 1)
            } else {
                // retry with the second text
                val cookedIdx = cookedText.indexOf(keyword, ignoreCase = true)
                // If the keyword is in neither text, cookedIdx is -1 and applyHighlight clears the
                // excerpt.
                applyHighlight(
                    cookedText,
                    cookedIdx,
                    cookedIdx + keyword.length - 1,
                )
            }
        }

        /**
         * from and to are inclusive. A match starting past index 3 is shown with three characters
         * before it and a "..." prefix, which moves the match to index 6. Example: from 10, to 11
         * gives "..." plus text from index 7, range 6..7, and a span over 6 until 8.
         */
        private fun applyHighlight(text: String, from: Int, to: Int) {
            var newText = text
            var range = from..to
            if (from < 0) {
                contentView.text = ""
                return
            }
            if (from > 3) {
                // 3 chars prefix
                newText = "..." + text.substring(from - 3)
                range = 6..(range.last - from + 6)
            }
            val spanText = SpannableString(newText).apply {
                setSpan(
                    highlightSpan,
                    max(0, range.first),
                    min(range.last + 1, newText.length),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            contentView.text = spanText
        }

        fun bindNote(note: NoteDetailModel, keyword: String?, isHiddenSeparator: Boolean) {
            // The last note hides its separator.
            separator.visibility = if (isHiddenSeparator) View.INVISIBLE else View.VISIBLE
            coverView.loadCover(note.bookCover)
            titleView.text = note.bookName
            highlightKeyword(note.content, note.experience, keyword)
        }
    }

    /**
     * Row layout: 0 is the remote view, then the book header and books if any, then the note
     * header and notes if any. With 2 books and 3 notes there are 8 rows: 0 remote, 1 book header,
     * 2–3 books, 4 note header, 5–7 notes.
     */
    private inner class LocalBookAdapter(
        val context: Context,
        private val listener: SearchListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var books = emptyList<DetailBookViewModel>()
        private var notes = emptyList<NoteDetailModel>()

        override fun getItemCount(): Int {
            val booksCount = if (books.isEmpty()) 0 else books.size + 1
            val notesCount = if (notes.isEmpty()) 0 else notes.size + 1
            // The trailing +1 is the remote row, which is always present, so two empty lists still
            // give one row.
            return booksCount + notesCount + 1
        }

        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                // Binds remote search view cell
                return VIEW_TYPE_REMOTE
            }

            // Size of the book section including its header, or 0 when there are no books; notes
            // are positioned after it.
            val headerIdx = if (books.isEmpty()) 0 else books.size + 1
            if (headerIdx > 0) {
                if (position == 1) {
                    // Binds header cell
                    return VIEW_TYPE_BOOK_HEADER
                } else {
                    // Covers positions 2 through books.size + 1.
                    if (position - 1 < headerIdx) {
                        // Binds normal book cell
                        return VIEW_TYPE_BOOK
                    }
                }
            }
            // With no books, headerIdx is 0 and position 1 becomes the note header.
            return if (position - headerIdx == 1) {
                // Binds header cell
                VIEW_TYPE_NOTE_HEADER
            } else {
                VIEW_TYPE_NOTE
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            when (viewType) {
                VIEW_TYPE_BOOK_HEADER -> {
                    // Binds header cell
                    if (holder is HeaderViewHolder) {
                        holder.bindTitle(
                            context.resources.getString(R.string.search_book_result_count, books.size)
                        )
                    }
                    return
                }

                VIEW_TYPE_BOOK -> {
                    // bind book cell
                    if (holder is BookViewHolder) {
                        // Books start at position 2, after the remote row and the book header.
                        val bookIdx = position - 2
                        books.getOrNull(bookIdx)?.let { book ->
                            holder.bindBook(book, bookIdx == books.size - 1)
                        }
                        // The index is recomputed from the position passed to the handler, not
                        // from the position captured at bind time.
                        holder.listen { p, _ ->
                            books.getOrNull(p - 2)?.let {
                                listener.onBookClick(it.uuid)
                            }
                        }
                    }
                }

                VIEW_TYPE_NOTE_HEADER -> {
                    // Binds header cell
                    if (holder is HeaderViewHolder) {
                        holder.bindTitle(
                            context.resources.getString(R.string.search_note_result_count, notes.size)
                        )
                    }
                    return
                }

                VIEW_TYPE_NOTE -> {
                    // bind note cell
                    val noteIdx =
                        position - (if (books.isEmpty()) 0 else books.size + 1) - 2
                    if (holder is NoteViewHolder) {
                        notes.getOrNull(noteIdx)?.let { note ->
                            holder.bindNote(
                                note,
                                findViewById<com.talribex.uikit.SearchView>(R.id.search_view).text,
                                noteIdx == notes.size - 1
                            )
                        }
                        holder.listen { p, _ ->
                            val pos = p - (if (books.isEmpty()) 0 else books.size + 1) - 2
                            notes.getOrNull(pos)?.let {
                                listener.onNoteClick(it.uuid)
                            }
                        }
                    }

                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                // Every request for the remote type wraps the single shared remoteView instead of
                // inflating a new view.
                VIEW_TYPE_REMOTE -> {
                    // Binds remote search view cell
                    return RemoteSearchViewHolder(remoteView)
                }
            }

            return when (viewType) {
                VIEW_TYPE_BOOK_HEADER, VIEW_TYPE_NOTE_HEADER -> {
                    // Binds header cell
                    val v = LayoutInflater.from(this@MainSearchBookActivity)
                        .inflate(R.layout.cell_local_search_header, parent, false)
                    HeaderViewHolder(v)
                }

                VIEW_TYPE_BOOK -> {
                    // Binds normal book cell
                    val v = BookItemView(parent.context)
                    // Full width, with the height set by the content, since the view is built in
                    // code rather than inflated with a parent.
                    v.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    BookViewHolder(v)
                }

                VIEW_TYPE_NOTE -> {
                    // Binds note cell
                    val v = LayoutInflater.from(this@MainSearchBookActivity)
                        .inflate(R.layout.item_local_search_note, parent, false)
                    NoteViewHolder(v)
                }


                else -> {
                    val v = LayoutInflater.from(this@MainSearchBookActivity)
                        .inflate(R.layout.cell_local_search_header, parent, false)
                    HeaderViewHolder(v)
                }
            }
        }

        /**
         * Replaces the list and refreshes every row, since both sections and the note positions
         * shift when the book count changes.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setBooks(books: List<DetailBookViewModel>) {
            this.books = books
            notifyDataSetChanged()
        }

        fun setNotes(notes: List<NoteDetailModel>) {
            this.notes = notes
            notifyDataSetChanged()
        }
    }

    /**
     * Holds the shared remoteView as row 0 of the local list.
     */
    class RemoteSearchViewHolder(itemView: RemoteSearchView) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val TAG = "MainSearch"

        /**
         * The values must stay distinct, since getItemViewType and onCreateViewHolder branch on
         * them.
         */
        const val VIEW_TYPE_REMOTE = 1

        const val VIEW_TYPE_BOOK_HEADER = 2

        const val VIEW_TYPE_BOOK = 3

        const val VIEW_TYPE_NOTE_HEADER = 4

        const val VIEW_TYPE_NOTE = 5
    }
}
