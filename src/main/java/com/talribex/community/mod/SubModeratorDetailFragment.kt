/*
 * Shows one sub-moderator's permission editor as a Compose screen inside a fragment, and sends the
 * chosen permissions either as an update or as an invitation, depending on the actionType
 * navigation argument. The four Compose state fields hold everything the screen draws.
 * onViewCreated seeds them from the navigation arguments, and in MANAGE mode also through
 * loadPermissions. While the user edits, the SubModeratorPermissionView callbacks rewrite the
 * permission list, and the action button in the header passes control to handleAction. Each
 * request shows a loading dialog that both of its callbacks dismiss, and failures appear as error
 * toasts, with status 403 mapped to a permission-required message.
 */
package com.talribex.community.mod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.fragment.navArgs
import com.talribex.community.DeepLinkRouter
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.common.BaseFragment
import com.talribex.community.common.compose.NetworkErrorView
import com.talribex.community.common.compose.DomoLoadingAndroidView
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.common.findNavController
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.custom.TitleMessageView
import com.talribex.community.service.model.InviteSubModerator
import com.talribex.community.service.model.ModeratorStatus
import com.talribex.community.service.model.SubModeratorDetailActionType
import com.talribex.community.service.model.SubModeratorPermissions
import com.talribex.community.service.model.SubdomoModerator
import com.talribex.community.service.model.SubdomoModeratorPermissionType
import com.talribex.community.service.model.UpdateSubModeratorPermission
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely
import events.ModeratorEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Date

class SubModeratorDetailFragment : BaseFragment(), SubModeratorPermissionView {

    private val args by navArgs<SubModeratorDetailFragmentArgs>()

    private var toast: Toast? = null

    private val moderatorService = SubModeratorRepository()

    /**
     * Chooses which branch of the when below the header is rendered. It starts as NORMAL, so
     * INVITE mode, which never calls loadPermissions, shows the content at once.
     */
    private var loadState by mutableStateOf(LoadState.NORMAL)
    /**
     * Seeded from the navigation arguments and replaced after a successful invite. Its status
     * chooses the INVITE button label and decides whether handleAction sends anything.
     */
    private var moderator by mutableStateOf<SubdomoModerator?>(null)
    /**
     * The selected permission types, turned into SubModeratorPermissions booleans when saving or
     * inviting. The set-based callbacks below keep it free of duplicates.
     */
    private var permissions by mutableStateOf<List<SubdomoModeratorPermissionType>>(emptyList())
    /**
     * Stays null unless args.statusExpireAt is nonzero or an invite response supplies a value.
     */
    private var expireAt by mutableStateOf<Date?>(null)

    /**
     * Called in MANAGE mode and from the error view's reload. LOADING swaps the content for a
     * spinner until a callback arrives. On success the state returns to NORMAL, and permissions is
     * replaced only when the result is non-null; otherwise the earlier selection stays. On failure
     * the state becomes ERROR, so NetworkErrorView offers a retry.
     */
    private fun loadPermissions() {
        loadState = LoadState.LOADING
        moderatorService.searchNewModerator(
            subdomoId = args.subdomoId,
            userId = args.subdomoModerator.uid,
            success = {
                loadState = LoadState.NORMAL
                it?.let {
                    permissions = it.subdomoModeratorPermissionTypes()
                }
            },
            failure = { _, code, status ->
                loadState = LoadState.ERROR
                context?.also {
                    // The toast is skipped if the fragment has no context when the callback
                    // arrives. For statuses other than 403, the code's localized description is
                    // used, with the generic network string as the fallback when code is null.
                    val msg = when (status) {
                        403 -> getString(R.string.domo_master_mod_permission_required)
                        else -> {
                            code?.localizedDescription(it) ?: getString(R.string.common_error_network)
                        }
                    }
                    ToastBuilder(it)
                        .setText(msg)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .show()
                }
            },
        )
    }

    /**
     * Cancels any toast this method showed earlier before showing the new one, so quick repeated
     * results replace each other instead of queueing. Does nothing once the fragment has no
     * context.
     */
    private fun showToast(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        toast?.cancel()
        toast = ToastBuilder(context)
            .setStyle(style)
            .setText(getString(resId))
            .build()
        toast?.show()
    }

    /**
     * Opens the user summary for the current moderator's uid through the child fragment manager;
     * nothing happens while moderator is null.
     */
    override fun showLoading() {
        moderator?.also {
            DeepLinkRouter.showUserSummary(
                childFragmentManager,
                it.uid
            )
        }
    }

    /**
     * Adds or removes a whole group. For example, starting from [INFORMATION, TOPICS], passing
     * [TOPICS, RULES] with selected = true gives [INFORMATION, TOPICS, RULES], and with false
     * gives [INFORMATION]. The ordered set from toMutableSet keeps existing entries in place and
     * appends new ones.
     */
    override fun showPermissions(permissions: List<SubdomoModeratorPermissionType>, selected: Boolean) {
        val set = this.permissions.toMutableSet()
        if (selected) {
            set.addAll(permissions)
        } else {
            set.removeAll(permissions)
        }
        // A new list is assigned rather than the old one mutated, so the state write makes Compose
        // recompose.
        this.permissions = set.toList()
    }

