/*
 * Builds a share menu from the menu_share layout and lets the owner plug in data and listeners.
 * Two tab icons set currentMenu, whose setter calls updateMenuState to swap the icon highlights
 * and show either the style list or the settings panel. The category and style lists are
 * horizontal RecyclerViews whose adapters and click handlers come from outside. The remaining
 * methods read or set the experience switch, set the confirm button listener and move the style
 * list's scroll position. Each child is looked up by id on every call, so the layout must contain
 * all the ids used here.
 */
package dalvotia.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.suke.widget.SwitchButton
import dalvotia.app.R
import sh.tyy.dalvotia.util.GestureClickHolder

class ShareMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The two panels the tab icons choose between; updateMenuState shows exactly one of them.
     */
    enum class ShareMenuTab {
        STYLE, SETTINGS,
    }

    /**
     * The initializer sets the field without running the setter, which is why init calls
     * updateMenuState itself.
     */
    var currentMenu: ShareMenuTab = ShareMenuTab.STYLE
        set(value) {
            field = value
            updateMenuState()
        }

    init {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them; this must run before anything else in init.
        LayoutInflater.from(context).inflate(R.layout.menu_share, this, true)

        findViewById<ImageView>(R.id.style_menu).setOnClickListener {
            currentMenu = ShareMenuTab.STYLE
        }
        findViewById<ImageView>(R.id.settings_menu).setOnClickListener {
            currentMenu = ShareMenuTab.SETTINGS
        }

        findViewById<RecyclerView>(R.id.category_recycler_view).apply {
            this.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        findViewById<RecyclerView>(R.id.style_recycler_view).apply {
            this.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        // Applies the default STYLE tab to the freshly inflated icons and panels.
        updateMenuState()
    }

    /**
     * Passing null detaches the current adapter and empties the list.
     */
    fun setCategoryAdapter(adapter: RecyclerView.Adapter<CategoryViewHolder>?) {
        findViewById<RecyclerView>(R.id.category_recycler_view).adapter = adapter
    }

    fun setStyleAdapter(adapter: RecyclerView.Adapter<StyleViewHolder>?) {
        findViewById<RecyclerView>(R.id.style_recycler_view).adapter = adapter
    }

    private fun updateMenuState() {
        when (currentMenu) {
            ShareMenuTab.STYLE -> {
                findViewById<ImageView>(R.id.style_menu).setImageDrawable(resources.getDrawable(R.drawable.share_menu_style_selected))
                findViewById<ImageView>(R.id.settings_menu).setImageDrawable(resources.getDrawable(R.drawable.share_menu_settings))
                findViewById<RecyclerView>(R.id.style_recycler_view).visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the hidden panel's space reserved in the
                // layout.
                findViewById<RelativeLayout>(R.id.settings_content_view).visibility = View.INVISIBLE
            }
            ShareMenuTab.SETTINGS -> {
                findViewById<ImageView>(R.id.style_menu).setImageDrawable(resources.getDrawable(R.drawable.share_menu_style))
                findViewById<ImageView>(R.id.settings_menu).setImageDrawable(resources.getDrawable(R.drawable.share_menu_settings_selected))
                findViewById<RecyclerView>(R.id.style_recycler_view).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.settings_content_view).visibility = View.VISIBLE
            }
        }
    }

    fun setCategoryItemClickListener(itemClickListener: GestureClickHolder.OnItemClickListener) {
        // Each call adds another touch listener; earlier ones are not removed.
        findViewById<RecyclerView>(R.id.category_recycler_view).addOnItemTouchListener(
            GestureClickHolder(findViewById(R.id.category_recycler_view), itemClickListener)
        )
    }

    fun setStyleItemClickListener(itemClickListener: GestureClickHolder.OnItemClickListener) {
        findViewById<RecyclerView>(R.id.style_recycler_view).addOnItemTouchListener(
            GestureClickHolder(findViewById(R.id.style_recycler_view), itemClickListener)
        )
    }

    fun setCheckedExperienceSwitch(checked: Boolean) {
        findViewById<SwitchButton>(R.id.switch_button).isChecked = checked
    }

    fun setEnabledExperienceSwitch(enabled: Boolean) {
        findViewById<SwitchButton>(R.id.switch_button).isEnabled = enabled
    }

    fun isExperienceSwitchChecked(): Boolean {
        return findViewById<SwitchButton>(R.id.switch_button).isChecked
    }

    fun isExperienceSwitchEnabled(): Boolean {
        return findViewById<SwitchButton>(R.id.switch_button).isEnabled
    }

    fun setExperienceSwitchCheckedListener(l: SwitchButton.OnCheckedChangeListener) {
        findViewById<SwitchButton>(R.id.switch_button).setOnCheckedChangeListener(l)
    }

    fun setShareButtonClickListener(onClickListener: OnClickListener) {
        findViewById<TextView>(R.id.confirm_btn).setOnClickListener(onClickListener)
    }

    fun scrollStyleToTop() {
        // The cast relies on init having installed a LinearLayoutManager; a different manager set
        // later would throw ClassCastException.
        val lm = findViewById<RecyclerView>(R.id.style_recycler_view).layoutManager as LinearLayoutManager
        lm.scrollToPositionWithOffset(0, 0)
    }

    fun scrollStyleTo(pos: Int) {
        val lm = findViewById<RecyclerView>(R.id.style_recycler_view).layoutManager as LinearLayoutManager
        // Places item pos flush with the list's start edge; for example, pos 3 puts the fourth
        // style at the start of this horizontal, non-reversed list.
        lm.scrollToPositionWithOffset(pos, 0)
    }
}
