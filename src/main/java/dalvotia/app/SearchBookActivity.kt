/*
 * Lets the user search a book catalogue by typed text, a preset title or a scanned ISBN, shows the
 * results in a paged list, and hands the chosen book back to the caller as an activity result.
 * Typing, pull-to-refresh, load-more and start-up searches all pass a task built by newQueryTask
 * to presenter.scheduleTask. That task calls searchDoubanBooks and writes the books into
 * BookAdapter, whose data observer then switches the empty and network-error views. A tapped book
 * is either returned as JSON in pick-only mode or stored after a reading-status choice, and its
 * UUID returned; IntentBuilder and PickBookContract write and read the same extras. The presenter
 * is assigned in onStart and reached through ?. everywhere.
 */
package dalvotia.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.talribex.uikit.SearchView
import com.talribex.uikit.activityCameraRequest
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import permissions.dispatcher.ktx.PermissionsRequester
import sh.tyy.dalvotia.camera.ISBNScanActivity
import sh.tyy.dalvotia.camera.SimpleISBNScanActivity
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.editor.CreateBookActivity
import sh.tyy.dalvotia.editor.ReportNewBookActivity
import sh.tyy.dalvotia.guide.newuser.NewUserGuide
import sh.tyy.dalvotia.guide.newuser.SearchBookGuideView
import sh.tyy.dalvotia.picker.PresetBook
import sh.tyy.dalvotia.readingstatus.ReadingStatusDialog
import sh.tyy.dalvotia.service.model.DoubanBook
import sh.tyy.dalvotia.util.listen
import java.util.TimerTask

/**
 * The generic argument fixes the type of presenter, to which onStart assigns a new
 * BookSearchRepository on every start.
 */
class SearchBookActivity : DatabaseActivity<BookSearchRepository>() {
    companion object {
        const val TAG = "SearchBook"
        /**
         * These keys are shared by IntentBuilder.build, onCreate and PickBookContract.parseResult;
         * renaming one without the others breaks the round trip of launch parameters or results.
         */
        private const val EXTRA_OWNER_BOOK_GROUP_UUID = "ownerBookGroupUUID"
        private const val EXTRA_BOOK_UUID = "bookUUID"
        private const val EXTRA_PICKED_BOOK = "pickedBook"
        private const val EXTRA_MULTI_SCAN = "multiScan"
        private const val EXTRA_PICK_ONLY = "pickOnly"
        private const val EXTRA_PRESET_BOOK = "presetBook"
    }

