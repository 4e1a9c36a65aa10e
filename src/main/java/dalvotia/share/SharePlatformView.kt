/*
 * Provides a share menu: a horizontal list of platform targets above a cancel button, both
 * inflated from one layout. The adapter shows one row per entry of `supportedPlatform`, in list
 * order, using each `Platform`'s label and icon. Taps on a row go to the single listener passed to
 * `setPlatformClickListener`. Taps on cancel go to the listener passed to
 * `setOnCancelClickListener`. The default list has six entries; `TWITTER` and `COPY_LINK` appear
 * only when a caller passes them explicitly.
 */
package dalvotia.share

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import platform.DimensionUtils
import dalvotia.app.R

class SharePlatformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    supportedPlatform: List<Platform> = listOf(
        Platform.PHOTO_LIBRARY, Platform.WECHAT_FRIEND, Platform.WECHAT_TIMELINE, Platform.WEIBO, Platform.QQ, Platform.OTHER
    )
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * `rawValue` is the lowercase string key that `fromRawValue` maps back to a constant.
     */
    enum class Platform(val rawValue: String) {
        PHOTO_LIBRARY("photo_library"),
        WECHAT_FRIEND("wechat_friend"),
        WECHAT_TIMELINE("wechat_timeline"),
        WEIBO("weibo"),
        QQ("qq"),
        TWITTER("twitter"),
        COPY_LINK("copy_link"),
        OTHER("other");

        /**
         * This `when` has no `else`, so a new constant will not compile until it gets a branch
         * here and in `getLabel`.
         */
        fun getIcon(context: Context): Drawable? {
            return when (this) {
                PHOTO_LIBRARY -> ContextCompat.getDrawable(context, R.drawable.share_photo_library)
                WECHAT_FRIEND -> ContextCompat.getDrawable(context, R.drawable.share_wechat)
                WECHAT_TIMELINE -> ContextCompat.getDrawable(context, R.drawable.share_timeline)
                WEIBO -> ContextCompat.getDrawable(context, R.drawable.share_weibo)
                QQ -> ContextCompat.getDrawable(context, R.drawable.share_qq)
                TWITTER -> ContextCompat.getDrawable(context, R.drawable.share_twitter)
                OTHER -> ContextCompat.getDrawable(context, R.drawable.share_other)
                COPY_LINK -> ContextCompat.getDrawable(context, R.drawable.share_copy_link)
            }
        }

        fun getLabel(res: Resources): String {
            return when (this) {
                PHOTO_LIBRARY -> res.getString(R.string.share_photo_library)
                WECHAT_FRIEND -> res.getString(R.string.share_wechat)
                WECHAT_TIMELINE -> res.getString(R.string.share_timeline)
                WEIBO -> res.getString(R.string.share_weibo)
                QQ -> res.getString(R.string.share_qq)
                TWITTER -> res.getString(R.string.share_twitter)
                COPY_LINK -> res.getString(R.string.share_copy_link)
                // `OTHER` uses the shared `common_other` string rather than a `share_` one.
                OTHER -> res.getString(R.string.common_other)
            }
        }

        companion object {
            /**
             * Scans every constant and matches exactly. Unknown or differently cased strings give
             * null.
             */
            fun fromRawValue(raw: String): Platform? {
                return Platform.values().firstOrNull { it.rawValue == raw }
            }
        }
    }

    /**
     * A `fun interface`, so callers can pass a Kotlin lambda, as the share activity does.
     */
    fun interface PlatformClickListener {
        fun onPlatformClick(platform: Platform)
    }

    class PlatformViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Ids come from another module's R class, so `item_share_platform` must contain views with
         * these ids.
         */
        private val titleView = itemView.findViewById<TextView>(com.talribex.camera.R.id.text_view)
        private val iconView = itemView.findViewById<ImageView>(com.talribex.camera.R.id.icon_image_view)

        /**
         * Reads back through `toString()`, so setting null reads back as an empty string rather
         * than null.
         */
        var title: String?
            get() = titleView.text.toString()
            set(value) {
                titleView.text = value
            }

        var iconDrawable: Drawable?
            get() = iconView.drawable
            set(value) {
                iconView.setImageDrawable(value)
            }
    }

    class PlatformAdapter(private val context: Context) : RecyclerView.Adapter<PlatformViewHolder>() {

        /**
         * Every assignment, even of an equal list, rebinds all rows through
         * `notifyDataSetChanged`.
         */
        var platforms: List<Platform> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Only one listener is kept, and setting it again replaces the old one. Taps made before
         * any listener is set are ignored.
         */
        private var listener: PlatformClickListener? = null

        fun setClickListener(listener: PlatformClickListener) {
            this.listener = listener
        }

        override fun getItemCount(): Int = platforms.size

        override fun onBindViewHolder(holder: PlatformViewHolder, position: Int) {
            // An out-of-range position leaves the holder unbound instead of throwing.
            val platform = platforms.getOrNull(position) ?: return
            holder.title = platform.getLabel(context.resources)
            holder.iconDrawable = platform.getIcon(context)
            holder.itemView.setOnClickListener {
                // The listener is read when the tap happens, so a listener set after rows were
                // bound still receives the click.
                listener?.onPlatformClick(platform)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlatformViewHolder {
            // `attachToRoot` is false because the RecyclerView attaches item views itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share_platform, parent, false)
            return PlatformViewHolder(view)
        }
    }

    /**
     * Declared above `init`, so it is already built when the init block attaches it. Property
     * initializers and `init` run in declaration order.
     */
    private val adapter = PlatformAdapter(context)

    init {
        // `attachToRoot` is true, so the menu's views become children of this layout and
        // `findViewById` below can find them.
        LayoutInflater.from(context).inflate(R.layout.menu_share_platform, this, true)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Wider margins before the first and after the last item than between items
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // With three items, position 0 gets 36dp left and 28dp right, position 1 gets 28dp
                // right, and position 2 gets 36dp right. A single item gets 36dp on both sides.
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.left = DimensionUtils.dpToPx(36f)
                }
                // `NO_POSITION` (-1) matches neither end, so such a view gets the 28dp right
                // margin.
                if (position == adapter.itemCount - 1) {
                    outRect.right = DimensionUtils.dpToPx(36f)
                } else {
                    outRect.right = DimensionUtils.dpToPx(28f)
                }
            }
        })
        // Assigned last, after the adapter and layout manager are in place.
        adapter.platforms = supportedPlatform
    }

    /**
     * Looks up the cancel button on every access. There is no cached reference.
     */
    var cancelText: CharSequence
        get() = findViewById<TextView>(R.id.cancel_btn).text
        set(value) {
            findViewById<TextView>(R.id.cancel_btn).text = value
        }

    fun setPlatformClickListener(listener: PlatformClickListener) {
        adapter.setClickListener(listener)
    }

    fun setOnCancelClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.cancel_btn).setOnClickListener(listener)
    }
}
