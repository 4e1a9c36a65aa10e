/*
 * Profile header for the Me page. It inflates its layout once, then writes the avatar, title,
 * subtitle and VIP badge straight into its child views. The avatar is loaded through Picasso, with
 * a placeholder when there is no URL. The badge's visibility and image follow vipType, and
 * applyColors reapplies theme colors and icons to the same views.
 */
package sh.tyy.dalvotia.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talribex.uikit.RoundImageView
import com.squareup.picasso.Picasso
import kotlin.jvm.JvmOverloads
import dalvotia.app.R
import sh.tyy.dalvotia.usercenter.model.VIPType

class MeProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Has no equality check, so every assignment starts a new load. A null or empty URL loads the
     * placeholder drawable. Otherwise the image is cropped to 1024 by 1024 and only ever shrunk,
     * never enlarged.
     */
    private var avatarUrl: String? = null
        set(value) {
            field = value
            if (value.isNullOrEmpty()) {
                Picasso.get().load(R.drawable.empty_avator)
                    .into(findViewById<RoundImageView>(R.id.avatar_image))
            } else {
                Picasso.get().load(value)
                    .resize(1024, 1024)
                    .centerCrop()
                    .onlyScaleDown()
                    .into(findViewById<RoundImageView>(R.id.avatar_image))
            }
        }

    /**
     * Assigning the current value does nothing. Because the initial value is NONE, setting NONE
     * first leaves the badge with whatever visibility the layout gives it.
     */
    var vipType: VIPType = VIPType.NONE
        set(value) {
            if (field == value) return
            field = value
            when (field) {
                VIPType.NONE -> {
                    findViewById<ImageView>(R.id.vip_icon_image_view).visibility = View.GONE
                }
                VIPType.SUBSCRIPTION -> {
                    findViewById<ImageView>(R.id.vip_icon_image_view).let {
                        it.visibility = View.VISIBLE
                        it.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.me_header_vip_sub))
                    }
                }
                VIPType.PERMANENT -> {
                    findViewById<ImageView>(R.id.vip_icon_image_view).let {
                        it.visibility = View.VISIBLE
                        it.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.me_header_vip_permanent))
                    }
                }
            }
        }

    /**
     * The property setters look up child views, so they only work after this inflation. The
     * initial property values bypass the setters.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.header_me_profile, this, true)
    }

    fun getAvatar(): String? = avatarUrl

    /**
     * Returns the text as a string, so it is never null; unset text gives an empty string.
     */
    fun getTitle(): String? = findViewById<TextView>(R.id.title_text_view).text.toString()

    fun getSubtitle(): String? = findViewById<TextView>(R.id.subtitle_text_view).text.toString()

    fun setAvatar(url: String?) {
        avatarUrl = url
    }

    fun setTitle(text: String?) {
        findViewById<TextView>(R.id.title_text_view).text = text
    }

    fun setSubtitle(text: String?) {
        findViewById<TextView>(R.id.subtitle_text_view).text = text
    }

    /**
     * Changes colors and drawables only. The badge picks the permanent icon for PERMANENT and the
     * subscription icon otherwise, NONE included, and keeps its current visibility.
     */
    fun applyColors() {
        findViewById<TextView>(R.id.title_text_view)
            .setTextColor(ContextCompat.getColor(context, R.color.dimo_gunmetal))
        findViewById<TextView>(R.id.subtitle_text_view)
            .setTextColor(ContextCompat.getColor(context, R.color.me_dimo_account))
        findViewById<RoundImageView>(R.id.avatar_image)
            .borderColor = ContextCompat.getColor(context, R.color.border_color)
        findViewById<ImageView>(R.id.arrow_view)
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.me_header_arrow))
        findViewById<ImageView>(R.id.vip_icon_image_view)
            .setImageDrawable(ContextCompat.getDrawable(context,
                if (vipType == VIPType.PERMANENT) R.drawable.me_header_vip_permanent else R.drawable.me_header_vip_sub))
    }
}
