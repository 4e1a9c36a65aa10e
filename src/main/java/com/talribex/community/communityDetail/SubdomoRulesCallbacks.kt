package com.talribex.community.communityDetail

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.service.model.SubdomoRuleBulkUpdate
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

/**
 * The confirmed deletion of the rule open in the editor: it is sent as a bulk update that keeps
 * the other rules' order, then the shared rule list drops it and the editor closes.
 */
internal class DeleteRuleCallback(
    private val subdomoId: String,
    private val ruleId: String,
    private val loadingDialog: Dialog,
    private val fragment: SubdomoRuleEditorFragment,
) : () -> Unit {
    override fun invoke() {
        loadingDialog.showSafely()
        val order = fragment.viewModel.getRuleIds()?.filter { it != ruleId }
        SubdomoRuleRepository().updateRules(SubdomoRuleBulkUpdate(subdomoId, order, listOf(ruleId)), {
            loadingDialog.dismissSafely()
            fragment.viewModel.removeRule(ruleId)
            fragment.dismissAllowingStateLoss()
        }, {
            loadingDialog.dismissSafely()
            fragment.showToast(fragment.getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
        })
    }
}

/** The confirmed deletion of the selected rules: the rest are saved in their order. */
internal class DeleteRulesConfirmListener(private val fragment: SubdomoRulesManageBottomFragment) : () -> Unit {
    override fun invoke() {
        val removed = fragment.selectedIds.toList()
        fragment.saveRules(fragment.adapter.getItems().map { it.id }.filter { it !in removed }, removed)
    }
}

/** After the rules are saved the shared list takes the new order without the removed ones. */
internal class SaveRulesSuccessCallback(
    private val dialog: Dialog,
    private val fragment: SubdomoRulesManageBottomFragment,
    private val bulk: SubdomoRuleBulkUpdate,
    private val updated: List<String>,
) : () -> Unit {
    override fun invoke() {
        dialog.dismissSafely()
        fragment.viewModel.refreshRules(bulk.deletionsId, updated)
        fragment.dismissAllowingStateLoss()
    }
}

internal class SaveRulesFailureCallback(
    private val dialog: Dialog,
    private val fragment: SubdomoRulesManageBottomFragment,
) : () -> Unit {
    override fun invoke() {
        dialog.dismissSafely()
        fragment.showToast(fragment.getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
    }
}

/** The network error view's help link. */
internal class TravelToHelpClickListener(
    private val context: Context,
    private val fragment: SubdomoRulesManageBottomFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.startActivity(Intent(context, NetworkErrorHelpActivity::class.java))
    }
}
