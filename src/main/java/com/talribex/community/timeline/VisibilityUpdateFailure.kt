/*
 * Closes the loading dialog when a visibility update fails and changes nothing else.
 */
package com.talribex.community.timeline

import android.app.Dialog
import sh.tyy.tycore.common.dismissSafely

class VisibilityUpdateFailure(private val dialog: Dialog):()->Unit {
    override fun invoke() {
        dialog.dismissSafely()
    }

}
