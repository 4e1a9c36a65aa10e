/*
 * Runs a bottom sheet where the user picks an AI control type, supplies a reference image for it
 * and tunes its strength on a detail page. The sheet is a Compose NavHost with three routes: the
 * control list, a detail page whose data travels in the route as URL-encoded JSON, and a help
 * page. All artwork state is read from and written to the parent fragment's
 * AIArtworkAcgConfigViewModel. Activity-result launchers form a chain: camera or gallery leads to
 * crop, then to the painter or pose editor, and finally to navigateWithCurrentDetail. The parent
 * is told to refresh through the RESULT_UPDATE_VIEW fragment result.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.createPost.AIArtworkReferenceImageCropActivity
import com.talribex.community.createPost.EditorImageAsset
import com.talribex.community.createPost.aiArtwork.AIArtworkReferenceImagePainterActivity
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.createPost.aiArtwork.openpose.AIOpenPoseEditorActivity
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkAcgConfigViewModel
import com.talribex.community.custom.TitleMessageView
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.uikit.fragmentStorageRequest
import app.ui.binding2.AiArtworkPickerBottomSheetBinding
import app.ui.binding2.DomoAiArtworkReferenceEditSheetBinding
import app.image.upload.LocalImage
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.net.URLEncoder
import java.util.UUID

/**
 * The dialog content is built in onCreateDialog rather than onCreateView, so every view and
 * launcher is set up there.
 */
class AIBuildControlPickerBottomFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Fragment result key, sent with an empty bundle. It fires when the detail page saves,
         * when a crop changes the orientation, and when the reference image is deleted.
         */
        const val RESULT_UPDATE_VIEW = "result_update_view"

        private const val KEY_EXTRA_DATA = "extra_data"
        private const val KEY_CONTROL_POSE_ENABLED = "controlPoseEnabled"
        private const val KEY_CONTROL_COLOR_FILLING_ENABLED = "controlColorFillingEnabled"
        /**
         * Also the route of the NavHost start destination, the control list.
         */
        private const val KEY_CONTROL = "control"
        private const val KEY_HELP_URL = "helpUrl"
        private const val KEY_HELP_PAGE = "helpPage"
        /**
         * Route prefix of the detail page; KEY_CONTROL_DETAIL_DATA below names its single path
         * argument.
         */
        private const val KEY_CONTROL_DETAIL = "controlDetail"
        private const val KEY_CONTROL_DETAIL_DATA = "controlDetailData"

        /**
         * Only stores arguments; they are read back in onCreateDialog. A null extraData opens the
         * sheet on the control list, while a non-null one jumps straight to its detail page.
         */
        fun newInstance(
            extraData: AIBuildControlDetailData? = null,
            controlPoseEnabled: Boolean = true,
            controlColorFillingEnabled: Boolean = true
        ): AIBuildControlPickerBottomFragment {
            val fragment = AIBuildControlPickerBottomFragment()
            val args = Bundle()
            args.putParcelable(KEY_EXTRA_DATA, extraData)
            args.putBoolean(KEY_CONTROL_POSE_ENABLED, controlPoseEnabled)
            args.putBoolean(KEY_CONTROL_COLOR_FILLING_ENABLED, controlColorFillingEnabled)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the parent fragment, so state is shared with the screen that shows this sheet.
     * requireParentFragment throws if the sheet is not shown from a child fragment manager.
     */
    private val viewModel: AIArtworkAcgConfigViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Assigned inside the Compose content, so it stays null until composition runs. Methods that
     * need it return early while it is null.
     */
    private var navController: NavHostController? = null
    /**
     * The fields below are Compose state, so changing them recomposes the NavHost screens that
     * read them.
     */
    private var isPoseEnabled by mutableStateOf(true)
    private var isColorFillingEnabled by mutableStateOf(true)
    private var controlDetailData by mutableStateOf<AIBuildControlDetailData?>(null)
    private var backgroundColorRes by mutableStateOf<Int>(R.color.domo_window_background_color)
    /**
     * Despite its name, this holds the view model's similarity value. The detail slider uses it
     * and falls back to the control type's default strength when it is null.
     */
    private var aspectRatio by mutableStateOf<Float?>(null)
    /**
     * All enum values in declaration order. selectedIndex is an indexOf lookup, so it is -1 when
     * no control type is set.
     */
    private var controlTypes by mutableStateOf(AIControlType.values().toList())

    /**
     * One builder is reused; each navigation calls build() on it to get its NavOptions.
     */
    private val navAnimationOptions: NavOptions.Builder =
        NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .setPopEnterAnim(android.R.anim.slide_in_left)
            .setPopExitAnim(android.R.anim.slide_out_right)

    /**
     * All launchers are null until registerActivityLaunchers runs, and every call site uses
     * ?.launch.
     */
    private var referenceImageLauncher:
            ActivityResultLauncher<AIArtworkReferenceImagePainterActivity.Params>? = null
    private var cropLauncher: ActivityResultLauncher<AIArtworkReferenceImageCropActivity.Params>? = null
    private var cameraLauncher: ActivityResultLauncher<SimpleCameraActivity.PermissionMessage?>? = null
    private var pickImageLauncher: ActivityResultLauncher<String>? = null
    private var openPoseLauncher: ActivityResultLauncher<AIOpenPoseEditorActivity.Params>? = null

    private var permissionsRequester: PermissionsRequester? = null

    /**
     * Set only by selectControl after the enabled checks pass. The crop callback reads it to
     * choose between the pose and painter paths, and navigateWithCurrentDetail reads it as the
     * control to save.
     */
    private var selectedControl: AIControlType? = null

    /**
     * Reads the arguments, registers launchers, starts observing the view model and installs the
     * Compose content. It then forces the sheet to a fixed height and expands it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If the dialog is not a BottomSheetDialog, it is returned bare and none of the setup
        // below runs.
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return dialog
        // API 33 and later use the typed getParcelable; older versions fall back to the deprecated
        // untyped call.
        val extraData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(KEY_EXTRA_DATA, AIBuildControlDetailData::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<AIBuildControlDetailData>(KEY_EXTRA_DATA)
        }
        // Missing arguments count as enabled, matching the newInstance defaults.
        isPoseEnabled = arguments?.getBoolean(KEY_CONTROL_POSE_ENABLED, true) ?: true
        isColorFillingEnabled =
            arguments?.getBoolean(KEY_CONTROL_COLOR_FILLING_ENABLED, true) ?: true

        registerActivityLaunchers()
        // Observed with the fragment as lifecycle owner. Each non-null state rebuilds
        // controlDetailData, and a state with no control type clears it to null.
        viewModel.artworkStateLiveData.observe(this) {
            if (it == null) return@observe
            // A missing image URI turns into the text "null" through the nullable toString().
            controlDetailData = it.controlType?.run {
                val control = this
                AIBuildControlDetailData(
                    it.referenceImage?.image?.imageUri.toString(),
                    control,
                    it.orientation
                )
            }
            // Copies the state's similarity into aspectRatio so the detail slider follows the view
            // model.
            aspectRatio = it.similarity
        }

        val composeView = ComposeView(bottomSheetDialog.context).apply {
            setContent {
                val nav = rememberNavController()
                nav.addOnDestinationChangedListener { _, destination, _ ->
                    // Preset data opens its detail page directly
                    if (extraData != null && destination.route == KEY_CONTROL) {
                        navigateToControlDetail(nav, extraData, true)
                    }
                }
                // Must be assigned before ControlPickerContent runs, because that function returns
                // nothing while navController is null.
                navController = nav
                Surface(
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                    color = colorResource(R.color.domo_window_background_color)
                ) {
                    ControlPickerContent(extraData = extraData)
                }
            }
        }

        // The bottom sheet frame's background is removed so the Surface's 16dp rounded top corners
        // show. Its height is then fixed at 546dp.
        bottomSheetDialog.setContentView(composeView)
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.background = null
        bottomSheet?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = DimensionUtils.dp(546)
        }
        bottomSheet?.let {
            bottomSheetDialog.behavior.apply {
                val metrics = DisplayMetrics()
                (bottomSheetDialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
                // peekHeight is first set to the full screen height before the state changes to
                // expanded, and is then set back to 546dp, the same as the sheet height.
                peekHeight = metrics.heightPixels
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = DimensionUtils.dp(546)
            }
        }
        return bottomSheetDialog
    }

    @Composable
    private fun ControlPickerContent(extraData: AIBuildControlDetailData?) {
        val navController = navController ?: return
        NavHost(
            navController = navController,
            startDestination = KEY_CONTROL
        ) {
            composable(KEY_CONTROL) {
                // balanceCoins is always passed as 0. The coin price comes from the current state
                // and falls back to 0 when there is no state.
                AIBuildControlPickerContentView(
                    aiBuildControlTypes = controlTypes,
                    balanceCoins = 0,
                    domoCoins = viewModel.artworkState?.referenceImageDomoCoinsPrice ?: 0,
                    selectedIndex = controlTypes.indexOf(controlDetailData?.controlType),
                    callbacks = object : ArtworkPickerCallbacks {
                        override fun onDismiss() {
                            dismiss()
                        }

                        override fun onImageSelected(uri: Uri) {
                            // An image tapped in the list opens the help page with that URI as the
                            // URL.
                            navigateToHelpPage(navController, uri)
                        }

                        override fun onTypeSelected(type: AIControlType) {
                            // May show the not-supported dialog instead of a picker; see
                            // selectControl.
                            selectControl(type)
                        }
                    },
                )
            }
            composable("$KEY_CONTROL_DETAIL/{$KEY_CONTROL_DETAIL_DATA}") { entry ->
                val detailData = entry.arguments?.getString(KEY_CONTROL_DETAIL_DATA)?.let {
                    Gson().fromJson(it, AIBuildControlDetailData::class.java)
                } ?: extraData
                if (detailData != null) {
                    AIBuildControlDetailView(
                        data = detailData,
                        onSimilarityChange = { viewModel.setImageStrength(it) },
                        similarity = aspectRatio ?: detailData.controlType.getDefaultStrength(),
                        listener = object : AIBuildControlDetailListener {
                            // The data argument is not used. Saving only signals the parent to
                            // refresh from the shared view model and closes the sheet.
                            override fun onSaveClick(data: AIBuildControlDetailData) {
                                setFragmentResult(RESULT_UPDATE_VIEW, bundleOf())
                                dismiss()
                            }

                            // Help goes back one entry, normally to the control list.
                            override fun onHelpClick() {
                                navController.navigateUp()
                            }

                            override fun onPreviewClick(imageUri: Uri) {
                                navigateToHelpPage(navController, imageUri)
                            }

                            // Both arguments are ignored; the menu reads the current artwork from
                            // the view model.
                            override fun onImageClick(imageUri: String, orientation: AIArtworkOrientation) {
                                showImageMenu()
                            }
                        },
                        enabled = navController.previousBackStackEntry != null,
                    )
                }
            }
            // The URL is an optional query argument; if it is absent, the help view gets an empty
            // string.
            composable("$KEY_HELP_PAGE?url={url}") { entry ->
                AIBuildControlHelpView(
                    url = entry.arguments?.getString("url").orEmpty(),
                    tipsCallbacks = PopBackCallbacks(navController)
                )
            }
        }
    }

    /**
     * Saves selectedControl as the control type before any other check. The control type is
     * therefore stored even when navigation is skipped for a missing controller or state. The
     * detail page is then opened from the current reference image and orientation.
     */
    private fun navigateWithCurrentDetail() {
        val control = selectedControl ?: return
        viewModel.setControlType(control)
        val navController = this.navController ?: return
        val current = viewModel.artworkState ?: return
        val refUri = current.referenceImage?.image?.imageUri.toString()
        val data = AIBuildControlDetailData(
            imageUri = refUri,
            controlType = control,
            orientation = current.orientation
        )
        navigateToControlDetail(
            navController = navController,
            extraData = data
        )
    }

    private fun navigateToControlDetail(
        navController: NavHostController,
        extraData: AIBuildControlDetailData?,
        popUpToControl: Boolean = false
    ) {
        // A null extraData makes this a no-op.
        val data = extraData ?: return
        // The JSON is URL-encoded so characters in image URIs, such as slashes, cannot break the
        // single path segment the route expects.
        val encoded = URLEncoder.encode(Gson().toJson(data), "UTF-8")
        val navOptions = if (popUpToControl) {
            // Inclusive popUpTo removes the control list along with anything above it, so going
            // back from detail leaves the NavHost instead of returning to the list.
            navAnimationOptions.setPopUpTo(KEY_CONTROL, true).build()
        } else {
            navAnimationOptions.build()
        }
        navController.navigate("${KEY_CONTROL_DETAIL}/$encoded", navOptions)
    }

    private fun navigateToHelpPage(navController: NavHostController, url: Uri) {
        // Encoded so the URI's own query or path characters stay inside the url argument.
        val encoded = URLEncoder.encode(url.toString(), "UTF-8")
        navController.navigate("${KEY_HELP_PAGE}?url=$encoded", navAnimationOptions.build())
    }

    /**
     * Target size for the current orientation, as provided by the view model's acgOut. It is null
     * when either the state or acgOut is absent, and painter callers then pass Pair(null, null).
     */
    private fun aspectRatioSize(): Pair<Int, Int>? {
        val artwork = viewModel.artworkState ?: return null
        val acgOutV2 = viewModel.acgOut.value ?: return null
        val orientation = artwork.orientation
        return acgOutV2.aspectRatioSize(orientation)
    }

    /**
     * Same lookup, but SQUARE is mapped to PORTRAIT before the size is taken. For example, a
     * square artwork crops camera or gallery images at the portrait size. Returns null without
     * state or acgOut, and then the callers skip cropping entirely.
     */
    private fun aspectRatioSizeForOrientation(): Pair<Int, Int>? {
        val artwork = viewModel.artworkState ?: return null
        val orientation = artwork.orientation.let { current ->
            when (current) {
                AIArtworkOrientation.PORTRAIT -> AIArtworkOrientation.PORTRAIT
                AIArtworkOrientation.LANDSCAPE -> AIArtworkOrientation.LANDSCAPE
                AIArtworkOrientation.SQUARE -> AIArtworkOrientation.PORTRAIT
            }
        }
        val acgOutV2 = viewModel.acgOut.value ?: return null
        return acgOutV2.aspectRatioSize(orientation)
    }

    /**
     * POSE and COLOR_FILLING are refused when their flag from the arguments is false. In that case
     * selectedControl keeps its earlier value and no picker opens.
     */
    private fun selectControl(controlId: AIControlType) {
        if (controlId == AIControlType.POSE && !isPoseEnabled) {
            showNotSupportedDialog()
            return
        }

        if (controlId == AIControlType.COLOR_FILLING && !isColorFillingEnabled) {
            showNotSupportedDialog()
            return
        }

        selectedControl = controlId
        showControlPicker(controlId)
    }

    /**
     * Shown in its own transparent dialog; the confirm button only closes it, and nothing else
     * changes.
     */
    private fun showNotSupportedDialog() {
        val ctx = context ?: return
        val messageView = TitleMessageView(ctx)
        messageView.title = ctx.getString(R.string.domo_tips)
        messageView.message = ctx.getString(R.string.ai_artwork_build_control_no_support_this_model)
        messageView.confirmButton.text = getString(R.string.i_know)
        messageView.confirmButton.setTextColor(ContextCompat.getColor(ctx, R.color.domo_static_green))
        val dialog = DialogHelper.createTransparentDialog(ctx, messageView)
        messageView.confirmButton.setOnClickListener {
            dialog.dismissSafely()
        }
        dialog.showSafely()
    }

    /**
     * Registers every launcher. Each callback feeds the next step: camera and gallery feed crop,
     * and crop feeds either the painter or the pose handler. The painter and pose handler both end
     * in navigateWithCurrentDetail.
     */
    private fun registerActivityLaunchers() {
        referenceImageLauncher =
            registerForActivityResult(AIArtworkReferenceImagePainterActivity.PainterContract()) { result ->
                if (result == null) return@registerForActivityResult
                val imageUri = result.imageUri
                if (imageUri != null) {
                    // Wrap URIs as LocalImage before saving to reference image
                    val imageAsset = EditorImageAsset(
                        null,
                        LocalImage(UUID.randomUUID().toString(), imageUri)
                    )
                    val drawAreaAsset = result.drawAreaImageUri?.let { uri ->
                        EditorImageAsset(
                            null,
                            LocalImage(UUID.randomUUID().toString(), uri)
                        )
                    }
                    val data = ReferenceImage(
                        imageAsset,
                        drawAreaAsset
                    )
                    viewModel.setReferenceImages(data)
                    // The image is stored first, because navigateWithCurrentDetail reads the
                    // reference image back from the view model.
                    navigateWithCurrentDetail()
                } else {
                    // No image came back: clear the reference image and the control
                    with(viewModel) {
                        setReferenceImages(null)
                        setControlType(null)
                    }
                }
            }

        cropLauncher =
            registerForActivityResult(AIArtworkReferenceImageCropActivity.CropContract()) { output ->
                val artwork = viewModel.artworkState ?: return@registerForActivityResult
                if (output == null) return@registerForActivityResult
                if (output.error != null) return@registerForActivityResult
                // A changed orientation is applied and the parent is notified right away, even
                // when no draw image follows below.
                output.orientation?.let { orientation ->
                    if (artwork.orientation != orientation) {
                        viewModel.setOrientation(orientation)
                        setFragmentResult(RESULT_UPDATE_VIEW, bundleOf())
                    }
                }
                val uri = output.drawImageUri ?: return@registerForActivityResult
                // For POSE, the cropped image goes straight to the pose handler without the
                // painter, with popBackStack false. Other controls reopen the painter on the
                // cropped image.
                if (selectedControl == AIControlType.POSE) {
                    onOpenPoseResult(
                        AIOpenPoseEditorActivity.Result(
                            uri,
                            output.orientation ?: artwork.orientation,
                            null
                        ),
                        false
                    )
                } else {
                    referenceImageLauncher?.launch(
                        AIArtworkReferenceImagePainterActivity.Params(
                            imageUri = uri,
                            drawAreaImageUri = output.drawAreaImageUri
                                ?: artwork.referenceImage?.drawAreaImage?.imageUri,
                            aspectRatioSize = aspectRatioSize() ?: Pair(null, null),
                            isDrawAreaEnabled = selectedControl == AIControlType.IMG2IMG
                        )
                    )
                }
            }

        cameraLauncher =
            registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { uri ->
                if (uri != null)
                    aspectRatioSizeForOrientation()?.let {
                        cropLauncher?.launch(
                            AIArtworkReferenceImageCropActivity.Params(
                                uri,
                                null,
                                it,
                                viewModel.artworkState?.orientation,
                                true
                            )
                        )
                    }
            }

        pickImageLauncher =
            registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                if (uri != null)
                    aspectRatioSizeForOrientation()?.let {
                        cropLauncher?.launch(
                            AIArtworkReferenceImageCropActivity.Params(
                                uri,
                                null,
                                it,
                                viewModel.artworkState?.orientation,
                                true
                            )
                        )
                    }
            }

        openPoseLauncher =
            registerForActivityResult(AIOpenPoseEditorActivity.Contract()) { result ->
                if (result == null) return@registerForActivityResult
                // Pose editor results use popBackStack true, unlike the crop path above.
                onOpenPoseResult(result, true)
            }
    }

    /**
     * The storage request is rebuilt only while attached to an activity. Its grant callback opens
     * the image picker.
     */
    private fun pickFromGallery() {
        activity?.let {
            val usageMessage = getString(R.string.domo_permission_usage_pick_post_image)
            permissionsRequester = fragmentStorageRequest(
                usageMessage,
                {},
                {},
                {
                    pickImageLauncher?.launch("image/*")
                },
                DimoCommunity.hasStoragePermission
            )
        }
        this.permissionsRequester?.launch()
    }

    /**
     * Opens a second bottom sheet above this one for the chosen control. Each source button sets
     * the image strength to that control's default before its result arrives, then closes this
     * picker.
     */
    private fun showControlPicker(control: AIControlType) {
        val ctx = context ?: return
        val artwork = viewModel.artworkState ?: return
        val dialog = BottomSheetDialog(ctx)
        val dialogBinding = AiArtworkPickerBottomSheetBinding.inflate(layoutInflater, null, false).apply {
            tipsTextView.text = ctx.getString(control.getDescriptionResId())
            // The when has no else branch, so it covers all three AIControlType values, and any
            // new value needs a branch here.
            editorButton.text = when (control) {
                AIControlType.IMG2IMG, AIControlType.COLOR_FILLING -> {
                    ctx.getString(R.string.domo_paint_board_draw)
                }
                AIControlType.POSE -> {
                    ctx.getString(R.string.domo_create_from_template)
                }
            }
            cameraButton.setDebouncedClickListener {
                cameraLauncher?.launch(
                    SimpleCameraActivity.PermissionMessage(
                        getString(R.string.domo_permission_usage_capture_post_image),
                        getString(R.string.domo_permission_usage_pick_post_image)
                    )
                )
                viewModel.setImageStrength(control.getDefaultStrength())
                dialog.dismissSafely()
            }
            photoLibraryButton.setDebouncedClickListener {
                pickFromGallery()
                viewModel.setImageStrength(control.getDefaultStrength())
                dialog.dismissSafely()
            }
            editorButton.setDebouncedClickListener {
                if (control == AIControlType.POSE) {
                    // The pose editor always gets the LANDSCAPE size, with 1 by 1 when acgOut is
                    // missing, along with the artwork orientation and the view model's pose
                    // preset.
                    openPoseLauncher?.launch(AIOpenPoseEditorActivity.Params(viewModel.acgOut.value?.aspectRatioSize(AIArtworkOrientation.LANDSCAPE) ?: Pair(1, 1), artwork.orientation, viewModel.openPosePreset))
                } else {
                    referenceImageLauncher?.launch(
                        AIArtworkReferenceImagePainterActivity.Params(
                            imageUri = null,
                            drawAreaImageUri = artwork.referenceImage?.drawAreaImage?.imageUri,
                            aspectRatioSize = aspectRatioSize() ?: Pair(null, null),
                            isDrawAreaEnabled = control == AIControlType.IMG2IMG
                        )
                    )
                }
                viewModel.setImageStrength(control.getDefaultStrength())
                dialog.dismissSafely()
            }
            cancelButton.setDebouncedClickListener {
                dialog.dismissSafely()
            }
        }
        dialog.setContentView(dialogBinding.root)

        // The binding root's parent is the sheet frame; making it transparent lets the layout draw
        // its own background. Any failure is only printed.
        try {
            val parent = dialogBinding.root.parent as? ViewGroup
            parent?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog.showSafely()
    }

    /**
     * Hands the pose result to the view model first, so the detail page built next reads the
     * updated state.
     */
    private fun onOpenPoseResult(result: AIOpenPoseEditorActivity.Result, popBackStack: Boolean) {
        viewModel.applyOpenPoseResult(result, popBackStack)
        navigateWithCurrentDetail()
    }

    /**
     * Menu for the existing reference image. It captures the artwork state at the moment it opens,
     * so its buttons act on that snapshot.
     */
    private fun showImageMenu() {
        val ctx = context ?: return
        val artwork = viewModel.artworkState ?: return
        val imageDialog = BottomSheetDialog(ctx)
        val dialogBinding = DomoAiArtworkReferenceEditSheetBinding.inflate(layoutInflater, null, false).apply {
            editButton.setDebouncedClickListener {
                // Edit reopens the editor that matches the artwork's control type. Non-pose types
                // get the painter preloaded with the current image and draw area.
                if (artwork.controlType == AIControlType.POSE) {
                    openPoseLauncher?.launch(AIOpenPoseEditorActivity.Params(viewModel.acgOut.value?.aspectRatioSize(AIArtworkOrientation.LANDSCAPE) ?: Pair(1, 1), artwork.orientation, viewModel.openPosePreset))
                } else {
                    referenceImageLauncher?.launch(
                        AIArtworkReferenceImagePainterActivity.Params(
                            imageUri = artwork.referenceImage?.image?.imageUri,
                            drawAreaImageUri = artwork.referenceImage?.drawAreaImage?.imageUri,
                            aspectRatioSize = aspectRatioSize() ?: Pair(null, null),
                            isDrawAreaEnabled = artwork.controlType == AIControlType.IMG2IMG
                        )
                    )
                }
                imageDialog.dismissSafely()
            }
            deleteButton.setDebouncedClickListener {
                viewModel.setReferenceImages(null)
                viewModel.setControlType(null)
                setFragmentResult(RESULT_UPDATE_VIEW, bundleOf())
                imageDialog.dismissSafely()
                // dialog here is this fragment's own dialog, so deleting closes both the menu and
                // the whole sheet after notifying the parent.
                dialog?.dismissSafely()
            }
            refreshUploadButton.setDebouncedClickListener {
                // Re-upload reopens the source picker for the current control type, or IMG2IMG
                // when none is set.
                val ctrl = artwork.controlType ?: AIControlType.IMG2IMG
                showControlPicker(ctrl)
                imageDialog.dismissSafely()
            }
            cancelButton.setDebouncedClickListener {
                imageDialog.dismissSafely()
            }
        }
        imageDialog.setContentView(dialogBinding.root)
        try {
            val parent = dialogBinding.root.parent as? ViewGroup
            parent?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        imageDialog.showSafely()
    }
}
