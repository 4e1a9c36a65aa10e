/*
 * Builds a bottom-sheet dialog from an inflated three-button layout. The camera button maps to
 * onPositive, the photo library button to onNeutral, and the cancel button to onCancel. Every
 * press notifies the callback first and then dismisses the dialog, so the callback runs while the
 * dialog is still showing. The dialog is returned without being shown.
 */
package com.talribex.uikit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding2.ImageActionSheetBinding

object BottomSheetHelper {

    /**
     * Receives the chosen action. Exactly one method fires per button press.
     */
    interface BottomSheetCallback {
        fun onPositive()
        fun onNeutral()
        fun onCancel()
    }

    fun createBottomSheet(context: Context, callback: BottomSheetCallback): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog(context)
        val binding = ImageActionSheetBinding.inflate(LayoutInflater.from(context))
        binding.cancelButton.setOnClickListener {
            this.onCancelClicked(callback, bottomSheetDialog, it)
        }
        binding.cameraButton.setOnClickListener {
            this.onPositiveClicked(callback, bottomSheetDialog, it)
        }
        binding.photoLibraryButton.setOnClickListener {
            this.onNeutralClicked(callback, bottomSheetDialog, it)
        }
        bottomSheetDialog.setContentView(binding.root)

        // Clears the background of the container the dialog puts the layout into, so the layout's
        // own background shows through. Any failure here is only logged and the dialog is still
        // returned.
        try {
            (binding.root.parent as? ViewGroup)?.also {
                it.setBackgroundResource(android.R.color.transparent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bottomSheetDialog
    }

    private fun onCancelClicked(
        callback: BottomSheetCallback,
        bottomSheetDialog: BottomSheetDialog,
        v: View
    ) {
        callback.onCancel()
        bottomSheetDialog.dismiss()
    }

    private fun onPositiveClicked(
        callback: BottomSheetCallback,
        bottomSheetDialog: BottomSheetDialog,
        v: View
    ) {
        callback.onPositive()
        bottomSheetDialog.dismiss()
    }

    private fun onNeutralClicked(
        callback: BottomSheetCallback,
        bottomSheetDialog: BottomSheetDialog,
        v: View
    ) {
        callback.onNeutral()
        bottomSheetDialog.dismiss()
    }
}
