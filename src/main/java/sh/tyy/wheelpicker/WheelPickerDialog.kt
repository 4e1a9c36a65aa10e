package sh.tyy.wheelpicker

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout

/**
 * A dialog at the bottom of the screen holding a WheelDatePickerView under a cancel and a confirm
 * button. Cancel cancels the dialog; confirm calls the confirm listener.
 */
class WheelPickerDialog(context: Context) : Dialog(context) {

    val pickerView: WheelDatePickerView? = WheelDatePickerView(context)

    private val confirmButton = Button(context).apply { text = context.getString(android.R.string.ok) }

    init {
        val cancelButton = Button(context).apply {
            text = context.getString(android.R.string.cancel)
            setOnClickListener { cancel() }
        }
        val buttons = LinearLayout(context).apply {
            addView(cancelButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(confirmButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(buttons)
            addView(pickerView)
        })
    }

    fun setOnConfirmListener(listener: (View) -> Unit) {
        confirmButton.setOnClickListener(listener)
    }

    /** Shows the dialog along the bottom of the given window, as wide as it. */
    fun show(parent: Window) {
        show()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(parent.decorView.width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
