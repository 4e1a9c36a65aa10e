/*
 * Shows and edits one subdomo's allowed post types (image, link and text switches) and its posting
 * limit (three cells, at most one checked). On creation it reads the subdomo id from the intent
 * and fetches the detail; the result is kept in subdomo, and refreshSwitches copies it into the
 * views. A switch toggle or cell tap builds an AllowedPostTypeUpdate carrying either a type set or
 * a limit, then sends it. On success the change is written into subdomo before the views are
 * re-synced; on failure the views are re-synced from the unchanged subdomo, which undoes the
 * user's change.
 */
package com.talribex.community.communityDetail

import android.app.Dialog
import android.os.Bundle
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.common.CommunityBroadcasts
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.custom.TitleMessageView
import com.talribex.community.model.PostType
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AllowedPostTypeUpdate
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostingLimitType
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.service.model.allowedPostTypes
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import app.ui.binding2.CreatePostLimitsBinding

class CreatePostLimitsActivity : DomoBaseActivity() {

    private lateinit var binding: CreatePostLimitsBinding

    /**
     * True from the start of sendPostTypeUpdate until its callback runs; the switch click
     * listeners check it.
     */
    private var loading = false

    /**
     * Mirrors the text switch, written only through setTextAllowed together with the switch
     * itself.
     */
    private var allowTextPost: Boolean = true

    private var allowImagePost: Boolean = true

