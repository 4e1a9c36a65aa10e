/*
 * Shows the empty-report screen with a create-book button and passes its taps to a
 * CreateBookListener set by the caller. The click handler is set up in init and looks the listener
 * up at tap time, so the listener can be set after construction; with none set, a tap does
 * nothing. applyTheme sets the background, text color and image from resources. getCachedView
 * finds child views once and keeps them in viewCache.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import dalvotia.app.R

class ReportEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface CreateBookListener {
        fun onClick()
    }

    private val viewCache = mutableMapOf<Int, View>()

    private var listener: CreateBookListener? = null

    fun setOnClickCreateBookListener(listener: CreateBookListener) {
        this.listener = listener
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.statistics_empty_view, this, true)

        // A method reference is used here, so each tap goes through onCreateBookClick, which reads
        // the current listener.
        getCachedView<TextView>(R.id.create_book_btn)!!.setOnClickListener(::onCreateBookClick)
    }

    private fun onCreateBookClick(view: View) {
        listener?.onClick()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a child view up once and keeps it for later calls.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(viewId: Int): T? {
        // An id that is not in the layout returns null and is not stored, so the next call
        // searches again.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view as T?
    }

    fun applyTheme() {
        getCachedView<LinearLayout>(R.id.empty_view_container)!!.apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.empty_view_bg))
        }

        getCachedView<TextView>(R.id.empty_text)!!.apply {
            setTextColor(ContextCompat.getColor(context, R.color.empty_text))
        }

        getCachedView<ImageView>(R.id.empty_image)!!.apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.report_empty))
        }
    }
}
