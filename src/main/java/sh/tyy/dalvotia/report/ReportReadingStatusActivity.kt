/*
 * Shows the books in a date range grouped by reading status, in a four-column grid with a
 * full-width header row per status. The date range and title prefix come from intent extras in
 * onCreate. A new ReportDataPresenter is built in onStart, and its callback retitles the bar and
 * refreshes ReportAdapter. The adapter reads one flat list, presenter.items, where a ReadingStatus
 * marks the start of a section and the Book entries after it fill that section. Tapping a book
 * opens BookDetailActivity with its uuid.
 */
package sh.tyy.dalvotia.report

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Range
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.NavigationBar
import dalvotia.app.R
import dalvotia.app.ReadingStatusButton
import sh.tyy.dalvotia.bookdetail.BookDetailActivity
import sh.tyy.dalvotia.common.ImageLoader
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.database.ReadingStatus
import java.util.Date
import platform.DimensionUtils

class ReportReadingStatusActivity : DatabaseActivity<ReportDataPresenter>() {
	private class BookViewHolder(
		itemView: View,
		val activity: Activity
	) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
		val coverView: ImageView = itemView.findViewById(R.id.image_cover)
		val titleView: TextView = itemView.findViewById(R.id.text_title)
		/**
		 * Set on each bind; stays null until the holder has been bound to a book.
		 */
		var uuid: String? = null

		init {
			itemView.setOnClickListener(this)
		}

