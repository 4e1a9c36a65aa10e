/*
 * Shows a subdomo's moderators and lets the user manage its sub-moderators: add, open permissions,
 * transfer, leave, revoke an invite, pin to top and remove. The list and page state are held in
 * Compose state, so the view redraws whenever a new value is assigned. The presenter is created in
 * onViewCreated and does each server call, reporting back through a success callback and a failure
 * callback. On success the fragment edits a copy of the cached list instead of reloading it. It
 * also listens for an added-moderator event sent from other screens.
 */
package com.talribex.community.mod

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import com.talribex.community.DeepLinkRouter
import com.talribex.community.LoadState as PageState
import com.talribex.community.R
import com.talribex.community.common.BaseFragment
import com.talribex.community.common.compose.DomoTopAppBar
import com.talribex.community.common.compose.NetworkErrorView
import com.talribex.community.common.compose.DomoLoadingAndroidView
import com.talribex.community.common.findNavControllerOrNull
import com.talribex.community.custom.TitleMessageView
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.navigateToAddSubModeratorSearch
import com.talribex.community.navigateToTransferModeratorSearch
import com.talribex.community.navigateToSubModeratorDetail
import com.talribex.community.service.model.CancelSubModeratorInvitation
import com.talribex.community.service.model.DeleteSubModeratorIn
import com.talribex.community.service.model.MoveSubModeratorToTopIn
import com.talribex.community.service.model.ResignSubModerator
import com.talribex.community.service.model.SubModeratorDetailActionType
import com.talribex.community.service.model.SubdomoModerators
import com.talribex.community.userDetail.UserSummaryDialogFragment
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import events.SubModeratorAddedEvent
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

/**
 * The fragment is its own SubdomoModManageListener, so the top bar and content view send their
 * clicks here through the same object passed to both.
 */
class SubdomoModManageFragment : BaseFragment(), SubdomoModManageListener {
    /**
     * Assigned in onViewCreated, before the first load. Any call that reaches the presenter
     * earlier would throw, because the property is lateinit.
     */
    private lateinit var presenter: SubdomoModManagePresenter
    /**
     * The last toast shown through showToast, kept so the next one can cancel it rather than queue
     * behind it.
     */
    private var toast: Toast? = null

    /**
     * Compose tracks only the reference, not the lists inside it. Every update below therefore
     * builds a new SubdomoModerators instead of editing the old one in place, so that the screen
     * recomposes.
     */
    private var moderators: SubdomoModerators? by mutableStateOf(null)
    private val navArgs by navArgs<SubdomoModManageFragmentArgs>()
    /**
     * Starts as NORMAL and is set to LOADING by loadModerators. The first draw therefore shows the
     * content view with empty lists until loading begins.
     */
    private var pageState by mutableStateOf(PageState.NORMAL)

    /**
     * Does nothing once the fragment has no context. ToastBuilder.build() may return null, so show
     * is called only on a non-null result, although the nullable result still replaces the stored
     * toast.
     */
    private fun showToast(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return

        toast?.cancel()
        toast = ToastBuilder(context).setStyle(style).setText(getString(resId)).build().also {
            it?.show()
        }
    }

    /**
     * Shows the dialog only when the list has been loaded. The message is formatted with
     * maxSubModeratorCount, so a limit of 5 fills that number into the string.
     */
    private fun showLimitDialog() {
        val context = context ?: return
        moderators?.let {
            val max = it.maxSubModeratorCount
            val messageView = TitleMessageView(context)
            messageView.title = getString(R.string.sub_moderator_limit_tips_dialog_title)
            messageView.message = getString(R.string.sub_moderator_limit_tips_dialog_message, max)
            messageView.confirmButton.text = getString(R.string.i_know)
            val dialog = DialogHelper.createTransparentDialog(context, messageView)
            messageView.confirmButton.setOnClickListener {
                dialog.dismissSafely()
            }
            dialog.showSafely()
        }
    }

    override fun onAddSubModeratorClick() {
        // With a null list both sides fall back to 0, so 0 >= 0 sends control to showLimitDialog,
        // which then shows nothing. With 3 sub-moderators and a maximum of 3, the limit dialog
        // appears and navigation is skipped.
        if ((moderators?.subModerators?.size ?: 0) >= (moderators?.maxSubModeratorCount ?: 0)) {
            showLimitDialog()
            return
        }

        findNavControllerOrNull()?.navigateToAddSubModeratorSearch(navArgs.subdomoId)
    }

    override fun onBackClick() {
        findNavControllerOrNull()?.popBackStack()
    }

