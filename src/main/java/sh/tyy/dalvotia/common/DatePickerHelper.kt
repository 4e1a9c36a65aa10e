/*
 * Shows a wheel date picker seeded from an initial date, or from now. It reports the chosen date
 * clamped into the optional minimum and maximum.
 */
package sh.tyy.dalvotia.common

import android.app.Activity
import java.util.Calendar
import java.util.Date
import sh.tyy.wheelpicker.WheelPickerDialog

object DatePickerHelper {

  fun showDatePicker(
    activity: Activity,
    initialDate: Date?,
    minDate: Date?,
    maxDate: Date?,
    completion: (Date) -> Unit
  ) {
    val calendar = Calendar.getInstance()
    calendar.time = initialDate ?: Date()
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    val picker = WheelPickerDialog(activity)
    picker.pickerView?.run {
      isHapticFeedbackEnabled = false
      this.minDate = minDate
      this.maxDate = maxDate
      // Deferred with post, so setDate runs on a later pass of the message queue rather than
      // immediately.
      post {
        setDate(year, month, day)
      }
    }
    // Reuses the same calendar, so the time of day comes from initialDate or from now. A day
    // picked after maxDate yields maxDate itself, and one before minDate yields minDate.
    val pickerCompletion = {
      picker.pickerView?.run {
        calendar.set(this.year, this.month, this.day)
        val cappedDate = if (maxDate == null) {
          calendar.time
        } else {
          minOf(calendar.time, maxDate)
        }
        val clampedDate = if (minDate == null) {
          cappedDate
        } else {
          maxOf(cappedDate, minDate)
        }
        completion(clampedDate)
      }
    }
    picker.setOnConfirmListener { _ ->
      pickerCompletion()
      picker.dismiss()
    }
    // Cancelling still reports the current wheel selection, so completion runs even without a
    // confirm.
    picker.setOnCancelListener { pickerCompletion() }
    picker.show(activity.window)
  }
}