    /**
     * Once a reading status is chosen, the book is stored through the presenter and its UUID is
     * returned under EXTRA_BOOK_UUID before finishing; with a null presenter the extra is null, so
     * parseResult reports RESULT_OK with a null bookUUID.
     */
    private fun showReadingStatusDialog(bookInfo: DoubanBook) {
        val rootView = findViewById<RelativeLayout>(R.id.root_view)
        ReadingStatusDialog.showEditor(this, rootView) {
            val bookUUID = presenter?.addBookToDatabase(bookInfo, it)
            val intent = Intent()
            intent.putExtra(EXTRA_BOOK_UUID, bookUUID)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var errorNetworkView: View
    private var guideView: SearchBookGuideView? = null

    private fun onGuideCompleteClick(it: View) {
        dismissGuide()
    }

    private var ownerBookGroupUUID: String? = null

    /**
     * Marks that a search must run as soon as onStart has set up the presenter; it is set by a
     * preset title in onCreate or by a single ISBN scan.
     */
    private var shouldSearchOnStart = false
    private var presetBook: PresetBook? = null
    /**
     * Blocks a second book tap while it is true.
     */
    private var isBookPicking = false
    private var multiScanEnabled = false
    /**
     * When true, a tapped book is returned as JSON without being stored, and the custom create
     * button is hidden.
     */
    private var pickOnly = false

    /**
     * Opens book creation seeded with presetBook; the created UUID, or null, goes to
     * onBookCreated.
     */
    private val presetPickLauncher = registerForActivityResult(CreateBookActivity.CreateBookContract()) {
        onBookCreated(it)
    }

    /**
     * A null ISBN means the scan produced nothing, so the query text and flag stay unchanged.
     */
    private fun onSingleScanResult(isbn: String?) {
        isbn ?: return

        findViewById<SearchView>(R.id.searchView).setText(isbn)
        // The flag is cleared once onStart has scheduled the search.
        shouldSearchOnStart = true
    }

    private val singleScanLauncher = registerForActivityResult(SimpleISBNScanActivity.IsbnScanContract()) {
        onSingleScanResult(it)
    }
    private val multiScanLauncher = registerForActivityResult(ISBNScanActivity.ISBNScanContract()) {
        onMultiScanResult(it)
    }

    /**
     * A single scan returns one ISBN that is searched here. A multi scan receives the owner group
     * UUID, and on a non-empty result this screen simply closes (see onMultiScanResult).
     */
    private fun launchIsbnScan() {
        if (!multiScanEnabled) {
            singleScanLauncher.launch(Unit)
        } else {
            multiScanLauncher.launch(ownerBookGroupUUID)
        }
    }

    /**
     * The container is hidden only when neither the create nor the report button is visible, so
     * callers change those flags first. onCreate and onQueryTextChange both do this.
     */
    private fun updateCreateBookView() {
        if (!findViewById<SearchBookCreateBookView>(R.id.search_create_book_container).isCreateButtonVisible
            && !findViewById<SearchBookCreateBookView>(R.id.search_create_book_container).isReportButtonVisible
        ) {
            findViewById<SearchBookCreateBookView>(R.id.search_create_book_container).visibility = View.GONE
        } else {
            findViewById<SearchBookCreateBookView>(R.id.search_create_book_container).visibility = View.VISIBLE
        }
    }

    /**
     * A null or empty UUID means no book was created, so the screen stays open for another search.
     */
    private fun onBookCreated(createdBookUUID: String?) {
        if (createdBookUUID == null || createdBookUUID.isEmpty()) {
            return
        }
        val intent = Intent()
        intent.putExtra(EXTRA_BOOK_UUID, createdBookUUID)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * A task with newQuery true replaces the list starting from offset 0 and shows the refresh
     * animation. A task with false appends the next page to the books already loaded.
     */
    private fun newQueryTask(query: String, newQuery: Boolean): TimerTask {
        return object : TimerTask() {
            override fun run() {
                Log.d(TAG, "Query: $query")
                // View.post and runOnUiThread move the animation and guide removal onto the main
                // thread.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).post {
                    if (newQuery) {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefreshAnimationOnly()
                    }
                }
                runOnUiThread { dismissGuide() }
                // A new query starts from the first result, loading more continues after the loaded books
                presenter?.searchDoubanBooks(query, if (newQuery) 0 else bookAdapter.books.size) { books, error ->
                    if (newQuery) {
                        // The spinner that started this query is stopped first, so it also stops
                        // when the query fails.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    }
                    // On error the loaded list is kept, the network-error view replaces the empty
                    // view, and the no-more-data state is left as it was.
                    if (error != null) {
                        Log.e(TAG, "query book error: $error")
                        errorNetworkView.visibility = View.VISIBLE
                        emptyView.visibility = View.GONE
                        return@searchDoubanBooks
                    }
                    // A first page of 20 books replaces the list. A load-more that returns 20 more
                    // grows it to 40, and the next load-more asks from offset 40.
                    if (newQuery) {
                        bookAdapter.books = books ?: emptyList()
                    } else {
                        bookAdapter.books = bookAdapter.books.toMutableList().apply { addAll(books ?: emptyList()) }
                    }
                    // A null or empty page marks the end, so the footer stops loading more. Any
                    // non-empty result turns loading back on.
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(books.isNullOrEmpty())
                }
            }
        }
    }

    private fun focusSearchView() {
        findViewById<SearchView>(R.id.searchView).requestFocus()
    }

    /**
     * Pull-to-refresh reruns the current text with no delay. If the presenter is null or
     * scheduleTask does not return true, the spinner is stopped here, because only a running query
     * task would finish it.
     */
    private fun onRefreshBooks(event: RefreshLayout) {
        if (presenter?.scheduleTask(findViewById<SearchView>(R.id.searchView).text, 0L) { query ->
                return@scheduleTask newQueryTask(query, true)
            } != true
        ) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            return
        }
    }

    /**
     * Load-more mirrors onRefreshBooks but builds an appending task and stops the load-more footer
     * when nothing is scheduled.
     */
    private fun onLoadMoreBooks(event: RefreshLayout) {
        if (presenter?.scheduleTask(findViewById<SearchView>(R.id.searchView).text, 0L) { query ->
                return@scheduleTask newQueryTask(query, false)
            } != true
        ) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            return
        }
    }

    /**
     * Both report buttons open the report screen and pass the current search text as book_name.
     */
    private fun onReportEmptyClick(it: View) {
        val intent = Intent(this, ReportNewBookActivity::class.java)
        intent.putExtra("book_name", findViewById<SearchView>(R.id.searchView).text)
        startActivity(intent)
    }

    private fun onReportNewClick(it: View) {
        val intent = Intent(this, ReportNewBookActivity::class.java)
        intent.putExtra("book_name", findViewById<SearchView>(R.id.searchView).text)
        startActivity(intent)
    }

    private fun onCreateBookClick(it: View) {
        // presetBook may be null, and in that case the creation screen starts with no preset.
        presetPickLauncher.launch(presetBook)
    }

    /**
     * The guide step is removed before the view check, so this runs on every query and every guide
     * tap, even when no guide view is attached.
     */
    private fun dismissGuide() {
        NewUserGuide.removeStep(NewUserGuide.NewUserStep.SEARCH_BOOK)
        val guide = guideView ?: return
        findViewById<RelativeLayout>(R.id.root_view).removeView(guide)
        guideView = null
    }

    /**
     * A multi scan with at least one ISBN closes the screen without setResult, so the caller
     * receives RESULT_CANCELED and parseResult yields null. A null or empty list leaves the screen
     * open.
     */
    private fun onMultiScanResult(result: List<String>?) {
        result ?: return
        if (result.size > 0) {
            finish()
        }
    }

    /**
     * The scan goes through the camera permission requester; onCreate sets it to call
     * launchIsbnScan once permission is held and to do nothing on denial.
     */
    private fun onScanMenuClick(view: View) {
        isbnScanRequester.launch()
    }

    private lateinit var isbnScanRequester: PermissionsRequester
    private lateinit var bookAdapter: BookAdapter

    /**
     * Colours are fetched again from resources so they match the new configuration without
     * recreating the activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<SearchView>(R.id.searchView).setBackgroundColor(ContextCompat.getColor(this, R.color.dimo_search_view_bg))
        findViewById<AppBarLayout>(R.id.app_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.searchBar))
    }

    /**
     * Reads the launch extras and wires the adapter, text listener, refresh handlers and buttons.
     * No search runs here; a preset book only sets the flag that onStart consumes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_book)
        setSupportActionBar(findViewById(R.id.navigation_bar))
        recyclerView = findViewById(R.id.recycler_view)
        emptyView = findViewById(R.id.view_empty)
        errorNetworkView = findViewById(R.id.view_error_network)

        isbnScanRequester = activityCameraRequest(
            getString(R.string.talribex_permission_usage_scan_isbn_qr_code),
            onPermissionDenied = {},
            onNeverAskAgain = {},
            requiresPermission = { launchIsbnScan() })
        ownerBookGroupUUID = intent.getStringExtra(EXTRA_OWNER_BOOK_GROUP_UUID)
        // A missing extra, or one of another type, becomes null through as?.
        presetBook = intent.extras?.get(EXTRA_PRESET_BOOK) as? PresetBook
        multiScanEnabled = intent.getBooleanExtra(EXTRA_MULTI_SCAN, false)
        pickOnly = intent.getBooleanExtra(EXTRA_PICK_ONLY, false)
        // Each tapped DoubanBook arrives here from BookAdapter with the position already checked.
        bookAdapter = BookAdapter(this) { bookInfo ->
            if (pickOnly) {
                val intent = Intent()
                intent.putExtra(EXTRA_PICKED_BOOK, Gson().toJson(bookInfo))
                setResult(Activity.RESULT_OK, intent)
                finish()
                return@BookAdapter
            }

            if (isBookPicking) {
                return@BookAdapter
            }
            isBookPicking = true
            // The keyboard is put away before the reading-status sheet opens over the list.
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(recyclerView.windowToken, 0).also {
                    isBookPicking = false
                    showReadingStatusDialog(bookInfo)
                }
        }
        // Every setter call on books triggers notifyDataSetChanged, which hides the error view and
        // shows the empty view only when the list is empty, for example when a new query returns
        // nothing.
        bookAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                errorNetworkView.visibility = View.GONE
                emptyView.visibility = if (bookAdapter.itemCount < 1) View.VISIBLE else View.GONE
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = bookAdapter
        // When a scroll settles, the keyboard is hidden so it doesn't cover the results.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(recyclerView.windowToken, 0)
                }
            }
        })
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener((object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // Submit is not handled; searches are driven only by text changes.
            override fun onQueryTextSubmit(query: String) = false

            // Each change shows the report button for non-empty text and schedules a new query
            // with 800 ms passed to scheduleTask, compared with 0 for refresh, load-more and
            // start-up.
            override fun onQueryTextChange(newText: String): Boolean {
                findViewById<SearchBookCreateBookView>(R.id.search_create_book_container).setShowReportButton(newText.isNotEmpty())
                updateCreateBookView()
                presenter?.scheduleTask(newText, 800L) { query ->
                    return@scheduleTask newQueryTask(query, true)
                }
                return false
            }
        }))
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this::onRefreshBooks)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(this::onLoadMoreBooks)
        findViewById<Button>(R.id.search_report_empty_book).setOnClickListener(this::onReportEmptyClick)
        findViewById<SearchBookCreateBookView>(R.id.search_create_book_container).reportNewButton.setOnClickListener(this::onReportNewClick)
        findViewById<SearchBookCreateBookView>(R.id.search_create_book_container).createButton.setOnClickListener(this::onCreateBookClick)
        // In pick-only mode no new book is created, so the custom create button is hidden before
        // updateCreateBookView decides whether the container is visible.
        findViewById<SearchBookCreateBookView>(R.id.search_create_book_container).setShowCustomCreateButton(!pickOnly)
        updateCreateBookView()
        findViewById<ImageView>(R.id.menu_scan).setOnClickListener(this::onScanMenuClick)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<View>(com.talribex.community.R.id.root_view).systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        // Focus is requested in a posted call so that it runs after onCreate returns.
        findViewById<SearchView>(R.id.searchView).post(this::focusSearchView)
        // The preset title fills the search box, and onStart searches it.
        presetBook?.let {
            findViewById<SearchView>(R.id.searchView).setText(it.title)
            shouldSearchOnStart = true
        }
    }

    /**
     * Pending query tasks are cancelled through the presenter before the activity is torn down.
     */
    override fun onDestroy() {
        presenter?.cancelAllTasks()
        super.onDestroy()
    }

    /**
     * The up arrow only finishes the screen, so the caller gets no result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The pending-search flag is consumed only after the presenter exists. The guide is added
     * below the app bar only when isStepDone reports true for the search step and no guide view is
     * attached yet, so repeated starts do not stack guides.
     */
    override fun onStart() {
        super.onStart()
        presenter = BookSearchRepository(this)
        if (shouldSearchOnStart) {
            presenter?.scheduleTask(findViewById<SearchView>(R.id.searchView).text, 0L) { newQueryTask(it, true) }
            shouldSearchOnStart = false
        }
        if (!NewUserGuide.isStepDone(NewUserGuide.NewUserStep.SEARCH_BOOK) || guideView != null) {
            return
        }
        guideView = SearchBookGuideView(this).apply {
            setCompleteClickListener(this@SearchBookActivity::onGuideCompleteClick)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.BELOW, R.id.app_bar)
            this@SearchBookActivity.findViewById<RelativeLayout>(R.id.root_view).addView(this, params)
        }
    }

