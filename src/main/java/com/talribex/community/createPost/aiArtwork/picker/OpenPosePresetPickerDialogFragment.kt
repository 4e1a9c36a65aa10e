/*
 * Shows a bottom sheet listing OpenPose presets fetched page by page from the service, and hands
 * the chosen preset back to the caller. The presets list and loadState are Compose state, so
 * fetchModels changes them from its callback and AIOpenPosePresetPicker recomposes. The first
 * composition starts a refresh; the picker's first callback appends the next page and its second
 * refreshes from offset 0. Picking an id posts the matching preset as a fragment result and
 * dismisses the sheet.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.R
import com.talribex.community.common.applyRoundedOutline
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIOpenPosePreset
import com.talribex.community.service.model.AIOpenPosePresetsOut
import com.talribex.community.service.model.DomoResult
import app.ui.binding2.AiOpenPosePickerBottomDialogBinding
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener

class OpenPosePresetPickerDialogFragment : BottomSheetDialogFragment() {

    private var binding: AiOpenPosePickerBottomDialogBinding? = null
    /**
     * Snapshot-state list read by the composable; its size is the paging offset and it is searched
     * by id on selection.
     */
    private val presets = mutableStateListOf<AIOpenPosePreset>()
    /**
     * Starts at NORMAL; the LaunchedEffect below skips its first fetch only when this is
     * NO_MORE_DATA.
     */
    private var loadState by mutableStateOf(PresetLoadState.NORMAL)

    /**
     * refresh=true restarts at offset 0 and replaces the list, false appends. The state set first
     * picks the indicator: LOADING for an empty list, REFRESHING over existing items, LOADING_MORE
     * when paging.
     */
    private fun fetchModels(refresh: Boolean) {
        if (refresh) {
            if (presets.isEmpty()) {
                loadState = PresetLoadState.LOADING
            } else {
                loadState = PresetLoadState.REFRESHING
            }
        } else {
            loadState = PresetLoadState.LOADING_MORE
        }
        // With 36 presets held, a load-more asks for items from index 36 on.
        val offset = if (refresh) 0 else presets.size
        // Page size, also used below to detect the last page.
        val limit = 18
        val call = DomoServiceProvider.domoService()
            .listAiControlPoses(offset, limit)
        call.enqueue(object : DomoBaseApiCallback<DomoResult<AIOpenPosePresetsOut>>() {
            override fun onSuccess(body: DomoResult<AIOpenPosePresetsOut>) {
                val newModels = body.data.presets
                // A short page ends paging: 18 asked, 7 returned gives NO_MORE_DATA. A full page
                // keeps NORMAL even if nothing follows it.
                if (newModels.size < limit) {
                    loadState = PresetLoadState.NO_MORE_DATA
                } else {
                    loadState = PresetLoadState.NORMAL
                }

                if (refresh) {
                    presets.clear()
                    presets.addAll(newModels)
                } else {
                    val set = presets.toMutableList()
                    set.addAll(newModels)
                    // remove duplicates
                    val uniqueSet = mutableSetOf<Int>()
                    // Set.add returns false for an id already seen, so the earlier copy wins and
                    // order is preserved.
                    val uniqueList = set.filter {
                        uniqueSet.add(it.id)
                    }
                    // Replaces contents in place, keeping the same state list instance the
                    // composable holds.
                    presets.clear()
                    presets.addAll(uniqueList)
                }
            }

            override fun onError(t: Throwable) {
                // Loaded presets are kept; only the state changes.
                loadState = PresetLoadState.ERROR
            }

        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A non-bottom-sheet dialog is returned unconfigured, with binding left null.
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return dialog

        // Prepare ViewBinding
        binding = AiOpenPosePickerBottomDialogBinding.inflate(LayoutInflater.from(context))
        // The sheet cannot be dragged to hidden.
        bottomSheetDialog.behavior.isHideable = false
        binding!!.root.clipToOutline = true
        binding!!.composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                LaunchedEffect(Unit) {
                    // Fetches only when nothing is loaded and the end was not already reached.
                    if (presets.isEmpty() && loadState != PresetLoadState.NO_MORE_DATA) {
                        fetchModels(true)
                    }
                }

                AIOpenPosePresetPicker(presets, loadState,  {
                    fetchModels(false)
                }, { fetchModels(true) }) {
                    // If no loaded preset has the id, nothing is posted and the sheet stays open.
                    presets.find { preset ->
                        preset.id == it
                    }?.let { preset ->
                        setFragmentResult(
                            REQUEST_KEY,
                            bundleOf(PRESET_KEY to preset),
                        )
                        bottomSheetDialog.dismissSafely()
                    }
                }
            }
        }

        with(bottomSheetDialog) {
            setContentView(binding!!.root)
            applyRoundedOutline()
        }

        bottomSheetDialog.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { sheet ->
                with(sheet) {
                    // set fixed height
                    (this.layoutParams as ViewGroup.MarginLayoutParams).height =
                        this@OpenPosePresetPickerDialogFragment.resources.getDimensionPixelSize(R.dimen.ai_artwork_model_picker_height)
                    // Reassigning the same params makes the view lay out again with the new
                    // height.
                    this.layoutParams = this.layoutParams
                    // set peek height to the same fixed height
                    bottomSheetDialog.behavior.peekHeight =
                        this@OpenPosePresetPickerDialogFragment.resources.getDimensionPixelSize(R.dimen.ai_artwork_model_picker_height)
                }
            }

        // bind actions
        binding!!.collapsedArrowButton.setDebouncedClickListener {
            bottomSheetDialog.dismissSafely()
        }

        return bottomSheetDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment no longer references the destroyed views.
        binding = null
    }

    companion object {
        /**
         * Listeners register with this key and read the preset from the bundle under PRESET_KEY.
         */
        const val REQUEST_KEY = "selectedPreset"
        const val PRESET_KEY = "preset"
    }

}
