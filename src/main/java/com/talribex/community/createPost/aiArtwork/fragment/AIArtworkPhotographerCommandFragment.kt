/*
 * Builds the photographer AI-artwork page and turns it into a post. The Compose UI reads three
 * mutable states (config, prompt, cost), which onViewCreated fills from the view model's LiveData.
 * User actions flow back into the view model through setPrompt, setModelType, setModel and
 * setReferenceImages. A photo arrives in three steps: gallery pick, then crop, then setPhoto.
 * Publishing calls validateInput first, then submitPost. submitPost uploads any pending reference
 * items before create sends the request. loadInfo must deliver avaOut before the crop size or the
 * model picker can work, because both return early without it.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.createPost.AIArtworkReferenceImageCropActivity
import com.talribex.community.createPost.EditorImageAsset
import com.talribex.community.createPost.PostEditorActivity
import com.talribex.community.createPost.PostViewModel
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.AIArtworkCoinsConsumeDetailView
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigModelItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkImageTitleEditorView
import com.talribex.community.createPost.aiArtwork.item.ItemActionListener
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkCreatePostModelSelector
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkModelPickerBottomDialogFragment
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkCosViewModel
import com.talribex.community.createPost.contentEditor.collapseBlankLines
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.FreeDomoCoinsTimeUnit
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostCreateAIArtworkErrorCodeV2
import com.talribex.community.service.model.PostCreateAIArtworkPhotographer
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.utils.measureTextWidth
import com.talribex.uikit.ToastBuilder
import app.image.upload.LocalImage
import java.util.UUID

/**
 * The photographer page of PostEditorActivity: a photo of the user (from the gallery, cropped to
 * the model's size) and a prompt become portraits in the chosen model's style. Its state is an
 * [AIArtworkCosViewModel] (the photographer's info has the avatar's shape; its `enabled` flag is
 * the glasses choice). The model picker finds this page as its parent to list the photographer
 * models and answers with the "selectedModel" result.
 */
class AIArtworkPhotographerCommandFragment : AIArtworkAdFragment(), ItemActionListener {
    /**
     * Scoped to this fragment. The next view model is shared with the activity, which is where the
     * initial model id and the subdomo are read from.
     */
    private val viewModel: AIArtworkCosViewModel by viewModels()
    private val postViewModel: PostViewModel by viewModels(ownerProducer = { requireActivity() })

    /**
     * These states mirror the LiveData values so that setContent recomposes when the observers
     * write to them. They hold null, an empty value and 0 until the first emissions arrive.
     */
    private val configState = mutableStateOf<AIArtworkAcgConfig?>(null)
    private val promptState = mutableStateOf(TextFieldValue())
    private val costState = mutableIntStateOf(0)

    /**
     * Set from the picker's "selectedCategory" result and handed back when the picker is reopened.
     * It stays null until a category has been picked.
     */
    private var categoryId: String? = null
    /**
     * Registered in onViewCreated. Before that it is null, so the safe-call launch in onAction
     * does nothing.
     */
    private var pickImageLauncher: ActivityResultLauncher<String>? = null
    private var cropLauncher: ActivityResultLauncher<AIArtworkReferenceImageCropActivity.Params>? = null

