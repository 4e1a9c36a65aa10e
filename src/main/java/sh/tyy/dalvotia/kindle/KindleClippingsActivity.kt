package sh.tyy.dalvotia.kindle

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clipping.Clipping
import app.clipping.ClippingType
import app.clipping.Document
import com.talribex.uikit.NavigationBar
import com.talribex.uikit.ToastBuilder
import io.realm.Realm
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMover
import sh.tyy.dalvotia.picker.PresetBook
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.util.listen

@Suppress("PrivatePropertyName")
class KindleClippingsActivity : DatabaseActivity<DatabaseProvider>() {

    data class Total(val noteCount: Int, val experienceCount: Int)
    data class NotesData(val notes: List<KindleNote>, val duplicateNoteCount: Int, val duplicateExperienceCount: Int)

    companion object {
        const val TAG = "KindleClippings"
        var pendingNotes: Map<Document, List<Clipping>>? = null
        const val REQUEST_PICK_BOOK = 1
    }

    private lateinit var completeButton: TextView
    private lateinit var kindleNotes: Map<Document, List<KindleNote>>
    private lateinit var totals: Map<Document, Total>
    private lateinit var documents: List<Document>
    private val adapter = BookAdapter()
    private val selections = LinkedHashMap<Document, /* bookUUID */ String>()
    private val notesData = LinkedHashMap<Document, NotesData>()
    private var pendingSelection: Pair<Document, String>? = null

    // region Lifecycle

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DimensionUtils.setStatusBarColor(this@KindleClippingsActivity, R.color.dimoDetailBackground)

