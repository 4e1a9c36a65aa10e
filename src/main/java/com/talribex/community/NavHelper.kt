/*
 * Extension functions on NavController open app destinations by resource ID, packing their
 * arguments into a Bundle under fixed string keys. All of them except the user summary dialog
 * apply the shared slide animations from navOptions. Three of them (discover subdomo, community
 * detail and user detail) also report a view event to DimoCommunity.recommendTracker after
 * navigating. Alongside these are helpers that find a Fragment from a View, find a FragmentManager
 * by unwrapping a Context, and copy a Uri's query parameters into a map.
 */
package com.talribex.community

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.talribex.community.discover.DiscoverTabItemType
import com.talribex.community.model.RecEventScene
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.service.model.SubModeratorDetailActionType
import com.talribex.community.service.model.SubdomoModerator
import com.talribex.community.service.model.SubdomoTagOut

fun NavController.navigateToSearchSubdomoPosts(
    subdomoId: String,
    subdomoName: String,
    subdomoTags: List<SubdomoTagOut>,
) {
    // The destination reads these values by the same string keys, so a renamed key must change on
    // both sides. bundleOf picks how to store each value from its runtime type and throws
    // IllegalArgumentException for a type it cannot store.
    navigate(
        R.id.search_subdomo_posts_navigation, bundleOf(
            "subdomo_name" to subdomoName,
            "subdomo_id" to subdomoId,
            "subdomo_tags" to subdomoTags
        ), navOptions
    )
}

fun NavController.navigateToScan() {
    navigate(
        R.id.scan_navigation,
        bundleOf(),
        navOptions
    )
}

fun NavController.navigateToSearchSelfPosts() {
    navigate(
        R.id.search_self_posts_navigation, bundleOf(), navOptions
    )
}

fun NavController.navigateToUsersSearch(searchString: String) {
    navigate(
        R.id.users_search_navigation, bundleOf(
            "search_string" to searchString
        ), navOptions
    )
}

fun NavController.navigateToContacts() {
    navigate(
        R.id.contacts_navigation,
        bundleOf(),
        navOptions
    )
}

/**
 * A null subdomoId is not omitted: it is put under subdomo_id as a null entry.
 */
fun NavController.navigateToModCenterSearch(subdomoId: String? = null) {
    navigate(
        R.id.mod_center_search_navigation, bundleOf(
            "subdomo_id" to subdomoId
        ), navOptions
    )
}

fun NavController.navigateToUsersSearchPreview() {
    navigate(
        R.id.users_search_preview_navigation,
        bundleOf(),
        navOptions
    )
}

/**
 * The origin post header is hidden unless the caller passes true.
 */
fun NavController.navigateToCommentDetail(commentId: String, showOriginPostHeader: Boolean = false) {
    navigate(
        R.id.comment_detail_navigation,
        bundleOf("comment_id" to commentId, "show_origin_post_header" to showOriginPostHeader),
        navOptions
    )
}

/**
 * The tab defaults to RECOMMEND, and the enum value is stored in the bundle by bundleOf.
 */
fun NavController.navigateToDiscoverSubdomo(item: DiscoverTabItemType = DiscoverTabItemType.RECOMMEND) {
    navigate(
        R.id.discover_subdomo_navigation,
        bundleOf("item" to item),
        navOptions
    )
    // When recommendTracker is null the event is skipped, and navigation has already happened
    // either way.
    DimoCommunity.recommendTracker?.trackEvent(
        AnalyticsEvent.VIEW_DISCOVER_SUBDOMO.eventName, null
    )
}

fun NavController.navigateToVoteNotification() {
    navigate(
        R.id.vote_notification_navigation,
        bundleOf(),
        navOptions
    )
}

/**
 * A null scene is replaced with RecEventScene.UNDEFINED, so the destination always receives a
 * scene. A null trace instead leaves both trace_id and trace_info as null entries.
 */
