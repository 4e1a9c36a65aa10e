/*
 * Collects the catalog UI flows for one book: opening the manager screen, a rename dialog, and an
 * add-catalog bottom sheet that offers either an OCR scan or typing a name. The scan path does not
 * finish inside this object, because the sheet starts CatalogCameraActivity for a result. The
 * calling activity must then pass its onActivityResult arguments to parseScanResult to get the
 * scanned names. The typed path goes from showCreateSheet to the private showCreateDialog, which
 * validates the name. createCatalog then supplies a callback that writes the new catalog under the
 * book inside a Realm transaction. Both input dialogs cap name length with CallbackLengthFilter,
 * which shows an error toast whenever it cuts the text.
 */
package sh.tyy.dalvotia.catalog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialogView
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle
import dalvotia.app.R
import sh.tyy.dalvotia.alertdialog.showFunctionLockedAlert
import sh.tyy.dalvotia.camera.CatalogCameraActivity
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.CatalogError
import sh.tyy.dalvotia.database.CatalogRepository
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.product.ProductLauncher
import sh.tyy.dalvotia.settings.InvitationWebActivity
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.tycore.common.DialogHelper

object CatalogActions {

    /**
     * Used both when starting the camera in showCreateSheet and when parseScanResult checks the
     * result, so the two must stay equal.
     */
    const val REQUEST_SCAN_CATALOG = 1100

    fun openCatalogManager(activity: Activity, bookUUID: String) {
        val intent = Intent(activity, CatalogManagerActivity::class.java)
        intent.putExtra("bookUUID", bookUUID)
        activity.startActivity(intent)
        // This call comes right after startActivity so the present animation applies to the
        // transition just started.
        activity.overridePendingTransition(R.anim.dimo_present, R.anim.dimo_nothing)
    }

    fun showRenameDialog(context: Context, name: String, onConfirm: (newName: String) -> Unit) {
        val dialogView = InputDialogView(context)

        val hint = context.resources.getString(R.string.catalog_input_name_hint)
        dialogView.editText.hint = hint
        val maxLen = Catalog.getNameLengthLimit(context)
        // The base LengthFilter returns null when it keeps the input as it is and returns
        // something non-null only when it has to cut it. So this toast fires each time typed or
        // pasted text would go past maxLen.
        val lenFilter = CallbackLengthFilter(maxLen) {
            ToastBuilder(context)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(CatalogError.NAME_LIMIT.getMessage(context))
                .show()
        }
        // The filters are installed before setText, so setText also goes through them. An existing
        // name longer than maxLen is cut on display and fires the toast.
        dialogView.editText.filters = arrayOf<InputFilter>(lenFilter)
        dialogView.editText.setText(name)
        val dialogTitle = context.resources.getString(R.string.catalog_rename)
        dialogView.setTitle(dialogTitle)

        val dialog = DialogHelper.createTransparentDialog(context, dialogView)
        dialogView.confirmButton.setOnClickListener { view: View? ->
            val newName = dialogView.editText.text?.toString()
            // An unchanged name closes the dialog without calling onConfirm. If the original name
            // was cut by the filter, newName differs from name, so the shorter text is passed on.
            if (name == newName) {
                // Each path that closes the dialog resets the view before dismissing it.
                dialogView.reset()
                SafeDialogHandle.safeDismissDialog(dialog)
                return@setOnClickListener
            }
            // Only null or empty text is rejected here. Text made of spaces, for example, still
            // reaches onConfirm.
            if (newName.isNullOrEmpty()) {
                ToastBuilder(context)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(CatalogError.NAME_EMPTY.getMessage(context))
                    .show()
                return@setOnClickListener
            }
            onConfirm(newName)
            dialogView.reset()
            SafeDialogHandle.safeDismissDialog(dialog)
        }
        dialogView.cancelButton.setOnClickListener { view: View? ->
            dialogView.reset()
            SafeDialogHandle.safeDismissDialog(dialog)
        }
        dialog.show()
        // This is called after dialog.show(), once the view is attached to a showing dialog.
        dialogView.onShown()
    }