    /**
     * Flips one membership. For example, [TOPICS] toggled with RULES becomes [TOPICS, RULES], and
     * toggling RULES again returns [TOPICS].
     */
    override fun showPermissionToggled(permission: SubdomoModeratorPermissionType) {
        val set = this.permissions.toMutableSet()
        if (this.permissions.contains(permission)) {
            set.remove(permission)
        } else {
            set.add(permission)
        }
        this.permissions = set.toList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val rootView = ComposeView(context).apply {
            setContent {
                // The status bar's top inset is converted from pixels to dp and used as top
                // padding, so the header sits below the status bar.
                val density = LocalDensity.current
                val statusBarHeight = with(density) {
                    WindowInsets.statusBars.getTop(this).toDp()
                }
                // 根据操作类别使用不同的文案
                val actionText: Int
                val actionTextColor: Int
                val actionColor: Int
                // Each branch assigns all three vals. The INVITE branch reads the moderator state,
                // so once an invite leaves the moderator PENDING, the button recomposes with the
                // inviting text and the _with_alpha_40 colors.
                when (args.actionType) {
                    SubModeratorDetailActionType.MANAGE -> {
                        actionText = R.string.save
                        actionTextColor = android.R.color.white
                        actionColor = R.color.domo_static_green
                    }

                    SubModeratorDetailActionType.INVITE -> {
                        if (moderator?.status == ModeratorStatus.PENDING) {
                            actionText = R.string.domo_inviting
                            actionTextColor = R.color.domo_white_with_alpha_40
                            actionColor = R.color.domo_static_green_with_alpha_40
                        } else {
                            actionText = R.string.domo_invite
                            actionTextColor = android.R.color.white
                            actionColor = R.color.domo_static_green
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.domo_window_background_color))
                        .padding(top = statusBarHeight)
                ) {
                    // Header row, 44dp tall, with the back icon at the start and the action button
                    // at the end.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .padding(horizontal = 16.dp)
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.back),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .size(28.dp)
                                .domoSingleClickable {
                                    findNavController(this@SubModeratorDetailFragment)?.navigateUp()
                                },
                        )
                        // The padding comes after the background and the click modifier, so both
                        // the colored rounded shape and the touch area include it.
                        Text(
                            text = stringResource(actionText),
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .background(
                                    color = colorResource(actionColor),
                                    shape = RoundedCornerShape(14.dp)
                                )
                                .domoSingleClickable {
                                    // args.actionType is passed, so the type always matches the label
                                    // chosen above.
                                    handleAction(args.actionType)
                                }
                                .padding(horizontal = 12.dp, vertical = 4.dp),
                            color = colorResource(actionTextColor),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    // NORMAL and EMPTY both render the editor, and any other LoadState value
                    // leaves the area below the header empty. The loading and error branches fill
                    // the remaining height with weight(1f).
                    when (loadState) {
                        LoadState.LOADING -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                contentAlignment = Alignment.Center,
                            ) {
                                DomoLoadingAndroidView()
                            }
                        }

                        LoadState.NORMAL, LoadState.EMPTY -> {
                            // The fragment passes itself as the view, so edits in the content come
                            // back through showPermissions and showPermissionToggled.
                            SubModeratorDetailContentView(
                                view = this@SubModeratorDetailFragment,
                                subdomoModerator = moderator,
                                selectedPermissions = permissions,
                                date = expireAt
                            )
                        }

                        LoadState.ERROR -> {
                            NetworkErrorView(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(top = 116.dp),
                                onReload = {
                                    loadPermissions()
                                }
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
        return rootView
    }

    /**
     * Runs only while isViewDestroyed is false. MANAGE fetches the moderator's current
     * permissions. INVITE starts from the preset contentPermissions without any request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!(isViewDestroyed)) {
            when (args.actionType) {
                SubModeratorDetailActionType.MANAGE -> {
                    loadPermissions()
                }
                SubModeratorDetailActionType.INVITE -> {
                    permissions = SubdomoModeratorPermissionType.contentPermissions
                }
            }
            moderator = args.subdomoModerator
            // A value of 0 means no expiry was passed, and expireAt stays null.
            if (args.statusExpireAt != 0L) {
                expireAt = Date(args.statusExpireAt)
            }
        }
    }

    /**
     * A pending invite returns early, before any dialog or request, which matches the dimmed
     * inviting label and stops the same user from being invited twice.
     */
    private fun handleAction(type: SubModeratorDetailActionType) {
        val context = context ?: return
        if (args.actionType == SubModeratorDetailActionType.INVITE) {
            if (moderator?.status == ModeratorStatus.PENDING) {
                return
            }
        }
        // Shown before the request starts; every success and failure callback below dismisses it
        // first.
        val dialog = DomoLoadingView.createDialog(context)
        dialog.showSafely()
        when (type) {
            SubModeratorDetailActionType.MANAGE -> {
                // Each flag is true exactly when its type is in permissions. For example,
                // [INFORMATION, TAGS] gives info = true and contentTag = true, and the other four
                // flags are false. A successful save shows a toast and leaves the screen.
                moderatorService.updatePermission(
                    updateSubModeratorPermission = UpdateSubModeratorPermission(
                        subdomoId = args.subdomoId,
                        uid = args.subdomoModerator.uid,
                        permissions = SubModeratorPermissions(
                            info = permissions.contains(SubdomoModeratorPermissionType.INFORMATION),
                            topic = permissions.contains(SubdomoModeratorPermissionType.TOPICS),
                            postType = permissions.contains(SubdomoModeratorPermissionType.POST_TYPE),
                            rule = permissions.contains(SubdomoModeratorPermissionType.RULES),
                            modCenter = permissions.contains(SubdomoModeratorPermissionType.MOD_CENTER),
                            contentTag = permissions.contains(SubdomoModeratorPermissionType.TAGS)
                        )
                    ),
                    success = {
                        dialog.dismissSafely()
                        showToast(R.string.domo_save_success, ToastBuilder.ToastStyle.NORMAL)
                        findNavController(this)?.navigateUp()
                    },
                    failure = { status ->
                        dialog.dismissSafely()
                        showToast(
                            resId = when (status) {
                                // This failure callback receives only a status, so anything other
                                // than 403 falls back to the generic network message.
                                403 -> R.string.domo_master_mod_permission_required
                                else -> R.string.common_error_network
                            },
                            style = ToastBuilder.ToastStyle.ERROR
                        )
                    }
                )
            }

            SubModeratorDetailActionType.INVITE -> {
                // A successful invite stays on the screen. It shows the confirmation dialog, marks
                // the old moderator PENDING, and then replaces the state with a moderator and
                // expiry built from the response, which redraws the button label.
                moderatorService.inviteSubModerator(
                    inviteSubModerator = InviteSubModerator(
                        subdomoId = args.subdomoId,
                        uid = args.subdomoModerator.uid,
                        permissions = SubModeratorPermissions(
                            info = permissions.contains(SubdomoModeratorPermissionType.INFORMATION),
                            topic = permissions.contains(SubdomoModeratorPermissionType.TOPICS),
                            postType = permissions.contains(SubdomoModeratorPermissionType.POST_TYPE),
                            rule = permissions.contains(SubdomoModeratorPermissionType.RULES),
                            modCenter = permissions.contains(SubdomoModeratorPermissionType.MOD_CENTER),
                            contentTag = permissions.contains(SubdomoModeratorPermissionType.TAGS)
                        )
                    ),
                    success = {
                        dialog.dismissSafely()
                        showInviteSuccessDialog()
                        moderator?.also { moderator ->
                            moderator.status = ModeratorStatus.PENDING
                            // The previous instance is changed in place and then posted, so
                            // observers of ModeratorEvent on LiveEventBus see the PENDING status
                            // before the state moves to the new object.
                            LiveEventBus.get(ModeratorEvent::class.java).post(ModeratorEvent(moderator))
                        }
                        moderator = SubdomoModerator(
                            uid = it.uid,
                            username = it.username,
                            avatarIcon = it.avatarIcon,
                            status = it.moderatorStatus
                        )
                        expireAt = it.statusExpireAt
                    },
                    failure = { _, code, status ->
                        dialog.dismissSafely()
                        this@SubModeratorDetailFragment.context?.also {
                            // Same message mapping as in loadPermissions: 403 gives the
                            // permission-required text, and any other status uses the code's
                            // localized description or the network fallback.
                            val msg = when (status) {
                                403 -> context.getString(R.string.domo_master_mod_permission_required)
                                else -> {
                                    code?.localizedDescription(it) ?: context.getString(R.string.common_error_network)
                                }
                            }
                            ToastBuilder(it)
                                .setText(msg)
                                .setStyle(ToastBuilder.ToastStyle.ERROR)
                                .show()
                        }
                    }
                )
            }
        }
    }

    /**
     * Builds a transparent dialog around a TitleMessageView whose confirm button only dismisses
     * it. Returns without showing anything if the fragment has no context.
     */
    private fun showInviteSuccessDialog() {
        val context = this.context ?: return
        val contentView = TitleMessageView(context)
        contentView.title = getString(R.string.domo_invite_success)
        contentView.message = getString(R.string.invite_sub_moderator_tips_dialog_message)
        contentView.confirmButton.text = getString(R.string.i_know)

        val dialog = DialogHelper.createTransparentDialog(context, contentView)
        contentView.confirmButton.setOnClickListener {
            dialog.dismissSafely()
        }
        dialog.showSafely()
    }
}