    /**
     * Copied from the prompt text by the promptData observer. validateInput measures this value,
     * and create sends it.
     */
    override var title: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                val config = configState.value
                // The photo, prompt and model scroll; the channel and the Build bar stay at the bottom.
                Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // weight(1f) gives the scrolling part whatever height is left after the
                    // channel selector, the coins bar and the 20.dp spacer.
                    Column(
                        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        AIArtworkImageTitleEditorView(
                            promptState.value,
                            config?.referenceImage?.image?.imageUri,
                            { viewModel.setPrompt(it) },
                            this@AIArtworkPhotographerCommandFragment,
                            null,
                        )
                        // The model row appears only once the view model has produced a config,
                        // which first needs loadInfo's response.
                        if (config != null) {
                            Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                                AIArtworkConfigModelItemView(
                                    title = config.selectedModel.name,
                                    imageUri = config.selectedModel.imageURL,
                                    subtitle = config.selectedModel.description,
                                    showNew = false,
                                    showRedDot = false,
                                    onClick = { openModelPicker() },
                                )
                            }
                        }
                    }
                    // FAST is shown as the channel until a config exists.
                    AIArtworkCreatePostModelSelector(
                        modifier = Modifier.padding(top = 12.dp),
                        channel = config?.channel ?: AIArtworkChannel.FAST,
                        onChannelSelected = { viewModel.setModelType(it) },
                    )
                    AIArtworkCoinsConsumeDetailView(
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        coinsCount = costState.intValue,
                        freeCoinsCount = config?.freeDomoCoins ?: 0,
                        freeDomoCoinsTimeUnit = config?.freeDomoCoinsTimeUnit ?: FreeDomoCoinsTimeUnit.DAY,
                        channel = config?.channel ?: AIArtworkChannel.FAST,
                        enabled = canPublish(),
                        onClickAIArtBuildButton = { (activity as? PostEditorActivity)?.publish() },
                        onClickItemView = {},
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A picked image is dropped when no crop size can be derived yet, i.e. when the state or
        // avaOut is still missing. A null uri from a cancelled pick does nothing.
        pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            val size = aspectRatioSize() ?: return@registerForActivityResult
            if (uri != null) {
                cropLauncher?.launch(AIArtworkReferenceImageCropActivity.Params(uri, null, size, viewModel.artworkState?.orientation, false))
            }
        }
        // A crop result without a drawImageUri leaves the current photo unchanged.
        cropLauncher = registerForActivityResult(AIArtworkReferenceImageCropActivity.CropContract()) {
            val image = it?.drawImageUri ?: return@registerForActivityResult
            setPhoto(image)
        }
        viewModel.artworkStateLiveData.observe(viewLifecycleOwner) { configState.value = it }
        // Prompt and cost changes both call onEditorChanged, so the host can refresh whatever
        // depends on title or coins.
        viewModel.promptData.observe(viewLifecycleOwner) {
            promptState.value = it
            title = it.text
            callback?.onEditorChanged(this)
        }
        viewModel.costLiveData.observe(viewLifecycleOwner) {
            // A null cost is shown as 0.
            costState.intValue = it ?: 0
            callback?.onEditorChanged(this)
        }
        childFragmentManager.setFragmentResultListener("selectedModel", viewLifecycleOwner) { _, bundle ->
            val model = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("model", AIArtworkModelData::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("model") as? AIArtworkModelData
            }
            model?.let { viewModel.setModel(it) }
        }
        childFragmentManager.setFragmentResultListener("selectedCategory", viewLifecycleOwner) { _, bundle ->
            categoryId = bundle.getString("categoryId")
        }
        loadInfo()
        loadRewardAd()
    }

    /** The photographer's prices, models and free coins; the initial model comes from the editor's intent. */
    private fun loadInfo() {
        // An id of 0 is treated as no initial model and sent as null.
        val initModel = postViewModel.initAIModelIdData.value?.takeIf { it != 0 }
        DomoServiceProvider.domoService().getPhotographerInfo(initModel)
            .enqueue(object : DomoBaseApiCallback<DomoResult<PostAIArtworkAvaOut>>() {
                override fun onSuccess(body: DomoResult<PostAIArtworkAvaOut>) {
                    // The response is dropped if the fragment's view is already gone, so the view
                    // model is not updated.
                    if (view == null) return
                    viewModel.setAvaOut(body.data)
                }

                override fun onError(t: Throwable) {
                    // Without a context no toast is shown.
                    if (context == null) return
                    showMessage(getString(R.string.domo_network_error), ToastBuilder.ToastStyle.ERROR)
                }
            })
    }

    /** A tap on the photo area picks a photo from the gallery. */
    override fun onAction() {
        pickImageLauncher?.launch("image/*")
    }

    fun setPhoto(uri: Uri) {
        // Each chosen photo gets a fresh random UUID as its local image id and replaces the
        // reference image set.
        viewModel.setReferenceImages(ReferenceImage(EditorImageAsset(null, LocalImage(UUID.randomUUID().toString(), uri)), null))
    }

    /**
     * Returns null until both the artwork state and avaOut exist. The size depends on the state's
     * orientation.
     */
    private fun aspectRatioSize(): Pair<Int, Int>? {
        val config = viewModel.artworkState ?: return null
        return viewModel.avaOut.value?.aspectRatioSize(config.orientation)
    }

    private fun openModelPicker() {
        val out = viewModel.avaOut.value ?: return
        val config = viewModel.artworkState ?: return
        // An empty string is passed when the activity has no subdomo.
        AIArtworkModelPickerBottomDialogFragment.newInstance(
            postViewModel.subdomoLiveData().value?.id ?: "",
            config.selectedModel.id,
            out.additionCategories,
            categoryId,
        ).show(childFragmentManager, "")
    }

    /**
     * Only the reference image is required; an empty prompt still allows publishing.
     */
    override fun canPublish(): Boolean = isAdded && viewModel.artworkState?.referenceImage != null

    override fun hasUnsavedChanges(): Boolean = isAdded && (super.hasUnsavedChanges() || viewModel.artworkState?.referenceImage != null)

    /**
     * Returns null when the fragment is detached or the cost has not loaded yet.
     */
    override fun getTotalCoins(): Int? = if (isAdded) viewModel.costLiveData.value else null

    override fun validateInput(): Throwable? {
        // Without a context it reports no error.
        val ctx = context ?: return null
        if (viewModel.artworkState?.referenceImage == null) {
            return Throwable(ctx.getString(R.string.post_images_can_not_empty))
        }
        // The limit is on measured text width, not character count. A width equal to the range's
        // upper end passes; only a larger width fails.
        if (title.measureTextWidth() > ValidationLimits.sizeRange.endInclusive) {
            return Throwable(ctx.getString(R.string.post_title_length_upper_limit_error))
        }
        return null
    }

    override fun submitPost(
        userToken: String,
        subdomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit,
    ) {
        // Needs both an artwork state and a reference image. validateInput checks the image before
        // this point.
        val config = viewModel.artworkState ?: return
        val reference = config.referenceImage ?: return
        val pending = reference.imageItems
        // No pending items means the images are already uploaded, so the request goes straight to
        // create.
        if (pending.isEmpty()) {
            create(userToken, config, success, failure)
            return
        }
        val ctx = context ?: return
        // Without an uploader the caller gets an IllegalStateException with no error code.
        val uploader = DimoCommunity.imageUploader() ?: return failure(IllegalStateException("No image uploader"), null)
        uploader.uploadAll(ctx, ImageType.AI_ARTWORK_REFERENCE_IMAGE, userToken, pending, { results ->
            reference.applyUploads(results)
            create(userToken, config, success, failure)
        }, { failure(it, null) })
    }

    private fun create(
        userToken: String,
        config: AIArtworkAcgConfig,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit,
    ) {
        // The glasses flag comes from the view model's enabled value and defaults to false when
        // unset.
        val glasses = viewModel.enabled.value ?: false
        val request = PostCreateAIArtworkPhotographer.postCreate(collapseBlankLines(title), glasses, config)
        DomoServiceProvider.domoService(userToken).createPhotographer(request)
            .enqueue(object : DomoResultApiCallback<PostTimeline, PostCreateAIArtworkErrorCodeV2>(PostCreateAIArtworkErrorCodeV2.values()) {
                override fun onSuccess(body: DomoResult<PostTimeline>) = success(body.data)

                override fun onError(t: Throwable, errorCode: PostCreateAIArtworkErrorCodeV2?, errorBody: Map<String, *>?, httpErrorCode: Int?) {
                    // An insufficient balance opens the reward prompt with open = true. failure is
                    // reported for every error code, this one included.
                    if (errorCode == PostCreateAIArtworkErrorCodeV2.DOMO_COINS_INSUFFICIENT_BALANCE) {
                        onAdStateChanged(true)
                    }
                    failure(t, errorCode)
                }
            })
    }

    /**
     * The remaining ad count is used as the reward type; it is null when there is no state.
     */
    override fun getRewardType(): Int? = viewModel.artworkState?.remainingAdTimes

    override fun onAdStateChanged(open: Boolean) {
        val cost = viewModel.costLiveData.value ?: 0
        val out = viewModel.avaOut.value ?: return
        // No dialog is shown when avaOut is not loaded or the cost is zero or negative. For
        // example, a null cost becomes 0 and returns here.
        if (cost <= 0) return
        showRewardDialog(open, cost, out.domoCoinsCountPerRewardAD, out.adEnabled)
    }
}
