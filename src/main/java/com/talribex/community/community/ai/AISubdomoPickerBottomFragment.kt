/*
 * Shows a bottom sheet that pages through the signed-in user's AI subdomos and lets the user pick
 * one or clear the choice. The list and load state live in Compose snapshot state, and
 * AISubdomoPickerContentView draws them, with this fragment passed as its PickerListener.
 * onCreateDialog starts the first refresh, installs the Compose content and sizes the sheet.
 * Scrolling and refresh gestures come back through loadMore and refresh into loadSubdomos. A
 * selection or clear forwards an id or null to CommunityTabBarActivity.showMessage and dismisses
 * the sheet.
 */
package com.talribex.community.community.ai

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.CommunityTabBarActivity
import com.talribex.community.R
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostToAISubdomoOut
import com.talribex.community.service.model.UserSubdomo
import com.talribex.community.usercenter.UserCenter
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely

class AISubdomoPickerBottomFragment : BottomSheetDialogFragment(), PickerListener {
    /**
     * Reassigning this recomposes the content view; each assignment below passes through
     * distinctBy on id, so no two entries share an id.
     */
    private var subdomos by mutableStateOf(listOf<UserSubdomo>())

    /**
     * Starts as LOADING so the first frame shows the loading state before any response arrives.
     */
    private var loadState by mutableStateOf(PresetLoadState.LOADING)

    private fun loadSubdomos(isRefresh: Boolean) {
        // With no signed-in user token nothing is requested and loadState is left as it was.
        val userToken = UserCenter.instance.user?.token ?: return

        if (isRefresh) {
            // A refresh over an empty list shows full LOADING; over existing items it shows
            // REFRESHING so they stay on screen.
            loadState = if (subdomos.isEmpty()) PresetLoadState.LOADING else PresetLoadState.REFRESHING
        } else {
            loadState = PresetLoadState.LOADING_MORE
        }
        DomoServiceProvider
            .domoService(userToken)
            .getPostToAISubdomos(if (isRefresh) 0 else subdomos.size, PAGE_SIZE)
            .enqueue(object : DomoBaseApiCallback<DomoResult<PostToAISubdomoOut>>() {
                public override fun onSuccess(body: DomoResult<PostToAISubdomoOut>) {
                    val result = body.data.aiSubdomos
                    // A page shorter than PAGE_SIZE ends paging; a full page keeps NORMAL, so the
                    // next request may come back empty.
                    loadState = if (body.data.aiSubdomos.size < PAGE_SIZE) {
                        PresetLoadState.NO_MORE_DATA
                    } else {
                        PresetLoadState.NORMAL
                    }
                    // Refresh replaces the list; load more appends to a copy, and distinctBy keeps
                    // the first occurrence, so an item already shown keeps its position.
                    if (isRefresh) {
                        subdomos =
                            result.distinctBy { it.id }
                    } else {
                        val combinedList = ArrayList<UserSubdomo>(subdomos)
                        combinedList.addAll(result)
                        subdomos =
                            combinedList.distinctBy { it.id }
                    }
                }

                public override fun onError(t: Throwable) {
                    // An error changes only the state; items already loaded stay visible.
                    loadState = PresetLoadState.ERROR
                }
            })
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If the dialog is not a BottomSheetDialog it is returned as is, with no content and no
        // load started.
        val bottomDialog = dialog as? BottomSheetDialog ?: return dialog
        // The request starts before the content exists; its result reaches the UI through the
        // state fields.
        loadSubdomos(true)

        val composeView = ComposeView(bottomDialog.context).apply {
            setContent {
                Surface(
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                    shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                    color = colorResource(R.color.domo_window_background_color)
                ) {
                    // Reading subdomos and loadState inside setContent subscribes this content to
                    // their changes.
                    AISubdomoPickerContentView(
                        subdomos,
                        loadState,
                        this@AISubdomoPickerBottomFragment
                    )
                }
            }
        }
        bottomDialog.setContentView(composeView)
        val window = bottomDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (window != null) {
            // Clearing the sheet's own background lets the Surface's rounded top corners show.
            window.background = null
            val layoutParams: ViewGroup.MarginLayoutParams =
                window.layoutParams as ViewGroup.MarginLayoutParams
            // The sheet container is set to a fixed 476 dp height.
            layoutParams.height = DimensionUtils.dpToPx(476)
            window.layoutParams = layoutParams
            val behavior =
                bottomDialog.behavior
            val displayMetrics = DisplayMetrics()
            val windowManager =
                bottomDialog.context.getSystemService("window") as WindowManager

            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Peek height is first set to the full screen height and the sheet is expanded; the
            // peek height is then replaced by the dimension resource below.
            behavior.peekHeight = displayMetrics.heightPixels
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomDialog.behavior
                .peekHeight = resources.getDimensionPixelSize(R.dimen.content_tags_picker_dialog_height)
        }

        return bottomDialog
    }

    public override fun loadMore() {
        loadSubdomos(false)
    }

    public override fun refresh() {
        loadSubdomos(true)
    }

    public override fun selectSubdomo(subdomo: UserSubdomo) {
        val activity = getActivity()
        var community = activity as? CommunityTabBarActivity
        // The chosen subdomo's id goes to the activity; clearSelection sends null instead. Both
        // then dismiss the sheet.
        community?.showMessage(subdomo.id)
        val dialog = dialog
        if (dialog != null) {
            dialog.dismissSafely()
        }
    }

    public override fun clearSelection() {
        val activity = getActivity()
        val community = activity as? CommunityTabBarActivity
        community?.showMessage(null)
        val dialog = dialog
        if (dialog != null) {
            dialog.dismissSafely()
        }
    }

    public override fun dismissPicker() {
        val dialog = dialog
        if (dialog != null) {
            dialog.dismissSafely()
        }
    }

    companion object {
        /**
         * A response shorter than this marks NO_MORE_DATA.
         */
        private const val PAGE_SIZE = 18
    }
}
