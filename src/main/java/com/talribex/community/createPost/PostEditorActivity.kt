/*
 * Hosts the AI artwork post editor. It reads an optional subdomo and an initial AI model id from
 * the launching intent into PostViewModel. It then picks one of six command fragments by create
 * type and shows it as the only page of a locked ViewPager. The active fragment, reached through
 * selectEditorFragment as a ContentEditor, supplies publishability, coin cost, validation and
 * submission, while the activity drives the publish button, the top button row and the exit dialog
 * around it. Local broadcasts for a countdown and profile changes update the coin, countdown and
 * VIP views, and callers launch the screen with createIntent or CreatePostContract.
 */
package com.talribex.community.createPost

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.AnalyticsEvent
import com.talribex.community.CommunityPreferences
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.cache.PostTimelineCache
import com.talribex.community.createPost.aiArtwork.fragment.AIArtworkCommandFragment
import com.talribex.community.createPost.aiArtwork.fragment.AIArtworkCosCommandFragment
import com.talribex.community.createPost.aiArtwork.fragment.AIArtworkHairstylistCommandFragment
import com.talribex.community.createPost.aiArtwork.fragment.AIArtworkPhotographerCommandFragment
import com.talribex.community.createPost.aiArtwork.fragment.DomoAIArtworkAnimatorCommandFragment
import com.talribex.community.createPost.aiArtwork.fragment.DomoAIArtworkAvatarCommandFragment
import com.talribex.community.createPost.contentEditor.ContentEditor
import com.talribex.community.custom.AgreementDialogs
import com.talribex.community.model.AIPostCreateType
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.SubdomoBase
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import app.ui.binding2.PostEditorActivityBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class PostEditorActivity : DomoBaseActivity(), ContentEditor.ContentEditorCallback {
    private lateinit var binding: PostEditorActivityBinding
    private var insetsHelper: DecorHelper? = null
    /**
     * Holds the latest height reported by DecorHelper's callbacks. updatePublishVisibility treats
     * a value above zero, together with a focused ACG editor, as the cue to show the publish
     * button instead of the top button row.
     */
    private var scrollOffset: Int = 0

    private val pagerAdapter by lazy {
        ActivityViewPagerAdapter(this)
    }

    /**
     * All six fragments are created with the activity, one per create type; only the one matching
     * the current type is put into the pager.
     */
    private val acgFragment = AIArtworkCommandFragment()
    private val cosplayFragment = AIArtworkCosCommandFragment()
    private val avatarFragment = DomoAIArtworkAvatarCommandFragment()
    private val hairstylistFragment = AIArtworkHairstylistCommandFragment()
    private val photographerFragment = AIArtworkPhotographerCommandFragment()
    private val animatorFragment = DomoAIArtworkAnimatorCommandFragment()

    private val viewModel by viewModels<PostViewModel>()

    /**
     * Re-reads the create type on every call, so once setCreateType runs the next call returns the
     * new fragment. It returns null when the type is unset or not one of the six, which is why
     * every caller uses safe calls.
     */
    private fun selectEditorFragment(): ContentEditor? = when (viewModel.createTypeData().value) {
        AIPostCreateType.AI_ARTWORK_ACG -> acgFragment
        AIPostCreateType.AI_ARTWORK_COS -> cosplayFragment
        AIPostCreateType.AI_ARTWORK_AVATAR -> avatarFragment
        AIPostCreateType.AI_ARTWORK_HAIRSTYLIST -> hairstylistFragment
        AIPostCreateType.AI_ARTWORK_PHOTOGRAPHER -> photographerFragment
        AIPostCreateType.AI_ARTWORK_ANIMATOR -> animatorFragment
        else -> null
    }

    /**
     * One receiver serves both actions registered in onCreate, so onDestroy needs only a single
     * unregister call.
     */
    private val timeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "cool.domo.limit.activity.time.countdown.change" -> {
                    val timer = intent.getStringExtra("result_timer_text")
                    // A timer text swaps the coin balance for the countdown; a broadcast without
                    // the extra hides the countdown and shows the coins again.
                    if (timer != null) {
                        binding.activityTimeCountdownView.visibility = View.VISIBLE
                        binding.domoCoinsTextView.visibility = View.GONE
                        binding.countdownText.text = timer
                    }else{
                        binding.activityTimeCountdownView.visibility = View.GONE
                        binding.domoCoinsTextView.visibility = View.VISIBLE
                    }
                }
                "cool.domo.user.center.user.profile.did.change" -> {
                    refreshUserInfo()
                }
            }
        }
    }

    /**
     * syncEditorWithType runs first so that the visibility and button checks after it query the
     * fragment for the type it just set.
     */
    private fun refreshEditor() {
        syncEditorWithType()
        updatePublishVisibility()
        updatePublishButton()
    }

    /**
     * Show exit dialog when user presses back with unsaved changes
     */
    private fun showExitDialog() {
        // The negative button has an empty handler, so it only dismisses the dialog and leaves the
        // editor open; only the positive button finishes the activity.
        val builder = DialogStyleFactory.createBuilder(this@PostEditorActivity)
            .setMessage(getString(R.string.post_page_tips_exit_dialog_message))
            .setNegativeButton(getString(R.string.constantly_edit)) { _, _ -> }
            .setPositiveButton(getString(R.string.domo_dialog_confirm_text)) { _, _ ->
                finish()
            }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Initialize the view and set up the ViewPager adapter
     */
    private fun initView() {
        // Swiping is turned off and the page transformer cleared because the pager shows one
        // fragment at a time, which syncEditorWithType swaps, rather than paging between editors.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.setPageTransformer(null)

        syncEditorWithType()
        refreshUserInfo()
        updatePublishButton()

        binding.publishButton.setDebouncedClickListener {
            publish()
        }
        binding.domoCoinsTextView.setDebouncedClickListener {
            DimoCommunity.showDownloadDialog(this)
        }
        binding.activityTimeCountdownView.setDebouncedClickListener {
            DimoCommunity.showDownloadDialog(this)
        }
        binding.vipContainerView.setDebouncedClickListener {
            DimoCommunity.showOpenInAppDialog(this)
        }
        // Only the ACG and cosplay fragments get attachTo(this) here; the other four types are not
        // attached.
        acgFragment.attachTo(this)
        cosplayFragment.attachTo(this)

        insetsHelper = DecorHelper(this, binding.root , object : DecorHelper.KeyboardListener {
            override fun onLayoutHeightChanged(newLayoutHeight: Int) {
                scrollOffset = newLayoutHeight
            }

            // Height changes also refresh the publish controls, but only while the ACG fragment is
            // active, since updatePublishVisibility reads focus from that type alone.
            override fun onGlobalHeightChanged(newGlobalHeight: Int) {
                scrollOffset = newGlobalHeight
                selectEditorFragment()?.let {
                    if (it is AIArtworkCommandFragment) {
                        updatePublishVisibility()
                        updatePublishButton()
                    }
                }
            }
        })
    }

    /**
     * Checks the view model predicates in a fixed order, so the first match wins; if isArtworkAcg
     * and isArtworkCos were both true, ACG would be chosen. Each branch writes the chosen type
     * back, so createTypeData always holds one of the six types afterwards.
     */
    private fun syncEditorWithType() {
        if (viewModel.isArtworkAcg()) {
            pagerAdapter.fragments = listOf(acgFragment)
            viewModel.setCreateType(AIPostCreateType.AI_ARTWORK_ACG)
        } else if (viewModel.isArtworkCos()) {
            pagerAdapter.fragments = listOf(cosplayFragment)
            viewModel.setCreateType(AIPostCreateType.AI_ARTWORK_COS)
        } else if (viewModel.isArtworkAvatar()) {
            pagerAdapter.fragments = listOf(avatarFragment)
            viewModel.setCreateType(AIPostCreateType.AI_ARTWORK_AVATAR)
        } else if (viewModel.isArtworkHairstylist()) {
            pagerAdapter.fragments = listOf(hairstylistFragment)
            viewModel.setCreateType(AIPostCreateType.AI_ARTWORK_HAIRSTYLIST)
        } else if (viewModel.isArtworkPhotographer()) {
            pagerAdapter.fragments = listOf(photographerFragment)
            viewModel.setCreateType(AIPostCreateType.AI_ARTWORK_PHOTOGRAPHER)
        } else if (viewModel.isArtworkAnimator()) {
            pagerAdapter.fragments = listOf(animatorFragment)
            viewModel.setCreateType(AIPostCreateType.AI_ARTWORK_ANIMATOR)
        } else {
            // Default to ACG
            pagerAdapter.fragments = listOf(acgFragment)
            viewModel.setCreateType(AIPostCreateType.AI_ARTWORK_ACG)
        }
    }

    private fun refreshUserInfo() {
        // A missing user or coin balance shows "0".
        binding.domoCoinsTextView.text =
            (UserCenter.getInstance().user?.domoCoins?: 0).toString()
        // VIP styling needs isVip to be true and a level to be present; in every other case the
        // generic VIP text and icon are shown.
        if (UserCenter.getInstance().user?.isVip == true && UserCenter.getInstance().user?.vipLevel != null) {
            val vipLevel = UserCenter.getInstance().user?.vipLevel
            if (vipLevel != null){
                binding.vipText.text = getString(vipLevel.stringRes)
                binding.vipIcon.setImageDrawable(ContextCompat.getDrawable(this@PostEditorActivity, vipLevel.iconRes))
            }
        }else{
            binding.vipText.text = getString(R.string.ai_artwork_vip)
            binding.vipIcon.setImageDrawable(ContextCompat.getDrawable(this@PostEditorActivity, R.drawable.ai_artwork_vip))
        }
    }

    /**
     * Update the publish button based on current state
     */
    private fun updatePublishButton() {
        val subdomo = viewModel.subdomoLiveData().value
        // Publishing is disabled when no editor matches the current type.
        binding.publishButton.publishable = selectEditorFragment()?.canPublish() ?: false
        val domoIds = DimoCommunity.getInstance().getAllSubdomoIds()
        // A subdomo whose id is in getAllSubdomoIds gets the build label and the editor's coin
        // total as its price. Any other subdomo gets no price and the publish label, and a missing
        // subdomo shows the next-step label.
        if (domoIds.contains(subdomo?.id)) {
            binding.publishButton.price = selectEditorFragment()?.getTotalCoins()
            binding.publishButton.text = getString(R.string.domo_build)
        } else {
            binding.publishButton.price = null
            binding.publishButton.text =
                if (subdomo == null) getString(R.string.next_step)
                else getString(R.string.domo_post_publish_text)
        }
    }

    /**
     * Forwards the choice only when the active editor is the ACG or cosplay fragment; for the
     * other four types the call has no effect.
     */
    fun applyAiArtworkParams(resolution: AIArtworkResolution, orientation: AIArtworkOrientation) {
        (selectEditorFragment() as? AIArtworkCommandFragment)?.onResolutionSelected(
            resolution, orientation
        )
        (selectEditorFragment() as? AIArtworkCosCommandFragment)?.onResolutionSelected(
            resolution, orientation
        )
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so the dismiss animation plays on every exit path: back, up,
        // the dialog's confirm button and a successful publish.
        overridePendingTransition(0, R.anim.dimo_dismiss)
    }

    fun updatePublishVisibility() {
        // With no subdomo the method returns early, and both views keep whatever visibility they
        // had.
        val subdomo = viewModel.subdomoLiveData().value ?: return

        if (DimoCommunity.getInstance().getAllSubdomoIds().contains(subdomo.id)) {
            // For example, a focused ACG editor with scrollOffset 320 shows the publish button and
            // hides the top row; the same editor with scrollOffset 0 does the reverse.
            if ((selectEditorFragment() as? AIArtworkCommandFragment)?.isFocused() == true && scrollOffset > 0) {
                binding.publishButton.visibility = View.VISIBLE
                binding.topButtonContainer.visibility = View.GONE
            } else {
                binding.publishButton.visibility = View.GONE
                binding.topButtonContainer.visibility = View.VISIBLE
            }
            (selectEditorFragment() as? AIArtworkCommandFragment)?.let {
                // Passes the fragment the same flag that decided visibility, so its focus mode
                // matches the buttons shown.
                it.notifyFocusModelChanged(it.isFocused() && scrollOffset > 0)
            }
        } else {
            // For subdomos outside the id list the publish button always shows and the top row
            // stays hidden.
            binding.publishButton.visibility = View.VISIBLE
            binding.topButtonContainer.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // With no active editor, or none with unsaved changes, back finishes straight away.
        if (selectEditorFragment()?.hasUnsavedChanges() == true) {
            showExitDialog()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PostEditorActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        DimensionUtils.setStatusBarColor(this, R.color.domo_background)

        val toolbar = binding.toolbar
        setupToolbar(toolbar)

        // API 33 and later use the typed overload; older versions cast the untyped result, so an
        // extra of another type becomes null.
        val subdomoBase =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                EXTRA_SUBDOMO, SubdomoBase::class.java
            )
            else intent.getParcelableExtra<Parcelable>(EXTRA_SUBDOMO) as? SubdomoBase

        viewModel.setSubdomo(subdomoBase)

        // Falls back to 0 when the launcher omitted the model id, which createIntent does for a
        // null id.
        viewModel.initAIModelIdData.value = intent.getIntExtra(EXTRA_INIT_AI_MODEL_ID, 0)

        LocalBroadcastManager.getInstance(this).apply {
            registerReceiver(timeReceiver, IntentFilter("cool.domo.user.center.user.profile.did.change"))
            registerReceiver(timeReceiver, IntentFilter("cool.domo.limit.activity.time.countdown.change"))
        }

        // refreshEditor runs before initView, so the adapter already holds its fragment list when
        // it is attached to the pager.
        refreshEditor()

        initView()

        DimoCommunity.getAnalyticsProvider()?.trackEvent(AnalyticsEvent.VIEW_POST_EDITOR.eventName, null)
        // Observers are added after setup; LiveData delivers any value already set once the
        // activity starts, so refreshEditor and onAiTypeChanged run again at that point.
        viewModel.subdomoLiveData().observe(this) {
            refreshEditor()
        }
        viewModel.createTypeData().observe(this) {
            onAiTypeChanged()
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).apply {
            unregisterReceiver(timeReceiver)
        }
        // Only the editor for the current type is released.
        selectEditorFragment()?.release()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When the editor has unsaved changes, up consumes the event and shows the exit dialog;
        // otherwise the base class handles it.
        if (item.itemId == android.R.id.home) {
            val fragment = selectEditorFragment()
            if (fragment?.hasUnsavedChanges() == true) {
                showExitDialog()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Publish the post
     */
    override fun publish() {
        // Until the agreement has been read, and outside debug mode, publish shows the agreement
        // and calls itself again from its callback, so the checks below run only on that second
        // pass.
        if (!CommunityPreferences.isReadAIArtworkAgreement && !DimoCommunity.isDebugEnabled) {
            AgreementDialogs.showAiArtworkAgreement(this) {
                publish()
            }
            return
        }
        // A missing token or subdomo ends publish silently, without a toast or loading dialog.
        val token = UserCenter.getInstance().user?.token ?: return
        val subdomo = viewModel.subdomoLiveData().value ?: return
        // The editor is released before validation. A non-null validation result counts as
        // failure: the fragment is told, its message is shown as an error toast and nothing is
        // submitted.
        selectEditorFragment()?.release()
        selectEditorFragment()?.validateInput()?.let {
            selectEditorFragment()?.onPublishFailed()
            showStyledToast(
                it.message.toString(),
                ToastBuilder.ToastStyle.ERROR
            )
            return
        }

        // Both submit callbacks dismiss this loading dialog.
        showLoadingDialog()
        // On success it shows a toast, tracks the create type's raw value, remembers the subdomo,
        // passes the result to PostTimelineCache and finishes with RESULT_OK. Failure ignores its
        // two arguments and lets the fragment reset.
        selectEditorFragment()?.submitPost(
            token,
            subdomo.id,
            success = {
                dismissLoadingDialog()
                showStyledToast(
                    getString(R.string.create_success),
                    ToastBuilder.ToastStyle.NORMAL
                )

                DimoCommunity.getAnalyticsProvider()?.trackEvent(AnalyticsEvent.CREATE_POST_SUCCESS.eventName, mapOf("post_type" to viewModel.createTypeData().value?.raw.toString()))
                viewModel.subdomoLiveData().value?.let { DimoCommunity.getInstance().localStore?.rememberSubdomo(it.id) }
                PostTimelineCache.publishPost(it, this@PostEditorActivity)
                setResult(Activity.RESULT_OK)
                finish()
            },
            failure = { _, _ ->
                dismissLoadingDialog()
                selectEditorFragment()?.onPublishFailed()
            })
    }

    /**
     * Any change in the editor recomputes publishability, price and label.
     */
    override fun onEditorChanged(editor: ContentEditor) {
        updatePublishButton()
    }

    companion object {
        private const val EXTRA_SUBDOMO = "subdomo"
        private const val EXTRA_INIT_AI_MODEL_ID = "init_ai_model_id"
        const val TAG = "PostEditor"

        /**
         * A null initAIModelId leaves the extra out, so onCreate falls back to 0.
         */
        fun createIntent(context: Context, subdomo: SubdomoBase?,  initAIModelId: Int? = null): Intent {
            return Intent(context, PostEditorActivity::class.java).apply {
                putExtra(EXTRA_SUBDOMO, subdomo)
                if (initAIModelId != null) putExtra(EXTRA_INIT_AI_MODEL_ID, initAIModelId)
            }
        }
    }

    data class Input(
        val subdomo: SubdomoBase?,
        val initAIModelId: Int? = null
    )

    /**
     * Builds the same intent as createIntent, with the fields taken from Input.
     */
    class CreatePostContract() : ActivityResultContract<Input, Boolean>() {
        override fun createIntent(context: Context, input: Input): Intent {
            return Intent(context, PostEditorActivity::class.java).apply {
                putExtra(EXTRA_SUBDOMO, input.subdomo)
                if (input.initAIModelId != null) putExtra(EXTRA_INIT_AI_MODEL_ID, input.initAIModelId)
            }
        }

        /**
         * True only for RESULT_OK, which publish sets after a successful submit; any other result
         * code gives false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }

    /**
     * A type change only recomputes the publish button; the pager's fragment is swapped by
     * syncEditorWithType, not here.
     */
    private fun onAiTypeChanged() {
        updatePublishButton()
    }
}
