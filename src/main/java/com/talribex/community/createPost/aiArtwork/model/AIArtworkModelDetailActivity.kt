/*
 * Shows one AI artwork model group, reading the subdomo id and group id from the launching intent,
 * loading the group's model info and paging the posts of the selected model. All screen data lives
 * in Compose state fields, so each assignment recomposes AIArtworkModelDetailContentView, which
 * sends user actions back through the ModelDetailListener overrides. Vote, follow and favorite
 * changes are applied to that state before the request and reverted in the failure callback.
 * Timeline loads go through fetchTimeline, where an in-flight flag and a generation counter decide
 * which requests run and which responses count. Creating a post loads the subdomo detail, opens
 * the post editor, and on success finishes this screen with RESULT_OK.
 */
package com.talribex.community.createPost.aiArtwork.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Observer
import com.talribex.community.R
import com.talribex.community.DimoCommunity
import com.talribex.community.DeepLinkRouter
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.common.showNetworkErrorDialog
import com.talribex.community.common.showUnfollowDialog
import com.talribex.community.createPost.PostEditorActivity
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.navigationStackActivity.DomoPostDetailActivity
import com.talribex.community.post.detail.commentDetail.previewVote
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIModelInfoOut
import com.talribex.community.service.model.AIModelTimelineSorterType
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.FavoriteAIArtworkModelBodyV2
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.SimpleAIModel
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.service.model.UserFollowIn
import com.talribex.community.service.model.UserFollower
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.share.PostShareAction
import com.talribex.community.share.ShareHelper
import com.talribex.community.share.ShareOptionsView
import com.talribex.community.share.SharePlatform
import com.talribex.community.share.aiModelToShareEntry
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.ToastBuilder.ToastStyle
import com.jeremyliao.liveeventbus.LiveEventBus
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely
import events.FavoriteEvent
import events.VoteEvent
import java.util.Collections