    fun showCreateSheet(activity: Activity, bookUUID: String, onCreateByWrite: (name: String) -> Unit) {
        val bottomSheetDialog = BottomSheetDialog(activity)
        val layoutInflater = LayoutInflater.from(activity)
        val contentView = layoutInflater.inflate(R.layout.action_sheet_add_catalog, null)

        val cellOcr = contentView.findViewById<View>(R.id.cell_ocr)
        cellOcr.setOnClickListener { view: View? ->
            if (!UserCenterManager.isFunctionUnlocked()) {
                bottomSheetDialog.dismiss()
                DialogStyleFactory.showFunctionLockedAlert(
                    activity,
                    "create_catalog_by_scan",
                    onCancel = {},
                    onConfirm = {
                        ProductLauncher.start(
                            activity,
                            isPresent = true
                        )
                    },
                    onInvite = {
                        StatisticsTracker.instance.reportIntoInvitation()
                        val intent = Intent(activity, InvitationWebActivity::class.java)
                        activity.startActivity(intent)
                    }
                )
                return@setOnClickListener
            }
            // The scanned text comes back through the activity's onActivityResult, not through
            // this sheet. The scan statistic is reported at launch, and success is reported later
            // in parseScanResult.
            activity.startActivityForResult(Intent(activity, CatalogCameraActivity::class.java), REQUEST_SCAN_CATALOG)
            StatisticsTracker.instance.reportOcrScanCatalog()
            bottomSheetDialog.dismiss()
        }

        val cellWrite = contentView.findViewById<View>(R.id.cell_write)
        cellWrite.setOnClickListener { view: View? ->
            showCreateDialog(activity, bookUUID) { newName ->
                onCreateByWrite(newName)
                // The callback always returns true, so the create dialog closes once
                // onCreateByWrite returns, even if the caller showed an error toast.
                true
            }
            // The sheet closes as soon as the separate create dialog has been opened.
            bottomSheetDialog.dismiss()
        }

        val btnCancel = contentView.findViewById<View>(R.id.cancel)
        btnCancel.setOnClickListener { view: View? ->
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(contentView)
        try {
            // After setContentView, contentView sits inside the sheet's container. Clearing that
            // parent's background lets the layout's own background show. A failure is only logged,
            // and the sheet is still shown.
            val viewParent = contentView.parent
            val parent = viewParent as? ViewGroup?
            parent?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bottomSheetDialog.show()
    }

    /**
     * The callback's Boolean decides whether the dialog closes. False leaves it open with the
     * typed text kept.
     */
    private fun showCreateDialog(context: Context, bookUUID: String, onCreateCatalog: (name: String) -> Boolean) {
        val dialogView = InputDialogView(context)

        val hint = context.resources.getString(R.string.catalog_input_name_hint)
        dialogView.editText.hint = hint
        val maxLen = Catalog.getNameLengthLimit(context)
        val lenFilter = CallbackLengthFilter(maxLen) {
            ToastBuilder(context)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(CatalogError.NAME_LIMIT.getMessage(context))
                .show()
        }
        dialogView.editText.filters = arrayOf<InputFilter>(lenFilter)
        val dialogTitle = context.resources.getString(R.string.catalog_create)
        dialogView.setTitle(dialogTitle)

        val dialog = DialogHelper.createTransparentDialog(context, dialogView)
        dialogView.confirmButton.setOnClickListener { view: View? ->
            val text = dialogView.editText.text?.toString() ?: ""
            // A non-null result is an error, which is shown as a toast while the dialog stays
            // open. Null means the name passed validation.
            val validationError = CatalogRepository.validateName(context, text)
            if (validationError != null) {
                ToastBuilder(context)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(validationError.getMessage(context))
                    .show()
                return@setOnClickListener
            }
            when (onCreateCatalog(text)) {
                true -> {
                    dialogView.reset()
                    SafeDialogHandle.safeDismissDialog(dialog)
                }
                // No reset or dismiss happens here, so the user can edit the name and confirm
                // again.
                false -> {
                }
            }
        }
        dialogView.cancelButton.setOnClickListener { view: View? ->
            dialogView.reset()
            SafeDialogHandle.safeDismissDialog(dialog)
        }
        dialog.show()
        dialogView.onShown()
        // This is reported each time the dialog opens, whether or not a catalog is created.
        StatisticsTracker.instance.reportManualInputCatalog()
    }

    /**
     * Handle OCR scan result for catalog.
     * Returns whether a scan result was handled, with the cleaned catalog names (empty lines filtered out).
     */
    fun parseScanResult(requestCode: Int, resultCode: Int, data: Intent?): Pair<Boolean, List<String>> {
        // With no Intent, the result is false even when the request code matches.
        if (data == null) {
            return false to emptyList()
        }
        if (requestCode == REQUEST_SCAN_CATALOG && resultCode == Activity.RESULT_OK) {
            StatisticsTracker.instance.reportOcrScanCatalogSuccess()
            // A missing "text" extra becomes "", which splits to [""] and then filters to an empty
            // list, while the first value is still true. For example, "  A\n\n B " gives ["A",
            // "B"].
            val scannedString = data.getStringExtra("text") ?: ""
            val lines = scannedString.split("\n").map { newName ->
                newName.trim()
            }.filter { newName ->
                newName.isNotEmpty()
            }
            return true to lines
        }
        // Any other request code, or a result that is not RESULT_OK, is reported as not handled.
        return false to emptyList()
    }

    /**
     * Shows the add-catalog sheet for the specified book; a written name is created as a catalog
     * and the new catalog's UUID is passed to [onCreateByWrite].
     */
    fun createCatalog(activity: Activity, bookUUID: String, onCreateByWrite: ((catalogUUID: String?) -> Unit)? = null) {
        // Only names typed by hand come through this lambda. Scanned names arrive later through
        // parseScanResult.
        showCreateSheet(activity, bookUUID) { name ->
            DatabaseProvider.openRealm().use { realm ->
                val bookQuery = realm.where(Book::class.java)
                val book = bookQuery.equalTo("uuid", bookUUID).findFirst()
                if (book == null) {
                    ToastBuilder(activity)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(activity.getString(R.string.error_book_not_found))
                        .show()
                } else {
                    // executeTransaction's block returns nothing, so the repository result is
                    // captured in this variable and read after the commit.
                    var result: Pair<CatalogError?, Catalog?>? = null
                    realm.executeTransaction {
                        result = CatalogRepository.createCatalog(activity, name, book, false, realm)
                    }
                    val error = result?.first
                    if (error != null) {
                        ToastBuilder(activity)
                            .setStyle(ToastBuilder.ToastStyle.ERROR)
                            .setText(error.getMessage(activity))
                            .show()
                    } else {
                        // The callback is optional, and the UUID passed is null if no Catalog came
                        // back.
                        onCreateByWrite?.invoke(result?.second?.uuid)
                    }
                }
            }
        }
    }
}
