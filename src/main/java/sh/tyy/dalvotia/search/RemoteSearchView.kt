/*
 * Inflates the remote search layout into this RelativeLayout and sets up its horizontal results
 * list. The list gets 16 dp spacing around items, an empty view, and hides the soft keyboard
 * whenever scrolling stops. The child views are reached through getters that look them up by id on
 * each access, so they only resolve after the inflate in init.
 */
package sh.tyy.dalvotia.search

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.dimo.logo.DimoLogoView
import dalvotia.app.R
import sh.tyy.tycore.recyclerview.AttractionsRecyclerView
import platform.DimensionUtils

/**
 * 远程搜索结果的容器视图。
 */
class RemoteSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Each of these getters runs findViewById on every read instead of holding a reference.
     */
    val remoteRecyclerView: AttractionsRecyclerView
        get() = findViewById(R.id.remote_recycler_view)

    val loadingView: View
        get() = findViewById(R.id.loading_view)

    val errorView: View
        get() = findViewById(R.id.error_view)

    val logoView: DimoLogoView
        get() = findViewById(R.id.logo_view)

    val customCreateButton: TextView
        get() = findViewById(R.id.remote_empty_custom_create_btn)

    init {
        // Must come first: every getter used below finds its view inside this layout, which is
        // attached directly to this view.
        LayoutInflater.from(context).inflate(R.layout.view_main_remote_search, this, true)
        logoView.foregroundColor = ContextCompat.getColor(context, R.color.dimo_static_white_two)
        remoteRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        remoteRecyclerView.addItemDecoration(RemoteSearchItemDecoration())
        remoteRecyclerView.addOnScrollListener(RemoteSearchScrollListener(context))
        val emptyView = findViewById<RelativeLayout>(R.id.empty_view)
        // Registers empty_view with the recycler through setEmptyView.
        remoteRecyclerView.setEmptyView(emptyView)
    }

    /**
     * 远程条目的间距装饰，保证条目之间具有统一的留白。
     */
    private class RemoteSearchItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Example with three items: the first gets 16 dp on the left and right, the others 16
            // dp on the right only, so every gap and both list ends measure 16 dp.
            if (position == 0) {
                outRect.left = DimensionUtils.dpToPx(16f)
            }
            outRect.right = DimensionUtils.dpToPx(16f)
        }
    }

    /**
     * 远程搜索滚动监听器，在滚动停止时自动收起输入法。
     */
    private class RemoteSearchScrollListener(private val context: Context) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Hides the keyboard only once the list comes to rest, not while it is being dragged
            // or flung.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val inputMethodManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(recyclerView.windowToken, 0)
            }
        }
    }
}