		override fun onClick(v: View?) {
			// An unbound holder ignores taps.
			val uuid = uuid ?: return
			val intent = Intent(activity, BookDetailActivity::class.java)
			intent.putExtra("uuid", uuid)
			activity.startActivity(intent)
		}
	}

	inner class ReportAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		private fun getBookAt(bookIndex: Int): ReadingStatus? {
			// Returns the entry only when it is a ReadingStatus, so a Book at that index yields
			// null.
			return presenter?.items?.getOrNull(bookIndex) as? ReadingStatus
		}

		override fun getItemCount(): Int {
			return presenter?.items?.size ?: 0
		}

		override fun getItemViewType(position: Int): Int {
			// With no presenter or an out-of-range position this reports a book row, and binding
			// then stops at the cast.
			val presenter = presenter ?: return VIEW_TYPE_BOOK
			val item = presenter.items.getOrNull(position) ?: return VIEW_TYPE_BOOK
			return if (item is ReadingStatus) {
				VIEW_TYPE_HEADER
			} else {
				VIEW_TYPE_BOOK
			}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val presenter = presenter ?: return

			when (getItemViewType(position)) {
				VIEW_TYPE_BOOK -> {
					val holder = holder as? BookViewHolder ?: return
					val item = presenter.items.getOrNull(position) as? Book ?: return
					// Without a direct image URL, the large image from the image set is used.
					val coverUrl = item.peekImageUrl() ?: item.peekImages()?.large
					holder.uuid = item.uuid
					ImageLoader.loadCover(holder.coverView, coverUrl)
					holder.titleView.text = item.peekTitle()
				}

				VIEW_TYPE_HEADER -> {
					val holder = holder as? HeaderViewHolder ?: return
					val item = getBookAt(position) ?: return
					holder.statusButton.setSelectedColor(item.getColor(this@ReportReadingStatusActivity))
					holder.statusButton.text = item.getLabel(this@ReportReadingStatusActivity)
					holder.statusButton.setSelectedIcon(
						when (item) {
							ReadingStatus.WANT ->
								resources.getDrawable(R.drawable.reading_status_want_selected)

							ReadingStatus.READING ->
								resources.getDrawable(R.drawable.reading_status_reading_selected)

							ReadingStatus.READ ->
								resources.getDrawable(R.drawable.reading_status_read_selected)
						}
					)

					// The header count comes from the presenter's grouped map, not from counting
					// the rows after the header.
					val books = presenter.groupedBooks[item]
					val count = books?.size ?: 0
					holder.headerText.text = getString(R.string.unit_book, count)
				}

				else -> {}
			}
		}

		override fun onCreateViewHolder(
			parent: ViewGroup,
			viewType: Int
		): RecyclerView.ViewHolder {
			return if (viewType == VIEW_TYPE_HEADER) {
				val itemView = LayoutInflater.from(parent.context)
					.inflate(R.layout.header_report_reading_status, parent, false)
				HeaderViewHolder(itemView)
			} else {
				val itemView = LayoutInflater.from(parent.context)
					.inflate(R.layout.item_report_reading_status, parent, false)
				BookViewHolder(itemView, this@ReportReadingStatusActivity)
			}
		}

		/**
		 * Counts the statuses that have at least one book; for WANT with two books, READING with
		 * none and READ with one, it returns 2.
		 */
		fun getStatusCount(): Int {
			val presenter = presenter ?: return 0
			var count = 0

			for ((_, books) in presenter.groupedBooks) {
				if (books.isNotEmpty()) {
					++count
				}
			}

			return count
		}
	}

	private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val headerText: TextView = itemView.findViewById(R.id.header_text_view)
		val statusButton: ReadingStatusButton = itemView.findViewById(R.id.status_btn)
	}

	private val adapter = ReportAdapter()
	/**
	 * Set in onCreate and read in onStart, so onCreate must run first.
	 */
	private lateinit var dateRange: Range<Date>
	private lateinit var titlePrefix: String

	private fun setupRecyclerView() {
		val layoutManager = GridLayoutManager(this, 4)
		val spanCount = layoutManager.spanCount

		// A header takes all four spans so it sits on its own line, and a book takes one.
		layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
			override fun getSpanSize(position: Int): Int {
				return if (adapter.getItemViewType(position) == VIEW_TYPE_HEADER) {
					spanCount
				} else {
					1
				}
			}
		}

		findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
		val spacing = DimensionUtils.dpToPx(8.0f)

		findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(object : RecyclerView.ItemDecoration() {
			override fun getItemOffsets(
				outRect: Rect,
				view: View,
				parent: RecyclerView,
				state: RecyclerView.State
			) {
				val presenter = presenter ?: return
				// Headers get no offsets, so they span the full width.
				val items = presenter.items ?: return
				val position = parent.getChildAdapterPosition(view)

				if (adapter.getItemViewType(position) == VIEW_TYPE_HEADER) {
					return
				}

				// Index of the book within its status section, restarting after each header
				var dataIdx = 0

				// Counts the books since the latest header. For items [WANT, b1, b2, b3, b4, b5],
				// b5 at position 5 gets dataIdx 4, which puts it back in column 0.
				for (i in 0..<position) {
					if (items[i] is ReadingStatus) {
						dataIdx = 0
					} else {
						++dataIdx
					}
				}

				// The literal 4 matches the grid's span count. With spacing 24 px, column 0 gets
				// left 0 and right 18, and column 1 gets left 6 and right 12. Every item gives up
				// 18 px, and a column's right offset plus the next column's left offset always
				// adds up to the full spacing.
				val column = dataIdx % 4
				outRect.left = column * spacing / spanCount
				outRect.right = spacing - (column + 1) * spacing / spanCount
			}
		})
		findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// A missing extra falls back to 0 milliseconds, the epoch.
		val dateRangeStart = intent.getLongExtra(DATE_RANGE_START_EXTRA, 0L)
		val dateRangeEnd = intent.getLongExtra(DATE_RANGE_END_EXTRA, 0L)
		val start = Date(dateRangeStart)
		val end = Date(dateRangeEnd)
		dateRange = Range(start, end)
		titlePrefix = intent.getStringExtra(TITLE_EXTRA) ?: ""

		DimensionUtils.setStatusBarColor(this, R.color.dimoDetailBackground)
		setContentView(R.layout.activity_report_reading_status)

		val rootView = findViewById<RelativeLayout>(R.id.root_view)
		applyNavigationBarColor(rootView, ContextCompat.getColor(this, R.color.dimo_background))
		findViewById<NavigationBar>(R.id.app_bar).toolbar.title = ""
		setSupportActionBar(findViewById<NavigationBar>(R.id.app_bar).toolbar)

		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setDisplayShowHomeEnabled(true)
		// Runs later on the main thread, so the layout manager, decorations and adapter are
		// attached after onCreate returns.
		findViewById<RecyclerView>(R.id.recycler_view).post { setupRecyclerView() }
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

		// Each start builds a fresh presenter. On each callback the title becomes the prefix
		// followed by the visible count, such as "Report(12)", and the whole list is rebound.
		presenter = ReportDataPresenter(this, dateRange) {
			presenter?.let { presenter ->
				findViewById<NavigationBar>(R.id.app_bar).text = (
					"$titlePrefix(${presenter.visibleCount})"
				)
			} ?: return@ReportDataPresenter

			adapter.notifyDataSetChanged()
		}
	}

	companion object {
		const val DATE_RANGE_START_EXTRA = "EXTRA_DATE_RANGE_START"
		const val DATE_RANGE_END_EXTRA = "EXTRA_DATE_RANGE_END"
		const val TITLE_EXTRA = "TITLE"

		/**
		 * These values are shared by getItemViewType, onCreateViewHolder and the span lookup.
		 */
		const val VIEW_TYPE_BOOK = 0
		const val VIEW_TYPE_HEADER = 1
	}
}
