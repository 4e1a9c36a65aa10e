/*
 * A bottom sheet dialog that lets the user pick an AI artwork resolution and orientation, and
 * passes each pick to the hosting post editor. The caller supplies an Input through newInstance,
 * which stores it in the fragment arguments. onCreateDialog reads it back and seeds three Compose
 * state fields, which the picker content view reads. The content view reports choices through the
 * listener methods, which update that state. Choosing an orientation keeps the sheet open, while
 * choosing a resolution applies the values and dismisses the sheet.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.PostEditorActivity
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkResolutionOut
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.web.DomoWebActivity
import kotlinx.parcelize.Parcelize
import sh.tyy.tycore.common.dismissSafely

class AIArtworkResolutionPickerBottomFragment :
    BottomSheetDialogFragment(),
    AIArtworkPickerListener {

    /**
     * Compose-observed state, so writes from the listener callbacks recompose the picker. It stays
     * null until onCreateDialog reads the arguments; while null, the picker gets an empty
     * resolution list.
     */
    private var inputState: Input? by mutableStateOf(null)
    /**
     * The portrait and HD defaults only survive when the arguments hold no Input.
     */
    private var orientationState: AIArtworkOrientation by mutableStateOf(AIArtworkOrientation.PORTRAIT)
    private var resolutionState: AIArtworkResolution by mutableStateOf(AIArtworkResolution.HD)

    companion object {
        private const val EXTRA_INPUT_KEY = "extra_input"
        // The Input goes into the arguments Bundle under EXTRA_INPUT_KEY, the same key
        // onCreateDialog reads it back from.
        fun newInstance(input: Input): AIArtworkResolutionPickerBottomFragment {
            return AIArtworkResolutionPickerBottomFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_INPUT_KEY, input)
                }
            }
        }
    }

    /**
     * Parcelable so it can be stored in the arguments Bundle.
     */
    @Parcelize
    data class Input(
        val resolutions: List<AIArtworkResolutionOut>,
        val resolutionType: AIArtworkResolution,
        val orientation: AIArtworkOrientation,
        val isText2Image: Boolean,
    ) : Parcelable

    /**
     * Sends the current resolutionState together with the new orientation, and leaves the sheet
     * open. When the host is not a PostEditorActivity, only the local selection changes.
     */
    override fun onOrientationSelected(orientation: AIArtworkOrientation) {
        orientationState = orientation
        (activity as? PostEditorActivity)?.applyAiArtworkParams(resolutionState, orientation)
    }

    /**
     * Opens the help page in a web activity, and does nothing once the fragment has no context.
     */
    override fun onCancel() {
        val context = context ?: return
        context.startActivity(DomoWebActivity.factory.createIntent(context, HelpUrls.ultrapixHelpUrl.toString()))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Any other dialog type is returned as is, with no content view attached.
        if (dialog !is BottomSheetDialog) {
            return dialog
        }

        // From API 33 the typed getParcelable overload is used; older versions fall back to the
        // untyped one.
        inputState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(EXTRA_INPUT_KEY, Input::class.java)
        } else {
            arguments?.getParcelable(EXTRA_INPUT_KEY)
        }
        // Starts the picker on the caller's current resolution and orientation rather than the
        // field defaults.
        inputState?.let {
            resolutionState = it.resolutionType
            orientationState = it.orientation
        }

        val composeView = ComposeView(dialog.context).also { view ->
            view.setContent {
                Surface(
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                    color = colorResource(id = R.color.domo_window_background_color),
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The arrow handle at the top dismisses the sheet when clicked.
                        Image(
                            painter = painterResource(id = R.drawable.domo_bottom_dialog_collapsed_arrow),
                            contentDescription = "",
                            modifier = Modifier
                                .size(width = 100.dp, height = 38.dp)
                                .domoSingleClickable(onClick = {
                                    this@AIArtworkResolutionPickerBottomFragment.dialog?.dismissSafely()
                                }),
                        )
                        AIArtworkSizePickerContentView(
                            modifier = Modifier.padding(top = 12.dp),
                            resolutions = inputState?.resolutions ?: emptyList(),
                            listener = this@AIArtworkResolutionPickerBottomFragment,
                            selectedOrientation = orientationState,
                            selectedResolution = resolutionState,
                        )
                    }
                }
            }
        }
        dialog.setContentView(composeView)

        // The sheet container inside BottomSheetDialog; clearing its background lets the Surface's
        // 16dp rounded top corners show.
        val bottomSheetView = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheetView?.let {
            it.background = null
            val mlp = it.layoutParams as ViewGroup.MarginLayoutParams
            // Wrap-content height sizes the sheet to the Compose content instead of the
            // container's default height.
            mlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams = mlp
            val behavior = dialog.behavior
            val displayMetrics = DisplayMetrics()
            val windowManager = dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // The peek height is set to the full screen height and the state to expanded, so the
            // sheet opens fully expanded. The peek height is then put back to auto.
            behavior.peekHeight = displayMetrics.heightPixels
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        }

        return dialog
    }

    /**
     * Opens the upsell flow, and does nothing while the fragment is detached from an activity.
     */
    override fun onConfirm() {
        val activity = activity ?: return
        DimoCommunity.instance.openUpsell(activity)
    }

    /**
     * Applies the orientation passed with the callback rather than orientationState, then closes
     * the sheet.
     */
    override fun onResolutionSelected(resolution: AIArtworkResolution, orientation: AIArtworkOrientation) {
        resolutionState = resolution
        (activity as? PostEditorActivity)?.applyAiArtworkParams(resolution, orientation)

        // Dismiss after selecting the size.
        dialog?.dismissSafely()
    }
}
