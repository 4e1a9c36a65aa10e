/*
 * A bottom toolbar for bookshelf editing with delete, move and select-all buttons. Each button
 * forwards its tap to a single BottomMenuListener. Callers push the selected counts through
 * setCounts, and each count's setter restyles its own button as active when the count is above
 * zero. The select-all state is toggled on tap or set through checkAll, and either way the setter
 * swaps the check icon.
 */
package sh.tyy.dalvotia.bookshelf

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import platform.DimensionUtils
import dalvotia.app.R

internal class BookShelfBottomMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var deleteCount: Int = 0
        set(value) {
            field = value

            updateDeleteUi()
        }
    private var moveCount: Int = 0
        set(value) {
            field = value

            updateMoveUi()

        }

    private var listener: BottomMenuListener? = null

    /**
     * The setter swaps the select-all icon between its on and off drawables and then refreshes the
     * delete button.
     */
    private var allChecked = false
        set(value) {
            field = value

            selectAllIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (value) R.drawable.bottom_toolbar_check_all_on else R.drawable.bottom_toolbar_check_all_off
                )
            )

            updateDeleteUi()
        }

    private val deleteButton: View
    private val deleteText: TextView
    private val deleteIcon: ImageView
    private val moveButton: View
    private val moveText: TextView
    private val moveIcon: ImageView
    private val selectAllButton: View
    private val selectAllIcon: ImageView

    /**
     * The views must be looked up before updateDeleteUi runs, since it reads deleteText and
     * deleteIcon.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_bookshelf, this, true)

        deleteButton = findViewById(R.id.delete_btn)
        deleteText = findViewById(R.id.text_delete)
        deleteIcon = findViewById(R.id.delete_icon)
        moveButton = findViewById(R.id.move_btn)
        moveText = findViewById(R.id.move_text)
        moveIcon = findViewById(R.id.move_icon)
        selectAllButton = findViewById(R.id.select_all)
        selectAllIcon = findViewById(R.id.select_all_icon)

        updateDeleteUi()

        deleteButton.setOnClickListener {
            onDeleteClick(it)
        }
        moveButton.setOnClickListener {
            onMoveClick(it)
        }
        selectAllButton.setOnClickListener {
            onSelectAllClick(it)
        }

        initUi()
    }

    /**
     * This sets the select-all icon straight to the off drawable without changing allChecked.
     */
    fun initUi() {
        findViewById<TextView>(R.id.select_all_text).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.dimo_gunmetal
            )
        )
        findViewById<ImageView>(R.id.select_all_icon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bottom_toolbar_check_all_off))

        background = ContextCompat.getDrawable(context, R.drawable.bottom_menu_bg)

        updateMoveUi()
        updateDeleteUi()
    }

    private fun onDeleteClick(it: View) {
        listener?.onDelete()
    }

    private fun onMoveClick(it: View) {
        listener?.onMove()
    }

    /**
     * The local state flips before the listener is called, and the callback carries no argument
     * saying which way it flipped.
     */
    private fun onSelectAllClick(view: View) {
        allChecked = !allChecked

        listener?.onSelectAll()
    }

    private fun updateDeleteUi() {
        deleteText.text = context.getString(R.string.delete)

        // Only a positive count highlights delete; zero or a negative count shows the normal
        // style.
        if (deleteCount > 0) {
            deleteText.setTextColor(resources.getColor(R.color.dimo_static_salmon))
            deleteIcon.setImageResource(R.drawable.main_edit_delete_highlight)
        } else {
            deleteText.setTextColor(resources.getColor(R.color.menu_edit_normal))
            deleteIcon.setImageResource(R.drawable.main_edit_delete)
        }
    }

    private fun updateMoveUi() {
        val isDark = DimensionUtils.isDarkMode(context)
        if (moveCount > 0) {
            moveText.setTextColor(ContextCompat.getColor(context, R.color.dimo_gunmetal))

            // In dark mode the icon gets an opaque white tint when active and a fixed opaque grey
            // when inactive; light mode removes any tint.
            if (isDark) {
                moveIcon.setColorFilter(Color.argb(255, 255, 255, 255))
            } else {
                moveIcon.colorFilter = null
            }

            moveIcon.setImageResource(R.drawable.main_edit_group_highlight)
        } else {
            moveText.setTextColor(ContextCompat.getColor(context, R.color.menu_edit_normal))

            if (isDark) {
                moveIcon.setColorFilter(Color.argb(255, 74, 78, 87))
            } else {
                moveIcon.colorFilter = null
            }

            moveIcon.setImageResource(R.drawable.main_edit_group)
        }
    }

    /**
     * Unlike a tap, this does not notify the listener.
     */
    fun checkAll(isChecked: Boolean) {
        allChecked = isChecked
    }

    /**
     * Each assignment runs its own setter, so the delete button restyles before the move button.
     */
    fun setCounts(deleteCount: Int, moveCount: Int) {
        this.deleteCount = deleteCount
        this.moveCount = moveCount
    }

    fun setBookShelfBottomMenuListener(listener: BottomMenuListener) {
        // Only one listener is kept, and a new one replaces the old; until one is set, taps change
        // the local state only.
        this.listener = listener
    }

    interface BottomMenuListener {
        fun onDelete()
        fun onMove()
        fun onSelectAll()
    }

}
