/*
 * A guide card inflated from guide_long_press_camera_content_view that passes touches on only
 * through its confirm_btn; every other touch is swallowed, and the host attaches the confirm
 * action with setConfirmClickListener.
 */
package sh.tyy.dalvotia.guide

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import dalvotia.app.R

class LongPressGuideContentView @kotlin.jvm.JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
	init {
		LayoutInflater.from(getContext()).inflate(R.layout.guide_long_press_camera_content_view, this, true)
	}

	/**
	 * 只有确认按钮区域内的触摸事件正常分发，其余区域的触摸事件全部消费掉
	 */
	override fun dispatchTouchEvent(event: MotionEvent): Boolean {
		// Both the rect and rawX/rawY are screen coordinates, so they compare directly; the rect
		// is recomputed on every event, so it follows the button if it moves.
		val buttonRect = Rect()
		findViewById<TextView>(R.id.confirm_btn).getGlobalVisibleRect(buttonRect)
		return if (buttonRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
			super.dispatchTouchEvent(event)
		} else true
	}

	fun setConfirmClickListener(listener: View.OnClickListener) {
		findViewById<TextView>(R.id.confirm_btn).setOnClickListener(listener)
	}

}
