/*
 * Shows a bottom sheet that loads a post's AI generation parameters and lets the user open the
 * post editor pre-filled with them. A new instance carries the post, user and subdomo ids in its
 * arguments, which onCreateDialog reads before building the Compose content. fetchParams updates
 * three Compose state fields from the network callback, and the content view recomposes from them.
 * The build button turns the loaded parameters into an AI artwork preset, routes to the editor and
 * then dismisses the sheet.
 */
package com.talribex.community.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.DeepLinkRouter
import com.talribex.community.R
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.common.applyRoundedOutline
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.dialog.contentView.PostAIParamsDialogContentView
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostAIParams
import com.talribex.community.usercenter.UserCenter
import sh.tyy.tycore.common.dismissSafely

class PostAIParamsBottomFragmentDialog : BottomSheetDialogFragment() {

    companion object {
        private const val POST_ID_KEY = "extra_post_id"
        private const val USER_ID_KEY = "extra_user_id"
        private const val SUBDOMO_ID_KEY = "extra_subdomo_id"

        /**
         * Stores the ids in the fragment arguments so they are restored with the fragment;
         * onCreateDialog reads them back under the same keys.
         */
        fun newInstance(
            postId: String,
            userId: Int,
            subdomoId: String
        ): PostAIParamsBottomFragmentDialog {
            val fragment = PostAIParamsBottomFragmentDialog()
            val bundle = Bundle()
            bundle.putString(POST_ID_KEY, postId)
            bundle.putInt(USER_ID_KEY, userId)
            bundle.putString(SUBDOMO_ID_KEY, subdomoId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var postId: String? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so this is null only when there are no arguments
     * at all.
     */
    private var userId: Int? = null

    /**
     * These are Compose snapshot state, so assigning them from the network callback recomposes the
     * sheet content.
     */
    private var paramsState by mutableStateOf<PostAIParams?>(null)
    private var pickerState by mutableStateOf(PresetLoadState.LOADING)
    private var subdomoIdState by mutableStateOf<String?>(null)

    private fun fetchParams() {
        // With no logged-in token or post id the request is skipped and pickerState keeps its
        // current value, so reload has no visible effect.
        val token = UserCenter.instance.user?.token ?: return
        val pid = postId ?: return
        // Resetting to LOADING lets a reload after an error show progress again.
        pickerState = PresetLoadState.LOADING
        DomoServiceProvider.domoService(token).getAiParams(pid)
            .enqueue(object : DomoBaseApiCallback<DomoResult<PostAIParams>>() {
                override fun onError(t: Throwable) {
                    pickerState = PresetLoadState.ERROR
                }

                override fun onSuccess(body: DomoResult<PostAIParams>) {
                    pickerState = PresetLoadState.NORMAL
                    paramsState = body.data
                }
            })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Any other dialog type is returned as is, with no arguments read, no content set and no
        // request made.
        if (dialog !is BottomSheetDialog) return dialog

        postId = arguments?.getString(POST_ID_KEY)
        userId = arguments?.getInt(USER_ID_KEY)
        subdomoIdState = arguments?.getString(SUBDOMO_ID_KEY)

        val behavior: BottomSheetBehavior<FrameLayout> = dialog.behavior
        // With hiding disabled, the sheet cannot be swiped away; it closes through the arrow or
        // the build button.
        behavior.isHideable = false

        val composeView = ComposeView(dialog.context).apply {
            setContent {
                PostAIParamsDialogContentView(
                    subdomoId = subdomoIdState,
                    params = paramsState,
                    listState = pickerState,
                    onClickBuildButton = submit@{
                        // The build action needs loaded params, a user id and a subdomo id; if any
                        // is null the click does nothing.
                        val pa = paramsState ?: return@submit
                        val uid = userId ?: return@submit
                        val subdomo = subdomoIdState ?: return@submit
                        val extra = pa.toAIArtworkExtra(uid)
                        DeepLinkRouter.openPostEditorById(
                            this@apply.context,
                            subdomo,
                            AIArtworkPreset.fromExtraWithVisibility(extra, null)
                        )
                        this@PostAIParamsBottomFragmentDialog.dialog?.dismissSafely()
                    },
                    onClickCollapsedArrow = { this@PostAIParamsBottomFragmentDialog.dialog?.dismissSafely() },
                    onReload = { fetchParams() }
                )
            }
        }

        dialog.setContentView(composeView)
        dialog.applyRoundedOutline()

        // 直接设置 design_bottom_sheet 高度
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = resources.getDimensionPixelSize(R.dimen.domo_ai_params_dialog_height)
            it.layoutParams = lp

            // 将同一高度同步到 behavior
            dialog.behavior.peekHeight = (
                resources.getDimensionPixelSize(R.dimen.domo_ai_params_dialog_height)
            )
        }

        // The request starts only after the content is set, so its result always lands in a live
        // view.
        fetchParams()
        return dialog
    }
}
