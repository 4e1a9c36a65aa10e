/*
 * Shows the books supplied by a SearchableBookList presenter in a list, checks the row whose uuid
 * matches the uuid passed in, and returns the tapped book's uuid to the caller as an OK result.
 * Callers start it through PickBookContract, which writes the selected uuid and an optional
 * PresetBook into the intent that onCreate reads back. A create button instead launches
 * SearchBookActivity with the preset book, and any uuid that screen returns ends this activity the
 * same way. onCreate must run before onStart, because the presenter made in onStart pushes its
 * books into the adapter built in onCreate.
 */
package sh.tyy.dalvotia.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.NavigationBar
import platform.DimensionUtils
import dalvotia.app.AuthorFormatter
import dalvotia.app.BookItemView
import dalvotia.app.R
import dalvotia.app.SearchBookActivity
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.util.listen
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.recyclerview.AttractionsRecyclerView

/**
 * An activity for picking a book
 */
open class BookPickerActivity : DatabaseActivity<SearchableBookList>() {
    companion object {
        const val TAG = "BookPicker"
        /**
         * Holds the same string as EXTRA_BOOK_UUID; createIntent writes the incoming selection
         * under this key while onCreate reads it under EXTRA_BOOK_UUID, so the two values must
         * stay equal.
         */
        const val EXTRA_BOOK_UUID_KEY = "bookUUID"
        const val EXTRA_BOOK_UUID = "bookUUID"
        const val EXTRA_PRESET_BOOK = "presetBook"
    }

    /**
     * A view holder of a book row
     */
    class BookViewHolder(view: BookItemView) : RecyclerView.ViewHolder(view) {
        /**
         * A null title, publisher or cover URL becomes an empty string, and authors without a name
         * become empty entries before AuthorFormatter joins them.
         */
        fun bind(book: Book, hideSeparator: Boolean) {
            (itemView as? BookItemView)?.apply {
                setTitle(book.peekTitle() ?: "")
                setAuthor(AuthorFormatter.formatAuthors(book.peekAuthors().map { it.name ?: "" }))
                setPublisher(book.peekPublisher() ?: "")
                setCoverURLString(book.peekImageUrl() ?: "")
                setHiddenSeparator(hideSeparator)
            }
        }
    }

    /**
     * An adapter that renders the book list
     */
    inner class BookAdapter(val context: Context, val listener: (Book) -> Unit) :
        RecyclerView.Adapter<BookViewHolder>() {
        var items: List<Book> = listOf()
            set(value) {
                // Any assignment refreshes every row through notifyDataSetChanged, with no
                // per-item diff.
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): BookViewHolder {
            val viewHolder = BookViewHolder(BookItemView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })
            return viewHolder
        }

        override fun onBindViewHolder(vh: BookViewHolder, i: Int) {
            val book = items.getOrNull(i) ?: return
            // Only the last row hides its separator; with 3 items, that is the row at index 2.
            vh.bind(book, hideSeparator = items.size - 1 == i)

            (vh.itemView as? BookItemView)?.apply {
                // A row is checked only when its uuid equals the uuid received in the launching
                // intent; with no uuid given, no row is checked.
                setChecked(book.uuid == selectedBookUUID)
            }
            // The click looks up the item by the position reported at click time, so a tap on a
            // position no longer in items is ignored.
            vh.listen { position: Int, _: Int ->
                items.getOrNull(position)?.let {
                    listener(it)
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

    class PickBookContract : androidx.activity.result.contract.ActivityResultContract<PickBookContract.Params, PickBookContract.Result>() {

        override fun createIntent(context: Context, input: Params): Intent {
            return Intent(context, BookPickerActivity::class.java).apply {
                putExtra(EXTRA_BOOK_UUID_KEY, input.selectedBookUUID)
                input.presetBook?.let {
                    putExtra(EXTRA_PRESET_BOOK, it)
                }
            }
        }

        /**
         * Any code other than RESULT_OK, including the cancelled result left by the Up button,
         * yields Result(false, null); an OK result with no uuid extra yields Result(true, null).
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            return when(resultCode) {
                Activity.RESULT_OK -> Result(true, intent?.getStringExtra(EXTRA_BOOK_UUID))
                else -> Result(false, null)
            }
        }

        data class Params(
            val selectedBookUUID: String?,
            val presetBook: PresetBook?
        )

        data class Result(
            val isSuccess: Boolean,
            val selectedBookUUID: String?
        )
    }

    /**
     * The navigation bar
     */
    lateinit var navigationBar: NavigationBar
        private set

    /**
     * RecyclerView for showing the books
     */
    lateinit var recyclerView: AttractionsRecyclerView
        private set

    /**
     * A view that represents the empty state
     */
    lateinit var emptyView: View
        private set



    /**
     * An adapter that renders the book list
     */
    private lateinit var adapter: BookAdapter

    /**
     * Current selected book UUID
     */
    private var selectedBookUUID: String? = null


    /**
     * Preset book data
     */
    private var presetBook: PresetBook? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_picker)
        navigationBar = findViewById(R.id.navigation_bar)
        setSupportActionBar(navigationBar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        DimensionUtils.setStatusBarColor(this, R.color.dimoDetailBackground)

        emptyView = findViewById<LinearLayout>(R.id.empty_view)

        intent.apply {
            selectedBookUUID = getStringExtra(EXTRA_BOOK_UUID)
            // A missing extra, or one that is not a PresetBook, leaves presetBook null.
            presetBook = extras?.get(EXTRA_PRESET_BOOK) as? PresetBook
        }

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@BookPickerActivity)
            // Tapping a row ends the activity with that book's uuid; the adapter is also kept in
            // the field so the presenter callback in onStart can replace its items.
            adapter = BookAdapter(this@BookPickerActivity) {
                finishWithBookUuid(it.uuid)
            }.also { bookAdapter ->
                this@BookPickerActivity.adapter = bookAdapter
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Once scrolling settles, the soft keyboard is hidden for this window.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(recyclerView.windowToken, 0)
                    }
                }
            })
        }


        findViewById<TextView>(R.id.create_btn).apply {
            setDebouncedClickListener {
                // The presetBook read in onCreate is forwarded to the search screen; its result
                // arrives in resultLauncher.
                resultLauncher.launch(
                    SearchBookActivity.PickBookContract.Param(
                        false,
                        false,
                        presetBook = this@BookPickerActivity.presetBook
                    )
                )
            }
        }

        // Light navigation bar
        if (Build.VERSION.SDK_INT >= 26) {
            findViewById<View>(com.talribex.community.R.id.root_view).apply {
                // Assigning systemUiVisibility replaces any other flags set on the root view with
                // this single flag.
                systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // A new presenter is created on every start; each update is copied with toList before it
        // replaces the adapter's items.
        presenter = SearchableBookList(this) {
            adapter.items = it.toList()
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity reaches
     * STARTED, as AndroidX requires; a null result or null bookUUID leaves this activity open.
     */
    private val resultLauncher =
        registerForActivityResult(SearchBookActivity.PickBookContract()) { result ->
            result?.bookUUID?.let { finishWithBookUuid(it) }
        }

    open fun finishWithBookUuid(uuid: String) {
        val intent = Intent().apply {
            putExtra(EXTRA_BOOK_UUID, uuid)
        }
        setResult(RESULT_OK, intent)
        finish()
    }
}
