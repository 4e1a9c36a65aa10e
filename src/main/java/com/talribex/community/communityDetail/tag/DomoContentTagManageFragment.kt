/*
 * Shows a community's content tags and routes the page's actions. loadTags requests the tags and
 * stores them in the view model; an observer then copies each non-null list into the content view
 * and picks the empty or normal state. Loading and error states are set on the view directly, but
 * loaded data always passes through the view model, so the observer is the only place that shows
 * tags. Taps open TagEditorDialogFragment in the child fragment manager, either blank for a new
 * tag or prefilled from the chosen tag.
 */
package com.talribex.community.communityDetail.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.talribex.community.LoadState
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SubdomoTagCreate
import com.talribex.community.service.model.SubdomoTagsOut
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.web.DomoWebActivity

/**
 * A moderator's content-tag page of one community (nav argument "subdomo_id"). The tags live in
 * this fragment's SubdomoTagsViewModel, which the tag editor and manage sheets opened here update.
 */
class DomoContentTagManageFragment : Fragment(), TagManageContentAndroidView.TagManageListener {

    /**
     * Scoped to this fragment, so the list survives view recreation and child dialogs can resolve
     * the same instance.
     */
    private val viewModel: SubdomoTagsViewModel by viewModels()
    /**
     * Held only between onCreateView and onDestroyView.
     */
    private var contentView: TagManageContentAndroidView? = null
    private val subdomoId: String
        get() = DomoContentTagManageFragmentArgs.fromBundle(requireArguments()).subdomoId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The page is an Android view built in code rather than inflated from a layout.
        val view = TagManageContentAndroidView(inflater.context)
        view.setListener(this)
        contentView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so each new view registers again and receives the current
        // list.
        viewModel.tags.observe(viewLifecycleOwner) { tags ->
            val content = contentView ?: return@observe
            // Before the first answer the page keeps its loading or error state.
            tags ?: return@observe
            content.tags = tags
            // Example: an answer with zero tags shows EMPTY, with its create button; an answer
            // with one or more tags shows NORMAL.
            content.pageState = if (tags.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
        }
        // Loads on every view creation, even when the view model already holds tags.
        loadTags()
    }

    override fun onDestroyView() {
        contentView = null
        super.onDestroyView()
    }

    private fun loadTags() {
        // Without a signed-in token nothing loads, and the page keeps whatever state it already
        // had.
        val token = UserCenter.instance.user?.token ?: return
        contentView?.pageState = LoadState.LOADING
        DomoServiceProvider.domoService(token).getSubdomoTags(subdomoId, null)
            .enqueue(object : DomoBaseApiCallback<DomoResult<SubdomoTagsOut>>() {
                override fun onSuccess(body: DomoResult<SubdomoTagsOut>) {
                    // Only the view model is updated here; the observer above then refreshes the
                    // view.
                    viewModel.setTags(body.data.tags)
                }

                override fun onError(t: Throwable) {
                    // Uses a null-safe call because the answer can arrive after the view has been
                    // destroyed.
                    contentView?.pageState = LoadState.ERROR
                }
            })
    }

    // Add (the list header and the empty page's create button)
    override fun onShow() {
        // A null tag id and a null draft open the editor on a new tag.
        TagEditorDialogFragment.newInstance(subdomoId, null, null).show(childFragmentManager, "")
    }

    override fun onTagSelected(tagId: String) {
        // The id is looked up in the current list; an id that is not there does nothing.
        val tag = viewModel.tags.value?.firstOrNull { it.id == tagId } ?: return
        TagEditorDialogFragment.newInstance(
            subdomoId, tag.id, SubdomoTagCreate(subdomoId, tag.name, tag.color, tag.permissionType)
        ).show(childFragmentManager, "")
    }

    // The app bar's back button
    override fun onDismiss() {
        findNavController().popBackStack()
    }

    // The app bar's help icon
    override fun onLinkClick() {
        val context = context ?: return
        startActivity(DomoWebActivity.createIntent(context, HelpUrls.postFlairUrl.toString()))
    }

    override fun onRetry() {
        // Runs the same load again, which sets LOADING first.
        loadTags()
    }
}
