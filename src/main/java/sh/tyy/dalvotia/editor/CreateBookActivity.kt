/*
 * Reuses the editor screen to create a custom book. onCreate makes every field editable, hides
 * search, and prefills title and author from an optional PresetBook. onStart sets an EmptyOverride
 * presenter. A cover click creates the book, processing a local cover file first behind a progress
 * dialog, and returns the new UUID. CreateBookContract builds the launching intent and reads that
 * UUID back.
 */
package sh.tyy.dalvotia.editor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.dimo.logo.DimoLogoView
import dalvotia.app.R
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.picker.PresetBook

class CreateBookActivity : BaseEditorActivity<DatabaseProvider>() {
    companion object {
        /**
         * Written by saveNewBook and read by parseResult. It is private, so only this class and
         * its contract use it.
         */
        private const val EXTRA_BOOK_UUID = "bookUUID"
        const val EXTRA_PRESET_BOOK = "presetBook"
    }

    private fun onCoverClick(view: View) {
        if (coverSource?.isLocal == true) {
            coverSource?.file?.let { file ->
                val dialog = DimoLogoView.createHudDialog(this).apply {
                    show()
                }

                processCoverFile(file) {
                    dialog.dismiss()
                    saveNewBook(it?.toString())
                }
            }
        } else {
            // Without a local cover file the book is created with no cover, even if a remote Uri
            // is set.
            saveNewBook(null)
        }
    }

    /**
     * A null presenter, book or UUID still finishes with RESULT_OK but no UUID extra, so
     * parseResult returns null.
     */
    fun saveNewBook(img: String?) {
        val book = presenter?.createBook(this, bookTitle, bookAuthor, bookPublisher, bookPublishDate, img)
        val i = Intent()
        if (book != null) {
            book.uuid?.let {
                i.putExtra(EXTRA_BOOK_UUID, it)
            }
        }
        setResult(RESULT_OK, i)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows the cover container instead of the empty placeholder, so there is always a click
        // target for saving.
        emptyCoverView.visibility = View.GONE
        coverContainer.visibility = View.VISIBLE
        searchButton.visibility = View.GONE
        authorCell.setEditable(true)
        titleCell.setEditable(true)
        publisherCell.setEditable(true)
        publishDateCell.setEditable(true)
        coverImage.isClickable = true
        coverContainer.setOnClickListener {
            onCoverClick(it)
        }
        titleView.text = resources.getString(R.string.custom_create)
        intent.extras?.let { ext ->
            (ext[EXTRA_PRESET_BOOK] as? PresetBook)?.let {
                bookTitle = it.title
                bookAuthor = it.author
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Replaced on every start; nothing in this activity is bound from it.
        presenter = EmptyOverride(this)
    }

    class CreateBookContract : ActivityResultContract<PresetBook?, String?>() {
        override fun createIntent(context: Context, input: PresetBook?): Intent {
            return Intent(context, CreateBookActivity::class.java).apply {
                input?.let {
                    putExtra(EXTRA_PRESET_BOOK, it)
                }
            }
        }

        /**
         * A cancelled result gives null, and so does an OK result without a UUID.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            if (resultCode != RESULT_OK) return null
            return intent?.getStringExtra(EXTRA_BOOK_UUID)
        }
    }
}
