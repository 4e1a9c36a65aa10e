/*
 * Shows the help web page inside the shared web screen and adds a feedback button to its toolbar.
 * onCreate builds the button in code, attaches it to the toolbar and loads the help path under the
 * web service host. It then hides the toolbar's title text, so the button is the only toolbar
 * content it adds. Tapping the button opens the feedback flow.
 */
package sh.tyy.dalvotia.settings

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.talribex.uikit.web.WebActivity
import platform.DimensionUtils
import service.ServiceHost
import service.ServiceType
import dalvotia.app.R
import sh.tyy.dalvotia.trdsdk.FeedbackManager

class HelpActivity : WebActivity() {

    private lateinit var feedbackButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        feedbackButton = TextView(this)
        // Height is fixed at 28dp while width wraps the label, and the 16dp end margin keeps the
        // button off the toolbar's edge.
        val layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimensionUtils.dpToPx(28))
        layoutParams.setMarginEnd(DimensionUtils.dpToPx(16))
        // Toolbar layout gravity
        layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        feedbackButton.layoutParams = layoutParams
        feedbackButton.background = this.resources.getDrawable(R.drawable.help_feedback_bg)
        feedbackButton.text = this.resources.getString(R.string.feedback)
        feedbackButton.typeface = Typeface.DEFAULT_BOLD
        feedbackButton.textSize = 14f
        feedbackButton.setTextColor(this.resources.getColor(android.R.color.white))
        feedbackButton.gravity = Gravity.CENTER

        // The button goes into the toolbar itself, so the gravity above positions it within the
        // toolbar.
        this.navigationBar.toolbar.addView(feedbackButton)
        feedbackButton.setOnClickListener { this.onFeedbackClick(it) }

        // appendEncodedPath adds the text unencoded, so the slash yields two segments, help and
        // android, after any path the host already has.
        val url = Uri.parse(ServiceHost.get(ServiceType.Web)).buildUpon()
            .appendEncodedPath("help/android")
            .build().toString()
        this.webView.loadUrl(url)

        this.navigationBar.textView.visibility = View.GONE
    }

    private fun onFeedbackClick(view: View) {
        FeedbackManager.openFeedback()
    }
}
