/*
 * Builds a community's management menu from the subdomo id and title in its nav arguments. Each
 * cell gets a debounced click listener that either starts a settings activity or navigates within
 * the nav graph. Plain activities get the id through the "subdomoId" extra, rules and topics
 * through their own intent helper and keys, and nav destinations as an argument; the mod center
 * also gets the title. The fragment keeps no state beyond its binding, so all listeners are set
 * once per view in onViewCreated.
 */
package com.talribex.community.communityDetail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.binding2.CommunityManageFragmentBinding
import com.talribex.community.createcommunity.SubdomoTopicPickerActivity
import com.talribex.community.navigateToContentTagManage
import com.talribex.community.navigateToManagementCenter
import com.talribex.community.navigateToSubdomoModManage
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.web.DomoWebActivity
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * A moderator's manage screen of one community (nav args "subdomo_id" and "title"): each cell
 * opens one of the community's settings.
 */
class CommunityManageFragment : Fragment() {
    /**
     * Non-null only while the view exists.
     */
    private var binding: CommunityManageFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CommunityManageFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding there is nothing to wire, so setup stops here.
        val binding = binding ?: return
        val args = requireArguments()
        // Missing arguments become empty strings instead of failing, so the screen still opens.
        val subdomoId = args.getString("subdomo_id").orEmpty()
        val title = args.getString("title").orEmpty()
        binding.toolbar.title = title
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // Nothing on this screen loads, so the layout's loading overlay is hidden at once.
        binding.loadingContainerView.visibility = View.GONE
        // Captured once for the local open helper and the listeners below.
        val context = view.context

        // The settings activities read the community from the "subdomoId" extra.
        fun open(activity: Class<*>) = startActivity(Intent(context, activity).putExtra("subdomoId", subdomoId))

        binding.cellEditInformation.setDebouncedClickListener { open(CommunityInfoEditorActivity::class.java) }
        binding.cellPostLimits.setDebouncedClickListener { open(CreatePostLimitsActivity::class.java) }
        binding.cellSubdomoRules.setDebouncedClickListener {
            startActivity(SubdomoRulesManageActivity.newIntent(context, subdomoId))
        }
        binding.cellTopics.setDebouncedClickListener {
            // The topic picker gets the id under its own key, and SAVE sets the kind of next-step
            // button it shows.
            startActivity(
                Intent(context, SubdomoTopicPickerActivity::class.java)
                    .putExtra(SubdomoTopicPickerActivity.EXTRA_TOPIC_PICKER_SUBDOMO_ID, subdomoId)
                    .putExtra(SubdomoTopicPickerActivity.EXTRA_NEXT_STEP_BUTTON_TYPE, SubdomoTopicPickerActivity.NextStepButtonType.SAVE)
            )
        }
        binding.cellContentTag.setDebouncedClickListener { findNavController().navigateToContentTagManage(subdomoId) }
        binding.cellModCenter.setDebouncedClickListener { findNavController().navigateToManagementCenter(subdomoId, title) }
        binding.cellModerator.setDebouncedClickListener { findNavController().navigateToSubdomoModManage(subdomoId) }
        binding.cellModeratorHelpCenter.setDebouncedClickListener {
            // Opens the moderator help page inside the app's web activity.
            startActivity(DomoWebActivity.createIntent(context, HelpUrls.moderatorUrl.toString()))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held past onDestroyView.
        binding = null
    }
}