    /**
     * Launches this screen from a Param and turns its result into bookUUID, from creation or the
     * reading-status flow, or pickedBookInfo, from pick-only mode.
     */
    class PickBookContract : ActivityResultContract<PickBookContract.Param, PickBookContract.Result?>() {
        override fun createIntent(context: Context, input: Param): Intent {
            return IntentBuilder(context)
                .setParam(input)
                .build()
        }

        /**
         * Any result other than RESULT_OK gives null. Malformed JSON in EXTRA_PICKED_BOOK is
         * caught and gives a null pickedBookInfo instead of throwing.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result? {
            if (resultCode != Activity.RESULT_OK) {
                return null
            }
            val bookUUID = intent?.getStringExtra(EXTRA_BOOK_UUID)
            val bookInfo = intent?.getStringExtra(EXTRA_PICKED_BOOK)?.let {
                try {
                    Gson().fromJson(it, DoubanBook::class.java)
                } catch (_: Throwable) {
                    null
                }
            }
            return Result(bookUUID, bookInfo)
        }

        /**
         * Every field has a default, so Param() means a plain search that stores the chosen book.
         */
        data class Param(
                var isPickOnly: Boolean = false,
                var isMultiISBNScanEnabled: Boolean = false,
                var ownerBookGroupUUID: String? = null,
                var presetBook: PresetBook? = null,
        )

