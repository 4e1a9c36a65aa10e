/*
 * Menu panel that inflates its own layout and sends taps on five items (edit, delete, share, copy
 * and save-image) to one swappable listener. Two properties show or hide the share and save-image
 * items by reading and writing the items' visibility, so those items can be toggled at any time
 * after construction.
 */
package sh.tyy.dalvotia.notedetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import dalvotia.app.R
import sh.tyy.dalvotia.popmenu.MenuItemButton

class NoteDetailMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // region Variables
    var listener: NoteMenuListener? = null
    // endregion

    // region Initialization
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_menu_note_detail, this, true)
        // ViewGroups skip their own drawing pass by default; this turns it back on for this view.
        setWillNotDraw(false)

        // Each click reads the listener at tap time, so a listener set later still works, and
        // while it is null taps do nothing.
        findViewById<MenuItemButton>(R.id.item_edit).setOnClickListener {
            listener?.onEdit()
        }

        findViewById<MenuItemButton>(R.id.item_delete).setOnClickListener {
            listener?.onDelete()
        }

        findViewById<MenuItemButton>(R.id.item_share).setOnClickListener {
            listener?.onShareClicked()
        }

        findViewById<MenuItemButton>(R.id.item_copy).setOnClickListener {
            listener?.onCopy()
        }

        findViewById<MenuItemButton>(R.id.item_save_image).setOnClickListener {
            listener?.onSaveImage()
        }
    }


    var visibleSaveImage: Boolean
        get() {
            // Reports true only for VISIBLE, so INVISIBLE also counts as hidden.
            return findViewById<MenuItemButton>(R.id.item_save_image).visibility == VISIBLE
        }
        set(value) {
            // Hiding uses GONE, so the item also gives up its space in the row.
            findViewById<MenuItemButton>(R.id.item_save_image).visibility = if (value) VISIBLE else GONE
        }

    var visibleShare: Boolean
        get() {
            return findViewById<MenuItemButton>(R.id.item_share).visibility == VISIBLE
        }
        set(value) {
            findViewById<MenuItemButton>(R.id.item_share).visibility = if (value) VISIBLE else GONE
        }

    interface NoteMenuListener {
        fun onShareClicked()
        fun onEdit()
        fun onCopy()
        fun onDelete()
        fun onSaveImage()
    }
    // endregion
}