fun NavController.navigateToPostDetail(postId: String, trace: AIRecTrace?, scene: RecEventScene?, autoOpenKeyboard: Boolean = false) {
    navigate(
        R.id.post_detail_navigation, bundleOf(
            "post_id" to postId,
            "auto_open_keyboard" to autoOpenKeyboard,
            "scene" to (scene ?: RecEventScene.UNDEFINED),
            "trace_id" to trace?.traceId,
            "trace_info" to trace?.traceInfo,
        ), navOptions
    )
}

// Slide transitions, built anew for every navigation
private inline val navOptions: NavOptions
    get() = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_in_right)
        .setExitAnim(R.anim.slide_out_left)
        .setPopEnterAnim(android.R.anim.slide_in_left)
        .setPopExitAnim(android.R.anim.slide_out_right)
        .build()

fun NavController.navigateToCommunityDetail(subdomoId: String, isShowInviteDialog: Boolean = false) {
    navigate(
        R.id.community_detail_navigation, bundleOf(
            "subdomo_id" to subdomoId,
            "is_show_invite_dialog" to isShowInviteDialog,
        ), navOptions
    )
    // This is tracked after the navigate call, so an exception thrown by navigate means no event
    // is sent.
    DimoCommunity.recommendTracker?.trackEvent(
        AnalyticsEvent.VIEW_SUBDOMO_DETAIL.eventName, null
    )
}

fun NavController.navigateToCommentNotification() {
    navigate(
        R.id.comment_notification_navigation,
        bundleOf(),
        navOptions
    )
}

fun NavController.navigateToCollectionSearch(searchString: String) {
    navigate(
        R.id.collection_search_navigation,
        bundleOf("search_string" to searchString),
        navOptions
    )
}

fun NavController.navigateToAutocompleteSearch() {
    navigate(
        R.id.autocomplete_search_navigation,
        bundleOf(),
        navOptions
    )
}

/**
 * Finds the Fragment whose view hierarchy contains this view. Any Throwable becomes null,
 * including the IllegalStateException thrown when the view belongs to no fragment.
 */
fun <F : Fragment> View.findFragment(): F? {
    return try {
        // F is erased at runtime, so as? F only checks against Fragment and the caller's chosen F
        // is not verified here, which is why the unchecked-cast warning is suppressed.
        @Suppress("UNCHECKED_CAST")
        FragmentManager.findFragment<Fragment>(this) as? F
    } catch (e: Throwable) {
        null
    }
}

/**
 * AppCompatActivity must be tested first: every Activity is also a ContextThemeWrapper and would
 * be unwrapped past it. Any context wrapper is unwrapped; other contexts end the search with null.
 */
fun findFragmentManager(context: Context): FragmentManager? {
    // A ContextThemeWrapper around an AppCompatActivity takes one unwrapping step and returns that
    // activity's supportFragmentManager. An Application context unwraps to a base context that is
    // not a wrapper, so it yields null.
    return when (context) {
        is AppCompatActivity -> context.supportFragmentManager
        is ContextWrapper -> findFragmentManager(context.baseContext)
        else -> null
    }
}

fun NavController.navigateToAddSubModeratorSearch(subdomoId: String) {
    navigate(
        R.id.add_sub_moderator_search_navigation, bundleOf(
            "subdomo_id" to subdomoId
        ), navOptions
    )
}

/**
 * The moderator object must be a type bundleOf can store. statusExpireAt defaults to 0 and goes
 * under the mixed-case key status_expireAt, which the receiver must match exactly.
 */
fun NavController.navigateToSubModeratorDetail(subdomoId: String, subdomoModerator: SubdomoModerator,
    actionType: SubModeratorDetailActionType = SubModeratorDetailActionType.MANAGE,
    statusExpireAt: Long = 0L) {
    navigate(
        R.id.sub_moderator_detail_navigation, bundleOf(
            "subdomo_id" to subdomoId,
            "subdomo_moderator" to subdomoModerator,
            "action_type" to actionType,
            "status_expireAt" to statusExpireAt
        ), navOptions
    )
}

fun NavController.navigateToTransferModeratorSearch(subdomoId: String) {
    navigate(
        R.id.transfer_moderator_search_navigation, bundleOf(
            "subdomo_id" to subdomoId
        ), navOptions
    )
}