    private var allowLinkPost: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreatePostLimitsBinding.inflate(layoutInflater)
        DimensionUtils.setWindowBackgroundColor(this, R.color.domo_window_background_color)
        setContentView(binding.root)
        setupToolbar(binding.actionBar)
        // If this extra is missing, loadSubdomo and both update paths return early, and the screen
        // keeps its initial state.
        subdomoId = intent.getStringExtra("subdomoId")
        setupSwitchListeners()
        setupPostingLimitCells()
        loadSubdomo()
    }

    private fun setupSwitchListeners() {
        binding.postTypeContainerView.clipToRoundedOutline(DimensionUtils.dp(16))

        // These run before the checked-change listeners are attached, so starting all switches on
        // sends no request.
        setLinkAllowed(true)
        setImageAllowed(true)
        setTextAllowed(true)

        binding.imageSwitch.setOnCheckedChangeListener { _, isChecked ->
            onPostTypeToggled(isChecked, PostType.IMAGE)
        }
        binding.linkSwitch.setOnCheckedChangeListener { _, isChecked ->
            onPostTypeToggled(isChecked, PostType.LINK)
        }
        binding.textSwitch.setOnCheckedChangeListener { _, isChecked ->
            onPostTypeToggled(isChecked, PostType.TEXT)
        }

        binding.imageSwitch.setOnClickListener { if (loading) return@setOnClickListener; binding.imageSwitch.toggle() }
        binding.linkSwitch.setOnClickListener { if (loading) return@setOnClickListener; binding.linkSwitch.toggle() }
        binding.textSwitch.setOnClickListener { if (loading) return@setOnClickListener; binding.textSwitch.toggle() }
    }

    private fun setupPostingLimitCells() {
        binding.postingLimitContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.postLimitEveryoneCell.setDebouncedClickListener {
            // Tapping the cell that is already checked sends nothing, since the limit would not
            // change.
            if (binding.postLimitEveryoneCell.isChecked) return@setDebouncedClickListener
            updatePostingLimit(PostingLimitType.EVERYONE)
        }
        binding.postLimitMemberOnlyCell.setDebouncedClickListener {
            if (binding.postLimitMemberOnlyCell.isChecked) return@setDebouncedClickListener
            updatePostingLimit(PostingLimitType.MEMBER_ONLY)
        }
        binding.postLimitModOnlyCell.setDebouncedClickListener {
            if (binding.postLimitModOnlyCell.isChecked) return@setDebouncedClickListener
            updatePostingLimit(PostingLimitType.MOD_ONLY)
        }
    }

    // At least one post type must stay allowed; an emptying toggle is reverted and a warning shown.
    private fun onPostTypeToggled(isChecked: Boolean, type: PostType) {
        // Works on a copy of the stored set so subdomo changes only after the server accepts.
        // Before the detail has loaded this returns, and the switch stays where the user moved it.
        val current = subdomo?.allowedPostTypes()?.toMutableSet() ?: return
        if (isChecked) current.add(type) else current.remove(type)
        // Example: the stored set is {TEXT} and the user unchecks text, so current becomes empty
        // and the switch is turned back on.
        if (current.isEmpty()) {
            when (type) {
                // The revert is posted so it runs after this listener call returns. It fires the
                // listener again with the opposite value, which rebuilds the stored set and stops
                // at the equality check below.
                PostType.IMAGE -> binding.imageSwitch.post { restoreImageSwitch(isChecked) }
                PostType.LINK -> binding.linkSwitch.post { restoreLinkSwitch(isChecked) }
                PostType.TEXT -> binding.textSwitch.post { restoreTextSwitch(isChecked) }
                else -> {}
            }
            showAtLeastOneTypeWarning()
            return
        }
        // When refreshSwitches or a revert sets a switch back, the listener fires but the set
        // matches the stored one, so these echoes send no request.
        if (current == subdomo?.allowedPostTypes()) return
        updateAllowedPostTypes(current)
    }

    private fun loadSubdomo() {
        val token = UserCenter.getInstance().getUser()?.token ?: return
        val id = subdomoId ?: return
        // This local dialog shadows the loading field; the field itself is not touched here.
        val loading = DomoLoadingView.createLoadingDialog(this)
        loading.showSafely()
        DomoServiceProvider.domoService(token).getSubdomoDetail(id)
            .enqueue(SubdomoDetailCallback(loading, this))
    }

    private fun updateAllowedPostTypes(types: Set<PostType>) {
        val id = subdomoId ?: return
        // A null postingLimit means only the types change; the two update paths each fill exactly
        // one of the two fields.
        val update = AllowedPostTypeUpdate(subdomoId = id, allowedPostType = types.toList(), postingLimit = null)
        sendPostTypeUpdate(update)
    }

    private fun updatePostingLimit(type: PostingLimitType) {
        val id = subdomoId ?: return
        val update = AllowedPostTypeUpdate(subdomoId = id, allowedPostType = null, postingLimit = type)
        sendPostTypeUpdate(update)
    }

    private fun sendPostTypeUpdate(update: AllowedPostTypeUpdate) {
        val token = UserCenter.getInstance().getUser()?.token ?: return
        // Only the three switches are disabled; the limit cells still respond during a request.
        applyLoadingState(true)
        DomoServiceProvider.domoService(token).updateAllowedPostTypes(update)
            .enqueue(object : Callback<DomoCodeResult> {
                override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                    applyLoadingState(false)
                    // subdomo was not changed, so re-syncing from it reverts the switch or cell
                    // the user tried to change.
                    refreshSwitches()
                    ToastBuilder(this@CreatePostLimitsActivity).setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(getString(R.string.common_error_network)).show()
                }

                override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                    applyLoadingState(false)
                    // A missing body, as on an HTTP error, is a failure like a nonzero code.
                    val body = response.body()
                    if (body?.code != 0) {
                        ToastBuilder(this@CreatePostLimitsActivity).setStyle(ToastBuilder.ToastStyle.ERROR)
                            .setText(getString(R.string.common_error_network)).show()
                        refreshSwitches()
                        return
                    }
                    // Type changes are stored locally and broadcast with their raw values, so
                    // other screens can follow without refetching.
                    update.allowedPostType?.let { types ->
                        subdomo?.setAllowPostTypes(types.toList())
                        val rawValues = types.map { it.raw }
                        CommunityBroadcasts.sendAllowPostTypesChange(
                            this@CreatePostLimitsActivity, update.subdomoId, ArrayList(rawValues)
                        )
                    }
                    // Only the field that the update carried is applied; the other one keeps its
                    // stored value.
                    update.postingLimit?.let { subdomo?.postingLimit = it }
                    // Moves the checked mark to the new limit cell and confirms the switches
                    // against the stored set.
                    refreshSwitches()
                }
            })
    }

    private fun setTextAllowed(value: Boolean) {
        allowTextPost = value
        binding.textSwitch.isChecked = value
    }

    private fun setImageAllowed(value: Boolean) {
        allowImagePost = value
        binding.imageSwitch.isChecked = value
    }

    private fun setLinkAllowed(value: Boolean) {
        allowLinkPost = value
        binding.linkSwitch.isChecked = value
    }

    /**
     * Called only from SubdomoDetailCallback once a detail with code 0 arrives.
     */
    private fun setSubdomo(value: SubdomoDetail?) {
        subdomo = value
        refreshSwitches()
    }

    /**
     * Sets each switch to the opposite of the rejected value, which is its state before the
     * toggle.
     */
    private fun restoreImageSwitch(isChecked: Boolean) { binding.imageSwitch.isChecked = !isChecked }
    private fun restoreLinkSwitch(isChecked: Boolean) { binding.linkSwitch.isChecked = !isChecked }
    private fun restoreTextSwitch(isChecked: Boolean) { binding.textSwitch.isChecked = !isChecked }

    /**
     * Every switch click listener checks the flag this sets, alongside enabling or disabling the
     * switches.
     */
    private fun applyLoadingState(isLoading: Boolean) {
        loading = isLoading
        if (isLoading) {
            binding.imageSwitch.isEnabled = false
            binding.linkSwitch.isEnabled = false
            binding.textSwitch.isEnabled = false
        } else {
            binding.imageSwitch.isEnabled = true
            binding.linkSwitch.isEnabled = true
            binding.textSwitch.isEnabled = true
        }
    }

    /**
     * A missing subdomo or type turns a switch off, and a null limit leaves no cell checked.
     */
    private fun refreshSwitches() {
        setImageAllowed(subdomo?.allowedPostTypes()?.contains(PostType.IMAGE) ?: false)
        setLinkAllowed(subdomo?.allowedPostTypes()?.contains(PostType.LINK) ?: false)
        setTextAllowed(subdomo?.allowedPostTypes()?.contains(PostType.TEXT) ?: false)
        updatePostingLimitCells(subdomo?.postingLimit)
    }

    private fun updatePostingLimitCells(limit: PostingLimitType?) {
        binding.postLimitEveryoneCell.setChecked(limit == PostingLimitType.EVERYONE)
        binding.postLimitMemberOnlyCell.setChecked(limit == PostingLimitType.MEMBER_ONLY)
        binding.postLimitModOnlyCell.setChecked(limit == PostingLimitType.MOD_ONLY)
    }

    private fun showAtLeastOneTypeWarning() {
        val tips = TitleMessageView(this)
        tips.title = getString(R.string.domo_tips)
        tips.message = getString(R.string.create_post_type_at_least_one)
        tips.confirmButton.text = getString(R.string.i_know)
        val dialog = DialogHelper.createTransparentDialog(this, tips)
        tips.confirmButton.setOnClickListener { dialog.dismissSafely() }
        dialog.showSafely()
    }

    private var subdomoId: String? = null

    private var subdomo: SubdomoDetail? = null

    /**
     * A nested class, so it holds only the dialog and activity passed in, not an implicit outer
     * reference.
     */
    private class SubdomoDetailCallback(
        private val dialog: Dialog,
        private val activity: CreatePostLimitsActivity,
    ) : Callback<DomoResult<SubdomoDetail>> {
        /**
         * On a network failure subdomo stays null, so later toggles return early in
         * onPostTypeToggled.
         */
        override fun onFailure(call: Call<DomoResult<SubdomoDetail>>, t: Throwable) {
            dialog.dismissSafely()
            ToastBuilder(activity).setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(activity.getString(R.string.common_error_network)).show()
        }

        override fun onResponse(call: Call<DomoResult<SubdomoDetail>>, response: Response<DomoResult<SubdomoDetail>>) {
            dialog.dismissSafely()
            // A missing body or nonzero code only closes the dialog, with no toast, and leaves
            // subdomo unset.
            val body = response.body() ?: return
            if (body.code != 0) return
            // data is passed on unchecked, so a null detail leaves every switch off and no cell
            // checked.
            activity.setSubdomo(body.data)
        }
    }
}
