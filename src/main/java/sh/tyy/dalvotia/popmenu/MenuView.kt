/*
 * Holds the pop-up menu's item buttons and turns taps on them into MenuAction values for a single
 * listener. On construction it inflates the layout, loads the menu background drawable, and wires
 * each of the six item buttons to report its own action. A tap while no listener is set does
 * nothing. The share and save-image items can be shown or hidden, and hidden items take up no
 * space. The background is painted by hand in onDraw from one drawable: it is drawn over the left
 * half and then mirrored onto the right half.
 */
package sh.tyy.dalvotia.popmenu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import dalvotia.app.R

class MenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr)
{
    interface MenuListener {
        fun onMenuItemClick(action: MenuAction)
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private val menuBackground: Drawable

    init {
        LayoutInflater.from(context).inflate(R.layout.pop_menu_view, this, true)
        val res = getResources()
        menuBackground = res.getDrawable(R.drawable.pop_menu_bg)
        // As a ViewGroup, RelativeLayout skips onDraw by default; clearing this flag makes the
        // hand-painted background run.
        setWillNotDraw(false)

        (findCachedView(R.id.item_edit) as MenuItemButton).setOnClickListener { v -> onEditClick(v) }
        (findCachedView(R.id.item_delete) as MenuItemButton).setOnClickListener { v -> onDeleteClick(v) }
        (findCachedView(R.id.item_share) as MenuItemButton).setOnClickListener { v -> onShareClick(v) }
        (findCachedView(R.id.item_copy) as MenuItemButton).setOnClickListener { v -> onCopyClick(v) }
        (findCachedView(R.id.item_save_image) as MenuItemButton).setOnClickListener { v -> onSaveClick(v) }
        (findCachedView(R.id.item_full_screen) as MenuItemButton).setOnClickListener { v -> onFullScreenClick(v) }
    }

    var listener: MenuListener? = null
    private fun onEditClick(view: View) {listener?.onMenuItemClick(MenuAction.EDIT)}
    private fun onDeleteClick(view: View) {listener?.onMenuItemClick(MenuAction.DELETE)}
    private fun onShareClick(view: View) {listener?.onMenuItemClick(MenuAction.SHARE)}
    private fun onCopyClick(view: View) {listener?.onMenuItemClick(MenuAction.COPY)}
    private fun onSaveClick(view: View) {listener?.onMenuItemClick(MenuAction.SAVE)}
    private fun onFullScreenClick(view: View) {listener?.onMenuItemClick(MenuAction.FULL_SCREEN)}

    fun clearViewCache() {viewCache.clear()}
    /**
     * This uses the same id cache pattern as MenuItemButton, and an id that is not found is
     * retried on later calls.
     */
    fun findCachedView(viewId: Int): View?
    {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * One matrix is kept and reused so that onDraw allocates nothing per frame. It is reset at the
     * start of each draw.
     */
    private val mirrorMatrix = Matrix()

    /**
     * GONE rather than INVISIBLE, so a hidden item frees its space and the menu shrinks the next
     * time it is measured.
     */
    fun setVisibleShare(value: Boolean) {
        (findCachedView(R.id.item_share) as MenuItemButton).visibility = if (value) View.VISIBLE else View.GONE
    }

    fun isShareVisible(): Boolean {
        return (findCachedView(R.id.item_share) as MenuItemButton).visibility == View.VISIBLE
    }

    fun setVisibleSaveImage(value: Boolean) {
        (findCachedView(R.id.item_save_image) as MenuItemButton).visibility = if (value) View.VISIBLE else View.GONE}

    fun isSaveImageVisible(): Boolean {
        return (findCachedView(R.id.item_save_image) as MenuItemButton).visibility == View.VISIBLE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas);

        // draw the left half, then mirror it to form the right half
        canvas?.save();
        mirrorMatrix.reset();
        // The drawable's bounds cover only the left half, from x 0 to width / 2, for both draw
        // calls.
        menuBackground.setBounds(0, 0, width / 2, height);
        canvas?.let { menuBackground.draw(it) };
        // This flips horizontally about the line x = width / 2, so a point at x maps to width - x.
        // For a width of 200, the left-half drawing at 0..100 lands on 200..100.
        mirrorMatrix.preScale(-1f, 1f, (width / 2).toFloat(), (height / 2).toFloat());
        canvas?.concat(mirrorMatrix);
        canvas?.let { menuBackground.draw(it) }
        // Restoring the canvas removes the mirror transform before the child items are drawn after
        // onDraw.
        canvas?.restore();
    }
}
