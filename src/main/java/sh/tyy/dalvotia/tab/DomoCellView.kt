/*
 * A custom row view that shows a text label, an arrow, an optional dot, a numeric badge and a
 * sender image in a rounded container. The init block inflates the layout into this view first,
 * and every child accessor depends on that having happened. The sender is set in one of two ways:
 * the user path or the community path. Each path swaps the container background and then has Glide
 * load the image into the same image view, so whichever call runs last decides what is shown.
 */
package sh.tyy.dalvotia.tab

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.loadWithUidFallback
import com.talribex.uikit.view.clipToBoundsOutline
import dalvotia.app.R

class DomoCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Each accessor is a getter that calls findViewById on every access, so the lookup repeats
     * each time and only finds a child after init has inflated the layout.
     */
    private val notification_count_text_view: TextView get() = findViewById(R.id.notification_count_text_view)
    private val notification_sender_container: FrameLayout get() = findViewById(R.id.notification_sender_container)
    private val notification_sender_image_view: ImageView get() = findViewById(R.id.notification_sender_image_view)
    private val text_view: TextView get() = findViewById(R.id.text_view)
    private val arrow_view: ImageView get() = findViewById(R.id.arrow_view)
    private val dot_view: View get() = findViewById(R.id.dot_view)

    var count: Int? = null
        set(value) {
            // A null, zero or negative count hides the badge and clears its text; INVISIBLE keeps
            // its space in the layout. For example, 5 shows "5" and -1 hides it.
            field = value
            if ((value ?: 0) > 0) {
                notification_count_text_view.visibility = VISIBLE
                notification_count_text_view.text = "$value"
            } else {
                notification_count_text_view.visibility = INVISIBLE
                notification_count_text_view.text = null
            }
        }

    init {
        // Inflating with attachToRoot set to true adds the layout's children directly to this
        // view, so it must run before the clipping calls below.
        LayoutInflater.from(context).inflate(R.layout.domo_cell_view, this, true)
        notification_count_text_view.clipToBoundsOutline()
        notification_sender_container.clipToOutline = true
    }

    fun applyStyle(
        @ColorRes textColor: Int = R.color.dimo_gunmetal,
        @ColorRes secondaryColor: Int = R.color.dimo_white_two,
        @DrawableRes arrowDrawable: Int = R.drawable.dimo_next_cell_round_arrow,
    ) {
        // Both resource ids are resolved through ContextCompat against this view's context at call
        // time.
        text_view.setTextColor(ContextCompat.getColor(context, textColor))
        arrow_view.setImageDrawable(ContextCompat.getDrawable(context, arrowDrawable))
    }

    fun setUserSender(uid: Int?, icon: Uri?) {
        // The background is swapped before the load starts, so the user-style frame shows while
        // the image is still loading.
        notification_sender_container.background =
            ContextCompat.getDrawable(context, R.drawable.domo_cell_user_sender_bg)
        Glide.with(context)
            .loadWithUidFallback(uid, icon)
            .into(notification_sender_image_view)
    }

    fun setCommunityIcon(uri: Uri?) {
        // This mirrors setUserSender but uses the community background and loader, and it targets
        // the same image view.
        notification_sender_container.background =
            ContextCompat.getDrawable(context, R.drawable.domo_cell_subdomo_sender_bg)
        Glide.with(context)
            .loadSubdomoIcon(uri)
            .into(notification_sender_image_view)
    }

    var isSenderIconHidden: Boolean
        get() = notification_sender_container.visibility == INVISIBLE
        set(value) {
            notification_sender_container.visibility = if (value) INVISIBLE else VISIBLE
        }

    var isShowDot: Boolean
        get() = dot_view.visibility == VISIBLE
        set(value) {
            // Unlike the sender icon, a hidden dot uses GONE, so it gives up its layout space.
            dot_view.visibility = if (value) VISIBLE else GONE
        }
}