        data class Result(
                val bookUUID: String?, val pickedBookInfo: DoubanBook?
        )

    }

    /**
     * setParam keeps the given Param object itself, so later setters change the caller's instance;
     * passing null resets to defaults.
     */
    class IntentBuilder(private val context: Context) {
        private var param = PickBookContract.Param()

        fun setParam(param: PickBookContract.Param?) = also {
            this.param = param ?: PickBookContract.Param()
        }

        fun setPickOnly(pickOnly: Boolean) = also {
            param.isPickOnly = pickOnly
        }

        fun setMultiScanEnabled(multiScanEnabled: Boolean) = also {
            param.isMultiISBNScanEnabled = multiScanEnabled
        }

        fun setOwnerBookGroupUUID(ownerBookGroupUUID: String?) = also {
            param.ownerBookGroupUUID = ownerBookGroupUUID
        }

        fun setPresetBook(presetBook: PresetBook?) = also {
            param.presetBook = presetBook
        }

        /**
         * Each value is written under the key that onCreate reads; the owner group key uses the
         * same literal as EXTRA_OWNER_BOOK_GROUP_UUID.
         */
        fun build(): Intent {
            val intent = Intent(context, SearchBookActivity::class.java)
            intent.putExtra(EXTRA_PICK_ONLY, param.isPickOnly)
            intent.putExtra(EXTRA_MULTI_SCAN, param.isMultiISBNScanEnabled)
            intent.putExtra("ownerBookGroupUUID", param.ownerBookGroupUUID)
            intent.putExtra(EXTRA_PRESET_BOOK, param.presetBook)
            return intent
        }
    }