/**
 * Copies each distinct parameter name with only its first value, since getQueryParameter returns
 * the first occurrence; for example, ?a=1&a=2&c=x gives {a=1, c=x}. On an opaque Uri such as a
 * mailto: one, queryParameterNames throws UnsupportedOperationException.
 */
fun Uri.getQueryParams(): Map<String, Any> {
    val queryParams = mutableMapOf<String, Any>()
    queryParams@ for (name in queryParameterNames) {
        val value = getQueryParameter(name)
        // Names whose value comes back null are left out of the map rather than stored as null.
        if (value != null) {
            queryParams[name] = value
            continue@queryParams
        }
    }
    // mutableMapOf keeps insertion order, so entries follow the order of queryParameterNames.
    return queryParams
}

fun NavController.navigateToSubdomoTagDetail(subdomoId: String, subdomoName: String, subdomoTag: SubdomoTagOut) {
    navigate(
        R.id.subdomo_tag_detail_navigation, bundleOf(
            "subdomo_tag" to subdomoTag,
            "subdomo_name" to subdomoName,
            "subdomo_id" to subdomoId
        ), navOptions
    )
}

/**
 * By default the feedback button is not shown and the more button is not hidden.
 */
fun NavController.navigateToDomoWeb(url: String, isShowFeedbackButton: Boolean = false, isHiddenMoreButton: Boolean = false) {
    navigate(
        R.id.domo_web_navigation, bundleOf(
            "url" to url,
            "is_show_feedback_button" to isShowFeedbackButton,
            "is_hidden_more_button" to isHiddenMoreButton
        ), navOptions
    )
}

/**
 * isFirstUserDetail only switches the destination ID; both destinations receive the same user_id,
 * and the view event is tracked in both cases.
 */
fun NavController.navigateToUserDetail(userId: Int, isFirstUserDetail: Boolean = false) {
    navigate(
        if (isFirstUserDetail) R.id.first_user_detail_activity_navigation else R.id.user_detail_navigation, bundleOf(
            "user_id" to userId
        ), navOptions
    )
    DimoCommunity.recommendTracker?.trackEvent(
        AnalyticsEvent.VIEW_USER_DETAIL.eventName, null
    )
}

/**
 * This uses a bare NavOptions with no animations, unlike the other routes here. The key
 * isHiddenSendMessageButton is camel-case, unlike the snake_case keys elsewhere.
 */
fun NavController.navigateToUserSummaryDialog(uid: Int, isHiddenSendMessageButton: Boolean = false) {
    navigate(
        R.id.user_summary_dialog_navigation, bundleOf(
            "uid" to uid,
            "isHiddenSendMessageButton" to isHiddenSendMessageButton
        ), NavOptions.Builder().build()
    )
}

/**
 * Both arguments are optional and are stored as null entries when absent.
 */
fun NavController.navigateToManagementCenter(subdomoId: String? = null, title: String? = null) {
    navigate(
        R.id.management_center_navigation, bundleOf(
            "subdomo_id" to subdomoId,
            "title" to title
        ), navOptions
    )
}

fun NavController.navigateToCommunityManage(subdomoId: String, title: String) {
    navigate(
        R.id.community_manage_navigation, bundleOf(
            "subdomo_id" to subdomoId,
            "title" to title
        ), navOptions
    )
}

fun NavController.navigateToSubdomoModManage(subdomoId: String) {
    navigate(
        R.id.subdomo_mod_manage_navigation, bundleOf(
            "subdomo_id" to subdomoId
        ), navOptions
    )
}

fun NavController.navigateToContentTagManage(subdomoId: String) {
    navigate(
        R.id.content_tag_manage_navigation, bundleOf(
            "subdomo_id" to subdomoId
        ), navOptions
    )
}

/**
 * Only the section ID is passed, so the destination must load everything else for that section
 * itself.
 */
fun NavController.navigateToDiscoverSubdomoTopicDetail(sectionId: String) {
    navigate(
        R.id.discover_subdomo_topic_detail_navigation, bundleOf(
            "section_id" to sectionId
        ), navOptions
    )
}
