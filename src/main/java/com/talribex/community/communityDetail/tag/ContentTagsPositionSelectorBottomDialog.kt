/*
 * Shows a bottom sheet where the user picks a content tag from a list passed in through the
 * fragment arguments. newInstance packs the tags into a Bundle, and onCreateDialog reads them
 * back, hosts ContentTagsPositionSelectorView in a ComposeView, and sizes and expands the sheet.
 * The view reports back through a ContentTagsPositionSelectorListener: a selection is broadcast as
 * a ContentTagSelectedEvent on LiveEventBus, and both selection and dismissal close the dialog.
 */
package com.talribex.community.communityDetail.tag

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.view.updateLayoutParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.R
import com.talribex.community.service.model.SubdomoTagOut
import com.jeremyliao.liveeventbus.LiveEventBus
import events.ContentTagSelectedEvent
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely

class ContentTagsPositionSelectorBottomDialog : BottomSheetDialogFragment() {
    /**
     * Filled from the arguments in onCreateDialog, and stays empty if no tag list was passed.
     */
    private var subdomoTags = listOf<SubdomoTagOut>()

    companion object {
        private const val extraSubdomoTagsKey = "extra_subdomo_tags"

        fun newInstance(subdomoTags: List<SubdomoTagOut>): ContentTagsPositionSelectorBottomDialog {
            val dialog = ContentTagsPositionSelectorBottomDialog()
            val bundle = Bundle()
            // putParcelableArrayList takes an ArrayList, so the incoming List is copied into a new
            // one.
            bundle.putParcelableArrayList(
                extraSubdomoTagsKey,
                (arrayListOf<SubdomoTagOut>().apply { addAll(subdomoTags) })
            )
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet view and behavior used below exist only on a BottomSheetDialog, so any other
        // dialog is returned without content.
        if (dialog !is BottomSheetDialog) return dialog

        // API 33 adds the class-typed getter, and older releases use the deprecated one. Missing
        // arguments or a missing key give an empty list.
        subdomoTags = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelableArrayList(
                extraSubdomoTagsKey,
                SubdomoTagOut::class.java
            )?.toList() ?: listOf()
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList<SubdomoTagOut>(extraSubdomoTagsKey)?.toList()
                ?: listOf()
        }

        val composeView = ComposeView(dialog.context).apply {
            setContent {
                // The interop connection lets scrolling inside the Compose list and dragging the
                // sheet work together.
                Surface(
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                    shape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    ),
                    color = colorResource(id = R.color.domo_window_background_color)
                ) {
                    ContentTagsPositionSelectorView(
                        subdomoTags,
                        object : ContentTagsPositionSelectorListener {
                            override fun onDismiss() {
                                this@ContentTagsPositionSelectorBottomDialog.dialog?.dismissSafely()
                            }

                            // The tag may be null. The event is posted before the dialog is
                            // dismissed.
                            override fun onTagSelected(tag: String?) {
                                LiveEventBus.get(ContentTagSelectedEvent::class.java)
                                    .post(ContentTagSelectedEvent(tag))
                                this@ContentTagsPositionSelectorBottomDialog.dialog?.dismissSafely()
                            }
                        },
                    )
                }
            }
        }
        dialog.setContentView(composeView)

        // Looked up after setContentView, once the dialog has placed the ComposeView inside its
        // sheet container.
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.apply {
            // Cleared so the Surface's rounded top corners show instead of the sheet's own
            // background.
            background = null
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = DimensionUtils.dpToPx(449)
            }

            val bottomSheetBehavior = dialog.behavior
            val displayMetrics = DisplayMetrics()
            (dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getMetrics(displayMetrics)

            bottomSheetBehavior.peekHeight = displayMetrics.heightPixels
            // Opens fully expanded rather than at peek height.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Same as the fixed 449 dp sheet height, so the collapsed state still shows the whole
            // sheet.
            dialog.behavior.peekHeight = DimensionUtils.dpToPx(449)
        }

        return dialog
    }
}
