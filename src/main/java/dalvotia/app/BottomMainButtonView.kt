/*
 * A bottom bar button with two modes, creating a note or starting OCR, that forwards taps to a
 * TabBarCallback. mainButtonType decides both the icon and label shown and what taps mean. A click
 * requests the current mode's action, while a long press acts only in OCR mode, where it requests
 * a new note. Children are resolved through findCachedView. Taps do nothing until
 * setMainButtonListener has supplied a listener.
 */
package dalvotia.app

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.tab.TabBarCallback

/**
 * 有两个按钮样式: 快速记录（create note）/ 拍照 （OCR）
 */
class BottomMainButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        // Inflation happens before the listeners are attached because mainButton resolves its view
        // through findCachedView.
        inflate(context, R.layout.bottom_main_button_view, this)
        background = ContextCompat.getDrawable(context, R.drawable.home_camera_bg)
        mainButton.setOnClickListener {
            onMainButtonClick(it)
        }
        mainButton.setOnLongClickListener {
            onMainButtonLongClick(it)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(@IdRes viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    val mainButton: ImageView
        get() = findCachedView(R.id.main_button) as ImageView

    fun setVisibleWithAnimation(visible: Boolean) {
        // Slides the whole view down by its own height to hide it, or back to 0 to show it, over
        // 200 ms. Before the first layout, height is 0, so hiding moves nothing.
        animate()
            .translationY(if (visible) 0f else height.toFloat())
            .setDuration(200)
            .start()
    }

    /**
     * Stays null until setMainButtonListener is called, and the safe calls below drop taps until
     * then.
     */
    private var mainButtonListener: TabBarCallback? = null

    fun setMainButtonListener(listener: TabBarCallback) {
        this.mainButtonListener = listener
    }

    /**
     * 底部主按钮的点击事件处理：
     *  如果是 CREATE_NOTE：新建笔记
     *  如果是 OCR：进入 OCR
     */
    private fun onMainButtonClick(view: View) {
        when (mainButtonType) {
            AppSettings.MainButton.CREATE_NOTE -> {
                mainButtonListener?.onCreateNoteRequested()
            }

            AppSettings.MainButton.OCR -> {
                mainButtonListener?.onOcrRequested()
            }
        }
    }

    /**
     * 长按主按钮：
     * 如果是 CREATE_NOTE：不处理
     * 如果是 OCR：新建笔记
     */
    private fun onMainButtonLongClick(view: View): Boolean {
        // Returning false in CREATE_NOTE mode leaves the long press unconsumed. Returning true in
        // OCR mode marks it as handled.
        return when (mainButtonType) {
            AppSettings.MainButton.CREATE_NOTE -> {
                false
            }

            AppSettings.MainButton.OCR -> {
                mainButtonListener?.onCreateNoteRequested()
                true
            }
        }
    }

    /**
     * The setter returns early when the value is unchanged. Assigning the initial CREATE_NOTE
     * therefore never runs it, so that mode's icon and label come from the inflated layout.
     */
    var mainButtonType = AppSettings.MainButton.CREATE_NOTE
        set(value) {
            if (value == field) return

            field = value
            when (value) {
                AppSettings.MainButton.CREATE_NOTE -> {
                    mainButton.setImageResource(R.drawable.main_button_create_note)
                    (findCachedView(R.id.main_button_text) as TextView).setText(R.string.tab_main_button)
                }

                AppSettings.MainButton.OCR -> {
                    mainButton.setImageResource(R.drawable.main_button_camera)
                    (findCachedView(R.id.main_button_text) as TextView).setText(R.string.camera_tab_ocr)
                }
            }
        }


}