class AIArtworkModelDetailActivity : AppCompatActivity(), ModelDetailListener,
    ShareOptionsView.OptionClickListener<PostShareAction> {

    /**
     * Launch arguments for AIArtworkModelDetailContract, written into the same two extras that
     * createIntent uses.
     */
    data class Input(val subdomoId: String, val groupId: Int)

    private val repository = AIArtworkModelApi()

    /**
     * The fields built with mutableStateOf are read inside setContent, so each assignment
     * recomposes the screen; list fields are replaced with new lists rather than mutated so the
     * change is seen.
     */
    private var modelInfo by mutableStateOf<AIModelInfoOut?>(null)
    private var postTimelines by mutableStateOf<List<PostTimeline>>(listOf())
    private var selectedModel by mutableStateOf<SimpleAIModel?>(null)
    private var currentSorterType by mutableStateOf(AIModelTimelineSorterType.HOT)
    private var subtitle by mutableStateOf("")
    private var listLoadState by mutableStateOf(PresetLoadState.LOADING)
    private var detailLoadState by mutableStateOf(PresetLoadState.LOADING)
    private var subdomoId: String? = null
    private var groupId: Int? = null
    private var postEditorLauncher: ActivityResultLauncher<PostEditorActivity.Input>? = null
    /**
     * True from the start of a timeline request until the newest request's callback runs; it only
     * blocks load-more calls.
     */
    private var isFetching = false
    /**
     * Incremented on every timeline request; a callback whose captured value no longer matches
     * belongs to a superseded request and is dropped.
     */
    private var fetchGeneration = 0

    private var toast: Toast? = null

    /**
     * Cancels the previously shown toast first, so rapid repeated actions show one toast instead
     * of a queue.
     */
    private fun showToast(@StringRes resId: Int, style: ToastStyle) {
        toast?.cancel()
        toast = ToastBuilder(this)
            .setStyle(style)
            .setText(getString(resId))
            .build()
        toast?.show()
    }

    /**
     * The selected model is rebuilt as a new object so Compose sees the change, while the entries
     * in modelInfo.models have their favorite field set in place, so the whole group shares one
     * favorite flag.
     */
    private fun updateFavoriteState(favorite: Boolean) {
        selectedModel?.also {
            selectedModel =
                SimpleAIModel(it.id, it.imageUrl, it.images, it.name, favorite, it.shareInfo, it.user)
        }
        modelInfo?.models?.forEach {
            it.favorite = favorite
        }
    }

    /**
     * Works on a copy and assigns it back so the state changes; returns without change if no post
     * has this id.
     */
    private fun updateVoteDirection(postId: String, direction: VoteDirection) {
        val timelines = mutableListOf<PostTimeline>()
        timelines.addAll(postTimelines)
        val target = timelines.firstOrNull { it.postId == postId } ?: return
        // replaceAll swaps every element equal to target, and previewVote computes the vote value
        // the post would show in the new direction before the server confirms it.
        Collections.replaceAll(
            timelines,
            target,
            target.copy(vote = target.previewVote(direction), voteDirection = direction)
        )
        postTimelines = timelines
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, android.R.color.black)
        // setLightStatusBar runs only on API 23 (M) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DimensionUtils.setLightStatusBar(this, true)
        }
        val composeView = ComposeView(this).apply {
            setContent {
                AIArtworkModelDetailContentView(
                    currentModel = selectedModel,
                    listener = this@AIArtworkModelDetailActivity,
                    models = modelInfo?.models ?: listOf(),
                    posts = postTimelines,
                    sorterType = currentSorterType,
                    modelDetailState = detailLoadState,
                    timelineListState = listLoadState,
                    submitText = if (DimoCommunity.instance.artworkCosSubdomoId == subdomoId) R.string.ai_artwork_cos_preselect_activity_button_text else R.string.domo_start_create_post
                )
            }
        }
        setContentView(composeView)

        subdomoId = intent.getStringExtra(EXTRA_SUBDOMO_ID)
        groupId = intent.getIntExtra(EXTRA_GROUP_ID, 0)

        fetchModelInfo()
        // The launcher is registered in onCreate because activity result launchers must be
        // registered before the activity is started.
        postEditorLauncher =
            registerForActivityResult(PostEditorActivity.CreatePostContract()) { success ->
                if (success) {
                    // RESULT_OK is what AIArtworkModelDetailContract.parseResult turns into true
                    // for the caller.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        // Vote changes published elsewhere are mirrored into this list; the observer is tied to
        // this activity's lifecycle.
        LiveEventBus.get(VoteEvent::class.java).observe(this, Observer { message ->
            updateVoteDirection(message.timeline.postId, message.timeline.voteDirection)
        })
    }

    /**
     * On success the first model becomes the selection and its timeline is refreshed; on failure a
     * dialog lets the user retry this same call or close the screen.
     */
    private fun fetchModelInfo() {
        val subdomoId = subdomoId ?: return
        val groupId = groupId ?: return
        detailLoadState = PresetLoadState.LOADING
        repository.loadModelInfo(subdomoId, groupId, {
            detailLoadState = PresetLoadState.NORMAL
            subtitle = it.subtitle
            // selectedModel stays null if the response has no models. The first model
            // is the default selection.
            selectedModel = it.models.firstOrNull()
            modelInfo = it
            fetchTimeline(true)
        }, {
            DialogStyleFactory.showNetworkErrorDialog(
                this,
                onClickPositive = {
                    fetchModelInfo()
                },
                onClickNegative = {
                    finish()
                })
        })
    }

    private fun fetchTimeline(refresh: Boolean) {
        val subdomoId = subdomoId ?: return
        // With no selected model, for example an empty model list, no timeline is requested.
        val modelId = selectedModel?.id ?: return
        // While a request is in flight, load-more calls return without fetching. A refresh starts a
        // new request and responses from older requests are ignored.
        if (isFetching && !refresh) return
        isFetching = true
        // Captured per request: after a refresh starts, an older load-more response finds a
        // different value and returns without touching state or the flag.
        val generation = ++fetchGeneration
        var lastTimelineId: String? = null
        if (refresh) {
            listLoadState = PresetLoadState.LOADING
        } else {
            listLoadState = PresetLoadState.LOADING_MORE
            // Load-more sends both the current list size as offset and the id of the last post,
            // e.g. with 20 posts loaded the offset is 20 and the id is that of the 20th post.
            lastTimelineId = lastTimeline?.postId
        }
        repository.loadPosts(
            subdomo = subdomoId,
            modelId = modelId,
            offset = if (refresh) 0 else postTimelines.size,
            sorter = currentSorterType.raw,
            lastTimelineId = lastTimelineId,
            success = {
                if (generation != fetchGeneration) return@loadPosts
                isFetching = false
                if (refresh) {
                    // Duplicate post ids are removed, keeping the first occurrence, so the list
                    // has unique ids.
                    postTimelines = it.distinctBy { timeline -> timeline.postId }
                } else {
                    val newList = mutableListOf<PostTimeline>()
                    newList.addAll(postTimelines)
                    newList.addAll(it)
                    // Appending then removing duplicates means a post returned again on a later
                    // page keeps its earlier position.
                    postTimelines = newList.distinctBy { timeline -> timeline.postId }
                }
                // A page shorter than 20 posts means there is nothing more to load
                listLoadState =
                    if (postTimelines.isEmpty()) {
                        // With an empty merged list the state is EMPTY; otherwise a page of 7
                        // posts gives NO_MORE_DATA and a full page of 20 gives NORMAL, allowing
                        // another loadMore.
                        PresetLoadState.EMPTY
                    } else if (it.size < 20) {
                        PresetLoadState.NO_MORE_DATA
                    } else {
                        PresetLoadState.NORMAL
                    }
            },
            failure = {
                if (generation != fetchGeneration) return@loadPosts
                isFetching = false
                if (postTimelines.isNotEmpty()) {
                    // When posts are already shown, a failed page leaves them visible and only a
                    // toast reports the error; with nothing shown the list switches to the ERROR
                    // state.
                    showToast(R.string.common_error_network, ToastStyle.ERROR)
                    listLoadState = PresetLoadState.NORMAL
                } else {
                    listLoadState = PresetLoadState.ERROR
                }
            }
        )
    }

    override fun onOptionClick(type: PostShareAction) {
    }

    /**
     * Shares only when the selected model has share info and aiModelToShareEntry yields an entry;
     * a missing target app produces the platform's own not-installed message.
     */
    override fun onPlatformSelected(platform: SharePlatform) {
        if (selectedModel?.shareInfo == null) return
        val request = selectedModel?.aiModelToShareEntry() ?: return
        ShareHelper.shareEntry(
            fromActivity = this,
            entry = request,
            platform = platform,
            onNotInstalled = {
                ToastBuilder(this@AIArtworkModelDetailActivity)
                    .setStyle(ToastStyle.ERROR)
                    .setText(platform.getNotInstalledMessage(this@AIArtworkModelDetailActivity))
                    .show()
            }
        )
    }

    private val lastTimeline: PostTimeline?
        get() {
            return postTimelines.lastOrNull()
        }

    /**
     * Unfollowing asks for confirmation first and only proceeds on confirm; following applies at
     * once.
     */
    override fun setFollow(follow: Boolean) {
        if (follow.not()) {
            DialogStyleFactory.showUnfollowDialog(
                this,
                onClickConfirm = {
                    updateFollow(false)
                }
            )
        } else {
            updateFollow(true)
        }
    }

    /**
     * The follow flag on the selected model's user is flipped before the request; on failure it is
     * set back to the opposite of the requested value and an error toast appears. A success toast
     * is shown only for a follow.
     */
    private fun updateFollow(follow: Boolean) {
        val user = selectedModel?.user ?: return
        selectedModel?.user?.let { follower ->
            selectedModel =
                selectedModel?.copy(user = UserFollower(follower.uid, follower.username, follower.avatarIcon, follow))
        }
        repository.followUser(
            UserFollowIn(follow = follow, targetUid = user.uid),
            success = {
                if (follow) {
                    showToast(R.string.domo_follow_success, ToastStyle.NORMAL)
                }
            },
            failure = {
                showToast(R.string.common_error_network, ToastStyle.ERROR)
                selectedModel?.user?.let { current ->
                    selectedModel =
                        selectedModel?.copy(user = UserFollower(current.uid, current.username, current.avatarIcon, !follow))
                }
            }
        )
    }

    override fun vote(postId: String, voteDirection: VoteDirection) {
        // The direction before the change is kept so a failed request can restore exactly that
        // state.
        val target = postTimelines.firstOrNull { it.postId == postId } ?: return
        val originVoteDirection = target.voteDirection
        updateVoteDirection(postId, voteDirection)
        repository.vote(
            voteDirection, postId,
            {},
            {
                updateVoteDirection(postId, originVoteDirection)
                showToast(R.string.common_error_network, ToastStyle.ERROR)
            }
        )
    }

    override fun openPost(postId: String) {
        startActivity(DomoPostDetailActivity.createIntent(this, postId))
    }

    override fun refresh() {
        fetchTimeline(true)
    }

    override fun showShareDialog() {
        DomoBottomSheetDialogUtils.showShareDialog(
            context = this@AIArtworkModelDetailActivity,
            listener = this@AIArtworkModelDetailActivity,
            isShowOtherOptions = emptyList<PostShareAction>()
        )
    }

    /**
     * Favorites target the group id, not the selected model's id. On success a FavoriteEvent
     * carrying the group id and the new value is posted; on failure the state is flipped back.
     */
    override fun setFavorite(favorite: Boolean) {
        val subdomoId = subdomoId ?: return
        val groupId = groupId ?: return
        updateFavoriteState(favorite)
        repository.favorite(
            body = FavoriteAIArtworkModelBodyV2(
                subdomoId = subdomoId,
                favorite = favorite,
                targetId = groupId
            ),
            success = {
                LiveEventBus.get(FavoriteEvent::class.java).post(FavoriteEvent(groupId, favorite))
                showToast(
                    if (favorite) R.string.ai_artwork_favorite_success else R.string.ai_artwork_cancel_favorite_success,
                    ToastStyle.NORMAL
                )
            },
            failure = {
                updateFavoriteState(favorite.not())
                showToast(R.string.common_error_network, ToastStyle.ERROR)
            }
        )
    }

    /**
     * Changing the sorter always restarts the list from offset 0 with the new order.
     */
    override fun setSorterType(sorterType: AIModelTimelineSorterType) {
        this.currentSorterType = sorterType
        fetchTimeline(true)
    }

    /**
     * Unknown ids are ignored; a known id replaces the selection and reloads its timeline from the
     * start.
     */
    override fun selectModel(modelId: Int) {
        // An unknown id is ignored.
        val item = modelInfo?.models?.firstOrNull { it.id == modelId }
        if (item != null) {
            selectedModel = item
            fetchTimeline(true)
        }
    }

    override fun loadMore() {
        fetchTimeline(false)
    }

    override fun showUserSummary(uid: Int) {
        DeepLinkRouter.showUserSummary(supportFragmentManager, uid)
    }

    /**
     * The editor receives the loaded subdomo detail and the model selected at the moment of the
     * tap, captured before the detail request.
     */
    override fun createPostWithModel() {
        val model = selectedModel ?: return
        val subdomoId = subdomoId ?: return
        fetchSubdomoDetail(
            context = this,
            subdomoId = subdomoId
        ) { subdomo ->
            postEditorLauncher?.launch(
                PostEditorActivity.Input(
                    subdomo,
                    model.id
                )
            )
        }
    }

    /**
     * Shows a loading dialog while the detail loads and dismisses it in both callbacks; without a
     * signed-in user token it returns at once and onDetail is never called.
     */
    private fun fetchSubdomoDetail(
        context: Context,
        subdomoId: String,
        onDetail: (SubdomoDetail) -> Unit
    ) {
        val token = UserCenter.instance.user?.token ?: return
        val dialog = DomoLoadingView.createDialog(context)
        dialog.showSafely()
        DomoServiceProvider.domoService(token)
            .getSubdomoDetail(subdomoId)
            .enqueue(object : DomoBaseApiCallback<DomoResult<SubdomoDetail>>() {
                override fun onSuccess(body: DomoResult<SubdomoDetail>) {
                    dialog.dismissSafely()
                    // onDetail runs only on success; errors end with a toast and no navigation.
                    onDetail(body.data)
                }

                override fun onError(t: Throwable) {
                    dialog.dismissSafely()
                    ToastBuilder(context)
                        .setStyle(ToastStyle.ERROR)
                        .setText(context.getString(R.string.common_error_network))
                        .show()
                }
            })
    }


    companion object {
        private const val EXTRA_SUBDOMO_ID = "extra_subdomo_id"
        private const val EXTRA_GROUP_ID = "extra_group_id"

        /**
         * The modelId argument is written to the group id extra, so onCreate reads it back as
         * groupId.
         */
        fun createIntent(
            context: Context,
            subdomoId: String,
            modelId: Int
        ) = Intent(context, AIArtworkModelDetailActivity::class.java).apply {
            putExtra(EXTRA_SUBDOMO_ID, subdomoId)
            putExtra(EXTRA_GROUP_ID, modelId)
        }
    }

    override fun onBackClick() {
        finish()
    }


    /**
     * Callers launching through this contract get true only when the screen finished with
     * RESULT_OK, which happens after a post is created from it.
     */
    class AIArtworkModelDetailContract : ActivityResultContract<Input, Boolean>() {
        override fun createIntent(context: Context, input: Input): Intent {
            return Intent(context, AIArtworkModelDetailActivity::class.java)
                .apply {
                    putExtra(EXTRA_SUBDOMO_ID, input.subdomoId)
                    putExtra(EXTRA_GROUP_ID, input.groupId)
                }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }


}