        val rootView = findViewById<RelativeLayout>(R.id.root_view)
        applyNavigationBarColor(rootView, ContextCompat.getColor(this, R.color.dimoDetailBackground))
        findViewById<NavigationBar>(R.id.app_bar).apply {
            applyBarColors(R.color.dimoDetailBackground)
        }
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.kindle_view).setBackgroundColor(ContextCompat.getColor(this, R.color.kindle_view_bg))
        findViewById<TextView>(R.id.complete_button).setBackgroundColor(ContextCompat.getColor(this, R.color.dimoDetailBackground))
        updateCompleteButton()
        findViewById<RelativeLayout>(R.id.root_view).setBackgroundColor(ContextCompat.getColor(this, R.color.dimo_background))
        findViewById<RecyclerView>(R.id.recycler_view).setBackgroundColor(ContextCompat.getColor(this, R.color.dimoWhite))
        findViewById<NavigationBar>(R.id.app_bar).apply {
            toolbar.navigationIcon = ContextCompat.getDrawable(this@KindleClippingsActivity, R.drawable.back)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_kindle_clippings)

        val rootView = findViewById<RelativeLayout>(R.id.root_view)
        applyNavigationBarColor(rootView, ContextCompat.getColor(this, R.color.dimoDetailBackground))
        findViewById<NavigationBar>(R.id.app_bar).apply {
            toolbar.title = ""
        }
        setSupportActionBar(findViewById<NavigationBar>(R.id.app_bar).toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        DimensionUtils.setStatusBarColor(this@KindleClippingsActivity, R.color.dimoDetailBackground)

        val notes = LinkedHashMap<Document, List<KindleNote>>()
        val totals = LinkedHashMap<Document, Total>()
        pendingNotes?.forEach { (doc, clippings: List<Clipping>) ->
            notes[doc] = KindleNote.parse(clippings)

            val noteCount = clippings.count { it.type == ClippingType.HIGHLIGHT }
            val experienceCount = clippings.count { it.type == ClippingType.NOTE }
            totals[doc] = Total(noteCount, experienceCount)
        }
        pendingNotes = null

        this.kindleNotes = notes
        this.totals = totals
        this.documents = notes.keys.sortedWith { d1, d2 ->
            compareDocuments(d1, d2)
        }

        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        completeButton = findViewById<TextView>(R.id.complete_button).also {
            it.setOnClickListener { view ->
                onCompleteClicked(view)
            }
        }
        updateCompleteButton()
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
        presenter = EmptyOverride(this)
    }

    override fun onResume() {
        super.onResume()
        pendingSelection?.let {
            val (doc, uuid) = it
            selectBook(doc, uuid)
            updateCompleteButton()

            findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
        }
        pendingSelection = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_BOOK
            && resultCode == RESULT_OK) {
            val bookUUID = data?.getStringExtra("bookUUID")
            val position = data?.getIntExtra("target", -1)
            if (bookUUID.isNullOrEmpty()
                || position == null
                || position == -1) {
                return
            }
            val document = documents.getOrNull(position) ?: return
            pendingSelection = document to bookUUID
        }
    }
    // endregion

    private fun compareDocuments(d1: Document, d2: Document): Int {
        return (d1.title ?: "").compareTo(d2.title ?: "")
    }

    private fun onCompleteClicked(view: View) {
        importSelected()
    }

    private fun startBookPicker(position: Int, document: Document) {
        val intent = Intent(this@KindleClippingsActivity, MergeBookPickerActivity::class.java)
        intent.putExtra("bookUUID", selections[document])
        intent.putExtra("target", position)
        intent.putExtra("presetBook", PresetBook(
            document.title ?: "",
            document.author ?: ""
        ))
        startActivityForResult(intent, REQUEST_PICK_BOOK)
    }

    private fun selectBook(document: Document, bookUUID: String) {
        Log.i(TAG, "select target book uuid: $bookUUID")
        selections[document] = bookUUID
        val kindleNotes = kindleNotes[document] ?: return
        val duplicateNotes = ArrayList<KindleNote>()
        val realm = presenter?.realm ?: return
        val targetBook = realm.where(Book::class.java).equalTo("uuid", bookUUID).findFirst() ?: return
        var duplicateNotesCount = 0
        var duplicateExperiencesCount = 0
        for (kindleNote in kindleNotes) {
            val isDuplicate = targetBook.peekNotes().any {
                it.content == (kindleNote.note ?: "")
                        && it.experience == (kindleNote.experience ?: "")
            }
            if (!isDuplicate) {
                duplicateNotes.add(kindleNote)
            } else {
                if (kindleNote.experience != null) {
                    duplicateExperiencesCount++
                }
                if (kindleNote.note != null) {
                    duplicateNotesCount++
                }
            }
        }

        notesData[document] = NotesData(
            duplicateNotes,
            duplicateNotesCount,
            duplicateExperiencesCount,
        )
    }

    private fun importSelected() {
        if (selections.isEmpty()) {
            return
        }
        StatisticsTracker.reportKindleMergeClick()

        val notes = ArrayList<Pair<Note, String>>()
        for ((doc, bookId) in selections) {
            val notesData = notesData[doc] ?: continue
            notes.addAll(notesData.notes.map {
                with(Note()) {
                    this.content = it.note ?: ""
                    this.experience = it.experience ?: ""
                    it.date?.let { dateAlias ->
                        this.createTime = dateAlias
                    }
                    this to bookId
                }
            })
        }

        presenter?.realm?.executeTransaction { realm ->
            saveNotes(notes, realm)
        }

        setResult(RESULT_OK)
        finish()
        ToastBuilder(this).setText(resources.getString(R.string.kindle_import_success)).show()
    }

    private fun saveNotes(
        notes: List<Pair<Note, /* book uuid */ String>>,
        realm: Realm
    ) {
        for (pair in notes) {
            val (note, bookUUID) = pair
            val book = realm.where(Book::class.java).equalTo("uuid", bookUUID).findFirst() ?: continue
            if (NoteMover.moveNote(
                    realm, note, book, null
            )) {
                StatisticsTracker.reportAddNote()
            }
        }
    }

    private fun updateCompleteButton() {
        val selectionCount = selections.size
        completeButton.setTextColor(resources.getColor(
            if (selectionCount < 1)
                R.color.login_text
            else
                R.color.dimo_static_dodger_blue
        ))
        completeButton.text = getString(R.string.kindle_clippings_complete, selectionCount, documents.size)
    }

    private inner class BookAdapter : RecyclerView.Adapter<BookViewHolder>() {

        override fun getItemCount(): Int {
            return documents.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (DimensionUtils.isDarkMode(this@KindleClippingsActivity)) 1 else 0
        }

        override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
            val doc = documents.getOrNull(position) ?: return
            holder.bind(
                doc.title ?: "",
                totals[doc]?.noteCount ?: 0,
                notesData[doc]?.duplicateNoteCount ?: 0,
                selections[doc] != null
            )
            holder.listen { pos, _ ->
                val d = documents.getOrNull(pos) ?: return@listen
                startBookPicker(pos, d)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
            return BookViewHolder(LayoutInflater.from(this@KindleClippingsActivity)
                .inflate(R.layout.item_kindle_book, parent, false),
                resources)
        }
    }

    private class BookViewHolder(itemView: View, val resource: Resources) : RecyclerView.ViewHolder(itemView) {
        private val bookTextView = itemView.findViewById<TextView>(R.id.book_text_view)
        private val selectedView = itemView.findViewById<ImageView>(com.talribex.community.R.id.selected_view)
        private var descTextView = itemView.findViewById<TextView>(R.id.desc_text_view)

        /**
         * [notesCount] includes matching notes
         * [duplicateNoteCount] does NOT include any newly added ones
         */
        fun bind(
            bookTitle: String,
            notesCount: Int,
            duplicateNoteCount: Int = 0,
            isSelected: Boolean = false
        ) {
            bookTextView.text = bookTitle
            if (isSelected) {
                selectedView.setImageDrawable(resource.getDrawable(R.drawable.pick))
                val added = resource.getString(R.string.kindle_note_count, maxOf(0, notesCount - duplicateNoteCount))
                val matched = resource.getString(R.string.kindle_note_count, duplicateNoteCount)
                val text = resource.getString(R.string.kindle_note_matched, added, matched)
                val span = SpannableString(text)
                span.setSpan(AbsoluteSizeSpan(DimensionUtils.dpToPx(12)), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val addedIndex = text.indexOf(added)
                val matchedIndex = text.indexOf(matched)
                span.setSpan(ForegroundColorSpan(resource.getColor(R.color.login_text)), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(ForegroundColorSpan(resource.getColor(R.color.dimo_static_dodger_blue)), addedIndex, addedIndex + added.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(ForegroundColorSpan(resource.getColor(R.color.dimo_static_dodger_blue)), matchedIndex, matchedIndex + matched.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                descTextView.text = span
            } else {
                selectedView.setImageDrawable(resource.getDrawable(R.drawable.kindle_unpick))
                descTextView.text = resource.getString(R.string.kindle_note_format, notesCount)
            }
        }
    }
}
