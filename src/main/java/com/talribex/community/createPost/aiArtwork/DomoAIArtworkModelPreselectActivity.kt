/*
 * Hosts a Compose screen where the user browses model groups by category for the subdomo passed in
 * the intent. The screen picks a model or starts a post, and can favorite groups. Built-in
 * categories are loaded first, then the server's own are added; a category's groups are fetched
 * lazily when its pager page becomes current, and further pages are appended on demand. Favorite
 * toggles update the snapshot state first and are reverted if the request fails; favorite events
 * from the event bus are applied the same way. A local broadcast feeds countdown text into the
 * screen, and the detail and post-editor screens close this one when they report true.
 */
package com.talribex.community.createPost.aiArtwork

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.talribex.community.R
import com.talribex.community.createPost.PostEditorActivity
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkAcgDescriptionBottomFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkAvatarDescriptionFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkCosDescriptionFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkHairstylistDescriptionBottomFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkPhotographerDescriptionBottomFragment
import com.talribex.community.createPost.aiArtwork.fragment.DomoAIArtworkModelPreselectContentView
import com.talribex.community.createPost.aiArtwork.model.AIArtworkModelDetailActivity
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.common.showNetworkErrorDialog
import com.talribex.community.service.model.AIArtworkAdditionCategory
import com.talribex.community.service.model.AIArtworkModelCategory
import com.talribex.community.service.model.AIArtworkModelGroup
import com.talribex.community.service.model.FavoriteAIArtworkModelBodyV2
import com.talribex.community.service.model.SubdomoBase
import com.talribex.community.DimoCommunity
import com.talribex.community.CommunityPreferences
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.ToastBuilder.ToastStyle
import com.jeremyliao.liveeventbus.LiveEventBus
import events.AIArtworkModelFavoriteEvent
import kotlinx.coroutines.flow.distinctUntilChanged
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely
import platform.DimensionUtils

/**
 * Key under which createIntent stores the subdomo and onCreate reads it back.
 */
private const val EXTRA_SUBDOMO = "extra_subdomo"
/**
 * Action of the local broadcast whose "result_timer_text" extra is copied into selectedCategory.
 */
private const val ACTION_COUNTDOWN_TIMER_CHANGED = "cool.domo.limit.activity.time.countdown.change"

@OptIn(ExperimentalPagerApi::class)
class DomoAIArtworkModelPreselectActivity : AppCompatActivity() {
    companion object {
        /**
         * A null subdomo is accepted, but then no categories are fetched, favorites are ignored
         * and model selection does nothing.
         */
        fun createIntent(context: Context,subdomo: SubdomoBase?): Intent {
            return Intent(context, DomoAIArtworkModelPreselectActivity::class.java).apply {
                putExtra(EXTRA_SUBDOMO, subdomo)
            }
        }
    }

    /**
     * Read once in onCreate; every fetch, favorite request and dialog choice keys off its id.
     */
    private var subdomo: SubdomoBase? = null
    /**
     * Assigned in registerResultLaunchers; the safe-call launches elsewhere do nothing while these
     * are still null.
     */
    private var modelDetailLauncher: ActivityResultLauncher<AIArtworkModelDetailActivity.Input>? = null
    private var postEditorLauncher: ActivityResultLauncher<PostEditorActivity.Input>? = null
    /**
     * The last toast shown, kept so it can be cancelled before the next one replaces it.
     */
    private var toast: Toast? = null