    /**
     * Null book fields are shown as empty text, and isLastItem hides the separator under the final
     * row.
     */
    private class BookViewHolder(val bookItemView: BookItemView) : RecyclerView.ViewHolder(bookItemView) {
        fun bind(book: DoubanBook, isLastItem: Boolean) {
            bookItemView.setTitle(book.title ?: "")
            bookItemView.setAuthor(AuthorFormatter.formatAuthors(book.authors))
            bookItemView.setPublisher(book.publisher ?: "")
            bookItemView.setCoverURLString(book.image ?: "")
            bookItemView.setHiddenSeparator(isLastItem)
        }
    }

    /**
     * The adapter holds an immutable list that is replaced as a whole, so every update goes
     * through the books setter.
     */
    private class BookAdapter(val context: Context, val onBookClick: (DoubanBook) -> Unit) : RecyclerView.Adapter<BookViewHolder>() {
        var books = emptyList<DoubanBook>()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = books.size

        /**
         * With 5 books, position 4 hides its separator. The click lambda looks up its position
         * with getOrNull, so a position outside the current list is ignored.
         */
        override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
            holder.bind(books[position], books.size - 1 == position)
            holder.listen { pos, _ ->
                onBookClick(books.getOrNull(pos) ?: return@listen)
            }
        }

        /**
         * Each row is built in code at full width and its content height, without inflating a
         * layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
            val bookItemView = BookItemView(parent.context)
            bookItemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return BookViewHolder(bookItemView)
        }
    }
}
