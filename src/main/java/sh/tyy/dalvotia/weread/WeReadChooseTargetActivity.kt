/*
 * Lets the user choose an existing library book and copies every note of
 * WeReadActivity.pendingTarget into it, adding a catalog for each titled section. onCreate fills
 * the header from the pending WeRead book. Tapping the target area, or confirming with no target,
 * opens MergeBookPickerActivity through pickTargetBook. The picked uuid is parked in
 * pendingBookUuid by onActivityResult, then looked up in the presenter's realm in onResume and
 * shown by bindTargetBook. Confirming with a target runs importNotes inside one realm transaction
 * and finishes with RESULT_OK. The presenter is assigned in onStart, so realm access only works
 * from then on.
 */
package sh.tyy.dalvotia.weread

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talribex.uikit.RoundImageView
import com.talribex.uikit.ToastBuilder
import io.realm.Realm
import dalvotia.app.R
import sh.tyy.dalvotia.common.ImageLoader
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.CatalogRepository
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMover
import sh.tyy.dalvotia.kindle.MergeBookPickerActivity
import sh.tyy.dalvotia.picker.PresetBook
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import book.Book as WeReadBook

/**
 * Screen where the user picks an existing book to merge the notes of WeReadActivity.pendingTarget into. The
 * picked book comes back from MergeBookPickerActivity as a uuid and is resolved to a Book in
 * onResume.
 */
class WeReadChooseTargetActivity : DatabaseActivity<DatabaseProvider>() {

    /**
     * Set only through bindTargetBook; while it is null, the confirm button opens the picker
     * instead of importing.
     */
    private var targetBook: Book? = null

    /**
     * Carries one picked uuid from onActivityResult to onResume; a newer pick overwrites an older
     * one that was not yet resolved.
     */
    private var pendingBookUuid: String? = null

    private fun onCloseClick(view: View) {
        // Closing also reports RESULT_OK, so the caller cannot tell a close from an import by the
        // result code alone.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * With no target chosen yet, confirming opens the picker instead of importing. If
     * WeReadActivity.pendingTarget is null, it returns without finishing the screen.
     */
    private fun onConfirmClick(view: View) {
        val book = targetBook
        if (book == null) {
            pickTargetBook()
            return
        }

        StatisticsTracker.instance.reportWereadMergeClick()

        val wereadBook = WeReadActivity.pendingTarget ?: return
        // executeTransaction commits all sections' notes and catalogs together, or none of them if
        // importNotes throws.
        presenter?.realm?.executeTransaction { realm ->
            importNotes(wereadBook, book, realm)
        }

        setResult(RESULT_OK)
        finish()

        // finish() only schedules the close, so the toast can still be built from this activity's
        // context afterwards.
        val message = resources.getString(R.string.kindle_import_success)
        ToastBuilder(this).setText(message).show()
    }

    private fun importNotes(
        wereadBook: WeReadBook,
        targetBook: Book,
        realm: Realm
    ) {
        // Notes of each section are gathered into a list as they are created, so they can be
        // attached to that section's catalog once the section is done.
        for (section in wereadBook.sections) {
            val notes = arrayListOf<Note>()
            for (mnote in section.notes) {
                // Only content and experience are copied from the WeRead note; every other field
                // keeps the Note default.
                val note = Note()
                note.content = mnote.content
                note.experience = mnote.experience

                // The Boolean from moveNote only decides whether the add-note statistic is
                // reported; the note is collected for the catalog either way.
                val ori = NoteMover.moveNote(realm, note, targetBook, null)
                if (ori) {
                    StatisticsTracker.instance.reportAddNote()
                }
                notes.add(note)
            }

            // Untitled sections and sections without notes get no catalog, but their notes are
            // still in the target book. For example, a section titled "" with 3 notes adds 3 notes
            // and no catalog.
            if (section.title.isNotEmpty() && notes.isNotEmpty()) {
                // createCatalog returns a pair whose second element is the catalog; when that is
                // null, the notes stay without a catalog.
                val catalog = CatalogRepository.createCatalog(
                    this, section.title, targetBook, true, realm
                ).second
                for (note in notes) {
                    catalog?.notes?.add(note)
                }
            }
        }
    }

    private fun onTargetClick(view: View) {
        pickTargetBook()
    }

    /**
     * Sends the WeRead title and author under "presetBook" and the current target's uuid (null
     * when none) under "bookUUID"; the answer comes back to onActivityResult with
     * REQUEST_PICK_BOOK.
     */
    private fun pickTargetBook() {
        val intent = Intent(this, MergeBookPickerActivity::class.java)
        WeReadActivity.pendingTarget?.let {
            intent.putExtra("presetBook", PresetBook(it.title, it.author))
        }
        intent.putExtra("bookUUID", targetBook?.uuid)

        startActivityForResult(intent, REQUEST_PICK_BOOK)
    }

    private fun bindTargetBook(book: Book?) {
        targetBook = book
        // Null brings back the chooser layout and the select-book label. A book shows the confirm
        // layout with its title and cover, and the button reads complete.
        if (book == null) {
            (findViewById<RelativeLayout>(R.id.choose_target_view)).visibility = View.VISIBLE
            (findViewById<LinearLayout>(R.id.confirm_view)).visibility = View.GONE
            (findViewById<TextView>(R.id.target_book_title)).text = ""
            (findViewById<TextView>(R.id.button_ok)).text =
                getString(R.string.import_select_book)
        } else {
            (findViewById<RelativeLayout>(R.id.choose_target_view)).visibility = View.GONE
            (findViewById<LinearLayout>(R.id.confirm_view)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.target_book_title)).text = book.peekTitle()
            val coverView = findViewById<RoundImageView>(R.id.target_book_cover)
            val imgDesc = book.peekImages()
            // The cover is the large image from peekImages when that is present, otherwise
            // peekImageUrl.
            ImageLoader.loadCover(
                coverView,
                imgDesc?.large ?: book.peekImageUrl(),
            )
            (findViewById<TextView>(R.id.button_ok)).text = getString(R.string.complete)
        }
    }

