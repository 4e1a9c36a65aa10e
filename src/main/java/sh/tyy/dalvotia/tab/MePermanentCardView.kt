package sh.tyy.dalvotia.tab

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import dalvotia.app.R
import java.text.DateFormat
import java.util.Date

/** The Me tab's card of a permanent VIP: its title and the day the membership began. */
class MePermanentCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val titleView = TextView(context)
    private val sinceView = TextView(context)

    init {
        orientation = VERTICAL
        titleView.setText(R.string.vip_permanent_header_title)
        addView(titleView)
        addView(sinceView)
    }

    /** A null date (no user) leaves the subtitle without a day. */
    fun setSince(date: Date?) {
        sinceView.text = date?.let {
            context.getString(R.string.me_permanent_since, DateFormat.getDateInstance().format(it))
        } ?: context.getString(R.string.vip_permanent_header_subtitle)
    }
}
