/*
 * Shows a Compose search screen where the user types a user id to pick the target of a moderator
 * transfer in the subdomo given by the navigation arguments. The typed text lives in a Compose
 * state field that the content reads and writes. A search tap runs inviteModerator, which blocks
 * choosing oneself, shows a loading dialog and asks ModeratorSearcher to look up the candidate. On
 * success, the dialog closes and a transfer summary dialog opens for the returned user. On
 * failure, an error toast replaces any earlier toast from this fragment.
 */
package com.talribex.community.mod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.talribex.community.R
import com.talribex.community.common.findNavController
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.model.SearchNewModeratorIn
import com.talribex.community.userDetail.UserSummaryDialogFragment
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

class TransferModeratorSearchFragment : Fragment() {

    /**
     * Reads the fragment arguments lazily on first access, and subdomoId for both the search and
     * the summary dialog comes from here.
     */
    private val viewModel by navArgs<TransferModeratorSearchFragmentArgs>()
    private val searchService = ModeratorSearcher()

    /**
     * Compose state, so each write from onValueChange recomposes the content with the new text.
     */
    private val searchQuery = mutableStateOf("")

    /**
     * Keeps the last toast so that showToast can cancel it before showing a new one.
     */
    private var currentToast: Toast? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ModeratorSearchContentView(
                    onClickSearch = { inviteModerator(it) },
                    onClickCancel = { findNavController(this@TransferModeratorSearchFragment)?.navigateUp() },
                    searchViewHint = LocalContext.current.getString(R.string.transfer_moderator_search_editor_hint),
                    value = getSearchQuery(),
                    onValueChange = { setSearchQuery(it) }
                )
            }
        }
    }

    private fun getSearchQuery(): String = searchQuery.value
    private fun setSearchQuery(newValue: String) {
        searchQuery.value = newValue
    }
    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        val context = this.context ?: return
        // Cancelling the previous toast first keeps at most one toast from this fragment on
        // screen.
        currentToast?.cancel()
        currentToast = ToastBuilder(context)
            .setStyle(style).setText(text).build()
        currentToast?.show()
    }

    private fun inviteModerator(userId: String) {
        val context = this.context ?: return
        val user = UserCenter.instance.user
        // The signed-in user may not invite themselves. userId is compared numerically with uid,
        // and a non-numeric userId never matches. With no signed-in user this check is skipped.
        if (user != null && user.uid == userId.toIntOrNull()) {
            showToast(getString(R.string.can_not_invite_self_to_subdomo_sub_moderator), ToastBuilder.ToastStyle.ERROR)
            return
        }
        // Both callbacks dismiss this dialog before they do anything else.
        val loadingView = DomoLoadingView.createDialog(context)
        loadingView.showSafely()
        // The typed id is sent as entered, together with the subdomo from the arguments.
        searchService.searchNewModerator(
            SearchNewModeratorIn(viewModel.subdomoId, userId, true),
            success = { user ->
                loadingView.dismissSafely()
                UserSummaryDialogFragment.newTransferInstance(viewModel.subdomoId, user)
                    .show(childFragmentManager, "")
            },
            failure = { _, code, status ->
                loadingView.dismissSafely()
                val currentContext = this.context
                if (currentContext != null) {
                    // The callback may run after the fragment has detached, so the toast is shown
                    // only while a context is attached. A 403 status always gives the permission
                    // message. Any other failure uses the localized text of the code, or the
                    // network error string when no code text is available.
                    val errorMessage = when {
                        status == 403 -> context.getString(R.string.domo_master_mod_permission_required)
                        else -> code?.localizedDescription(currentContext)
                            ?: context.getString(R.string.common_error_network)
                    }
                    showToast(errorMessage, ToastBuilder.ToastStyle.ERROR)
                }
            }
        )
    }

}
