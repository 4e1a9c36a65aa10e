/*
 * Shows the permission options as a Compose list in a bottom sheet and keeps the marked row in
 * step with the parent editor's TagPermissionViewModel. A tap writes the chosen type into the view
 * model's LiveData, and the observer feeds it back into the Compose state that marks the selected
 * row. The sheet keeps no choice of its own, so closing it keeps whatever was tapped last.
 */
package com.talribex.community.communityDetail.tag

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.R
import com.talribex.community.service.model.CommunityTagPermissionType
import sh.tyy.tycore.common.dismissSafely

/**
 * The tag editor's "settings" sheet: who can use the tag. The choice goes straight into the
 * parent editor's TagPermissionViewModel, which the editor sends when it saves.
 */
class TagPermissionDialogFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to the parent fragment, so the chosen value outlives this sheet.
     */
    private val viewModel: TagPermissionViewModel by viewModels({ requireParentFragment() })
    /**
     * ALL until the view model supplies a value, and whenever the view model holds null.
     */
    private var selected by mutableStateOf(CommunityTagPermissionType.ALL)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DomoDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Observed with the fragment as owner, since a dialog has no view lifecycle.
        viewModel.permissionType.observe(this) { selected = it ?: CommunityTagPermissionType.ALL }
        val composeView = ComposeView(dialog.context).apply {
            setContent {
                TagPermissionPrickerContentView(
                    selectedPermissionType = selected,
                    onClickItem = { viewModel.permissionType.value = it },
                    onClickClose = { dialog.dismissSafely() }
                )
            }
        }
        dialog.setContentView(composeView)
        // Clears the sheet container's background so only the Compose content's own background
        // shows.
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.background = null
        return dialog
    }
}