    /**
     * Only records the uuid. The Realm lookup waits for onResume, after onStart has created the
     * presenter and its realm. A null or empty uuid keeps the current target.
     */
    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_PICK_BOOK && resultCode == RESULT_OK) {
            val bookUUID = data?.getStringExtra("bookUUID")
            Log.i(TAG, "choose book uuid: $bookUUID")
            if (bookUUID != null && bookUUID.isNotEmpty()) {
                pendingBookUuid = bookUUID
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weread_choose_target)

        val rootView = findViewById<RelativeLayout>(R.id.root_view)
        applyNavigationBarColor(rootView, ContextCompat.getColor(this, R.color.dimo_background))

        (findViewById<TextView>(R.id.close_button)).setOnClickListener {
            onCloseClick(it)
        }
        (findViewById<TextView>(R.id.button_ok)).setOnClickListener {
            onConfirmClick(it)
        }

        (findViewById<RelativeLayout>(R.id.target_book_view)).setOnClickListener {
            onTargetClick(it)
        }

        // Without a pending WeRead book, the header and count views keep what the layout defines.
        WeReadActivity.pendingTarget?.let { book ->
            (findViewById<WeReadBookView>(R.id.book_view)).noteCount = book.countNotes()
            (findViewById<WeReadBookView>(R.id.confirm_book_view)).noteCount = book.countNotes()
            (findViewById<TextView>(R.id.text_book_name)).text = "《" + book.title + "》"
            val noteCountDesc = getString(
                R.string.weread_recognize_note_count_format,
                book.countNotes().toString()
            )
            val span = SpannableString(noteCountDesc)
            // Finds the first place where the count's digits appear in the formatted text. For
            // example, a count of 12 in "Found 12 notes" gives startIndex 6, so the blue span
            // covers 6 to 8.
            val startIndex = noteCountDesc.indexOf(
                book.countNotes().toString(),
                0,
                false
            )
            // The whole text gets note_tips first; the second span, set afterwards over the digits
            // only, shows blue there.
            span.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.note_tips
                    )
                ),
                0,
                noteCountDesc.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.dimo_static_dodger_blue
                    )
                ),
                startIndex,
                startIndex + book.countNotes().toString().length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.note_count_desc).text = span
            (findViewById<TextView>(R.id.source_book_note_count)).text = getString(
                R.string.book_detail_title_format,
                book.countNotes()
            )
        }
    }

    override fun onStart() {
        super.onStart()

        // A new presenter is made on every start, before onResume, which needs its realm to
        // resolve pendingBookUuid.
        presenter = EmptyOverride(this)
    }

    override fun onResume() {
        super.onResume()
        // resolve the book picked in onActivityResult (delivered after onStart, before onResume)
        pendingBookUuid?.let { bookUUID ->
            val book = presenter?.realm?.where(Book::class.java)
                ?.equalTo("uuid", bookUUID)
                ?.findFirst()

            bindTargetBook(book)
        }
        // Cleared after use, so a later onResume does not bind the same pick again.
        pendingBookUuid = null
    }

    companion object {

        const val TAG = "WeReadChooseTarget"

        /**
         * Request code that onActivityResult matches to recognise the picker's result.
         */
        const val REQUEST_PICK_BOOK = 1
    }
}
