/*
 * Shows a single notification read from the fragment's arguments in a header and a text view, and
 * its back button pops the nav stack.
 */
package com.talribex.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.binding2.NotificationMessageFragmentBinding
import com.talribex.community.service.model.DomoNotification

/**
 * A MESSAGE notification opened from the Notifications tab: its sender above its text. The
 * notification comes as the "notification" argument (NotificationNavigation).
 */
class NotificationMessageFragment : Fragment() {
    /**
     * Kept only while the view exists, and cleared in onDestroyView.
     */
    private var binding: NotificationMessageFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NotificationMessageFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.actionBar.setNavigationOnClickListener { findNavController().popBackStack() }
        // The back button is wired first, so it still works when the argument is missing and the
        // content stays empty.
        val notification = requireArguments().getParcelable<DomoNotification>("notification") ?: return
        val sender = notification.sender
        binding.headerView.bindUser(
            sender.uid, sender.avatarIcon, sender.name, notification.publishDate, false, false
        )
        // The markdown text is used when present; if it is null the plain description is shown.
        binding.contentTextView.text = notification.markdownContent ?: notification.description
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