    /**
     * Snapshot map from category id to its model groups; every write assigns a new list rather
     * than mutating one, so Compose sees each change.
     */
    private var modelGroupsByCategory = mutableStateMapOf<String, List<AIArtworkModelGroup>>()
    /**
     * Per-category load state, read by the content view and by the page-visibility check that
     * decides whether to fetch.
     */
    private var loadStates = mutableStateMapOf<String, PresetLoadState>()
    private var pagerState by mutableStateOf(PagerState(1))
    /**
     * Built-in categories followed by server categories; a page index of the pager is an index
     * into this list.
     */
    private var additionCategories by mutableStateOf<List<AIArtworkAdditionCategory>>(emptyList())
    /**
     * Holds the countdown text from the broadcast receiver and is passed to the view as
     * activityTimeText.
     */
    private var selectedCategory by mutableStateOf<String?>(null)
    /**
     * Every network request of this screen goes through this presenter.
     */
    private val favoriteRepository = AIArtworkModelPreselectPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Tiramisu the typed overload is used; older versions cast, so an extra of another
        // type yields null.
        subdomo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_SUBDOMO, SubdomoBase::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(EXTRA_SUBDOMO) as? SubdomoBase
        }
        DimensionUtils.setWindowBackground(this, R.color.domo_ai_artwork_model_picker_activity_bg)
        setContentView(ComposeView(this).apply {
            // Keeps the composition alive until the activity's view tree lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Read into a local so the effect below is keyed on the current PagerState
                // instance.
                val pagerState = pagerState
                // Load the models of a page once it becomes visible and has nothing loaded yet
                LaunchedEffect(pagerState, additionCategories) {
                    // The effect restarts whenever additionCategories is reassigned, so once
                    // categories arrive the current page is checked at once; after that only real
                    // page changes are emitted.
                    snapshotFlow { pagerState.currentPage }.distinctUntilChanged().collect { pageIndex ->
                        val category = additionCategories.getOrNull(pageIndex) ?: return@collect
                        val models = modelGroupsByCategory[category.id]
                        // Fetches only when the category holds no groups and is not NO_MORE_DATA,
                        // so an empty category that already answered is not refetched on every
                        // swipe back to it.
                        if ((models.isNullOrEmpty() && loadStates[category.id] != PresetLoadState.NO_MORE_DATA).not()){
                            return@collect
                        }
                        fetchModels(refresh = true, category = category.id)
                    }
                }
                // Pager callbacks are routed to fetchModels and toggleFavorite; favorites and
                // loads keyed by category id share the two state maps above.
                DomoAIArtworkModelPreselectContentView(modelGroupsByCategory,
                    loadStates,
                    null,
                    pagerState,
                    categories = additionCategories,
                    onClickFavorite = { groupId, isFavorite -> toggleFavorite(isFavorite, groupId) },
                    onLoadMore = { fetchModels(refresh = false, category = it) },
                    onReload = { fetchModels(refresh = true, category = it) },
                    onSelectModel = { _, groupId ->
                        if (subdomo != null && modelGroupsByCategory.values.flatten().firstOrNull { it.id == groupId } != null) {
                            modelDetailLauncher?.launch(AIArtworkModelDetailActivity.Input(subdomo?.id.orEmpty(), groupId))
                        }
                    },
                    onClickCreatePost = { postEditorLauncher?.launch(PostEditorActivity.Input(subdomo, null)) },
                    onClickBack = { finish() },
                    onClickVip = { DimoCommunity.showOpenInAppDialog(this@DomoAIArtworkModelPreselectActivity) },
                    onClickAccount = { DimoCommunity.showDownloadDialog(this@DomoAIArtworkModelPreselectActivity) },
                    onSelectSubModel = { _, _ -> },
                    activityTimeText = selectedCategory,
                    startCreatePostRes = if (DimoCommunity.instance.artworkCosSubdomoId == subdomo?.id) R.string.ai_artwork_cos_preselect_activity_button_text else null,
                    )
            }

        })
        // Loading starts before the launchers are registered; registration still happens inside
        // onCreate, before the activity is started, as the result API requires.
        fetchModelCategories()
        registerResultLaunchers()
        // Bound to this activity's lifecycle; applies favorite changes posted elsewhere to the
        // local lists.
        LiveEventBus.get(AIArtworkModelFavoriteEvent::class.java).observe(this) {
            updateFavoriteInGroups(it.favorite, it.groupId)
        }
        // Registered here and unregistered in onDestroy with the same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(countdownReceiver, IntentFilter(ACTION_COUNTDOWN_TIMER_CHANGED))
    }

    /**
     * Initialised during construction, so it already exists when onCreate registers it.
     */
    private val countdownReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                // Other actions are ignored; a missing extra sets the text to null.
                ACTION_COUNTDOWN_TIMER_CHANGED -> selectedCategory = intent.getStringExtra("result_timer_text")
            }
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countdownReceiver)
        super.onDestroy()
    }

    /**
     * Rewrites the favorite flag of every group with this id in each category, then adds or
     * removes it in the favorites list. For example, favoriting id 7 held in "a" and "b" replaces
     * both lists and puts the first updated copy at the front of favorites. Favorites change only
     * when that category is loaded and the id was found somewhere.
     */
    private fun updateFavoriteInGroups(isFavorite: Boolean, groupId: Int) {
        var updated: AIArtworkModelGroup? = null
        modelGroupsByCategory.forEach { (categoryId, groups) ->
            if (groups == null) {
                return@forEach
            }
            var changed = false
            // A copy is edited so that the state map receives a new list and the old one is never
            // mutated.
            val updatedGroups = ArrayList(groups).apply {
                for (index in indices) {
                    val item = this[index]
                    if (item.id == groupId) {
                        this[index] = item.copy(favorite = isFavorite)
                        // Only the first match is kept; it becomes the entry inserted into
                        // favorites.
                        if (updated == null) updated = item.copy(favorite = isFavorite)
                        changed = true
                    }
                }
            }
            // Categories without the id keep their existing list object, so they trigger no
            // recomposition.
            if (changed) modelGroupsByCategory[categoryId] = updatedGroups.toList()
        }
        val favoritesList = modelGroupsByCategory[AIArtworkModelCategory.FAVORITES.raw]
        if (favoritesList != null && updated != null) {
            ArrayList(favoritesList).apply {
                if (isFavorite) {
                    if (none { it.id == groupId }) {
                        // New favorites go to the front; nothing is added if the id is already
                        // present.
                        add(0, updated)
                        modelGroupsByCategory[AIArtworkModelCategory.FAVORITES.raw] = this
                    }
                } else {
                    if (any { it.id == groupId }) {
                        // Removes by equality with the updated copy, whose favorite flag is now
                        // false.
                        remove(updated)
                        modelGroupsByCategory[AIArtworkModelCategory.FAVORITES.raw] = this
                    }
                }
            }
        }
    }

    /**
     * Both contracts yield a Boolean; true closes this screen after the detail or editor screen
     * returns.
     */
    private fun registerResultLaunchers() {
        modelDetailLauncher = registerForActivityResult(AIArtworkModelDetailActivity.AIArtworkModelDetailContract()) {
            if (it) finish()
        }
        postEditorLauncher = registerForActivityResult(PostEditorActivity.CreatePostContract()) {
            if (it) finish()
        }
    }

    private fun showToastInternal(message: String, style: ToastStyle) {
        // The toast is created and shown on the UI thread; the previous one is cancelled so
        // messages do not queue up.
        runOnUiThread {
            toast?.cancel()
            toast = ToastBuilder(this).setStyle(style).setText(message).build()?.apply { show() }
        }
    }

    /**
     * Returns without doing anything when there is no subdomo id; otherwise shows a HUD until the
     * request succeeds or fails.
     */
    private fun fetchModelCategories() {
        val subdomoId = subdomo?.id ?: return
        val loading = DimoLogoView.createHudDialog(this)
        loading.showSafely()
        // If the activity is finishing, the result is dropped and the HUD is not dismissed here.
        // Built-in categories come first, each titled from its string resource, then the server
        // categories.
        favoriteRepository.fetchAdditionCategories(subdomoId = subdomoId, success = { categories ->
            if (isFinishing || isDestroyed) return@fetchAdditionCategories
            loading.dismissSafely()
            val mutableList = mutableListOf<AIArtworkAdditionCategory>()
            mutableList.addAll(AIArtworkModelCategory.values().map { AIArtworkAdditionCategory(it.raw, getString(it.stringId)) })
            mutableList.addAll(categories)
            additionCategories = mutableList
            val config = DimoCommunity.instance
            // Show the description dialog of this subdomo until it has been read
            when (subdomoId) {
                // The first config id equal to the subdomo id picks the description dialog, shown
                // only while its read flag is false; with no match no dialog is shown.
                config.artworkAcgSubdomoId -> {
                    if (CommunityPreferences.isDidReadAiArtworkAcgDescription.not()) {
                        AIArtworkAcgDescriptionBottomFragment().show(supportFragmentManager, "")
                    }
                }
                config.artworkAvatarSubdomoId -> {
                    if (CommunityPreferences.isDidReadAiArtworkAvatarDescription.not()) {
                        AIArtworkAvatarDescriptionFragment().show(supportFragmentManager, "")
                    }
                }
                config.artworkHairstylistSubdomoId -> {
                    if (CommunityPreferences.isDidReadAiArtworkHairstylistDescription.not()) {
                        AIArtworkHairstylistDescriptionBottomFragment().show(supportFragmentManager, "")
                    }
                }
                config.artworkPhotographerSubdomoId -> { 
                    if (CommunityPreferences.isDidReadAiArtworkPhotographerDescription.not()) {
                        AIArtworkPhotographerDescriptionBottomFragment().show(supportFragmentManager, "")
                    }
                }
                config.artworkCosSubdomoId -> {
                    if (CommunityPreferences.isDidReadAiArtworkCosDescription.not()) {
                        AIArtworkCosDescriptionFragment().show(supportFragmentManager, "")
                    }
                }
            }
        }, failure = {
            loading.dismissSafely()
            DialogStyleFactory.showNetworkErrorDialog(context = this, onClickPositive = {
                fetchModelCategories()
            }, onClickNegative = {
                finish()
            })
        })
    }

    /**
     * Sets the category's load state, computes the offset, then dispatches to the presenter call
     * matching the subdomo.
     */
    private fun fetchModels(refresh: Boolean, category: String) {
        if (refresh) {
            // A refresh over existing groups shows REFRESHING; over an empty or missing list it
            // shows LOADING.
            loadStates[category] = if (modelGroupsByCategory[category]?.isNotEmpty() == true) PresetLoadState.REFRESHING else PresetLoadState.LOADING
        } else {
            loadStates[category] = PresetLoadState.LOADING_MORE
        }
        // Loading more sends the number of groups already held, for example 36 after two full
        // batches; a refresh always sends 0.
        val offset =
            if (!refresh)
                modelGroupsByCategory[category]?.size ?: 0
            else 0
        val onSuccess: ((List<AIArtworkModelGroup>) -> Unit) = { model ->
            loadStates[category] = if (model.size < 18) PresetLoadState.NO_MORE_DATA else PresetLoadState.NORMAL
            if (refresh) {
                // A refresh replaces the list with exactly what the server returned.
                modelGroupsByCategory[category] = model
            } else {
                // Appends the batch, and distinctBy keeps the first group for each id, so groups
                // repeated across batches appear once.
                modelGroupsByCategory[category] = (modelGroupsByCategory[category] ?: mutableListOf()).toMutableList()
                    .apply {
                        addAll(model)
                    }.distinctBy { it.id }

            }
        }
        // Failure only marks the state ERROR; the groups already held stay in place.
        val onError: ((Throwable) -> Unit) = {
            loadStates[category] = PresetLoadState.ERROR
        }
        val config = DimoCommunity.instance
        // Chooses the presenter call by subdomo id; an id matching no branch, or a null subdomo,
        // falls back to the acg call.
        when (subdomo?.id) {
            config.artworkAcgSubdomoId -> {
                favoriteRepository.fetchAcgModels(page = offset, cat = category, success = onSuccess, failure =
                onError)
            }
            config.artworkAvatarSubdomoId -> {
                favoriteRepository.fetchAvaModels(page = offset, cat = category, success = onSuccess, failure =
                onError)
            }
            config.artworkHairstylistSubdomoId -> {
                favoriteRepository.fetchHairstylistModels(page = offset, cat = category, success = onSuccess, failure =
                onError)
            }
            config.artworkPhotographerSubdomoId -> {
                favoriteRepository.fetchCollectionModels(page = offset, cat = category, success = onSuccess, failure =
                onError)
            }
            config.artworkCosSubdomoId -> {
                favoriteRepository.fetchCosModels(page = offset, cat = category, success = onSuccess, failure =
                onError)
            }
            else -> {
                favoriteRepository.fetchAcgModels(page = offset, cat = category, success = onSuccess, failure =
                onError)
            }
        }
    }

    /**
     * Updates the lists before the request completes; on failure shows an error toast and applies
     * the opposite value to undo the change.
     */
    private fun toggleFavorite(isFavorite: Boolean, groupId: Int) {
        val currentSubdomoId = subdomo?.id ?: return
        updateFavoriteInGroups(isFavorite, groupId)
        favoriteRepository.addFavoriteArtwork(
            FavoriteAIArtworkModelBodyV2(
                subdomoId = currentSubdomoId, favorite = isFavorite, targetId = groupId
            ), success = {
                val successMsg = if (isFavorite) {
                    getString(R.string.ai_artwork_favorite_success)
                } else {
                    getString(R.string.ai_artwork_cancel_favorite_success)
                }
                showToastInternal(successMsg, ToastStyle.NORMAL)
            }, failure = {
                showToastInternal(getString(R.string.common_error_network), ToastStyle.ERROR)
                updateFavoriteInGroups(!isFavorite, groupId)
            })
    }
}
