/*
 * Binds one note row: page label, date, main text, secondary experience text and an optional
 * image. Row taps, share, more and image clicks are forwarded to the adapter's ItemClickListener.
 * A touch listener records where the finger went down so the later click can report that point.
 * bind must run before any share or more event, because both read currentNote. Images load through
 * Fresco, and its load callbacks size the view by clamping the image's aspect ratio between two
 * dimension resources.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.talribex.uikit.ExpandableTextView
import dalvotia.app.NotesBottomMenuView
import dalvotia.app.R
import sh.tyy.dalvotia.database.Note
import dalvotia.app.parseImageUri

class NoteViewHolder(
    val isExpandable: Boolean,
    itemView: View
) : RecyclerView.ViewHolder(itemView), NotesBottomMenuView.Listener {

    private var clickListener: NoteAdapter.ItemClickListener? = null
    /**
     * Each child view is looked up once and typed as nullable. Every use goes through a safe call,
     * so a missing id only skips that part of the row.
     */
    private val bottomMenu: NotesBottomMenuView? = itemView.findViewById(R.id.notes_bottom_menu_view)
    private val expandableTextView: ExpandableTextView? = itemView.findViewById(R.id.expand_text_view_main)
    private val subText: TextView? = itemView.findViewById(R.id.text_sub)
    private val divider: View? = itemView.findViewById(R.id.text_divider)
    private val imageView: SimpleDraweeView? = itemView.findViewById(R.id.drawee_view)
    /**
     * Assigned in bind. Reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentNote: ListNoteViewModel
    /**
     * Last ACTION_DOWN location in item coordinates. It stays null until the first touch, and
     * clicks that arrive while it is null report nothing.
     */
    private var touchPoint: Point? = null
    private val highlightColor = ForegroundColorSpan(
        itemView.context.resources.getColor(R.color.dimo_static_dodger_blue)
    )

    init {
        itemView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchPoint = Point(event.x.toInt(), event.y.toInt())
            }
            // Returning false leaves the event unconsumed, so the normal click handling still
            // runs.
            false
        }
        bottomMenu?.setNotesBottomMenuListener(this)
        itemView.setOnClickListener { view ->
            touchPoint?.let { point ->
                clickListener?.onNoteClicked(view, adapterPosition, point.x, point.y)
            }
        }
        expandableTextView?.expandable = isExpandable
        expandableTextView?.highlightColor = highlightColor
    }

    override fun onShareClicked() {
        clickListener?.onShare(currentNote.uuid)
    }

    override fun onClickMore(view: View) {
        clickListener?.onMoreClicked(view, currentNote.uuid)
    }

    fun setItemClickListener(listener: NoteAdapter.ItemClickListener?) {
        clickListener = listener
    }

    fun bind(context: Context, note: ListNoteViewModel, collapsedStatus: SparseBooleanArray, position: Int, highlightQuery: String? = null) {
        currentNote = note
        // A non-null page is formatted through a string resource. A null page clears the label, so
        // a recycled row keeps no old page.
        if (note.page != null) {
            bottomMenu?.currentPage =
                context.resources.getString(R.string.note_page_format, note.page)
        } else {
            bottomMenu?.currentPage = null
        }
        bottomMenu?.createDate = note.createTime
        val content = note.displayContent()
        // When both texts exist, content goes to the expandable view and experience goes below the
        // divider. Otherwise the one non-empty text takes the main view, and the secondary area is
        // hidden and emptied so no stale text remains.
        if (note.hasContentAndExperience()) {
            divider?.visibility = View.VISIBLE
            subText?.visibility = View.VISIBLE
            subText?.bindHighlightedText(note.experience, highlightQuery, highlightColor)
        } else {
            divider?.visibility = View.GONE
            subText?.visibility = View.GONE
            subText?.text = ""
        }
        // The position and the shared array let the expandable view restore each row's collapsed
        // state.
        expandableTextView?.setContent(content, collapsedStatus, position, highlightQuery)
        expandableTextView?.visibility = if (content.isNotEmpty()) View.VISIBLE else View.GONE
        // The view is hidden when there is no image, but a controller is still built from the
        // empty value.
        imageView?.visibility = if (note.image.isEmpty()) View.GONE else View.VISIBLE
        // Both final and intermediate images resize the view, so progressive previews already take
        // the clamped shape.
        imageView?.controller = Fresco.newDraweeControllerBuilder()
            .setUri(Note.parseImageUri(note.image))
            .setControllerListener(object : ControllerListener<ImageInfo> {
                override fun onSubmit(id: String?, callerContext: Any?) {
                }

                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    updateAspectRatio(imageInfo)
                }

                override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                    updateAspectRatio(imageInfo)
                }

                override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                }

                override fun onRelease(id: String?) {
                }
            })
            .build()
        // The uri is parsed again on each click. A value that does not parse gives no callback.
        imageView?.setOnClickListener {
            val uri = Note.parseImageUri(note.image)
            if (uri != null) {
                clickListener?.onImageClicked(note.uuid, uri)
            }
        }
    }

    private fun updateAspectRatio(imageInfo: ImageInfo?) {
        val view = imageView ?: return
        if (imageInfo == null) {
            return
        }
        // Both bounds are read as float resources, with references resolved.
        val minRatioValue = TypedValue()
        val maxRatioValue = TypedValue()
        itemView.context.resources.getValue(
            R.dimen.book_detail_note_image_min_aspect_ratio,
            minRatioValue,
            true,
        )
        itemView.context.resources.getValue(
            R.dimen.book_detail_note_image_max_aspect_ratio,
            maxRatioValue,
            true,
        )
        val minAspectRatio = minRatioValue.float
        val maxAspectRatio = maxRatioValue.float
        // A zero or negative height gives 0, which the clamp then raises to the minimum. Example:
        // 1200x400 gives 3.0, and with a range of 0.5 to 2.0 the view gets 2.0.
        val actualAspectRatio = if (imageInfo.height > 0) {
            imageInfo.width.toFloat() / imageInfo.height.toFloat()
        } else {
            0f
        }
        // The maximum is applied last, so if the minimum resource exceeds the maximum, the maximum
        // wins.
        view.aspectRatio = actualAspectRatio
            .coerceAtLeast(minAspectRatio)
            .coerceAtMost(maxAspectRatio)
    }
}
