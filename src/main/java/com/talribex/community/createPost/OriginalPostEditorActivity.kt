/*
 * Hosts the post editor, where the user picks a community (subdomo), chooses an image, text or
 * link post, edits it and publishes it. Three editor fragments sit in a ViewPager that cannot be
 * swiped, and the view model's post type picks which page is shown and which editor is current.
 * onCreate loads the subdomo extra into the view model, then registers activity-result launchers.
 * Those launchers bring back cropped, picked or camera images, and a chosen subdomo. Observers on
 * the subdomo and post-type LiveData redraw the header, the type picker, the page, the publish
 * button and the soft-input mode. onPublishClick checks agreement, login, validation and subdomo
 * in that order before the current editor submits.
 */
package com.talribex.community.createPost

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import app.image.upload.LocalImage
import app.ui.binding2.OriginalPostEditorBinding
import events.TagsChangedEvent
import com.bumptech.glide.Glide
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.AnalyticsEvent
import com.talribex.community.CommunityPreferences
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.TextSanitizer
import com.talribex.community.common.ViewStateManager
import com.talribex.community.common.withDPrefix
import com.talribex.community.communityDetail.subdomoRules.SubdomoRulesDetailActivity
import com.talribex.community.communityDetail.tag.ContentTagPickerBottomFragment
import com.talribex.community.community.SubdomoPickerActivity
import com.talribex.community.createPost.contentEditor.ContentEditorFragment
import com.talribex.community.createPost.contentEditor.ImagePostContentEditorFragment
import com.talribex.community.createPost.contentEditor.LinkPostContentEditorFragment
import com.talribex.community.createPost.contentEditor.TextPostContentEditorFragment
import com.talribex.community.custom.AgreementDialogs
import com.talribex.community.custom.TitleMessageView
import com.talribex.community.isWebUrl
import com.talribex.community.model.PostCreateType
import com.talribex.community.model.PostType
import com.talribex.community.service.model.SubdomoBase
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.service.model.TimelineSubdomoTag
import com.talribex.community.service.model.UserSubdomo
import com.talribex.community.service.model.allowedPostTypes
import com.talribex.community.service.model.smallIconURL
import com.talribex.community.toUriOrNull
import com.talribex.community.cache.PostTimelineCache
import com.talribex.community.usercenter.UserCenter
import com.talribex.photopicker.PhotoPickerActivity
import com.talribex.photopicker.model.PreviewImage
import com.talribex.photopicker.preview.PreviewActivity
import com.talribex.photopicker.preview.PreviewPresenter
import com.talribex.uikit.BottomSheetHelper
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.activityStorageRequest
import com.talribex.uikit.view.clipToRoundedOutline
import com.jeremyliao.liveeventbus.LiveEventBus
import platform.DimensionUtils
import permissions.dispatcher.ktx.PermissionsRequester
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.util.UUID

/**
 * Also acts as the listener for the image picker view, the type picker, the text editor, content
 * changes and the photo preview, so every callback comes back here and refreshes the shared UI.
 */
