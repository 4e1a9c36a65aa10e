/*
 * Shows one note inside a ScrollView. Every constructor ends in the three-argument one, which
 * inflates view_note_detail into this view, sets the main text's line spacing and hides the bottom
 * menu's more button. bindNote then fills in the image, texts, date and page. It also keeps the
 * uuid and image URI, so that a tap on the image can be passed on to the listener.
 */
package sh.tyy.dalvotia.notedetail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.squareup.picasso.Picasso
import dalvotia.app.NotesBottomMenuView
import dalvotia.app.R
import platform.DimensionUtils

class NoteDetailView : ScrollView {
    private val imageView: ImageView
    private var listener: NoteDetailViewListener? = null
    /**
     * Set only by bindNote and read only once imageUri is non-null, which is also set only in
     * bindNote, so a tap before binding returns before this is touched.
     */
    private lateinit var noteUuid: String
    private var imageUri: Uri? = null

    interface NoteDetailViewListener {
        fun onImageClicked(uuid: String, uri: Uri)
    }

    fun setNoteDetailViewListener(listener: NoteDetailViewListener) {
        this.listener = listener
    }

    val notesBottomMenuView: NotesBottomMenuView
        get() = findViewById<View>(R.id.note_detail_pages_bottom_menu) as NotesBottomMenuView

    constructor(context: Context) : this(context, null, 0) {}
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_note_detail, this, true)
        imageView = findViewById<View>(R.id.image_view) as ImageView
        val mainTextView = findViewById<View>(R.id.main_text_view) as TextView
        mainTextView.setLineSpacingToFont(DimensionUtils.dpToPx(26f))
        val bottomMenuView =
            findViewById<View>(R.id.note_detail_pages_bottom_menu) as NotesBottomMenuView
        bottomMenuView.moreButton.visibility = GONE
        imageView.setOnClickListener { view: View -> this.onImageTapped(view) }
    }

    fun bindNote(
        uuid: String,
        main: String,
        sub: String,
        imageUri: Uri? = null,
        createDate: String,
        page: Int?
    ) {
        // set up picture
        if (imageUri != null) {
            // Picasso loads the image asynchronously and shows a solid placeholder colour until it
            // arrives; with no URI the image view is hidden so it takes no space.
            Picasso.get()
                .load(imageUri)
                .placeholder(ColorDrawable(context.resources.getColor(R.color.dimo_white_two)))
                .into(imageView)
            imageView.visibility = VISIBLE
        } else {
            imageView.visibility = GONE
        }

        // setup main content, sub content, and visibility
        noteUuid = uuid
        this.imageUri = imageUri
        val mainTextView = findViewById<View>(R.id.main_text_view) as TextView
        mainTextView.text = main
        val subTextView = findViewById<View>(R.id.sub_text_view) as TextView
        subTextView.text = sub
        // Empty strings hide their views, and an empty sub text hides its whole container rather
        // than the text view alone.
        mainTextView.visibility = if (main.isEmpty()) GONE else VISIBLE
        val subFrameView =
            findViewById<View>(R.id.sub_container_view) as LinearLayout
        subFrameView.visibility = if (sub.isEmpty()) GONE else VISIBLE

        val bottomMenuView =
            findViewById<View>(R.id.note_detail_pages_bottom_menu) as NotesBottomMenuView

        // set up create date
        bottomMenuView.createDate = createDate

        // set up current page
        if (page != null) {
            // The page number is formatted through a string resource; a null page sets currentPage
            // to null.
            bottomMenuView.currentPage = resources.getString(R.string.note_detail_page_number, page)
        } else {
            bottomMenuView.currentPage = null
        }
    }

    /**
     * Does nothing when no image URI is bound or no listener has been set.
     */
    private fun onImageTapped(view: View) {
        val uri = imageUri ?: return
        listener?.onImageClicked(noteUuid, uri)
    }
}
