/*
 * Shows a bottom sheet where the user picks an AI artwork model group or one of its sub models,
 * paging through categories that are fetched page by page. A Compose pager is driven by two
 * snapshot state maps keyed by category id, one holding the loaded groups and one holding the load
 * state. Turning to a page that has no data starts a fetch, and scrolling loads more using the
 * count of groups already held as the offset. Picks and the category visible at dismissal go back
 * to the caller as fragment results. Favorite toggles update the maps at once and are undone if
 * the request fails.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.R
import com.talribex.community.common.applyRoundedOutline
import com.talribex.community.createPost.aiArtwork.fragment.AIArtworkCommandFragment
import com.talribex.community.createPost.aiArtwork.fragment.AIArtworkCosCommandFragment
import com.talribex.community.createPost.aiArtwork.fragment.AIArtworkHairstylistCommandFragment
import com.talribex.community.createPost.aiArtwork.fragment.AIArtworkPhotographerCommandFragment
import com.talribex.community.createPost.aiArtwork.fragment.DomoAIArtworkAvatarCommandFragment
import com.talribex.community.service.model.AIArtworkAdditionCategory
import com.talribex.community.service.model.AIArtworkModelCategory
import com.talribex.community.service.model.AIArtworkModelGroup
import com.talribex.community.service.model.FavoriteAIArtworkModelBodyV2
import com.talribex.uikit.ToastBuilder
import app.ui.binding2.ArtworkModelPickerBinding
import kotlinx.coroutines.flow.distinctUntilChanged
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener

@OptIn(ExperimentalPagerApi::class)
class AIArtworkModelPickerBottomDialogFragment : BottomSheetDialogFragment() {

    companion object {

        const val SELECTED_MODEL_KEY = "selectedModel"
        const val SELECTED_CATEGORY_KEY = "selectedCategory"
        const val MODEL_KEY = "model"
        const val CATEGORY_ID_KEY = "categoryId"
        private const val SELECTED_MODEL_ID_KEY = "selectedModelId"
        private const val ADDITION_CATEGORIES_KEY = "additionCategories"
        private const val INIT_CATEGORY_ID_KEY = "initCategoryId"

        private const val SUBDOMO_ID_KEY = "subdomoId"

        /**
         * Packs the arguments that onCreateDialog reads back; categoryId may be null, and then the
         * pager keeps its default page.
         */
        fun newInstance(
            subdomoId: String,
            selectedModelId: Int,
            additionCategories: List<AIArtworkAdditionCategory>,
            categoryId: String?,
        ): AIArtworkModelPickerBottomDialogFragment {
            return AIArtworkModelPickerBottomDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(SUBDOMO_ID_KEY, subdomoId)
                    putInt(SELECTED_MODEL_ID_KEY, selectedModelId)
                    putParcelableArray(ADDITION_CATEGORIES_KEY, additionCategories.toTypedArray())
                    putString(INIT_CATEGORY_ID_KEY, categoryId)
                }
            }
        }
    }

    /**
     * Set in onCreateDialog and cleared in onDestroyView, so getBinding throws outside that
     * window.
     */
    private var binding: ArtworkModelPickerBinding? = null

    /**
     * Each value is replaced with a new list rather than changed in place, so that Compose sees
     * the write and recomposes.
     */
    private val modelGroupsByCategory = mutableStateMapOf<String, List<AIArtworkModelGroup>>()
    private val loadStates = mutableStateMapOf<String, PresetLoadState>()

    /**
     * Starts on page 1, the second category, unless onCreateDialog finds the initial category id
     * in the list.
     */
    private var pagerState by mutableStateOf(PagerState(1))
    private var selectedModelIdState by mutableStateOf<Int?>(null)

    private var additionCategories = listOf<AIArtworkAdditionCategory>()
    /**
     * Holds the id of the selected group (not a category) and is passed to the picker as
     * subModelSelectedId.
     */
    private var selectedCategoryIdState by mutableStateOf<Int?>(null)
    private var subdomoId: String? = null

    private var currentToast: Toast? = null

    private val modelRepository = AIArtworkModelFetcher()

    private fun getBinding(): ArtworkModelPickerBinding = binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val baseDialog = super.onCreateDialog(savedInstanceState)
        val dialog = baseDialog as? BottomSheetDialog ?: return baseDialog

        // getInt gives 0 when the key is missing, so only a positive id preselects a model.
        val selectedModelId = arguments?.getInt(SELECTED_MODEL_ID_KEY) ?: 0
        if (selectedModelId > 0) selectedModelIdState = selectedModelId

        @Suppress("UNCHECKED_CAST")
        val argumentCategories =
            (arguments?.getParcelableArray(ADDITION_CATEGORIES_KEY)?.toList() ?: listOf()) as List<AIArtworkAdditionCategory>

        // The built-in categories come first and the caller's categories follow, and a pager page
        // index is an index into this combined list. For example, with three built-in entries, the
        // caller's first category is page 3.
        val categories = AIArtworkModelCategory.values().map {
            AIArtworkAdditionCategory(it.raw, getString(it.stringId))
        }.toMutableList()
        categories.addAll(argumentCategories)
        additionCategories = categories

        val initCategoryId = arguments?.getString(INIT_CATEGORY_ID_KEY)
        subdomoId = arguments?.getString(SUBDOMO_ID_KEY) ?: ""

        binding = ArtworkModelPickerBinding.inflate(LayoutInflater.from(context))

        // Together with the fixed height below, this keeps the sheet from being swiped away, so
        // the arrow button and outside touches are left to close it.
        dialog.behavior.isHideable = false
        getBinding().root.clipToOutline = true

        if (initCategoryId != null) {
            val index = additionCategories.indexOfFirst { it.id == initCategoryId }
            if (index >= 0) pagerState = PagerState(index)
        }

        getBinding().composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Keyed on pagerState, so the effect restarts if the state object is replaced.
                // distinctUntilChanged fetches at most once per page change instead of on every
                // recomposition.
                LaunchedEffect(pagerState) {
                    snapshotFlow { pagerState.currentPage }.distinctUntilChanged().collect { page ->
                        val item = categories.getOrNull(page) ?: return@collect
                        val models = modelGroupsByCategory[item.id]
                        val loadState = loadStates[item.id]
                        // Fetches only when the category is empty and has not already reported its
                        // last page. An empty category that returned no rows is therefore not
                        // requested again.
                        if (models.isNullOrEmpty() && loadState != PresetLoadState.NO_MORE_DATA) {
                            fetchModels(true, item.id)
                        }
                    }
                }
                AIArtworkModelPicker(
                    models = modelGroupsByCategory,
                    listState = loadStates,
                    selectedModelId = selectedModelIdState,
                    pagerState = pagerState,
                    categories = additionCategories,
                    onClickFavorite = { id, favorite -> toggleFavorite(favorite, id) },
                    onLoadMore = { fetchModels(false, it) },
                    onReload = { fetchModels(true, it) },
                    onSelectModel = { _, groupId ->
                        var group: AIArtworkModelGroup? = null
                        for (models in modelGroupsByCategory.values) {
                            // Searches every category and keeps the first group with this id,
                            // because the same group can appear in several categories, such as
                            // favorites.
                            group = models.find { it.id == groupId }
                            if (group != null) break
                        }
                        selectedCategoryIdState = group?.id
                        val model = group?.subModels?.firstOrNull()
                        if (model != null) {
                            selectedModelIdState = model.id
                            setFragmentResult(SELECTED_MODEL_KEY, bundleOf(MODEL_KEY to model))
                            // With zero or one sub model the first one is the whole choice, so the
                            // sheet closes. With two or more, it stays open so a sub model can be
                            // picked next.
                            if ((group?.subModels?.size ?: 0) < 2) {
                                dialog.dismissSafely()
                            }
                        }
                    },
                    onSelectSubModel = { _, presetGroupId ->
                        var group: AIArtworkModelGroup? = null
                        for (models in modelGroupsByCategory.values) {
                            // Finds the group whose sub models contain this id;
                            // selectedModelIdState is left unchanged because the sheet closes
                            // right away.
                            group = models.find { model -> model.subModels?.any { it.id == presetGroupId } == true }
                            if (group != null) break
                        }

                        val model = group?.subModels?.find { it.id == presetGroupId }
                        if (model != null) {
                            setFragmentResult(SELECTED_MODEL_KEY, bundleOf(MODEL_KEY to model))
                            dialog.dismissSafely()
                        }
                    },
                    subModelSelectedId = selectedCategoryIdState,
                )
            }
        }

        dialog.setContentView(getBinding().root)
        dialog.applyRoundedOutline()

        // The Material sheet container is resized so that its height and peek height are equal,
        // which makes the sheet open fully expanded at that height.
        val bottomSheetId = com.google.android.material.R.id.design_bottom_sheet
        dialog.findViewById<View>(bottomSheetId)?.let { view ->
            val height = resources.getDimensionPixelSize(R.dimen.ai_artwork_model_picker_height)
            view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.height = height
            }
            dialog.behavior.peekHeight = height
        }

        getBinding().collapsedArrowButton.setDebouncedClickListener {
            dialog.dismissSafely()
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Reports the category on the current page, or a null id if the page is out of range, before
     * the dialog is torn down.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val categoryId = additionCategories.getOrNull(pagerState.currentPage)
        setFragmentResult(SELECTED_CATEGORY_KEY, bundleOf(CATEGORY_ID_KEY to categoryId?.id))
        super.onDismiss(dialog)
    }

    /**
     * Updates the maps optimistically before the request. On failure it calls
     * updateFavoriteInGroups again with the opposite value to undo the change.
     */
    private fun toggleFavorite(favorite: Boolean, id: Int) {
        // subdomoId is set to a non-null value in onCreateDialog, so this returns early only if
        // that has not run yet.
        val subdomoId = subdomoId ?: return
        updateFavoriteInGroups(favorite, id)
        modelRepository.favoriteArtwork(
            FavoriteAIArtworkModelBodyV2(subdomoId, favorite, id),
            success = {
                context
                    ?.let {
                        val text = if (favorite) {
                            getString(R.string.ai_artwork_favorite_success)
                        } else {
                            getString(R.string.ai_artwork_cancel_favorite_success)
                        }
                        showToast(text, ToastBuilder.ToastStyle.NORMAL)
                    }
            },
            failure = {
                context
                    ?.let {
                        showToast(getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
                    }
                updateFavoriteInGroups(!favorite, id)
            },
        )
    }

    private fun fetchModels(isRefresh: Boolean, categoryId: String) {
        if (isRefresh) {
            // LOADING shows a first load with nothing on screen. REFRESHING keeps the current list
            // visible while it reloads.
            loadStates[categoryId] = if (modelGroupsByCategory[categoryId].isNullOrEmpty()) {
                PresetLoadState.LOADING
            } else {
                PresetLoadState.REFRESHING
            }
        } else {
            loadStates[categoryId] = PresetLoadState.LOADING_MORE
        }

        // A refresh starts from 0. Loading more continues after the groups already held: with 18
        // groups loaded, the next request uses offset 18.
        val offset = if (isRefresh) 0 else (modelGroupsByCategory[categoryId]?.size ?: 0)

        val success = { models: List<AIArtworkModelGroup> ->
            // A page with fewer than 18 groups is the last one
            loadStates[categoryId] = if (models.size < 18) {
                PresetLoadState.NO_MORE_DATA
            } else {
                PresetLoadState.NORMAL
            }

            if (isRefresh) {
                modelGroupsByCategory[categoryId] = models
            } else {
                // distinctBy keeps the first occurrence, so a group returned again on a later page
                // keeps its earlier entry and position.
                val merged = (modelGroupsByCategory[categoryId]?.toMutableList() ?: mutableListOf())
                    .apply { addAll(models) }
                    .distinctBy { it.id }
                modelGroupsByCategory[categoryId] = merged
            }

            val group = modelGroupsByCategory[categoryId]?.find { it.subModels?.any { m -> m.id == selectedModelIdState } == true }
            if (group != null) selectedCategoryIdState = group.id
        }

        val failure = { _: Throwable ->
            loadStates[categoryId] = PresetLoadState.ERROR
        }

        // The kind of parent fragment picks the endpoint. Under any other parent, no request is
        // made and the load state stays at the value set above.
        when (parentFragment) {
            is AIArtworkCommandFragment -> {
                modelRepository.fetchAcgModels(offset, categoryId, success = success, failure = failure)
            }

            is AIArtworkCosCommandFragment -> {
                modelRepository.fetchCosModels(offset, categoryId, success = success, failure = failure)
            }

            is DomoAIArtworkAvatarCommandFragment -> {
                modelRepository.fetchAvaModels(offset, categoryId, success = success, failure = failure)
            }

            is AIArtworkHairstylistCommandFragment -> {
                modelRepository.fetchHairstylistModels(offset, categoryId, success = success, failure = failure)
            }

            is AIArtworkPhotographerCommandFragment -> {
                modelRepository.fetchCollectionModels(offset, categoryId, success = success, failure = failure)
            }
        }
    }

    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        // Posts to the main thread, so the toast is built there whichever thread runs the
        // repository callback.
        activity?.runOnUiThread { showToastNow(style, text) }
    }

    private fun showToastNow(style: ToastBuilder.ToastStyle, text: String) {
        context?.let {
            // Cancels the previous toast first, so quick repeated toggles show one toast instead
            // of a queue.
            currentToast?.cancel()
            currentToast = ToastBuilder(it)
                .setStyle(style)
                .setText(text)
                .build()
            currentToast?.show()
        }
    }

    /**
     * Changes every copy of the group across all categories, since one group can be listed in
     * several of them. It keeps the first updated copy for syncing the favorites list.
     */
    private fun updateFavoriteInGroups(favorite: Boolean, presetGroupId: Int) {
        var updatedModel: AIArtworkModelGroup? = null
        modelGroupsByCategory.forEach { (categoryId, models) ->
            var changed = false
            val updatedModels = models.toMutableList()
            for (index in updatedModels.indices) {
                val current = updatedModels[index]
                if (current.id == presetGroupId) {
                    changed = true
                    updatedModels[index] = current.copy(favorite = favorite)
                    if (updatedModel == null) updatedModel = current.copy(favorite = favorite)
                }
            }
            if (changed) {
                modelGroupsByCategory[categoryId] = updatedModels.toList()
            }
        }

        // Keep the favorites category in step with the changed group
        updatedModel?.let { group ->
            val favoritesId = AIArtworkModelCategory.FAVORITES.raw
            // Nothing is synced if the favorites category has not been loaded yet; it gets current
            // data when it is fetched.
            val currentFavorites = modelGroupsByCategory[favoritesId] ?: return@let
            val updatedFavorites = ArrayList(currentFavorites)
            if (favorite) {
                if (currentFavorites.none { it.id == presetGroupId }) {
                    // A new favorite goes at the front of the list, and only when it is not
                    // already there, so repeating the toggle adds no duplicates.
                    updatedFavorites.add(0, group)
                    modelGroupsByCategory[favoritesId] = updatedFavorites
                }
            } else if (currentFavorites.any { it.id == presetGroupId }) {
                // The loop above has already written the updated copy into the favorites list, so
                // removing that same copy takes the entry out.
                updatedFavorites.remove(group)
                modelGroupsByCategory[favoritesId] = updatedFavorites
            }
        }
    }
}
