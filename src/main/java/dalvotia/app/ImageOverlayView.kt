/*
 * Shows a transparent overlay above an image, with a close button at the top and a
 * NotesBottomMenuView at the bottom. The host reacts through the three callback properties and the
 * share listener. The menu's "more" button toggles a pop-up with download and delete items, and
 * each item forwards to onClickSaveImage or onClickDeleteNotes. bindNote fills in the page and
 * date for a note and turns on the share button. The window insets pad both bars clear of the
 * system bars.
 */
package dalvotia.app

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.build.MenuData
import app.build.PopMenuWindow
import app.build.VerticalGravity
import sh.tyy.dalvotia.bookdetail.BookDetailPopMenuHelper
import java.text.SimpleDateFormat
import java.util.Date
import android.widget.FrameLayout
import android.widget.ImageView

class ImageOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), NotesBottomMenuView.Listener {
    /**
     * Shows minutes but not seconds, in the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    var onCloseClick: () -> Unit = {}
    var onClickDeleteNotes: () -> Unit = {}
    var onClickSaveImage: () -> Unit = {}
    /**
     * The item ids reuse BookDetailPopMenuHelper's MenuAction values. The click handler in
     * setupPopupMenu matches on these same values.
     */
    private val menuItems = listOf(
        MenuData(
            BookDetailPopMenuHelper.MenuAction.DOWNLOAD.value,
            context.getString(R.string.notes_pop_menu_download),
            ContextCompat.getDrawable(context, R.drawable.notes_pop_menu_download),
        ),
        MenuData(
            BookDetailPopMenuHelper.MenuAction.DELETE.value,
            context.getString(R.string.image_pop_menu_delete_notes),
            ContextCompat.getDrawable(context, R.drawable.delete),
            textColor = ResourcesCompat.getColor(
                context.resources, R.color.menu_delete_button_color, null
            )
        )
    )
    /**
     * Assigned in init once the layout is inflated, so it is never null after construction.
     */
    private val popupMenu: PopMenuWindow

    init {
        LayoutInflater.from(context).inflate(R.layout.image_overlay_view, this)

        setBackgroundColor(Color.TRANSPARENT)
        findViewById<NotesBottomMenuView>(R.id.menu_view).setNotesBottomMenuListener(this)
        findViewById<NotesBottomMenuView>(R.id.menu_view).setTextColorsWhite()
        // Share stays hidden until bindNote supplies a uuid to share.
        findViewById<NotesBottomMenuView>(R.id.menu_view).setShowShareButton(false)

        popupMenu = PopMenuWindow(context)
        setupPopupMenu(popupMenu)

        findViewById<ImageView>(R.id.close_image).setOnClickListener(::onCloseImageClicked)
    }

    private fun onCloseImageClicked(view: View) {
        onCloseClick()
    }

    private fun setupPopupMenu(menu: PopMenuWindow) {
        // The items are passed as one single group, which is a list holding one list.
        menu.setMenus(listOf(menuItems.toList()))
        menu.setOnItemClick { menuItem: MenuData ->
            when (menuItem.menuIdValue) {

                BookDetailPopMenuHelper.MenuAction.DELETE.value -> {
                    onClickDeleteNotes()
                }

                BookDetailPopMenuHelper.MenuAction.DOWNLOAD.value -> {
                    onClickSaveImage()
                }

                else -> { /* 不处理其他逻辑 */
                }
            }
            // The menu is dismissed after every click, including ids that match no case.
            menu.dismiss()
        }
    }

    private var currentUuid: String? = null
    override fun onShareClicked() {
        // A share click before any bindNote does nothing. After a bind,
        // setImageOverlayShareButtonListener must already have been called, because reading the
        // unset lateinit listener throws.
        val uuid = currentUuid ?: return
        shareListener.onShare(uuid)
    }

    fun isMenuVisible(): Boolean {
        return findViewById<NotesBottomMenuView>(R.id.menu_view).visibility == View.VISIBLE
    }

    fun bindNote(uuid: String, page: Int?, createDate: Date) {
        currentUuid = uuid
        findViewById<NotesBottomMenuView>(R.id.menu_view).setShowShareButton(true)
        // A null page leaves the page text from the previous bind in place.
        page?.let {
            findViewById<NotesBottomMenuView>(R.id.menu_view).currentPage = (
                context.getString(
                    R.string.note_page_format, page
                )
            )
        }
        findViewById<NotesBottomMenuView>(R.id.menu_view).createDate = dateFormat.format(createDate)
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        // Null insets give zero padding. Otherwise the status bar height pads the top toolbar and
        // the navigation bar height pads the bottom menu.
        findViewById<FrameLayout>(R.id.top_toolbar_container).setPadding(0, insets?.systemWindowInsetTop ?: 0, 0, 0)
        findViewById<NotesBottomMenuView>(R.id.menu_view).setPadding(0, 0, 0, insets?.systemWindowInsetBottom ?: 0)
        return super.onApplyWindowInsets(insets)
    }

    /**
     * A second tap on "more" while the pop-up is showing closes it.
     */
    override fun onClickMore(view: View) {
        if (popupMenu.isShowing()) {
            popupMenu.dismiss()
        } else {
            popupMenu.showAtAnchorSimple(view, 0, VerticalGravity.BOTTOM)
        }
    }

    interface NoteActionListener {
        fun onShare(uuid: String)
    }

    private lateinit var shareListener: NoteActionListener

    fun setImageOverlayShareButtonListener(listener: NoteActionListener) {
        shareListener = listener
    }

    fun setShowBottomToolbar(value: Boolean) {
        // INVISIBLE keeps the menu's layout space, so the image area does not move when the menu
        // is hidden.
        findViewById<NotesBottomMenuView>(R.id.menu_view).visibility = if (value) View.VISIBLE else View.INVISIBLE
    }
}
