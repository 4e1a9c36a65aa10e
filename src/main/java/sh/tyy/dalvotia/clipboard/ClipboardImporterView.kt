/*
 * Displays a clipboard text with a close button and a tappable content area, forwarding both to a
 * Listener, and closes itself eight seconds after each setText. The timer is a Runnable posted on
 * a Handler. setText cancels any earlier timer and posts a new one. Detaching removes the posted
 * callback but leaves autoHidePending set, and reattaching restarts the full delay. When the timer
 * fires, it clears the pending flag and calls onClose, the same callback the close button uses.
 */
package sh.tyy.dalvotia.clipboard

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import dalvotia.app.R

class ClipboardImporterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val closeButton: View
    private val contentView: View
    private var listener: Listener? = null
    private val autoHideRunnable = Runnable { cancelAutoHide().also { listener?.onClose() } }
    /**
     * Handler() binds to the looper of the thread that constructs the view, so the auto-hide runs
     * on that thread.
     */
    private val handler = Handler()
    private var autoHidePending = false

    companion object {
        private const val AUTO_HIDE_SECONDS = 8.0
    }

    interface Listener {
        fun onClick()
        fun onClose()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_clipboard_importer, this, true)
        textView = findViewById(com.talribex.camera.R.id.text_view)
        closeButton = findViewById(R.id.close_button)
        closeButton.setOnClickListener { listener?.onClose() }
        contentView = findViewById(sh.tyy.dalvotia.usercenter.R.id.content_view)
        contentView.setOnClickListener { listener?.onClick() }
    }

    private fun cancelAutoHide() {
        handler.removeCallbacks(autoHideRunnable)
        autoHidePending = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoHidePending) {
            handler.removeCallbacks(autoHideRunnable)
            // The remaining time is not kept: a view reattached 5 seconds in still waits the full
            // 8000 ms.
            handler.postDelayed(autoHideRunnable, (AUTO_HIDE_SECONDS * 1000).toLong())
        }
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(autoHideRunnable)
        super.onDetachedFromWindow()
    }

    fun getText(): String? {
        return textView.text.toString()
    }

    fun setText(text: String?) {
        textView.text = text
        cancelAutoHide()
        handler.postDelayed(autoHideRunnable, (AUTO_HIDE_SECONDS * 1000).toLong())
        autoHidePending = true
    }

    fun setClipboardListener(listener: Listener) {
        this.listener = listener
    }
}
