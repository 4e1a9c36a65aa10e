package com.talribex.community.communityDetail

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoRulesManageBottomBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.showDeleteRulesDialog
import com.talribex.community.common.showExitEditDialog
import com.talribex.community.custom.AgreementDialogView.RoundedOutlineProvider
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.custom.TitleMessageView
import com.talribex.community.service.model.SubdomoRuleBulkUpdate
import com.talribex.community.service.model.SubdomoRuleCreate
import com.talribex.community.service.model.SubdomoRuleOut
import com.talribex.community.service.model.SubdomoRulesOut
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

/**
 * A bottom sheet dialog fragment for managing rules of a subdomo.
 * Contains a RecyclerView to display rules, with support for selection, editing, and deletion.
 */
class SubdomoRulesManageBottomFragment : BottomSheetDialogFragment(), RuleListAdapter.RuleListener,
    StateViewSwitcher.StateDataSource {
    private var binding: SubdomoRulesManageBottomBinding? = null // Binding instance for the bottom fragment
    private var toast: Toast? = null // Toast message for user feedback
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null // Behavior for the bottom sheet

    /**
     * The adapter reports edit and selection taps back to this fragment as its RuleListener.
     */
    internal val adapter = RuleListAdapter(this) // Adapter for rule list
    private var subdomoId: String? = null // Current subdomoID parsed from arguments
    private val rulesRepository = SubdomoRuleRepository() // Repository for rule operations
    private val stateManager = StateViewSwitcher() // State view switcher for loading/error states

    companion object {
        private const val EXTRA_SUBDOMO_ID = "extra_subdomo_id"

        /**
         * Create a new instance of the fragment with the given subdomo ID.
         *
         * @param subdomoId Subdomo ID to load rules for
         * @return A new instance of SubdomoRulesManageBottomFragment
         */
        fun newInstance(subdomoId: String): SubdomoRulesManageBottomFragment {
            val fragment = SubdomoRulesManageBottomFragment()
            val args = Bundle()
            args.putString(EXTRA_SUBDOMO_ID, subdomoId)
            fragment.arguments = args
            return fragment
        }
    }
    internal var selectedIds = mutableSetOf<String>() // IDs of currently selected rule items

    private lateinit var networkErrorView: View // The error view for network issues, created in initNetworkErrorView
    /**
     * Scoped to the activity, so the rule list outlives this sheet and is shared with anything
     * else using the activity scope.
     */
    internal val viewModel: SubdomoRulesViewModel by viewModels(ownerProducer = {
        requireActivity()
    })

    /**
     * Throws if called after onDestroyView has cleared the binding.
     */
    private fun requireBinding(): SubdomoRulesManageBottomBinding = binding!!

    /**
     * Handle click on the save button to persist any rule changes.
     *
     * @param v The save button view
     */
    private fun onSaveClick(v: View) {
        // Save changes to rules
        if (adapter.getItems().isEmpty()) {
            // If no rules, just close dialog
            dialog?.dismissSafely()
            return
        }
        // Sends the full current order and removes nothing. Deletion goes through
        // DeleteRulesConfirmListener instead.
        saveRules(adapter.getItems().map { it.id }, null)
    }

    /**
     * Handle click on the "select all"/"deselect all" button in the menu.
     *
     * @param v The select all button view
     */
    private fun onSelectAllClick(v: View) {
        // With zero rules this branch always runs, so the button only clears.
        if (selectedIds.size == adapter.itemCount) {
            selectedIds = mutableSetOf()
            adapter.setSelectedIds(emptyList())
        } else {
            val items = adapter.getItems()
            // addAll keeps any already-selected IDs while filling in the rest.
            selectedIds.addAll(items.map { it.id })
            adapter.setSelectedIds(selectedIds.toList())
        }
        updateActionButtons()
        // Every row's selection mark can change, so the whole list is rebound.
        adapter.notifyDataSetChanged()
    }

    /**
     * Handle click on the delete button in the menu.
     * Shows a confirmation dialog before deleting selected rules.
     *
     * @param v The delete button view
     */
    private fun onDeleteClick(v: View) {
        val context = context ?: return
        // Delete does nothing while no rule is selected, matching the greyed-out button.
        if (selectedIds.isEmpty()) {
            return
        }

        DialogStyleFactory.showDeleteRulesDialog(
            context,
            DeleteRulesConfirmListener(this)
        )
    }

    /**
     * Show a dialog informing the user they've reached the maximum number of rules.
     */
    private fun showOverLimitDialog() {
        val context = context ?: return
        val content = TitleMessageView(context)
        content.title = getString(R.string.tips_rules_over_limit_dialog_title)
        content.message = getString(R.string.tips_rules_over_limit_dialog_message)

        content.confirmButton.setText(getString(R.string.i_know))
        content.confirmButton.setTextColor(
            ContextCompat.getColor(
                context, R.color.domo_static_green
            )
        )
        val dialog = DialogHelper.createTransparentDialog(context, content)
        content.confirmButton.setOnClickListener { v: View? -> dismissDialog(dialog, v) }

        dialog.showSafely()
    }

    /**
     * Dismiss the given dialog.
     */
    private fun dismissDialog(dialog: Dialog, v: View?) {
        dialog.dismissSafely()
    }

    /**
     * Display a toast message to the user.
     *
     * @param message The message to display
     * @param style The style of the toast
     */
    internal fun showToast(message: String, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        // Dismiss any existing toast
        toast?.cancel()

        val toastBuilder = ToastBuilder(context).setStyle(style).setText(message)
        toast = toastBuilder.build()

        toast?.show()
    }
    /**
     * Update the delete and select-all buttons to reflect the current selection.
     */
    private fun updateActionButtons() {
        val context = context ?: return
        // The delete button is red only while something is selected.
        if (selectedIds.isEmpty()) {
            requireBinding().bottomMenuDeleteRules.textColor =
                ContextCompat.getColor(
                    context,
                    R.color.separator_view_color
                )
            requireBinding().bottomMenuDeleteRules.icon =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.domo_bottom_manage_menu_delete
                )
        } else {
            requireBinding().bottomMenuDeleteRules.textColor =
                ContextCompat.getColor(
                    context,
                    R.color.domo_red
                )
            requireBinding().bottomMenuDeleteRules.icon =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.domo_manage_menu_delete_activated
                )
        }
        // With zero rules and zero selected, this shows the selected icon.
        if (selectedIds.size == adapter.itemCount) {
            requireBinding().bottomMenuSelectAll.icon =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.domo_selected_icon_28
                )
        } else {
            requireBinding().bottomMenuSelectAll.icon =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.domo_unselected_icon_28
                )
        }
    }

    /**
     * Initialize the UI components and set up click listeners.
     */
    private fun initView() {
        requireBinding().saveButton.clipToBoundsOutline()
        requireBinding().loadingView.loadingViewSize = DimensionUtils.dp(60f)
        context?.let {
            requireBinding().loadingView.foregroundColor = ContextCompat.getColor(it, com.talribex.uikit.R.color.dimo_logo)
        }
        // Set up drag-and-drop reordering
        val itemTouchHelper = ItemTouchHelper(adapter.reorderCallback)
        itemTouchHelper.attachToRecyclerView(requireBinding().recyclerView)
        requireBinding().recyclerView.adapter = adapter
        requireBinding().recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // Only the last row gets 60dp of extra bottom space. itemCount is read at layout
                // time, so the last row changes as items are added or removed.
                if (position == adapter.itemCount - 1) {
                    outRect.bottom = DimensionUtils.dpInt(60)
                }
            }
        })
        viewModel.rules.observe(this) { rules ->
            adapter.setData(rules ?: emptyList())
            // A null list shows NORMAL with no rows. Only a non-null empty list shows EMPTY.
            stateManager.state = if (rules?.isEmpty() == true) LoadState.EMPTY else LoadState.NORMAL
        }
        // If the argument is missing, load, save, add and edit all become no-ops.
        subdomoId = arguments?.getString(EXTRA_SUBDOMO_ID)

        requireBinding().closeReportDialogButton.setOnClickListener {
            onCloseClick(
                it
            )
        }
        requireBinding().saveButton.setOnClickListener {
            onSaveClick(
                it
            )
        }
        requireBinding().bottomMenuSelectAll.setOnClickListener { v: View ->
            onSelectAllClick(
                v
            )
        }
        requireBinding().bottomMenuAddRule.setDebouncedClickListener { v ->
            val safeDomoId = subdomoId ?: return@setDebouncedClickListener
            // Hard cap of 15 rules. At or above it, the editor is not opened.
            if (adapter.getItems().size >= 15) {
                showOverLimitDialog()
            } else {
                // No rule ID and no initial data, unlike onEditRule, which passes both.
                SubdomoRuleEditorFragment.newInstance(safeDomoId, null, null)
                    .show(childFragmentManager, "")
            }
        }

        requireBinding().bottomMenuDeleteRules.setOnClickListener { v: View ->
            onDeleteClick(
                v
            )
        }
        loadRules()
    }

    /**
     * Save rule changes to the server.
     *
     * @param updated List of rule IDs in their current order
     * @param remove Optional list of rule IDs to remove
     */
    internal fun saveRules(updated: List<String>, remove: List<String>?) {
        // Without an ID or context, nothing is sent and no loading dialog appears.
        val subdomoId = subdomoId ?: return
        val dialogContext = context ?: return
        // Create and show a loading dialog
        val dialog = DomoLoadingView.createDialog(dialogContext)

        val bulk = SubdomoRuleBulkUpdate(subdomoId, updated, remove)
        // The loading dialog is shown before the request and handed to both callbacks, which are
        // responsible for dismissing it.
        dialog.showSafely()
        val updateCallback =
            SaveRulesSuccessCallback(dialog, this, bulk, updated)
        // Send update request to server
        rulesRepository.updateRules(
            bulk,
            updateCallback,
            SaveRulesFailureCallback(dialog, this)
        )
    }

    /**
     * Show a confirmation dialog when closing with unsaved changes.
     * Allows user to confirm discarding changes.
     *
     * @return false if the dialog is shown and needs further action
     */
    private fun confirmDiscardChanges(): Boolean {
        val context = context ?: return true

        val ids = viewModel.getRuleIds() ?: emptyList()
        val modifiedIds = adapter.getItems().map { it.id }
        // Only the order of rule IDs is compared. Reordering counts as a change, and a missing
        // ruleIds list is treated as empty.
        if (ids != modifiedIds) {
            DialogStyleFactory.showExitEditDialog(
                context,
                onExit = {
                    dialog?.dismissSafely()
                }
            )
            // false tells the caller not to dismiss. Only the discard dialog's confirm closes the
            // sheet.
            return false
        }
        return true
    }

    /**
     * Load rules from the server for the current subdomo.
     * Shows a loading state while fetching.
     */
    private fun loadRules() {
        val subdomoId = subdomoId ?: return
        stateManager.state = LoadState.LOADING
        rulesRepository.fetchRules(
            subdomoId,
            { rules: SubdomoRulesOut ->
                viewModel.setRules(rules.rules)
                // The fetch can finish after onDestroyView. The ViewModel is still updated, but
                // views are touched only while the binding exists.
                if (binding == null) return@fetchRules
                // The save button stays hidden until the first successful load.
                if (requireBinding().saveButton.visibility != View.VISIBLE) {
                    requireBinding().saveButton.visibility = View.VISIBLE
                }
            }
        ) {
            // Any fetch failure shows the network error view.
            stateManager.state = LoadState.ERROR
        }
    }

    /**
     * Create the network error view and add it to the error container.
     */
    private fun initNetworkErrorView() {
        val context = context ?: return
        // Create the error view
        this.networkErrorView = this.layoutInflater.inflate(
            R.layout.network_error_view,
            requireBinding().errorViewContainerView,
            false
        )

        val emptySignalAnomalyButton =
            networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button)
        // Retry simply reloads, which switches the state back to LOADING.
        emptySignalAnomalyButton.setDebouncedClickListener { _: View ->
            loadRules()
        }
        // Configure travel to help button click
        val travelToHelpButton = networkErrorView.findViewById<View>(R.id.travel_to_help)
        travelToHelpButton.setDebouncedClickListener(
            0L,
            TravelToHelpClickListener(context, this)
        )

        // Set background color
        networkErrorView.rootView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.domo_background
            )
        )
        requireBinding().errorViewContainerView.addView(
            networkErrorView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        networkErrorView.setOnClickListener { v: View -> this.onNetworkErrorViewClick(v) }
    }
    /**
     * Having a click listener makes the error view consume taps, so they do not reach views
     * underneath it.
     */
    private fun onNetworkErrorViewClick(v: View) {}

    /**
     * Handle click on the close button in the header.
     * Shows a confirmation dialog if there are unsaved changes.
     *
     * @param v The close button view
     */
    private fun onCloseClick(v: View) {
        if (confirmDiscardChanges()) {
            dialog?.dismissSafely()
        }
    }

    override fun onEditClick(id: String) {
        val subdomoId = subdomoId ?: return
        // A tap on an ID not in the list is ignored.
        val rule: SubdomoRuleOut = adapter.getItems().firstOrNull { it.id == id } ?: return
        val editRule = SubdomoRuleCreate(
            subdomoId,
            rule.title,
            rule.description,
            rule.reportingAllowed,
            rule.reasonForReporting
        )
        SubdomoRuleEditorFragment.newInstance(subdomoId, id, editRule)
            .show(childFragmentManager, "")
    }

    override fun onSelectClick(id: String) {
        val pos = adapter.getItems().indexOfFirst { it.id == id }
        // Ignores IDs that are no longer in the list, such as a rule removed since the tap.
        if (pos < 0) {
            return
        }
        if (selectedIds.contains(id)) {
            selectedIds.remove(id)
        } else {
            selectedIds.add(id)
        }
        adapter.setSelectedIds(selectedIds.toList())
        updateActionButtons()
        // The Unit payload asks for a partial rebind of just this row.
        adapter.notifyItemChanged(pos, Unit)
    }

    override fun onStateChanged(old: LoadState, new: LoadState) {
    }

    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            // NORMAL and EMPTY have no overlay, so the list itself is shown.
            LoadState.NORMAL, LoadState.EMPTY -> null
            LoadState.ERROR -> this.networkErrorView
            LoadState.LOADING -> binding?.loadingContainerView
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Back and outside-touch cancellation is routed through setCanCancel below, so unsaved
        // reordering is not lost silently.
        val dialog = CancelGuardBottomSheet(context, theme)
        // The binding is inflated here rather than in onCreateView, so initView and the state
        // switcher run before the content view is attached.
        this.binding = SubdomoRulesManageBottomBinding.inflate(LayoutInflater.from(getContext()))
        initView()
        // Must run before applyStateVisibility, because findViewForState(ERROR) reads the lateinit
        // networkErrorView.
        initNetworkErrorView()

        stateManager.setDataSource(this)
        // loadRules inside initView already set LOADING before the data source existed, so
        // visibility is applied here once the views are known.
        stateManager.applyVisibility()
        requireBinding().root.outlineProvider = RoundedOutlineProvider()
        requireBinding().root.clipToOutline = true
        dialog.setContentView(requireBinding().root)


        // Configure bottom sheet layout
        val bottomSheet = dialog.findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet
        )
        if (bottomSheet != null) {
            bottomSheet.background = null
            // The sheet is forced to MATCH_PARENT so the rounded content fills the screen height.
            val layoutParams = bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
            // Get behavior of the sheet
            bottomSheetBehavior = dialog.behavior
            val displayMetrics = DisplayMetrics()
            val windowManager =
                dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Peek height is the full screen height and fit-to-contents is off, so the sheet opens
            // at full height and has no shorter collapsed stop.
            bottomSheetBehavior?.peekHeight = displayMetrics.heightPixels
            bottomSheetBehavior?.isFitToContents = false
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Set up dismiss handling
        dialog.canCancel = {
            confirmDiscardChanges()
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding holds the view tree. Late callbacks check it for null instead.
        binding = null // Clear binding to prevent memory leaks
    }

}
