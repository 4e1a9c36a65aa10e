/*
 * Hosts a ClipboardImporterView and slides it horizontally between its resting position and an
 * offset of 131 dp, tracking visibility in shown. show and hide set shown before their animations
 * finish, and the end actions only set the same value again. So isShowing reflects the latest
 * request rather than the animation's progress. The text and listener methods pass straight
 * through to the importer view.
 */
package sh.tyy.dalvotia.clipboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import platform.DimensionUtils
import dalvotia.app.R

/**
 * 剪贴板容器视图
 * 负责显示/隐藏剪贴板内容视图的动画
 */
class ClipboardContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val importerView: ClipboardImporterView
    private var shown = false

    companion object {
        const val ANIMATION_DURATION_MS = 300L
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_clipboard_container, this, true)
        importerView = findViewById(sh.tyy.dalvotia.usercenter.R.id.content_view)
    }

    private fun onShowFinished(view: ClipboardContainerView) {
        view.shown = true
    }

    private fun onHideFinished(view: ClipboardContainerView) {
        view.shown = false
    }

    fun show(animated: Boolean) {
        // shown becomes true as soon as the show starts, so a call during a running show
        // animation is ignored, while a hide during it takes effect.
        if (shown) return
        shown = true

        importerView.animate()
            .translationX(0f)
            .withEndAction {
                onShowFinished(this@ClipboardContainerView)
            }
            .setDuration(ANIMATION_DURATION_MS)
            .start()
    }

    fun hide(animated: Boolean) {
        // Hiding a view that is already hidden does nothing, so repeated calls don't restart the
        // animation.
        if (shown.not()) return

        // The offset is converted from dp on each call, so it scales with screen density.
        val offscreenX = DimensionUtils.dp(131).toFloat()
        if (animated) {
            shown = false
            importerView.animate()
                .translationX(offscreenX)
                .withEndAction {
                    onHideFinished(this@ClipboardContainerView)
                }
                .setDuration(ANIMATION_DURATION_MS)
                .start()
        } else {
            // Without animation the view jumps straight to the offset and no end action runs, so
            // shown is cleared here.
            importerView.translationX = offscreenX
            shown = false
        }
    }

    /**
     * 设置剪贴板内容
     */
    fun setContent(text: String?) {
        importerView.setText(text)
    }

    fun getContent(): String? {
        return importerView.getText()
    }

    fun setClipboardListener(listener: ClipboardImporterView.Listener) {
        importerView.setClipboardListener(listener)
    }

    /**
     * 是否正在显示
     */
    fun isShowing(): Boolean = shown
}
