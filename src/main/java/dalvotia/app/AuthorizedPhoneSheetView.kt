/*
 * Self-inflating bottom-sheet view that offers three choices for a phone number: allow, use
 * another phone, or reject. Its init inflates the layout into itself, rounds only the top corners
 * through RoundOutlineProvider, and wires each button to the single SheetListener set later. The
 * icon, phone, subtitle and title properties hold no state of their own. Each get and set looks up
 * the inflated child view by id, so they only work after init has run. applyThemeColors sets
 * background and text colors from color resources and can be called repeatedly.
 */
package dalvotia.app

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.talribex.uikit.view.clipToBoundsOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class AuthorizedPhoneSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    interface SheetListener {
        fun onAllow()
        fun onUseOtherPhone()
        fun onReject()
    }

    /**
     * Only one listener is kept; taps that arrive before setListener are dropped by the safe calls
     * below.
     */
    private var listener: SheetListener? = null

    /**
     * Reads and writes straight through to the ImageView, repeating findViewById on every access.
     */
    var icon: Drawable?
        get() = findViewById<ImageView>(R.id.icon_image_view).drawable
        set(value) {
            val imgView = findViewById<ImageView>(R.id.icon_image_view)
            imgView.setImageDrawable(value)
        }

    var phone: CharSequence?
        get() = findViewById<TextView>(R.id.phone_text_view).text
        set(value) {
            val textView = findViewById<TextView>(R.id.phone_text_view)
            textView.text = value
        }

    var subtitle: CharSequence?
        get() = findViewById<TextView>(R.id.subtitle_text_view).text
        set(value) {
            val textView = findViewById<TextView>(R.id.subtitle_text_view)
            textView.text = value
        }

    var title: CharSequence?
        get() = findViewById<TextView>(R.id.title_text_view).text
        set(value) {
            val textView = findViewById<TextView>(R.id.title_text_view)
            textView.text = value
        }

    init {
        // With a root and attachToRoot true, inflate returns the root, so view is this sheet
        // itself and the outline below applies to the whole sheet.
        val view = LayoutInflater.from(context).inflate(R.layout.authorized_phone_sheet, this, true)

        // This one radius is both the corner size and the amount the outline reaches past the
        // bottom edge.
        val radius = DimensionUtils.dpToPx(16)
        view.outlineProvider = RoundOutlineProvider(radius)
        view.clipToOutline = true

        val allowButton: TextView = findViewById(R.id.allow_button)
        allowButton.clipToBoundsOutline()

        val rejectButton: TextView = findViewById(R.id.reject_button)
        // Reject only reports to the listener; AuthorizedPhonePopup handles it by dismissing
        // without telling its own listener.
        rejectButton.setDebouncedClickListener {
            this.listener?.onReject()
        }

        allowButton.setDebouncedClickListener {
            this.listener?.onAllow()
        }

        val useOtherPhoneButton: TextView = findViewById(R.id.use_other_phone_button)
        useOtherPhoneButton.setDebouncedClickListener {
            this.listener?.onUseOtherPhone()
        }

        rejectButton.clipToBoundsOutline()
    }

    fun setListener(listener: SheetListener) {
        this.listener = listener
    }

    /**
     * The phone title, phone, and title texts share one color, while the subtitle uses its own.
     */
    fun applyThemeColors() {
        val sheetRoot = findViewById<ConstraintLayout>(R.id.sheet_root_view)
        sheetRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.dimoDetailBackground))
        val rejectButton = findViewById<TextView>(R.id.reject_button)
        rejectButton.setBackgroundColor(ContextCompat.getColor(context, R.color.authorized_phone_sheet_reject_button_bg))

        val phoneTitleTextView = findViewById<TextView>(R.id.phone_title_text_view)
        phoneTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.authorized_phone_sheet_title))
        val phoneTextView = findViewById<TextView>(R.id.phone_text_view)
        phoneTextView.setTextColor(ContextCompat.getColor(context, R.color.authorized_phone_sheet_title))
        val titleTextView = findViewById<TextView>(R.id.title_text_view)
        titleTextView.setTextColor(ContextCompat.getColor(context, R.color.authorized_phone_sheet_title))
        val subtitleTextView = findViewById<TextView>(R.id.subtitle_text_view)
        subtitleTextView.setTextColor(ContextCompat.getColor(context, R.color.authorized_phone_sheet_subtitle))
    }

    /**
     * Outline whose rectangle extends radius pixels below the view, so clipping rounds the top two
     * corners and leaves the bottom corners square.
     */
    class RoundOutlineProvider(private val radius: Int): ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // For a 1080x600 view with radius 48, the rect is (0, 0, 1080, 648); the lower rounded
            // corners fall in rows 600 to 648, outside the view, so they are never seen.
            outline.setRoundRect(0, 0, view.width, view.height + radius, radius.toFloat())
        }
    }
}
