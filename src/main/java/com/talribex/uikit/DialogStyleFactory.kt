/*
 * Returns AlertDialog builders themed with the DimoDialogStyle style resource.
 */
package com.talribex.uikit

import android.content.Context
import androidx.appcompat.app.AlertDialog

object DialogStyleFactory {

    fun createBuilder(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context, R.style.DimoDialogStyle)
    }
}
