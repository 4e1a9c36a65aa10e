/*
 * Builds the note editor's toolbar from a layout, wires its photo, scan, experience and
 * full/half-width buttons, and forwards each tap to a single delegate. Each tap hands the delegate
 * the toolbar's current experience or width state. Callers set experienceState, photo enablement,
 * guide visibility and width-button visibility from outside. Button views are resolved once in
 * init through an id-to-view cache that later lookups reuse.
 */
package sh.tyy.dalvotia.editor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import dalvotia.app.R

class EditorToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ExperienceState {
        ADD,
        SHOW,
        HIDE,
    }

    /**
     * Setting this only relabels the experience button: ADD and SHOW share the show icon and
     * differ only in text. Nothing in this class assigns it, so after onExperienceClick the
     * delegate must set the next state for the label to change.
     */
    var experienceState = ExperienceState.ADD
        set(value) {
            field = value
            when (value) {
                ExperienceState.ADD -> {
                    experienceButton.text = context.getString(R.string.note_editor_add_experience)
                    experienceButton.icon = ContextCompat.getDrawable(context, R.drawable.toolbar_show_experience)
                }
                ExperienceState.SHOW -> {
                    experienceButton.text = context.getString(R.string.note_editor_show_experience)
                    experienceButton.icon = ContextCompat.getDrawable(context, R.drawable.toolbar_show_experience)
                }
                ExperienceState.HIDE -> {
                    experienceButton.text = context.getString(R.string.note_editor_hide_experience)
                    experienceButton.icon = ContextCompat.getDrawable(context, R.drawable.toolbar_hide_experience)
                }
            }
        }

    var delegate: EditorToolbarDelegate? = null

    private val photoButton: EditorToolbarItemView
    private val scanButton: EditorToolbarItemView
    private val experienceButton: EditorToolbarItemView
    private val fullHalfWidthButton: EditorToolbarItemView

    /**
     * The initial true does not run the setter, so the button shows the text and icon its layout
     * gives it until the first tap.
     */
    private var fullWidth = true
        set(value) {
            field = value
            fullHalfWidthButton.text = context.getString(if (value) R.string.note_editor_full_width else R.string.note_editor_half_width)
            fullHalfWidthButton.icon = if (value) ContextCompat.getDrawable(context, R.drawable.toolbar_full_width) else ContextCompat.getDrawable(context, R.drawable.toolbar_half_width)
        }

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.toolbar_editor, this, true)

        // setOnClickListener also makes a view clickable, so attaching listeners here comes before
        // any setPhotoEnabled(false) can turn clickability off.
        fullHalfWidthButton = findCachedView(R.id.full_half_width_button) as EditorToolbarItemView
        fullHalfWidthButton.setOnClickListener(this::onFullHalfWidthClicked)

        photoButton = findCachedView(R.id.photo_button) as EditorToolbarItemView
        photoButton.setOnClickListener(this::onPhotoClicked)

        scanButton = findCachedView(R.id.scan_button) as EditorToolbarItemView
        scanButton.setOnClickListener(this::onScanClicked)

        experienceButton = findCachedView(R.id.experience_button) as EditorToolbarItemView
        experienceButton.setOnClickListener(this::onExperienceClicked)
    }

    fun setPhotoEnabled(enabled: Boolean) = photoButton.setItemEnabled(enabled)
    fun isPhotoEnabled() = photoButton.isItemEnabled()

    fun setShowFullHalfWidthButton(value: Boolean) {
        fullHalfWidthButton.visibility = if (value) VISIBLE else GONE
    }

    val isFullHalfWidthButtonVisible get() = fullHalfWidthButton.visibility == VISIBLE

    fun setShownGuide(value: Boolean) {
        // The !! makes a toolbar layout without guide_view throw here.
        findCachedView(R.id.guide_view)!!.visibility = if (value) VISIBLE else GONE
    }

    fun isGuideShown() = findCachedView(R.id.guide_view)!!.visibility == VISIBLE

    private fun onFullHalfWidthClicked(v: View) {
        // The delegate gets the state before the toggle. Starting from true, the first tap reports
        // true and relabels the button to half width, and the second tap reports false.
        delegate?.onFullHalfWidthClick(fullWidth)
        fullWidth = !fullWidth
    }

    private fun onPhotoClicked(v: View) {
        delegate?.onPhotoClick()
    }

    private fun onScanClicked(v: View) {
        delegate?.onScanClick()
    }

    private fun onExperienceClicked(v: View) {
        delegate?.onExperienceClick(experienceState)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 通过缓存查找 findViewById 的结果，单个 View 的 id 不变情况下，使用该方法频繁查找可以获得更好的查找性能
     */
    fun findCachedView(id: Int): View? {
        // Only found views are stored, so an id missing from the layout is searched again on every
        // call. Call clearViewCache if cached children are replaced.
        return viewCache[id] ?: findViewById<View>(id)?.also { v ->
            viewCache[id] = v
        }
    }

    interface EditorToolbarDelegate {

        fun onFullHalfWidthClick(fullWidth: Boolean)

        fun onPhotoClick()

        fun onScanClick()

        fun onExperienceClick(experienceState: ExperienceState)

    }

}
