/*
 * Decides whether a birth date is at least 13 full years before today and shows a one-button
 * notice dialog. The age check compares the calendar year first, then the month, then the day of
 * month, and ignores the time of day. In the dialog, a confirm click closes the dialog and then
 * runs the caller's callback. Showing the dialog does not run the age check; callers combine the
 * two themselves.
 */
package com.talribex.community.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.talribex.community.R
import com.talribex.community.custom.TitleMessageView
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely
import java.util.Calendar
import java.util.Date

object AgeRestrictionHelper {
    private const val AGE_LIMIT_YEARS = 13


    /**
     * The dialog is dismissed before the callback runs, so anything the callback opens appears
     * with this dialog already gone.
     */
    private fun onConfirmClick(
        dialog: Dialog, onClickFirmButton: () -> Unit, v: View
    ) {
        dialog.dismissSafely()
        onClickFirmButton.invoke()
    }

    /**
     * Returns true from the 13th birthday on. For example, with a year difference of 13 and the
     * same month, today's day of 10 against a birth day of 10 gives dayDiff 0 and true, while a
     * birth day of 11 gives false. A future date gives a negative year difference and false.
     */
    fun isOlderThanLimit(date: Date): Boolean {
        val now = Calendar.getInstance()
        val before = Calendar.getInstance()
        before.time = date
        val yearDiff = (now.get(Calendar.YEAR)) - (before.get(Calendar.YEAR))
        // return false when < 13 years old, return true when > 13 years old.

        if (yearDiff > AGE_LIMIT_YEARS) return true
        if (yearDiff < AGE_LIMIT_YEARS) return false

        val monthDiff = now.get(Calendar.MONTH) - before.get(Calendar.MONTH)
        if (monthDiff > 0) return true
        if (monthDiff < 0) return false

        val dayDiff = now.get(Calendar.DAY_OF_MONTH) - before.get(Calendar.DAY_OF_MONTH)
        if (dayDiff >= 0) return true

        return false
    }

    fun showAgeRestrictionDialog(context: Context, onClickFirmButton: () -> Unit) {
        val dialogView = TitleMessageView(context)
        dialogView.title = context.getString(R.string.domo_age_restriction_dialog_title)
        dialogView.message = context.getString(R.string.domo_age_restriction_dialog_message)
        dialogView.confirmButton.text = context.getString(R.string.i_know)
        dialogView.confirmButton.setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
        // The dialog is created before the listener is set so that the click lambda can capture
        // it.
        val dialog = DialogHelper.createTransparentDialog(context, dialogView)
        dialogView.confirmButton.setOnClickListener { v: View ->
            onConfirmClick(
                dialog, onClickFirmButton, v
            )
        }
        dialog.showSafely()
    }
}
