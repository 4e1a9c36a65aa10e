/*
 * Shows a user's profile summary in a bottom sheet with follow, direct message, share, report and
 * block actions, plus a mode for inviting that user to take over as master moderator.
 * onCreateDialog inflates the binding and reads the uid from navArgs. It reads the mode, transfer
 * detail and subdomo id from the arguments bundle and wires the click listeners. It then either
 * binds the passed transfer detail directly or fetches a UserDetail over the network. Network
 * callbacks write into userDetail, followed and the views, and test binding first because
 * onDestroyView clears it. The companion builds the argument bundles for the two modes.
 */
package com.talribex.community.userDetail

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.AnalyticsEvent
import com.talribex.community.common.copyText
import com.talribex.community.common.findNavController
import com.talribex.community.common.showUnfollowDialog
import com.talribex.community.common.withUPrefix
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.custom.TitleMessageView
import com.talribex.community.helper.BlackListMenuHelper
import com.talribex.community.loadAvatar
import com.talribex.community.mod.TransferModeratorSearchFragment
import com.talribex.community.navigateToUserDetail
import com.talribex.community.navigationStackActivity.DomoUserDetailActivity
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.report.ReportTargetType
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.BlackListIn
import com.talribex.community.service.model.BlackListUserTarget
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SearchNewModeratorUserDetailOut
import com.talribex.community.service.model.TransferMasterModerator
import com.talribex.community.service.model.TransferMasterModeratorErrorCode
import com.talribex.community.service.model.UserDetail
import com.talribex.community.service.model.UserFollowIn
import com.talribex.community.service.model.UserFollowOut
import com.talribex.community.service.model.UserProfileOut
import com.talribex.community.share.DomoShareImageActivity
import com.talribex.community.share.ShareSubjectType
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import app.build.MenuData
import app.build.PopMenuWindow
import app.build.VerticalGravity
import app.ui.binding2.UserSummaryDialogBinding
import platform.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.tencent.qcloud.tuicore.TUICore
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The view binding is created in onCreateDialog rather than onCreateView, so requireBinding is
 * valid only from there until onDestroyView.
 */
class UserSummaryDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateDialog and cleared in onDestroyView; asynchronous callbacks check it for null
     * before touching views.
     */
    private var binding: UserSummaryDialogBinding? = null

    /**
     * Mirrors the follow button's look and is written only by updateFollowButton. It flips before
     * the server answers, and the follow click handler reads it to choose between the unfollow
     * confirmation and a direct follow.
     */
    private var followed = false
    /**
     * Only present in transfer mode; transferMasterModerator returns early when it is null.
     */
    private var subdomoId: String? = null
    /**
     * Taken from navArgs; zero or a negative value means no user, and the navigation, copy, report
     * and load paths then do nothing.
     */
    private var uid: Int = 0
    /**
     * Set only when loadUserDetail succeeds. Follow, share, block and send-message all return
     * early while it is null, which includes transfer mode, where no fetch is made.
     */
    private var userDetail: UserDetail? = null
    /**
     * When non-null it is bound straight into the views and the network fetch is skipped.
     */
    private var transferUserDetail: SearchNewModeratorUserDetailOut? = null

    /**
     * Reads uid and isHiddenSendMessageButton from the arguments bundle, the same keys the
     * companion's factories write.
     */
    private val navArgs by navArgs<UserSummaryDialogFragmentArgs>()

    private lateinit var domoBlackOutHelper: BlackListMenuHelper

    private lateinit var popMenu: PopMenuWindow

    /**
     * Chooses which button row onCreateDialog shows; falls back to NORMAL when the argument is
     * missing or of the wrong type.
     */
    private var actionType: UserDetailMode = UserDetailMode.NORMAL

    /**
     * The last toast shown by showToast, cancelled before the next one so rapid follow taps do not
     * queue messages.
     */
    private var toast: Toast? = null

    /**
     * Starts false and is combined with the self check in bindProfile when deciding the message
     * button's visibility.
     */
    private var sendMessageHidden: Boolean = false

    /**
     * Because of the early return, passing false on a fresh fragment leaves the button as the
     * layout declares it; only a real change touches the view.
     */
    private fun setSendMessageHidden(hidden: Boolean) {
        if (this.sendMessageHidden == hidden) return
        this.sendMessageHidden = hidden
        requireBinding().sendMessageButton.isVisible = !hidden
    }

    /**
     * Builds the whole UI here. If the base dialog is not a BottomSheetDialog it is returned as
     * is, and no binding, listener or loading is set up.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val baseDialog = super.onCreateDialog(savedInstanceState)
        val dialog = baseDialog as? BottomSheetDialog ?: return baseDialog
        // Inflated without a parent because it becomes the dialog's content view.
        binding = UserSummaryDialogBinding.inflate(LayoutInflater.from(context))
        domoBlackOutHelper = BlackListMenuHelper(requireBinding().root.context)

        requireBinding().root.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Extend past the bottom edge so only the top corners are rounded
                val offsetDp = 28
                // For example, if dpToPx returns 84, a 900 px tall root gets a rectangle from 0 to
                // 984 with radius 84, so the lower rounded corners fall outside the view.
                val dp = DimensionUtils.dpToPx(offsetDp)
                outline.setRoundRect(0, 0, view.width, view.height + dp, dp.toFloat())
            }
        }
        // Without clipping to the outline, the children would still draw square corners over the
        // rounded shape.
        requireBinding().root.clipToOutline = true
        dialog.setContentView(requireBinding().root)


        // design_bottom_sheet is the Material container around the content; its own background
        // would show behind the rounded corners, so it is cleared.
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            it.background = null
            // Gives the container a fixed height from resources; peekHeight uses the same value so
            // the sheet opens at that full height.
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height =
                resources.getDimensionPixelSize(R.dimen.user_summary_dialog_height)
            it.layoutParams = layoutParams

            // 设置初始展开高度
            dialog.behavior.peekHeight =
                resources.getDimensionPixelSize(R.dimen.user_summary_dialog_height)
        }

        requireBinding().closeButton.setDebouncedClickListener {
            dialog.dismissSafely()
        }
        // In transfer mode this equals the transfer detail's uid, because newTransferInstance
        // writes detail.uid under the same key.
        uid = navArgs.uid
        setSendMessageHidden(navArgs.isHiddenSendMessageButton)

        // On API 33 and later the typed getSerializable is used; older versions use the untyped
        // call with a safe cast, and any failure yields NORMAL.
        actionType =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getSerializable(
                EXTRA_ACTION_TYPE,
                UserDetailMode::class.java
            ) else arguments?.getSerializable(EXTRA_ACTION_TYPE) as? UserDetailMode)
                ?: UserDetailMode.NORMAL

        // Same version split for the parcelable; it is null in normal mode because newInstance
        // never writes it.
        transferUserDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                EXTRA_TRANSFER_USER_DETAIL,
                SearchNewModeratorUserDetailOut::class.java
            )
        } else {
            arguments?.getParcelable(EXTRA_TRANSFER_USER_DETAIL)
        }
        subdomoId = arguments?.getString(EXTRA_SUBDOMO_ID)

        // NORMAL shows the follow and message row, and transfer mode shows the invite row; any
        // other mode keeps the layout's defaults.
        when (actionType) {
            UserDetailMode.NORMAL -> {
                requireBinding().followAndSendMessageContainerView.isVisible = true
                requireBinding().inviteButtonContainerView.isVisible = false
            }

            UserDetailMode.TRANSFER_MASTER_MODERATOR -> {
                requireBinding().followAndSendMessageContainerView.isVisible = false
                requireBinding().inviteButtonContainerView.isVisible = true
                // A non-null expiry means an invitation is already pending, so the invite button
                // is swapped for a tip showing the expiry through DATE_FORMAT.
                val statusExpireAt = transferUserDetail?.statusExpireAt
                if (statusExpireAt != null) {
                    requireBinding().inviteButton.isVisible = false
                    requireBinding().tipsInvitedContainerView.isVisible = true
                    requireBinding().statusExpireAtTextView.text = dialog.context.getString(
                        R.string.domo_expire_at, DATE_FORMAT.format(statusExpireAt)
                    )
                } else {
                    requireBinding().inviteButton.isVisible = true
                    requireBinding().tipsInvitedContainerView.isVisible = false
                }
            }

            else -> {
                // Do nothing
            }
        }

        // Prefers the nav controller, telling it whether the host is DomoUserDetailActivity;
        // without one it starts that activity directly. The sheet is dismissed either way.
        requireBinding().usernameTextView.setDebouncedClickListener {
            // 跳转到用户详情
            if (uid > 0) {
                val navController = findNavController()
                if (navController != null) {
                    navController.navigateToUserDetail(uid, isHostedInUserDetailActivity())
                } else {
                    dialog.context.startActivity(DomoUserDetailActivity.createIntent(dialog.context, uid))
                }
                dismiss()
            }
        }

        requireBinding().followButton.clipToBoundsOutline()

        // Unfollowing needs the confirmation dialog first, while following is sent at once; both
        // go through sendFollowRequest.
        requireBinding().followButton.setDebouncedClickListener {
            if (followed) {
                val ctx = it.context
                DialogStyleFactory.showUnfollowDialog(ctx) {
                    sendFollowRequest(false)
                }
            } else {
                sendFollowRequest(true)
            }
        }

        requireBinding().vipIconImageView.setDebouncedClickListener {
            // Without an attached activity the tap is ignored.
            val activity = activity ?: return@setDebouncedClickListener
            DimoCommunity.navigateToVip(activity)
        }

        // Same navigation as the username tap, so either text opens the full profile.
        requireBinding().descriptionTextView.setDebouncedClickListener {
            // 跳转到用户详情
            if (uid > 0) {
                val navController = findNavController()
                if (navController != null) {
                    navController.navigateToUserDetail(uid, isHostedInUserDetailActivity())
                } else {
                    dialog.context.startActivity(DomoUserDetailActivity.createIntent(dialog.context, uid))
                }
                dismiss()
            }
        }

        // Copies the bare uid number, not the prefixed text shown in userIdTextView.
        requireBinding().userIdContainerView.setDebouncedClickListener {
            if (uid <= 0) {
                return@setDebouncedClickListener
            }
            val ctx = context ?: return@setDebouncedClickListener
            DimensionUtils.copyText(ctx, uid.toString())
        }

        // Tracking is skipped when no recommend tracker is set; the help page opens and the sheet
        // closes regardless.
        requireBinding().moItemView.setDebouncedClickListener {
            val recommendTracker = DimoCommunity.recommendTracker
            recommendTracker?.trackEvent(AnalyticsEvent.CLICK_MO_OF_ME.eventName, null)
            // 跳转 Mo
            dialog.context.startActivity(
                DomoWebActivity.createIntent(
                    dialog.context,
                    HelpUrls.whatIsMoUrl.toString()
                )
            )
            dismiss()
        }

        popMenu = PopMenuWindow(requireBinding().root.context)
        setupPopMenu(popMenu)

        // Dismissing first means a second tap re-anchors the menu instead of stacking another
        // window on it.
        requireBinding().moreButton.setDebouncedClickListener {
            if (popMenu.isShowing()) popMenu.dismiss()
            popMenu.showAtAnchorSimple(requireBinding().moreButton, 0, VerticalGravity.TOP)
        }

        // Opens the chat activity through TUICore with chatType 1 and the user's uid as chatId; it
        // does nothing until userDetail has been loaded.
        requireBinding().sendMessageButton.setDebouncedClickListener {
            val detail = userDetail ?: return@setDebouncedClickListener
            val params = Bundle()
            params.putInt("chatType", 1)
            params.putString("chatId", detail.uid.toString())
            params.putString("chatName", detail.username)
            TUICore.startActivity("TUIC2CChatActivity", params)
            dismiss()
        }

        // Asks for confirmation and calls transferMasterModerator only from the positive button.
        requireBinding().inviteButton.setDebouncedClickListener {
            val ctx = context ?: return@setDebouncedClickListener
            // This local dialog shadows the bottom sheet dialog inside the lambda.
            val dialog = DialogStyleFactory.createBuilder(ctx)
                .setTitle(getString(R.string.domo_transfer_moderator))
                .setMessage(getString(R.string.tips_transfer_moderator_dialog_message))
                .setPositiveButton(getString(R.string.domo_transfer)) { _, _ ->
                    transferMasterModerator()
                }
                .setNegativeButton(R.string.domo_cancel) { _, _ -> }
                .create()
            // The buttons can be recoloured only once the dialog is shown, so this is done in the
            // show listener.
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    ?.setTextColor(ContextCompat.getColor(ctx, R.color.domo_red_dot))
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    ?.setTextColor(ContextCompat.getColor(ctx, R.color.domo_primary_text_color))
            }
            dialog.showSafely()
        }

        requireBinding().inviteButtonContainerView.clipToBoundsOutline()
        requireBinding().tipsInvitedContainerView.clipToBoundsOutline()

        // A transfer detail is already a profile, so it is rendered directly; otherwise the
        // profile is fetched by uid.
        if (transferUserDetail != null) {
            bindProfile(transferUserDetail)
        } else {
            loadUserDetail()
        }

        return dialog
    }

    /**
     * Builds the menu once, before any profile is loaded, so its items depend only on uid and the
     * signed-in user. Share and report are always listed.
     */
    private fun setupPopMenu(popMenu: PopMenuWindow) {
        val ctx = context ?: return

        val menus = mutableListOf<MenuData>(
            MenuData(
                menuID = MENU_ID_SHARE,
                text = getString(R.string.domo_share),
                leftImage = ContextCompat.getDrawable(ctx, R.drawable.domo_pop_menu_share)
            ),
            MenuData(
                menuID = MENU_ID_REPORT,
                text = getString(R.string.report_text),
                leftImage = ContextCompat.getDrawable(ctx, R.drawable.report)
            ),
        )

        // Block is offered only when someone is signed in and the sheet is not showing that user's
        // own profile.
        UserCenter.getInstance().user?.let { profile ->
            if (uid != profile.uid) {
                menus.add(
                    MenuData(
                        menuID = MENU_ID_BLACK_OUT,
                        text = ctx.getString(R.string.domo_black_out),
                        leftImage = ContextCompat.getDrawable(ctx, R.drawable.domo_black_out)
                    )
                )
            }
        }

        // setMenus takes a list of groups; all items go in a single group here.
        popMenu.setMenus(listOf(menus.toList()))
        popMenu.setOnItemClickListener { item ->
            when (item.menuIdValue) {
                MENU_ID_SHARE -> {
                    val detail = userDetail ?: return@setOnItemClickListener
                    val profile = UserCenter.getInstance().user
                    // The share activity gets null user info when the signed-in user shares their
                    // own profile, and the loaded detail otherwise.
                    val userInfo = if (profile != null && uid == profile.uid) null else detail
                    val intent = DomoShareImageActivity.createIntent(
                        ctx,
                        subjectType = ShareSubjectType.USER,
                        userInfo = userInfo
                    )
                    ctx.startActivity(intent)
                    // Replaces the default activity transition with a fade.
                    activity?.overridePendingTransition(R.anim.domo_fade_in, R.anim.domo_fade_out)
                }

                MENU_ID_REPORT -> {
                    if (uid <= 0) return@setOnItemClickListener
                    // Shown through the child fragment manager so the picker belongs to this
                    // sheet.
                    ReportPickerFragment.newInstance(ReportTargetType.USER, uid.toString(), null)
                        .show(childFragmentManager, null)
                }

                MENU_ID_BLACK_OUT -> {
                    val detail = userDetail ?: return@setOnItemClickListener
                    // Blocks by the loaded detail's uid, shows the prefixed username as the target
                    // name, and reports the outcome with a toast.
                    domoBlackOutHelper.submitBlackList(
                        BlackListIn(
                            targets = listOf(
                                BlackListUserTarget(
                                    id = detail.uid
                                )
                            )
                        ),
                        targetName = detail.username.withUPrefix(),
                        success = {
                            ToastBuilder(ctx).setText(ctx.getString(R.string.add_black_list_success))
                                .setStyle(ToastBuilder.ToastStyle.NORMAL).show()

                        },
                        failure = {
                            ToastBuilder(ctx).setText(ctx.getString(R.string.common_error_network))
                                .setStyle(ToastBuilder.ToastStyle.ERROR).show()
                        }
                    )
                }
            }
            popMenu.dismiss()
        }
    }

    /**
     * Passed to navigateToUserDetail so navigation can account for already being inside the user
     * detail activity.
     */
    private fun isHostedInUserDetailActivity(): Boolean {
        return activity is DomoUserDetailActivity
    }

    /**
     * Reads false once the binding has been cleared.
     */
    private fun isLoadingVisible(): Boolean {
        return binding?.loadingView?.visibility == View.VISIBLE
    }

    /**
     * Accepts null and falls back field by field: the default banner drawable, a default
     * description string, and null texts. For example, with signed-in uid 42 and this sheet's uid
     * 42, both follow and message buttons are hidden.
     */
    private fun bindProfile(profile: UserProfileOut?) {
        val ctx = context ?: return

        // The run branch applies only when there is no banner URL, because the let branch always
        // yields a Glide target.
        profile?.bannerImage?.url?.let {
            Glide.with(ctx).load(it).into(requireBinding().bannerImageView)
        } ?: run {
            val drawable = ContextCompat.getDrawable(ctx, R.drawable.user_default_detail_background)
            requireBinding().bannerImageView.setImageDrawable(drawable)
        }

        Glide.with(ctx).loadAvatar(profile?.avatar?.imageURL)
            .into(requireBinding().avatarImageView)

        requireBinding().usernameTextView.text = profile?.username?.withUPrefix()

        // An empty description is treated the same as a missing one.
        val desc = profile?.description?.takeIf { it.isNotEmpty() }
            ?: ctx.getString(R.string.not_exit_user_description)
        requireBinding().descriptionTextView.text = desc

        // Uses UserDetailHeaderView's formatters so the dates and counts match the full profile
        // header.
        requireBinding().joinedDateItemView.value = profile?.createdAt?.let { UserDetailHeaderView.formatDate(ctx, it) }
        requireBinding().moItemView.value = profile?.let { UserDetailHeaderView.formatCount(ctx, it.mo) }
        // For example, if setting_dimo_id_text is "ID", uid 12345 shows as "ID: 12345".
        val uidPrefix = "${ctx.getString(R.string.setting_dimo_id_text)}: "
        requireBinding().userIdTextView.text = profile?.let { uidPrefix + it.uid }

        val currentUserId = UserCenter.getInstance().user?.uid
        // With nobody signed in this is false, so the buttons stay available.
        val isSelf = currentUserId != null && uid == currentUserId
        requireBinding().sendMessageButton.isVisible = !isSelf && !sendMessageHidden
        requireBinding().followButton.isVisible = !isSelf
        requireBinding().vipIconImageView.isVisible = profile?.isVip ?: false

        // Follow state exists only on UserDetail; any other profile type is shown as not followed.
        val isFollowed = (profile as? UserDetail)?.followed ?: false
        updateFollowButton(isFollowed)
    }

    /**
     * Swaps the shimmer placeholders and the real content and does nothing once the binding is
     * gone. The avatar and more button use isInvisible so they keep their layout space, while the
     * others are removed from layout.
     */
    private fun showLoading(value: Boolean) {
        binding?.run {
            moItemView.isLoading = value
            joinedDateItemView.isLoading = value
            if (value) {
                loadingView.startShimmer()
                loadingView.isVisible = true
                avatarLoadingView.isVisible = true
                usernameContainerView.isVisible = false
                userIdContainerView.isVisible = false
                descriptionTextView.isVisible = false
                avatarImageView.isInvisible = true
                requireBinding().moreButton.isInvisible = true
            } else {
                loadingView.stopShimmer()
                loadingView.isVisible = false
                avatarLoadingView.isVisible = false
                usernameContainerView.isVisible = true
                userIdContainerView.isVisible = true
                descriptionTextView.isVisible = true
                avatarImageView.isInvisible = false
                requireBinding().moreButton.isInvisible = false
            }
        }
    }

    /**
     * The button is updated before the request is sent and reverted on error. Without a token or a
     * loaded userDetail nothing happens and the button keeps its state. Only a follow shows a
     * success toast; an unfollow stays silent.
     */
    private fun sendFollowRequest(value: Boolean) {
        val token = UserCenter.getInstance().user?.token ?: return
        val targetUid = userDetail?.uid ?: return

        updateFollowButton(value)

        DomoServiceProvider.domoService(token)
            .followUser(UserFollowIn(follow = value, targetUid))
            .enqueue(object : DomoBaseApiCallback<DomoResult<UserFollowOut>>() {
                override fun onSuccess(body: DomoResult<UserFollowOut>) {
                    if (value) {
                        showToast(R.string.domo_follow_success, ToastBuilder.ToastStyle.NORMAL)
                    }
                }

                // The toast needs only a context, but reverting the button needs the views, hence
                // the binding check after it.
                override fun onError(t: Throwable) {
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    if (binding == null) return
                    updateFollowButton(!value)
                }
            })
    }

    /**
     * Returns before touching followed when there is no context, so the flag and the button stay
     * in step.
     */
    private fun updateFollowButton(value: Boolean) {
        val ctx = context ?: return
        followed = value
        if (value) {
            requireBinding().followButton.background =
                ContextCompat.getDrawable(ctx, R.drawable.user_summary_dialog_follow_button_bg)
            requireBinding().followImageView.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.domo_followed))
            requireBinding().followTextView.setTextColor(ContextCompat.getColor(ctx, R.color.domo_primary_text_color))
            requireBinding().followTextView.text = ctx.getString(R.string.domo_followed)
        } else {
            // The not-followed state uses a plain colour, whereas the followed state uses a
            // drawable background.
            requireBinding().followButton.setBackgroundColor(
                ContextCompat.getColor(ctx, R.color.domo_static_green)
            )
            requireBinding().followImageView.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.domo_follow_add))
            requireBinding().followTextView.setTextColor(ContextCompat.getColor(ctx, android.R.color.white))
            requireBinding().followTextView.text = ctx.getString(R.string.domo_follow)
        }
    }

    /**
     * Requires a context and a positive uid. The token may be null, in which case the request is
     * still sent with whatever the service builds from null.
     */
    private fun loadUserDetail() {
        val ctx = context ?: return
        if (uid <= 0) return
        showLoading(true)
        val token = UserCenter.getInstance().user?.token
        DomoServiceProvider.domoService(token)
            .getUserDetail(uid)
            .enqueue(object : Callback<DomoResult<UserDetail>> {
                override fun onResponse(
                    call: Call<DomoResult<UserDetail>>,
                    response: Response<DomoResult<UserDetail>>
                ) {
                    // A response without data, such as an HTTP error with no body, just hides the
                    // loading state; this works because showLoading returns Unit.
                    val profile = response.body()?.data ?: return showLoading(false)
                    // Stored before the binding check so the value is kept even if the views are
                    // already gone.
                    userDetail = profile
                    if (binding == null) return

                    bindProfile(profile)
                    showLoading(false)
                }

                // The toast uses the context captured when the load started; showLoading is a
                // no-op if the views are gone.
                override fun onFailure(call: Call<DomoResult<UserDetail>>, t: Throwable) {
                    Log.e(TAG, "fetch user detail fail: ${t}")
                    showLoading(false)
                    ToastBuilder(ctx).setText(ctx.getString(R.string.common_error_network))
                        .setStyle(ToastBuilder.ToastStyle.ERROR).show()
                }
            })
    }

    /**
     * Only acts when this sheet was shown by a TransferModeratorSearchFragment that is still
     * attached, popping that fragment's navigation back stack.
     */
    private fun popBackToSearch() {
        val parentFragment = parentFragment as? TransferModeratorSearchFragment ?: return
        if (parentFragment.isDetached) return

        parentFragment.findNavController()?.popBackStack()
    }

    /**
     * Closes the success dialog, leaves the search screen, and then closes this bottom sheet, in
     * that order.
     */
    private fun onInviteSuccessConfirmed(dialog: Dialog, fragment: UserSummaryDialogFragment, it: View) {
        dialog.dismissSafely()
        popBackToSearch()
        fragment.dialog?.dismissSafely()
    }

    /**
     * Needs a context, a token, the subdomo id and the transfer detail's uid; if any is missing it
     * returns before the loading dialog appears. The local uid shadows the field.
     */
    private fun transferMasterModerator() {
        val ctx = context ?: return
        val token = UserCenter.getInstance().user?.token ?: return
        val subdomoId = subdomoId ?: return
        val uid = transferUserDetail?.uid ?: return

        // A blocking loading dialog that both callbacks dismiss first.
        val dialog = DomoLoadingView.createDialog(ctx)
        dialog.showSafely()

        DomoServiceProvider.domoService(token)
            .transferMasterModerator(TransferMasterModerator(subdomoId, uid))
            .enqueue(object :
                DomoResultApiCallback<SearchNewModeratorUserDetailOut, TransferMasterModeratorErrorCode>(
                    enumValues()
                ) {
                override fun onError(
                    t: Throwable,
                    errorCode: TransferMasterModeratorErrorCode?,
                    errorBody: Map<String, Any?>?,
                    httpErrorCode: Int?,
                ) {
                    dialog.dismissSafely()
                    val ctx = context ?: return
                    // A recognised error code shows its own localized text; anything else shows
                    // the generic network error.
                    val text =
                        errorCode?.localizedDescription(ctx) ?: ctx.getString(R.string.common_error_network)
                    ToastBuilder(ctx)
                        .setText(text)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .show()
                }

                // On success the invite button is replaced by the pending tip with the returned
                // expiry, and then the success dialog is shown.
                override fun onSuccess(body: DomoResult<SearchNewModeratorUserDetailOut>) {
                    dialog.dismissSafely()
                    if (binding == null) return
                    val statusExpireAt = body.data.statusExpireAt
                    requireBinding().inviteButton.isVisible = false
                    requireBinding().tipsInvitedContainerView.isVisible = true
                    // Uses the bottom sheet's own context, and falls back to an empty string if
                    // that dialog no longer exists.
                    requireBinding().statusExpireAtTextView.text =
                        this@UserSummaryDialogFragment.dialog?.context?.getString(R.string.domo_expire_at, DATE_FORMAT.format(statusExpireAt)).orEmpty()
                    showInviteSuccessDialog()
                }
            })
    }

    /**
     * Hosts a TitleMessageView in a transparent dialog; its confirm button runs
     * onInviteSuccessConfirmed.
     */
    private fun showInviteSuccessDialog() {
        val ctx = context ?: return
        val message = TitleMessageView(ctx).apply {
            title = getString(R.string.domo_invite_success)
            message = getString(R.string.request_transfer_moderator_tips_dialog_message)
            confirmButton.text = getString(R.string.i_know)
        }
        val dialog = DialogHelper.createTransparentDialog(ctx, message)
        message.confirmButton.setOnClickListener {
            onInviteSuccessConfirmed(dialog, this, it)
        }
        dialog.showSafely()
    }

    /**
     * Cancels the previous toast first; when build returns null, nothing is shown and the field
     * becomes null.
     */
    private fun showToast(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        val ctx = context ?: return
        toast?.cancel()
        toast = ToastBuilder(ctx).setStyle(style).setText(getString(resId)).build()
            ?.apply { show() }
    }

    /**
     * Throws when called outside the binding's lifetime, which is why asynchronous callbacks check
     * binding before calling it.
     */
    private fun requireBinding(): UserSummaryDialogBinding {
        return binding!!
    }

    /**
     * Dropping the binding releases the views; pending callbacks then see null and skip view
     * updates.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val TAG: String = "UserSummary"

        /**
         * These ids are compared with menuIdValue in the menu click listener.
         */
        private const val MENU_ID_REPORT = "menu_id_report"
        private const val MENU_ID_BLACK_OUT = "menu_id_black_out"
        private const val MENU_ID_SHARE = "menu_id_share"

        private const val IS_HIDDEN_SEND_MESSAGE_BUTTON = "isHiddenSendMessageButton"
        /**
         * These two keys are also the ones navArgs reads.
         */
        private const val UID = "uid"
        private const val EXTRA_ACTION_TYPE = "extra_action_type"
        private const val EXTRA_TRANSFER_USER_DETAIL = "extra_transfer_user_detail"
        private const val EXTRA_SUBDOMO_ID = "extra_subdomo_id"
        /**
         * A single shared formatter using the default locale at the time the class loads; it
         * yields year-month-day text.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        /**
         * Normal mode carries no transfer detail or subdomo id, so the profile is fetched by uid.
         */
        fun newInstance(uid: Int, isHiddenSendMessageButton: Boolean = false): UserSummaryDialogFragment {
            val args = Bundle().apply {
                putInt(UID, uid)
                putBoolean(IS_HIDDEN_SEND_MESSAGE_BUTTON, isHiddenSendMessageButton)
                putSerializable(EXTRA_ACTION_TYPE, UserDetailMode.NORMAL)
            }
            return UserSummaryDialogFragment().apply { arguments = args }
        }

        /**
         * Transfer mode always hides the message button and carries the detail itself, so it is
         * bound without a fetch.
         */
        fun newTransferInstance(
            subdomoId: String,
            detail: SearchNewModeratorUserDetailOut
        ): UserSummaryDialogFragment {
            val args = Bundle().apply {
                putInt(UID, detail.uid)
                putBoolean(IS_HIDDEN_SEND_MESSAGE_BUTTON, true)
                putSerializable(EXTRA_ACTION_TYPE, UserDetailMode.TRANSFER_MASTER_MODERATOR)
                putParcelable(EXTRA_TRANSFER_USER_DETAIL, detail)
                putString(EXTRA_SUBDOMO_ID, subdomoId)
            }
            return UserSummaryDialogFragment().apply { arguments = args }
        }
    }
}
