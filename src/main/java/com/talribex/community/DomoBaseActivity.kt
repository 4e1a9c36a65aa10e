/*
 * Base activity that tracks one loading dialog and one styled toast, closing the previous one
 * before it shows a new one. It also offers a toolbar whose home button finishes the activity.
 */
package com.talribex.community

import android.app.Dialog
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.talribex.community.custom.DomoLoadingView
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

abstract class DomoBaseActivity : AppCompatActivity() {
    private var toast: Toast? = null

    private var loadingDialog: Dialog? = null
    /**
     * Set only by setupToolbar; without it the home item falls through to the default menu
     * handling.
     */
    private var toolbarEnabled = false

    protected fun dismissLoadingDialog() {
        // Skips the dismissal, and keeps the reference, only when the activity is both finishing
        // and destroyed.
        if (isFinishing && isDestroyed) {
            return
        }
        loadingDialog?.dismissSafely()
        loadingDialog = null
    }

    protected fun setupToolbar(toolbar: Toolbar) {
        toolbarEnabled = true
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    protected fun showLoadingDialog() {
        loadingDialog?.dismissSafely()
        // If createLoadingDialog returns null, the field ends up null and nothing is shown.
        loadingDialog = DomoLoadingView.createLoadingDialog(this)?.also {
            it.showSafely()
        }
    }

    protected fun showStyledToast(text: String, style: ToastBuilder.ToastStyle) {
        toast?.cancel()
        // build may return null, which leaves no toast to cancel on the next call.
        toast = ToastBuilder(this)
            .setStyle(style)
            .setText(text)
            .build()
            ?.apply { show() }
    }

    override fun onDestroy() {
        if (loadingDialog?.isShowing == true) {
            // dismissSafely skips a finishing activity, so the dialog is dismissed directly here.
            loadingDialog?.dismiss()
        }
        loadingDialog = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (toolbarEnabled && item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
