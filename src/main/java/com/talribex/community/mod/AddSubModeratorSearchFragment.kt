/*
 * Hosts a Compose search screen where a moderator enters a query to find a user to invite as a sub
 * moderator of the subdomo given in the navigation arguments. The typed text lives in Compose
 * state, and a search request goes through ModeratorSearcher with a blocking loading dialog shown
 * until either callback runs. A successful result either ends with an error toast, when the user
 * is already accepted, or navigates to the sub moderator detail screen in invite mode. Failures
 * become an error toast, and all toasts go through showToast so only the latest stays visible.
 */
package com.talribex.community.mod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.talribex.community.R
import com.talribex.community.common.findNavController
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.navigateToSubModeratorDetail
import com.talribex.community.service.model.ModeratorStatus
import com.talribex.community.service.model.SearchNewModeratorIn
import com.talribex.community.service.model.SubModeratorDetailActionType
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

class AddSubModeratorSearchFragment : Fragment() {
    private val navArgs: AddSubModeratorSearchFragmentArgs by navArgs()
    /**
     * Compose mutable state, so each edit reported by the content view recomposes it with the new
     * text.
     */
    private var query by mutableStateOf("")
    private val moderatorSearcher = ModeratorSearcher()
    /**
     * Last toast shown, kept so the next showToast call can cancel it before showing another.
     */
    private var currentToast: Toast? = null

    private fun searchModerator(query: String) {
        val context = this.context ?: return
        val user = UserCenter.getInstance().user
        // Only a numeric query can match the signed-in user's uid: "123" against uid 123 stops
        // here without a request, while non-numeric text parses to null and never matches.
        if (user != null && user.uid == query.toIntOrNull()) {
            showToast(getString(R.string.can_not_invite_self_to_subdomo_sub_moderator), ToastBuilder.ToastStyle.ERROR)
            return
        }

        // Shown before the request and dismissed first thing in both the success and failure
        // callbacks.
        val loadingDialog = DomoLoadingView.createDialog(context)
        loadingDialog.showSafely()

        val args = SearchNewModeratorIn(
            subdomoId = navArgs.subdomoId,
            text = query,
            transferMasterModerator = false,
        )
        moderatorSearcher.searchNewModerator(
            searchNewModeratorIn = args,
            success = { result ->
                loadingDialog.dismissSafely()
                if (result.moderatorStatus == ModeratorStatus.ACCEPTED) {
                    this.context?.getString(R.string.domo_user_is_already_in_the_mod_queue)
                        ?.let { showToast(it, ToastBuilder.ToastStyle.ERROR) }
                } else {
                    // Returns without navigating if the fragment has no nav controller by the time
                    // the result arrives.
                    val controller = this.findNavController() ?: return@searchNewModerator
                    // statusExpireAt is sent as epoch milliseconds from the result's Date, or 0
                    // when the result has none.
                    controller.navigateToSubModeratorDetail(
                        subdomoId = navArgs.subdomoId,
                        subdomoModerator = result.toSubdomoModerator(),
                        actionType = SubModeratorDetailActionType.INVITE,
                        statusExpireAt = result.statusExpireAt?.time ?: 0,
                    )
                }
            },
            failure = { _, errorCode, errorStatus ->
                loadingDialog.dismissSafely()
                val currentContext = this.context ?: return@searchNewModerator
                val message = when (errorStatus) {
                    // A 403 status gets the permission message. Otherwise the error code's
                    // localized description is used, falling back to the network error string when
                    // the code or its description is null.
                    403 -> context.getString(R.string.domo_master_mod_permission_required)
                    else -> errorCode?.localizedDescription(currentContext)
                        ?: context.getString(R.string.common_error_network)
                }
                showToast(message, ToastBuilder.ToastStyle.ERROR)
            }
        )
    }

    /**
     * Does nothing once the fragment has no context; otherwise replaces any visible toast with a
     * new one in the given style.
     */
    private fun showToast(message: String, style: ToastBuilder.ToastStyle) {
        val context = this.context ?: return
        currentToast?.cancel()
        currentToast = ToastBuilder(context)
            .setStyle(style)
            .setText(message)
            .build()
        currentToast?.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The content reads query, so it recomposes on every change, and it routes search and
        // cancel back to this fragment.
        setContent {
            val hint = LocalContext.current.getString(R.string.sub_moderator_search_editor_hint)
            ModeratorSearchContentView(
                onClickSearch = { searchModerator(it) },
                onClickCancel = { this.findNavController()?.popBackStack() },
                searchViewHint = hint,
                value = query,
                onValueChange = {
                    query = it
                }
            )
        }
    }
}