class OriginalPostEditorActivity : DomoBaseActivity(),
    MultiImagePickerView.ImageListener,
    PostContentSelectorView.Listener,
    TextPostContentEditorFragment.EditorListener,
    ContentEditorFragment.ContentChangeListener,
    PreviewPresenter.SelectionListener {

    /**
     * Updated only by the DecorHelper callbacks; a positive value is treated as "keyboard showing"
     * and hides the post-type picker.
     */
    private var keyboardHeight: Int = 0
    private lateinit var binding: OriginalPostEditorBinding
    private val viewModel by viewModels<OriginalPostEditorViewModel>()
    /**
     * Built lazily on first use in initView, so it exists only after that call.
     */
    private val adapter by lazy { ActivityViewPagerAdapter(this) }
    /**
     * Null until registerLaunchers runs in onCreate; all launches use ?. so a call before then
     * does nothing.
     */
    private var cropImageLauncher: ActivityResultLauncher<Uri>? = null
    private var pickImageLauncher: ActivityResultLauncher<PhotoPickerActivity.PickPhotosContract.Params>? =
        null
    private var cameraLauncher: ActivityResultLauncher<SimpleCameraActivity.PermissionMessage?>? =
        null
    private var subdomoPickerLauncher: ActivityResultLauncher<Unit>? = null
    /**
     * The three editors are created once per activity instance and given to the adapter, and the
     * activity keeps direct references to call them.
     */
    private val imageEditor = ImagePostContentEditorFragment()
    private val linkEditor = LinkPostContentEditorFragment()
    private val textEditor = TextPostContentEditorFragment()
    private var permissionsRequester: PermissionsRequester? = null
    private var keyboardWatcher: DecorHelper? = null

    /**
     * A null or unlisted post type falls back to the image editor, so there is always a current
     * editor even before a type is set.
     */
    private val currentEditor: ContentEditorFragment
        get() = when (viewModel.postTypeLiveData.value) {
            PostCreateType.IMAGE -> imageEditor
            PostCreateType.LINK -> linkEditor
            PostCreateType.TEXT -> textEditor
            else -> imageEditor
        }

    private fun showBanDialog(typeText: String) {
        val tipsView = TitleMessageView(this)
        tipsView.title = getString(R.string.this_type_is_ban_tips_text)
        tipsView.message = getString(R.string.subdomo_ban_this_create_post_type_tips_text, typeText)
        tipsView.confirmButton.text = getString(R.string.i_know)
        val dialog = DialogHelper.createTransparentDialog(this, tipsView)
        tipsView.confirmButton.setOnClickListener { dialog.dismissSafely() }
        dialog.showSafely()
    }

    /**
     * The message is formatted with the fixed count 50; shown when the text editor has no image
     * slots left.
     */
    private fun showImageLimitDialog() {
        val tipsView = TitleMessageView(this)
        tipsView.title = getString(R.string.text_post_image_count_over_limit_dialog_title)
        tipsView.message = (
            getString(
                R.string.text_post_image_count_over_limit_dialog_sub_title,
                50
            )
        )
        tipsView.confirmButton.text = getString(R.string.i_know)
        val dialog = DialogHelper.createTransparentDialog(this, tipsView)
        tipsView.confirmButton.setOnClickListener { dialog.dismissSafely() }
        dialog.showSafely()
    }

    /**
     * Offers to turn a URL on the clipboard into a link post, at most once per distinct URL.
     */
    private fun checkClipboardForLink() {
        // Runs from a posted runnable, which may fire after the activity has started finishing.
        if (isFinishing || isDestroyed) return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clipText = clipboard.primaryClip?.getItemAt(0)?.text.toString().trim()
        if (clipText.isEmpty()) return
        if (!clipText.isWebUrl() && !URL_REGEX.containsMatchIn(clipText)) return

        val uri = TextSanitizer.normalizeUrl(clipText).toUriOrNull() ?: return
        // The last offered URI is kept on the shared DimoCommunity instance and written before the
        // dialog shows, so a cancelled offer is not repeated for the same URI.
        if (uri == DimoCommunity.instance.entryUri) return
        DimoCommunity.instance.entryUri = uri

        DialogStyleFactory.createBuilder(this)
            .setMessage(getString(R.string.use_clipboard_dialog_message))
            .setTitle(getString(R.string.use_clipboard_dialog_title))
            .setPositiveButton(getString(R.string.domo_dialog_confirm_text)) { _, _ ->
                viewModel.setPostType(PostCreateType.LINK)
                // If the link fragment's view is not yet available, only the post type switches
                // and the link is not filled in.
                linkEditor.linkPostView?.postLink = uri
            }
            .setNegativeButton(getString(R.string.domo_cancel)) { _, _ -> }
            .show()
    }

    /**
     * Limits the photo picker to the current editor's free image slots; LINK uses the image
     * editor's count and any other type passes null.
     */
    private fun requestPickImagePermission() {
        val usageString = getString(R.string.domo_permission_usage_pick_post_image)
        val showRationale = DimoCommunity.isDebugEnabled()
        permissionsRequester = activityStorageRequest(usageString, { }, { }, {
            val selectedItemCount = when (viewModel.postTypeLiveData.value) {
                PostCreateType.IMAGE ->
                    imageEditor.remainingSlots

                PostCreateType.TEXT ->
                    textEditor.getRemainingImageSlots()

                PostCreateType.LINK ->
                    imageEditor.remainingSlots

                else -> null
            }
            pickImageLauncher?.launch(PhotoPickerActivity.PickPhotosContract.Params(selectedItemCount))
        }, !showRationale)
        permissionsRequester?.launch()
    }

    /**
     * The page index is the type's position in normalPostTypes; a type outside that list leaves
     * the page as it is, and the switch is not animated.
     */
    private fun selectPostTypeTab() {
        val index = PostCreateType.normalPostTypes.indexOf(viewModel.postTypeLiveData.value)
        if (index < 0) return
        binding.viewPager.setCurrentItem(index, false)
    }

    /**
     * Slides the type picker out of view with a negative bottom margin equal to its height, e.g.
     * height 120px gives a margin of -120. This happens while the keyboard is up or while the text
     * editor shows its image section.
     */
    private fun updatePostTypePickerMargin() {
        val shouldHide =
            keyboardHeight > 0 || (viewModel.postTypeLiveData.value == PostCreateType.TEXT && !textEditor.isImageSectionHidden())
        val newMargin = if (shouldHide) -binding.postTypePickerView.height else 0
        // Returns early when the margin is already right, to skip a needless relayout.
        if (((binding.postTypePickerView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) == newMargin) return
        (binding.postTypePickerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            newMargin
        // Setting layoutParams back onto the view requests a layout, so the changed margin takes
        // effect.
        binding.postTypePickerView.layoutParams = binding.postTypePickerView.layoutParams
    }

    /**
     * Enables publishing from the current editor's readiness. The label reads "next step" while no
     * subdomo is set, because onPublishClick then opens the subdomo picker instead of submitting.
     */
    private fun updatePublishButton() {
        val enabled = currentEditor.isReadyToSubmit()
        binding.publishButton.publishable = enabled
        binding.publishButton.price = null
        val style = viewModel.subdomoLiveData.value
        binding.publishButton.text = (if (style == null) getString(R.string.next_step)
        else getString(R.string.domo_post_publish_text))
    }

    /**
     * Applies a newly picked subdomo. If it allows the current post type, the subdomo is set at
     * once; otherwise the user must confirm first. A type with no name here (e.g. null) is applied
     * without asking. Setting the subdomo fires the observer that runs updateSubdomoHeader.
     */
    private fun confirmPostTypeChange(target: SubdomoBase) {
        val targetTypes = target.allowedPostTypes()
            .map { it.toPostCreateType() }
        if (targetTypes.contains(viewModel.postTypeLiveData.value)) {
            viewModel.setSubdomo(target)
            return
        }
        val selectApplyType = {
            viewModel.setSubdomo(target)
        }
        val typeName = when (viewModel.postTypeLiveData.value) {
            PostCreateType.IMAGE -> getString(R.string.domo_photo)
            PostCreateType.LINK -> getString(R.string.domo_link)
            PostCreateType.TEXT -> getString(R.string.domo_article)
            else -> {
                selectApplyType()
                return
            }
        }
        val builder = DialogStyleFactory.createBuilder(this)
        builder.setMessage(getString(R.string.change_subdomo_ban_type_dialog_message_text, typeName))
            .setTitle(getString(R.string.change_subdomo_ban_type_dialog_title_text, typeName))
            .setPositiveButton(getString(R.string.domo_dialog_confirm_text)) { _, _ ->
                selectApplyType()
            }
            .setNegativeButton(getString(R.string.domo_cancel)) { _, _ -> }
            .show()
    }

    private fun initView() {
        binding.postTypePickerView.setListener(this)
        // Swiping is off; pages change only through selectPostTypeTab.
        binding.viewPager.isUserInputEnabled = false
        // With three pages and a limit of 2, every page stays alive from any position, so
        // switching types keeps each editor's draft.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = adapter
        adapter.fragments = (
            listOf(
                imageEditor,
                textEditor,
                linkEditor
            )
        )
        binding.viewPager.setPageTransformer(null)
        textEditor.setEditorListener(this)
        imageEditor.setImagePickerListener(this)
        binding.subdomoIconImageView.clipToRoundedOutline(DimensionUtils.dp(8))
        updatePublishButton()
        linkEditor.onLinkChanged = {
            updatePublishButton()
        }
        binding.subdomoRulesTextView.setDebouncedClickListener {
            val subdomo = viewModel.subdomoLiveData.value ?: return@setDebouncedClickListener
            startActivity(SubdomoRulesDetailActivity.createIntent(this, subdomo.id, subdomo.name))
        }
        binding.publishButton.setDebouncedClickListener {
            onPublishClick()
        }
        binding.subdomoContainerView.setDebouncedClickListener {
            subdomoPickerLauncher?.launch(Unit)
        }
        imageEditor.setListener(this)
        linkEditor.setListener(this)
        textEditor.setListener(this)
        // onLayoutHeightChanged shows the text toolbar when the keyboard opens in TEXT mode and
        // re-evaluates the picker margin; onGlobalHeightChanged only records the height without
        // relayout.
        keyboardWatcher = DecorHelper(this, binding.root, object :
            DecorHelper.KeyboardListener {
            override fun onLayoutHeightChanged(layoutHeight: Int) {
                keyboardHeight = layoutHeight
                if (keyboardHeight > 0 && viewModel.postTypeLiveData.value == PostCreateType.TEXT) {
                    textEditor.setToolbarHidden(false)
                }
                updatePostTypePickerMargin()
            }

            override fun onGlobalHeightChanged(globalHeight: Int) {
                keyboardHeight = globalHeight
            }
        })
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, which is why
     * this runs inside onCreate.
     */
    private fun registerLaunchers() {
        cropImageLauncher = registerForActivityResult(PostImageCropActivity.CropImageContract()) { result ->
            result ?: return@registerForActivityResult
            // Crop errors and cancelled crops are dropped without any message.
            if (result.error != null) return@registerForActivityResult
            when (viewModel.postTypeLiveData.value) {
                PostCreateType.IMAGE -> {
                    val outputUri = result.uri
                    if (outputUri != null) {
                        // A cropped file has no picker id, so a random UUID becomes its
                        // identifier.
                        val localImage = LocalImage(UUID.randomUUID().toString(), outputUri)
                        imageEditor.addImage(EditorImage(null, localImage))
                    }
                }

                PostCreateType.TEXT -> {
                    val outputUri = result.uri
                    if (outputUri != null) {
                        textEditor.setImagesAndUpload(
                            listOf(
                                LocalImage(
                                    UUID.randomUUID().toString(),
                                    outputUri
                                )
                            )
                        )
                    }
                }

                else -> {}
            }
            updatePublishButton()
        }
        // Picked photos keep the picker's imageId as identifier; onSelectionChanged later matches
        // preview ids against it.
        pickImageLauncher = registerForActivityResult(PhotoPickerActivity.PickPhotosContract()) { photos ->
            photos ?: return@registerForActivityResult
            when (viewModel.postTypeLiveData.value) {
                PostCreateType.IMAGE -> {
                    imageEditor.addImages(
                        photos.map { image ->
                            EditorImage(null, LocalImage(image.imageId.toString(), image.contentUri))
                        }
                    )
                }

                PostCreateType.TEXT -> {
                    textEditor.setImagesAndUpload(
                        photos.map { LocalImage(it.imageId.toString(), it.contentUri) }
                    )
                }

                else -> {}
            }
            updatePublishButton()
        }
        // Camera shots are not added directly; they go through the crop launcher and arrive in its
        // callback.
        cameraLauncher =
            registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { uri ->
                uri ?: return@registerForActivityResult
                cropImageLauncher?.launch(uri)
            }
        // If the picked subdomo's id is in allSubdomoIds, the editor is reopened for it through
        // the deep-link router and this one finishes. Otherwise the choice is applied here and all
        // three editors are told about it.
        subdomoPickerLauncher =
            registerForActivityResult(SubdomoPickerActivity.SubdomoPickerContract()) { subdomo ->
                subdomo ?: return@registerForActivityResult
                if (DimoCommunity.instance.allSubdomoIds.contains(subdomo.id)) {
                    DeepLinkRouter.openPostEditorById(this, subdomo.id)
                    finish()
                } else {
                    confirmPostTypeChange(subdomo)
                    textEditor.onSubdomoChanged()
                    linkEditor.onSubdomoChanged()
                    imageEditor.onSubdomoChanged()
                }
            }
    }

    /**
     * Runs whenever the post type changes: it syncs the picker selection, page, button and picker
     * margin, then sets the window mode. The three normal types resize with the keyboard, any
     * other value pans, and the keyboard starts hidden in both cases.
     */
    private fun updateSoftInputMode() {
        binding.postTypePickerView.selectedPostType = viewModel.postTypeLiveData.value
        selectPostTypeTab()
        updatePublishButton()
        updatePostTypePickerMargin()
        when (binding.postTypePickerView.selectedPostType) {
            PostCreateType.IMAGE,
            PostCreateType.TEXT, PostCreateType.LINK -> {
                window.setSoftInputMode(
                    (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE),
                )
            }

            else -> {
                window.setSoftInputMode(
                    (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN),
                )
            }
        }
    }

    /**
     * Does nothing until a subdomo is set.
     */
    private fun updateSubdomoHeader() {
        val style = viewModel.subdomoLiveData.value ?: return
        binding.subdomoName.text = style.name.withDPrefix()
        binding.subdomoIconImageView.visibility = View.VISIBLE
        Glide.with(this).load(style.smallIconURL()).into(binding.subdomoIconImageView)
        binding.postTypePickerView.updatePostTypes(viewModel.availablePostTypes, viewModel.getNormalPostTypes())
        // After the picker gets the new type lists, a picker selection that differs from the view
        // model is pushed into it, and its observer then runs updateSoftInputMode. Otherwise that
        // is called directly, so the sync runs once either way.
        if (binding.postTypePickerView.selectedPostType != viewModel.postTypeLiveData.value) {
            viewModel.setPostType(binding.postTypePickerView.selectedPostType)
        } else {
            updateSoftInputMode()
        }
        if (binding.subdomoRulesTextView.visibility != View.VISIBLE) {
            binding.subdomoRulesTextView.visibility = View.VISIBLE
        }
        updatePublishButton()
    }

    /**
     * The positive button keeps editing; only the negative button closes the editor.
     */
    private fun showExitConfirmDialog() {
        val dialog = DialogStyleFactory.createBuilder(this)
            .setMessage(getString(R.string.post_page_tips_exit_dialog_message))
            .setPositiveButton(getString(R.string.constantly_edit)) { _, _ -> }
            .setNegativeButton(getString(R.string.domo_dialog_confirm_text)) { _, _ -> finish() }
            .create()
        dialog.show()
    }

    /**
     * Silently ignored when the image editor has no free slot; the sheet's positive choice opens
     * the camera and the neutral choice opens the photo picker.
     */
    override fun onAddImage() {
        if (imageEditor.remainingSlots < 1) {
            return
        }
        BottomSheetHelper.createBottomSheet(
            this,
            object : BottomSheetHelper.BottomSheetCallback {
                override fun onPositive() {
                    cameraLauncher?.launch(
                        SimpleCameraActivity.PermissionMessage(
                            getString(R.string.domo_permission_usage_capture_post_image),
                            getString(R.string.domo_permission_usage_pick_post_image),
                        ),
                    )
                    // Applies a fade to the camera screen's entry transition.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }

                override fun onNeutral() {
                    requestPickImagePermission()
                }

                override fun onCancel() {}
            }
        ).show()
    }

    /**
     * The same list is passed as both the full and the selected set, and this activity receives
     * the result in onSelectionChanged.
     */
    override fun onPhotoClick(position: Int) {
        val previewImages = imageEditor.getImagesSnapshot().map {
            PreviewImage(it.localImageRef.identifier, it.localImageRef.sourceUri)
        }
        val presenter = PreviewPresenter(
            this,
            9,
            previewImages,
            previewImages,
            this,
        )
        startActivity(
            PreviewActivity.createIntent(
                this,
                PreviewActivity.Params(previewImages, 9, position),
                presenter
            )
        )
    }

    override fun onPhotoRemove(position: Int) {
        imageEditor.removeImage(position)
        updatePublishButton()
    }

    /**
     * Same sheet as onAddImage but for the text editor, which shows the limit dialog instead of
     * returning silently.
     */
    override fun onPhotoAddFromSheet() {
        if (textEditor.getRemainingImageSlots() < 1) {
            showImageLimitDialog()
            return
        }
        BottomSheetHelper.createBottomSheet(
            this,
            object : BottomSheetHelper.BottomSheetCallback {
                override fun onPositive() {
                    cameraLauncher?.launch(
                        SimpleCameraActivity.PermissionMessage(
                            getString(R.string.domo_permission_usage_capture_post_image),
                            getString(R.string.domo_permission_usage_pick_post_image),
                        ),
                    )
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }

                override fun onNeutral() {
                    requestPickImagePermission()
                }

                override fun onCancel() {}
            }
        ).show()
    }

    /**
     * A type the subdomo does not allow shows the ban dialog; tapping the current type is a no-op.
     * Otherwise the click is tracked and the view model is updated, and its observer does the UI
     * switch.
     */
    override fun onPostTypeClick(postType: PostCreateType) {
        if (!viewModel.availablePostTypes.contains(postType)) {
            showBanDialog(postType.name(this))
            return
        }
        if (viewModel.postTypeLiveData.value == postType) return
        when (postType) {
            PostCreateType.IMAGE -> {
                DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.CLICK_POST_EDITOR_IMAGE_TYPE.eventName, null)
            }

            PostCreateType.LINK -> {
                DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.CLICK_POST_EDITOR_LINK_TYPE.eventName, null)
                // Called only when switching to LINK.
                linkEditor.clearLinkIfEmpty()
            }

            PostCreateType.TEXT -> {
                DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.CLICK_POST_EDITOR_TEXT_TYPE.eventName, null)
            }

            else -> {}
        }
        viewModel.setPostType(postType)
    }

    /**
     * Moderator status is read from whichever subdomo subclass is present and defaults to false.
     * Without a subdomo id nothing opens. Picked tags come back through the TagsChangedEvent
     * observed in onCreate.
     */
    override fun onEditTags() {
        val isModerator = when (val subdomo = viewModel.subdomoLiveData.value) {
            is UserSubdomo -> subdomo.isModerator
            is SubdomoDetail -> subdomo.isModerator
            else -> false
        }
        val subdomoId = viewModel.subdomoLiveData.value?.id ?: return
        val selectedTags = viewModel.getMyTags().value?.map {
            TimelineSubdomoTag(it.id, it.name)
        } ?: emptyList()
        ContentTagPickerBottomFragment.newInstance(
            subdomoId,
            isModerator,
            ArrayList(selectedTags),
            arrayListOf()
        ).show(supportFragmentManager, "")
    }

    /**
     * Every finish, including back, the exit dialog and a successful publish, uses the dismiss
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.dimo_dismiss)
    }

    override fun onEditStarted() {
        ViewStateManager.clearFocus(this)
        updatePostTypePickerMargin()
    }

    /**
     * Any of the three editors copies its draftContent into the view model's title before the
     * button refresh.
     */
    override fun onContentChanged(editor: ContentEditorFragment) {
        if (editor is ImagePostContentEditorFragment || editor is LinkPostContentEditorFragment ||
            editor is TextPostContentEditorFragment
        ) {
            viewModel.setTitle(editor.draftContent)
        }
        updatePublishButton()
    }

    /**
     * Keeps the editor images whose identifier is still selected, in the editor's order, e.g.
     * editor A,B,C with preview selection C,A leaves A,C.
     */
    override fun onSelectionChanged(selected: List<PreviewImage>) {
        val retained = imageEditor.getImagesSnapshot().filter { image ->
            selected.any { it.id == image.localImageRef.identifier }
        }
        imageEditor.setImages(retained)
        updatePublishButton()
    }

    /**
     * Only the current editor's dirty state is checked.
     */
    override fun onBackPressed() {
        if (currentEditor.isDirty()) {
            showExitConfirmDialog()
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OriginalPostEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        DimensionUtils.setStatusBarColor(this, R.color.domo_background)
        setupToolbar(binding.toolbar)
        // From API 33 the typed getParcelableExtra is used; older versions use the deprecated
        // untyped form with a cast.
        val subdomoIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_SUBDOMO, SubdomoBase::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_SUBDOMO) as? SubdomoBase
        }
        // A null extra is allowed; the header then stays empty and publishing routes through the
        // subdomo picker.
        viewModel.setSubdomo(subdomoIntent)
        updateSubdomoHeader()
        initView()
        registerLaunchers()
        DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.VIEW_POST_EDITOR.eventName, null)
        // Posted to the root view so the check runs after the first layout, and only when the
        // subdomo allows link posts.
        if (viewModel.subdomoLiveData.value?.allowedPostTypes()?.contains(PostType.LINK) == true)
            binding.root.post {
                checkClipboardForLink()
            }
        viewModel.subdomoLiveData.observe(this) {
            updateSubdomoHeader()
        }
        viewModel.postTypeLiveData.observe(this) {
            updateSoftInputMode()
        }
        // Tag picker results arrive on the event bus and replace the view model's tag list.
        LiveEventBus.get(TagsChangedEvent::class.java).observe(this) { event ->
            viewModel.getMyTags().value = event.tags
        }
    }

    /**
     * Only the current editor is recycled.
     */
    override fun onDestroy() {
        currentEditor.recycle()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button gets the same dirty-draft guard as back.
        if (item.itemId == android.R.id.home && currentEditor.isDirty()) {
            showExitConfirmDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Refreshes non-text editors on each start. The clipboard check runs again, but the stored
     * entryUri means a URI already offered in onCreate is skipped.
     */
    override fun onStart() {
        super.onStart()
        if (currentEditor !is TextPostContentEditorFragment) {
            currentEditor.refresh()
        }
        if (viewModel.subdomoLiveData.value?.allowedPostTypes()?.contains(PostType.LINK) == true)
            binding.root.post {
                checkClipboardForLink()
            }
    }

    /**
     * Without agreement to the convention (outside debug), the conventions dialog re-enters this
     * method once accepted. A missing user or token returns silently.
     */
    private fun onPublishClick() {
        if (!CommunityPreferences.isAgreedCommunityConvention && !DimoCommunity.isDebugEnabled()) {
            AgreementDialogs.showCommunityConventions(this) {
                onPublishClick()
            }
            return
        }
        val user = UserCenter.instance.getUser() ?: return
        val token = user.token ?: return
        val subdomo = viewModel.subdomoLiveData.value
        currentEditor.recycle()
        // A validation error clears the editor's error state and is shown as an error toast;
        // nothing is submitted.
        val error = currentEditor.getValidationError()
        if (error != null) {
            currentEditor.clearError()
            showStyledToast(error.message.toString(), ToastBuilder.ToastStyle.ERROR)
            return
        }
        if (subdomo == null) {
            subdomoPickerLauncher?.launch(Unit)
            return
        }
        showLoadingDialog()
        // On success the subdomo is remembered, the new timeline is published to the cache, and
        // RESULT_OK is set before finishing. On failure only the loading dialog is dismissed.
        currentEditor.submit(
            token,
            subdomo.id,
            { timeline ->
                dismissLoadingDialog()
                showStyledToast(
                    getString(com.talribex.community.R.string.create_success),
                    ToastBuilder.ToastStyle.NORMAL
                )
                DimoCommunity.analyticsProvider?.trackEvent(
                    AnalyticsEvent.CREATE_POST_SUCCESS.eventName,
                    mapOf(
                        "post_type" to viewModel.postTypeLiveData.value?.raw.toString()
                    )
                )
                viewModel.subdomoLiveData.value?.id?.let {
                    DimoCommunity.instance.localStore?.rememberSubdomo(it)
                }
                PostTimelineCache.publishPost(timeline, this)
                setResult(RESULT_OK)
                finish()
            },
            { _, _ ->
                dismissLoadingDialog()
            },
        )
    }

    companion object Launcher {

        const val TAG = "PostEditor"
        /**
         * A scheme of letters, then "://", then a run of URL characters; used with
         * containsMatchIn, so it may match inside longer text.
         */
        private val URL_REGEX =
            Regex("[A-Za-z]+:\\/\\/[A-Za-z0-9_\\-\\+~.:?&@=/%#,;\\{\\}\\\\(\\)\\[\\]\\|\\*\\!\\\\]+")

        private const val EXTRA_SUBDOMO = "subdomo"

        /**
         * The subdomo may be null, in which case the user picks one before publishing.
         */
        fun createIntent(context: Context, subdomo: SubdomoBase?): Intent {
            return Intent(context, OriginalPostEditorActivity::class.java).apply {
                putExtra(EXTRA_SUBDOMO, subdomo)
            }
        }
    }
}
