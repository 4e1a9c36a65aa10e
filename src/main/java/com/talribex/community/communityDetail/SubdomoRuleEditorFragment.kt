/*
 * Shows a bottom sheet where the user creates a new rule for a subdomo or edits an existing one:
 * title, description, a reporting switch and a reporting reason. newInstance packs the ids and the
 * optional existing rule into arguments, and onCreateDialog inflates the binding and runs
 * initView, which reads them back, fills the fields and wires the buttons. Saving checks the text
 * lengths, shows a loading dialog, then calls the repository's update path when a rule id exists
 * or its create path otherwise, and on success passes the returned rule to the activity-scoped
 * view model. Closing goes through canClose, which asks before throwing away unsaved input.
 */
package com.talribex.community.communityDetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.ValidationLimits
import com.talribex.community.common.showDeleteRulesDialog
import com.talribex.community.common.showExitEditDialog
import com.talribex.community.createcommunity.DomoCountingEditTextView
import com.talribex.community.custom.AgreementDialogView.RoundedOutlineProvider
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.model.SubdomoRuleCreate
import com.talribex.community.service.model.SubdomoRuleUpdate
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.SubdomoRuleEditorBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class SubdomoRuleEditorFragment : BottomSheetDialogFragment(), StateViewSwitcher.StateDataSource {
    companion object {
        private const val ARG_SUBDOMO_ID = "extra_subdomo_id"
        private const val ARG_RULE_ID = "extra_rule_id"
        private const val ARG_SUBDOMO_RULE_CREATE = "extra_subdomo_rule_create"
        /**
         * A null ruleId makes saving create a rule, and a null subdomoRuleCreate makes the sheet
         * open empty in add mode. The two are read separately, so a caller that passes one without
         * the other gets the add layout but the update request, or the reverse.
         */
        fun newInstance(subdomoId: String, ruleId: String?, subdomoRuleCreate: SubdomoRuleCreate?): SubdomoRuleEditorFragment {
            val fragment = SubdomoRuleEditorFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_SUBDOMO_ID, subdomoId)
                putString(ARG_RULE_ID, ruleId)
                putParcelable(ARG_SUBDOMO_RULE_CREATE, subdomoRuleCreate)
            }
            return fragment
        }
    }
    private var lastToast: Toast? = null
    private var binding: SubdomoRuleEditorBinding? = null
    /**
     * Throws if used before onCreateDialog inflates the binding or after onDestroyView clears it.
     */
    private val getBinding get() = binding!!

    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    private var subdomoId: String? = null
    private var ruleId: String? = null

    private var initialRule: SubdomoRuleCreate? = null

    /**
     * The owner is the host activity, so this instance outlives the sheet and is shared with any
     * other fragment of that activity that asks for the same type.
     */
    internal val viewModel: SubdomoRulesViewModel by viewModels({
        this.requireActivity()
    })

    /**
     * Returns true, meaning close now, when there is no context or subdomo id. Otherwise it builds
     * a snapshot of the current fields, and when it returns false it has already shown the exit
     * dialog, whose exit action dismisses the sheet.
     */
    private fun canClose(): Boolean {
        val context = context ?: return true
        val navigator = subdomoId ?: return true
        val ruleCreated = SubdomoRuleCreate(
            subdomoId = navigator,
            title = getBinding.titleEditTextView.editText.text.toString(),
            description = getBinding.descriptionEditTextView.editText.text.toString(),
            reportingAllowed = getBinding.switchButton.isChecked,
            reasonForReporting = getBinding.reportReasonEditTextView.editText.text.toString(),
        )
        initialRule?.let {
            // Edit mode compares with equals, so opening with title "A" and typing "AB" counts as
            // a change, and typing back to "A" counts as none.
            if (it != ruleCreated) {
                DialogStyleFactory.showExitEditDialog(context, onExit = {
                    dialog?.dismissSafely()
                })
                return false
            }

        } ?: run {//創建
            // Add mode has no baseline, so any non-empty text or a switched-on toggle counts as
            // unsaved input.
            if (!getBinding.titleEditTextView.editText.text.isNullOrEmpty() ||
                !getBinding.descriptionEditTextView.editText.text.isNullOrEmpty() ||
                !getBinding.reportReasonEditTextView.editText.text.isNullOrEmpty() ||
                getBinding.switchButton.isChecked
            ) {
                DialogStyleFactory.showExitEditDialog(context, onExit = {
                    dialog?.dismissSafely()
                })
                return false
            } else return true
        }
        // Reached only in edit mode when the snapshot equals the initial rule.
        return true
    }

    /**
     * Nothing happens on load-state changes, and findViewForState below returns no view for any
     * state.
     */
    override fun onStateChanged(old: LoadState, new: LoadState) {
        // nothing
    }

    override fun findViewForState(state: LoadState): View? {
        return null
    }

    private fun initView() {
        getBinding.deleteButton.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        getBinding.titleEditTextView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        getBinding.descriptionEditTextView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        getBinding.reportReasonEditTextView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        getBinding.reportConnectionSwitchContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        // The description is capped at the end of lengthRange and counted in DOMO_BYTES_LENGTH
        // mode, not in plain characters.
        getBinding.descriptionEditTextView.maxLength = ValidationLimits.lengthRange.endInclusive.toInt()
        getBinding.descriptionEditTextView.countingMode = DomoCountingEditTextView.CountingMode.DOMO_BYTES_LENGTH
        // These fields are filled only here, so canClose, save and delete depend on initView
        // having run, which onCreateDialog does right after inflating.
        subdomoId = arguments?.getString(ARG_SUBDOMO_ID)
        ruleId = arguments?.getString(ARG_RULE_ID)
        initialRule = arguments?.getParcelable(ARG_SUBDOMO_RULE_CREATE)
        initialRule?.let {
            getBinding.titleEditTextView.editText.setText(it.title)
            getBinding.descriptionEditTextView.editText.setText(it.description)
            getBinding.reportReasonEditTextView.editText.setText(it.reasonForReporting)
            getBinding.switchButton.isChecked = it.reportingAllowed
            getBinding.deleteButton.visibility = View.VISIBLE
            getBinding.titleTextView.text = this.getString(R.string.editor_subdomo_rule)
            // A prefilled empty title starts the save button at 0.4 alpha. In add mode alpha is
            // not set here and stays at its layout value until the title changes.
            getBinding.saveAlphaButton.globalAlpha = if (getBinding.titleEditTextView.editText.text.isNullOrEmpty()) 0.4f else 1.0f
        } ?: run {
            getBinding.deleteButton.visibility = View.INVISIBLE
            getBinding.titleTextView.text = this.getString(R.string.domo_add_rules)
        }

        getBinding.closeReportDialogButton.setOnClickListener { onCloseClicked(it) }
        getBinding.titleEditTextView.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The alpha is only a visual hint. The click handler below still runs and shows
                // its own toast for an empty title.
                getBinding.saveAlphaButton.globalAlpha = if (s.isNullOrEmpty()) 0.4f else 1.0f
            }
        })
        // Checks run in order and stop at the first failure with an error toast: empty title,
        // title width above the end of thicknessRange, description above the end of lengthRange,
        // then report reason above the end of thicknessRange.
        getBinding.saveAlphaButton.setDebouncedClickListener {
            val context = context ?: return@setDebouncedClickListener
            val subdomoId = subdomoId ?: return@setDebouncedClickListener
            if (getBinding.titleEditTextView.editText.text.isNullOrEmpty()) {
                showToast(this.getString(R.string.subdomo_rule_title_can_not_empty), ToastBuilder.ToastStyle.ERROR)
                return@setDebouncedClickListener // 提前返回
            }
            if (TextLengthCalculator.measureTextWidth(getBinding.titleEditTextView.editText.text.toString()) > ValidationLimits.thicknessRange.endInclusive) {
                showToast(this.getString(R.string.subdomo_rules_title_upper_bound_limit_error_format, ValidationLimits.thicknessRange.endInclusive.toInt()), ToastBuilder.ToastStyle.ERROR)
                return@setDebouncedClickListener // 提前返回
            }
            if (TextLengthCalculator.measureTextWidth(getBinding.descriptionEditTextView.editText.text.toString()) > ValidationLimits.lengthRange.endInclusive) {
                showToast(this.getString(R.string.subdomo_rules_description_upper_bound_limit_error_format, ValidationLimits.lengthRange.endInclusive.toInt()), ToastBuilder.ToastStyle.ERROR)
                return@setDebouncedClickListener // 提前返回
            }
            if (TextLengthCalculator.measureTextWidth(getBinding.reportReasonEditTextView.editText.text.toString()) > ValidationLimits.thicknessRange.endInclusive) {
                showToast(this.getString(R.string.subdomo_rules_report_season_upper_bound_limit_error_format, ValidationLimits.thicknessRange.endInclusive.toInt()), ToastBuilder.ToastStyle.ERROR)
                return@setDebouncedClickListener // 提前返回
            }
            // Shown before the request starts, and each success and failure callback below
            // dismisses it.
            val loadingDialog = DomoLoadingView.createDialog(context)
            loadingDialog.showSafely()
            // The rule id alone picks update over create, whatever was passed as the initial rule.
            ruleId?.let {
                val rule = SubdomoRuleUpdate(
                    subdomoId,
                    getBinding.titleEditTextView.editText.text.toString(),
                    getBinding.descriptionEditTextView.editText.text.toString(),
                    getBinding.switchButton.isChecked,
                    getBinding.reportReasonEditTextView.editText.text.toString(),
                    it,
                )
                ruleRepository.updateRule(rule, { rule ->
                    loadingDialog.dismissSafely()
                    // Skips the view model when the fragment is no longer attached, but the sheet
                    // is dismissed either way.
                    if (this@SubdomoRuleEditorFragment.context != null) viewModel.upsertRule(rule)
                    dialog?.dismissSafely()
                }, {
                    loadingDialog.dismissSafely()
                    this@SubdomoRuleEditorFragment.context?.let {
                        // Network failures keep the sheet open with the user's input so they can
                        // retry.
                        showToast(this.getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
                    }
                })
            } ?: run {
                val rule = SubdomoRuleCreate(
                    subdomoId = subdomoId,
                    title = getBinding.titleEditTextView.editText.text.toString(),
                    description = getBinding.descriptionEditTextView.editText.text.toString(),
                    reportingAllowed = getBinding.switchButton.isChecked,
                    reasonForReporting = getBinding.reportReasonEditTextView.editText.text.toString(),
                )
                // Same flow as the update branch, except the request carries no rule id.
                ruleRepository.createRule(rule, { rule ->
                    loadingDialog.dismissSafely()
                    if (this@SubdomoRuleEditorFragment.context != null) viewModel.upsertRule(rule)
                    dialog?.dismissSafely()

                }, {
                    loadingDialog.dismissSafely()
                    this@SubdomoRuleEditorFragment.context?.let {
                        showToast(this.getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
                    }
                })
            }
        }
        // Delete is visible only in edit mode. It is not checked here, but onDeleteClicked returns
        // early without a rule id.
        getBinding.deleteButton.setOnClickListener { onDeleteClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        if (canClose()) dialog?.dismissSafely()
    }

    /**
     * The initializer runs when the fragment is constructed, so the repository exists before
     * initView wires the save button, even though it is declared after it.
     */
    private val ruleRepository = SubdomoRuleEditorRepository()


    /**
     * Returns silently without a context, rule id or subdomo id. The loading dialog is created but
     * not shown here; it is handed, with this fragment, to DeleteRuleCallback, which the confirm
     * dialog receives as its delete action.
     */
    private fun onDeleteClicked(view: View) {
        val context = context ?: return
        val ruleId = ruleId ?: return
        val subdomoId = subdomoId ?: return
        val loadingDialog = DomoLoadingView.createDialog(context)
        DialogStyleFactory.showDeleteRulesDialog(
            context,
            onDelete = DeleteRuleCallback(
                subdomoId = subdomoId,
                ruleId = ruleId,
                loadingDialog = loadingDialog,
                fragment = this
            )
        )
    }

    /**
     * Cancels the previous toast first, so repeated validation errors replace one another instead
     * of queueing, and does nothing when detached.
     */
    internal fun showToast(message: String, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        lastToast?.cancel()
        ToastBuilder(context)
            .setStyle(style)
            .setText(message)
            .build().also {
            lastToast = it
            it?.show()
        }
    }

    /**
     * The binding must be inflated and initView run before setContentView, because the content
     * view is the binding's root.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CancelGuardBottomSheet(requireContext(), theme)
        binding = SubdomoRuleEditorBinding.inflate(LayoutInflater.from(context))
        initView()
        getBinding.root.outlineProvider = RoundedOutlineProvider()
        getBinding.root.clipToOutline = true
        dialog.setContentView(getBinding.root)
        // The sheet container's background is cleared so the rounded outline on the root shows
        // through. It fills the height below a 12dp top margin, peeks at the full screen height,
        // cannot be hidden and starts expanded, so it opens fully and cannot be swiped away.
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                bottomSheet.background = null
                val params = bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
                params.height = FrameLayout.LayoutParams.MATCH_PARENT
                params.setMargins(0, DimensionUtils.dpToPx(12), 0, 0)
                bottomSheet.layoutParams = params
                behavior = dialog.behavior
                val displayMetrics = DisplayMetrics()
                val windowManager = dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                behavior?.peekHeight = displayMetrics.heightPixels
                behavior?.isHideable = false
                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        // Every cancel request goes through canClose, so leaving with unsaved edits brings up the
        // same confirmation as the close button.
        dialog.canCancel = { canClose() }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any call to getBinding throws, so callbacks that outlive the view must not
        // touch it.
        binding = null
    }

}
