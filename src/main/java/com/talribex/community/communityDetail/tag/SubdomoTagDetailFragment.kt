/*
 * Shows posts for one subdomo tag. It reads the subdomo id, tag and name from navigation
 * arguments, hosts a single timeline fragment in a view pager, and pops the back stack from its
 * back button. The view binding exists only between onCreateView and onDestroyView.
 */
package com.talribex.community.communityDetail.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.talribex.community.PagerFragmentAdapter
import com.talribex.community.common.findNavController
import com.talribex.community.common.withDPrefix
import com.talribex.community.timeline.SubdomoPostTimelineFragment
import app.ui.binding2.TagDetailFragmentBinding
import sh.tyy.tycore.common.setDebouncedClickListener

class SubdomoTagDetailFragment : Fragment() {
    private var binding: TagDetailFragmentBinding? = null
    private lateinit var fragment: SubdomoPostTimelineFragment

    private val args: SubdomoTagDetailFragmentArgs by navArgs()
    /**
     * Throws if used before onCreateView or after onDestroyView, because the binding is null
     * outside that span.
     */
    private val b get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = TagDetailFragmentBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        // Clearing the binding lets the view hierarchy be released while the fragment itself stays
        // on the back stack.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new timeline fragment is built each time the view is created, from the current
        // arguments.
        fragment = SubdomoPostTimelineFragment.newInstance(args.subdomoId, args.subdomoTag)
        b.viewPager.adapter = PagerFragmentAdapter(this, 1, listOf<androidx.fragment.app.Fragment>(
            fragment
        ))
        b.subdomoNameTextView.text = args.subdomoName.withDPrefix()

        b.backButton.setDebouncedClickListener {
            // findNavController may return null here, and then the tap does nothing.
            this.findNavController()?.popBackStack()
        }
    }
}