    /**
     * Opens the moderator help page in the app's web activity. It needs a context, so it is a
     * no-op when the fragment is detached.
     */
    override fun onHelpClick() {
        val context = context ?: return

        val url = HelpUrls.moderatorUrl.toString()
        context.startActivity(
            DomoWebActivity.createIntent(context, url)
        )
    }

    override fun onUserClick(uid: Int) {
        DeepLinkRouter.showUserSummary(childFragmentManager, uid)
    }

    /**
     * The non-null context captured here is used later inside dialog listeners, even though those
     * listeners run after this method has returned.
     */
    override fun onMenuItemClick(uid: Int, menuItem: SubModeratorAction) {
        val context = context ?: return

        when (menuItem) {
            SubModeratorAction.PERMISSION_MANAGEMENT -> {
                // Looks up the full moderator object by uid from the cached list. If that uid is
                // no longer in the list, nothing happens.
                moderators?.subModerators?.firstOrNull { it.uid == uid }?.let {
                    findNavControllerOrNull()?.navigateToSubModeratorDetail(
                        navArgs.subdomoId,
                        it,
                        SubModeratorDetailActionType.MANAGE
                    )
                }
            }
            SubModeratorAction.TRANSFER -> {
                // The loading dialog stays on screen until one of the two callbacks dismisses it.
                val loadingPopup =
                    DomoLoadingView.createDialog(context)
                loadingPopup.showSafely()

                // The first callback carries either data or a status code. Data opens the transfer
                // summary dialog, 404 opens the transfer search screen, and 403 shows the
                // permission-required toast. Any other code shows the network error toast.
                presenter.searchNewModerator({ data, code ->
                    loadingPopup.dismissSafely()
                    if (data != null) {
                        UserSummaryDialogFragment.newTransferInstance(navArgs.subdomoId, data).show(childFragmentManager, "")
                    } else if (code == 404) {
                        findNavControllerOrNull()?.navigateToTransferModeratorSearch(navArgs.subdomoId)
                    } else if (code == 403) {
                        showToast(R.string.domo_master_mod_permission_required, ToastBuilder.ToastStyle.ERROR)
                    } else {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    }
                }, {
                    loadingPopup.dismissSafely()
                    // The fragment's current context is read again here, because the request can
                    // end after the fragment has been detached.
                    this@SubdomoModManageFragment.context?.let {
                        // This toast is built and shown directly, not through showToast, so it
                        // neither cancels nor replaces the tracked toast.
                        ToastBuilder(it).setStyle(ToastBuilder.ToastStyle.ERROR).setText(it.getString(R.string.common_error_network)).show()
                    }
                })
            }
            SubModeratorAction.LEAVE -> {
                // Resigning happens only from the positive button. The negative button just closes
                // the dialog.
                val dialog = DialogStyleFactory.createBuilder(context)
                    .setTitle(R.string.domo_tips)
                    .setMessage(R.string.tips_resign_sub_moderator_dialog_message)
                    .setPositiveButton(R.string.leave) { _, _ ->
                        resignModerator()
                    }
                    .setNegativeButton(R.string.domo_cancel) { _, _ ->

                    }
                    .create()

                // The button colours are set in the show listener, because AlertDialog creates its
                // buttons only when the dialog is shown. getButton can return null, hence the safe
                // calls.
                dialog.setOnShowListener {
                    val b = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    b?.setTextColor(ContextCompat.getColor(context, R.color.domo_red_dot))

                    val c = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    c?.setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))

                }

                dialog.showSafely()
            }
            // Unlike leaving and removing, revoking and pinning act at once, with no confirmation
            // dialog.
            SubModeratorAction.REVOKE_INVITE -> cancelInvitation(uid)
            SubModeratorAction.STICKY -> stickySubModerator(uid)
            SubModeratorAction.REMOVE -> {
                // This is the same confirmation pattern as leaving, but here the positive button
                // removes the chosen uid.
                val dialog = DialogStyleFactory.createBuilder(context)
                    .setTitle(R.string.domo_tips)
                    .setMessage(R.string.tips_remove_sub_moderator_dialog_message)
                    .setPositiveButton(R.string.domo_remove) { _, _ ->
                        removeSubModerator(uid)
                    }
                    .setNegativeButton(R.string.domo_cancel) { _, _ ->

                    }
                    .create()

                dialog.setOnShowListener {
                    val b = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    b?.setTextColor(ContextCompat.getColor(context, R.color.domo_red_dot))

                    val c = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    c?.setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))

                }

                dialog.showSafely()
            }
            else -> {}
        }
    }

    /**
     * On success the cached list is updated without refetching. Every other field is carried over
     * except remainingNewSubModeratorCount, which is passed as one less.
     */
    private fun removeSubModerator(uid: Int) {
        val context = context ?: return

        val loading = DomoLoadingView.createDialog(context)
        loading.showSafely()

        presenter.deleteSubModerator(
            DeleteSubModeratorIn(navArgs.subdomoId, uid),
            {
                // The loading dialog is dismissed first in both callbacks, so it never outlives
                // the request.
                loading.dismissSafely()
                showToast(R.string.domo_remove_success, ToastBuilder.ToastStyle.NORMAL)
                moderators?.let {
                    // Works on a mutable copy, because the list held by the current state object
                    // is replaced as a whole, never mutated.
                    val newModerators = it.subModerators.toMutableList()
                    newModerators.removeAll {
                        it.uid == uid
                    }
                    moderators = SubdomoModerators(
                        it.tips,
                        it._masterModerators,
                        newModerators,
                        it.remainingNewSubModeratorCount - 1,
                        it.maxSubModeratorCount
                    )

                    // Removing the last sub-moderator switches the page to EMPTY. Both EMPTY and
                    // NORMAL render the same content view.
                    pageState = if (moderators?.subModerators?.isEmpty() == true) PageState.EMPTY else PageState.NORMAL
                }
            }
        ) { code ->
            loading.dismissSafely()
            if (code == 403) {
                showToast(R.string.domo_master_mod_permission_required, ToastBuilder.ToastStyle.ERROR)
            } else {
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }
        }
    }

    /**
     * A successful pin moves the entry to the front of the cached list. For example, pinning C in
     * [A, B, C] gives [C, A, B]. The counts are unchanged.
     */
    private fun stickySubModerator(uid: Int) {
        val context = context ?: return

        val loading = DomoLoadingView.createDialog(context)
        loading.showSafely()

        presenter.moveToTop(
            MoveSubModeratorToTopIn(navArgs.subdomoId, uid),
            {
                loading.dismissSafely()
                showToast(R.string.sticky_success, ToastBuilder.ToastStyle.NORMAL)
                // find element and move to top
                moderators?.let {
                    val newModerators = it.subModerators.toMutableList()
                    val index = newModerators.indexOfFirst { it.uid == uid }
                    if (index < 0) {
                        // If the uid has vanished from the list, this leaves only the let block:
                        // the success toast has already shown and the state is left untouched.
                        return@let
                    }
                    val element = newModerators.removeAt(index)
                    newModerators.add(0, element)
                    moderators = SubdomoModerators(
                        it.tips,
                        it._masterModerators,
                        newModerators,
                        it.remainingNewSubModeratorCount,
                        it.maxSubModeratorCount
                    )
                }
            }
        ) { code ->
            loading.dismissSafely()
            if (code == 403) {
                showToast(R.string.domo_master_mod_permission_required, ToastBuilder.ToastStyle.ERROR)
            } else {
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }
        }
    }

    /**
     * A successful revoke drops the uid from the list and raises remainingNewSubModeratorCount by
     * one. For example, 1 becomes 2.
     */
    private fun cancelInvitation(uid: Int) {
        val context = context ?: return

        val loading = DomoLoadingView.createDialog(context)
        loading.showSafely()

        presenter.cancelInvitation(
            CancelSubModeratorInvitation(navArgs.subdomoId, uid),
            {
                loading.dismissSafely()
                showToast(R.string.domo_revoke_success, ToastBuilder.ToastStyle.NORMAL)
                moderators?.let {
                    // The new count is computed from the old state object before the replacement
                    // is built.
                    val targetRemainingNewSubModeratorCount = it.remainingNewSubModeratorCount + 1
                    val newModerators = it.subModerators.toMutableList()
                    newModerators.removeAll { it.uid == uid }
                    moderators = SubdomoModerators(
                        it.tips,
                        it._masterModerators,
                        newModerators,
                        targetRemainingNewSubModeratorCount,
                        it.maxSubModeratorCount
                    )
                    pageState = if (moderators?.subModerators?.isEmpty() == true) PageState.EMPTY else PageState.NORMAL
                }
            }
        ) { code ->
            loading.dismissSafely()
            if (code == 403) {
                showToast(R.string.domo_master_mod_permission_required, ToastBuilder.ToastStyle.ERROR)
            } else {
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }
        }
    }

    /**
     * Success navigates with SubdomoModManageDirections.create, passing the subdomo id and false.
     * Failure shows the network error toast whatever went wrong, since no status code is checked
     * here.
     */
    private fun resignModerator() {
        val context = context ?: return
        val loading = DomoLoadingView.createDialog(context)
        loading.showSafely()

        presenter.resign(
            ResignSubModerator(navArgs.subdomoId),
            {
                loading.dismissSafely()
                showToast(R.string.domo_leave_success, ToastBuilder.ToastStyle.NORMAL)
                findNavControllerOrNull()?.navigate(
                    SubdomoModManageDirections.create(navArgs.subdomoId, false)
                )
            }
        ) {
            loading.dismissSafely()
            this@SubdomoModManageFragment.context?.let {
                ToastBuilder(it).setStyle(ToastBuilder.ToastStyle.ERROR).setText(it.getString(R.string.common_error_network)).show()
            }
        }
    }

    private fun loadModerators() {
        // Set before the request, so the spinner shows during every load, including a reload from
        // the error view.
        pageState = PageState.LOADING
        presenter.fetchData(
            {
                moderators = it
                // isEmpty() == true is false when moderators is null, so a null result falls
                // through to NORMAL.
                pageState = if (moderators?.subModerators?.isEmpty() == true) PageState.EMPTY else PageState.NORMAL
            }
        ) {
            // A failed load shows the network error toast and switches to ERROR, which offers a
            // reload button.
            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            pageState = PageState.ERROR
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The content reads pageState and moderators, so assigning either one recomposes this
        // tree.
        return ComposeView(requireContext()).apply {
            setContent {
                // Keep the content below the status bar
                val density = LocalDensity.current
                // Converts the status bar's top inset from pixels to dp using the current density.
                val topPadding = with(density) { WindowInsets.statusBars.getTop(density).toDp() }
                Column(modifier = Modifier.padding(top = topPadding)) {
                    DomoTopAppBar(
                        stringResource(R.string.moderator),
                        R.color.domo_background,
                        R.drawable.manager_center_help_icon,
                        this@SubdomoModManageFragment
                    )
                    // NORMAL and EMPTY render the same view, with the header's add button (with no
                    // sub-moderators yet, a master adds the first one there). Any other state renders
                    // nothing below the title bar.
                    when (pageState) {
                        PageState.NORMAL, PageState.EMPTY -> {
                            // Passes null tips and a null limit until the list has loaded, and
                            // empty lists in place of missing ones.
                            SubdomoModManageContentView(
                                Modifier.fillMaxWidth().weight(1f),
                                moderators?.tips,
                                moderators?.maxSubModeratorCount,
                                moderators?.acceptedMasterModerators ?: emptyList(),
                                moderators?.subModerators ?: emptyList(),
                                this@SubdomoModManageFragment
                            )
                        }
                        PageState.ERROR -> {
                            NetworkErrorView(
                                Modifier.weight(1f).padding(top = 116.dp),
                                onReload = { loadModerators() }
                            )
                        }
                        PageState.LOADING -> {
                            Box(
                                modifier = Modifier.fillMaxWidth().weight(1f),
                                contentAlignment = Alignment.Center
                            ) {
                                DomoLoadingAndroidView()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before loadModerators, which depends on it right away.
        presenter = SubdomoModManagePresenter(navArgs.subdomoId)
        // Skips the first load if the view is already gone by this point.
        if (!isViewDestroyed()) {
            loadModerators()
        }

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed. Events
        // that arrive before the list has loaded are ignored.
        LiveEventBus.get(SubModeratorAddedEvent::class.java).observe(viewLifecycleOwner) { event ->
            moderators?.let {
                // Duplicates are detected with contains, which relies on the moderator type's
                // equals. A repeated event for the same moderator therefore adds nothing and
                // leaves the count alone.
                if (!it.subModerators.contains(event.moderator)) {
                    val newModerators = it.subModerators.toMutableList()
                    newModerators.add(event.moderator)
                    // Appends the new moderator at the end of the list and passes
                    // remainingNewSubModeratorCount as one less.
                    moderators = SubdomoModerators(
                        it.tips,
                        it._masterModerators,
                        newModerators,
                        it.remainingNewSubModeratorCount - 1,
                        it.maxSubModeratorCount
                    )
                    // An added moderator always makes the list non-empty, so an EMPTY page
                    // switches back to NORMAL.
                    pageState = if (moderators?.subModerators?.isEmpty() == true) PageState.EMPTY else PageState.NORMAL
                }
            }
        }
    }
}
