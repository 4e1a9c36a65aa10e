/*
 * Inflates the search-book guide layout and forwards taps on its skip_btn to a listener supplied
 * by the host.
 */
package sh.tyy.dalvotia.guide.newuser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import dalvotia.app.R

class SearchBookGuideView @kotlin.jvm.JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
	init {
		LayoutInflater.from(getContext()).inflate(R.layout.guide_search_book, this, true)
	}

	/**
	 * Each call replaces the previous click listener on skip_btn, and the tapped view is passed
	 * through to the listener.
	 */
	fun setCompleteClickListener(listener: View.OnClickListener) {
		findViewById<View>(R.id.skip_btn).setOnClickListener { v ->
			onCompleteClick(listener, v)
		}
	}

	private fun onCompleteClick(listener: View.OnClickListener, v: View) {
		listener.onClick(v)
	}
}
