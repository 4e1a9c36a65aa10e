package com.talribex.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.Navigation
import app.ui.binding2.DomoNotificationNavFragmentBinding

class NotificationNavFragment : BaseNavFragment() {

    /**
     * Binding is non-null only between onCreateView and onDestroyView; requireBinding throws
     * outside that window.
     */
    private var binding: DomoNotificationNavFragmentBinding? = null
    private var backCallback: OnBackPressedCallback? = null

    private val requireBinding
        get() = binding!!

    override val navHostFragment: FragmentContainerView
        get() = requireBinding.navHostFragment

    override fun isViewBound(): Boolean =
        binding != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // if the nav controller does not take the back press, disable this
                // callback and pass the back press on to the activity
                if (!Navigation.findNavController(requireBinding.navHostFragment).popBackStack()) {
                    // The callback is disabled before forwarding so the dispatcher does not route
                    // the press back into it again.
                    backCallback?.isEnabled = false
                    activity?.onBackPressed()
                    backCallback?.isEnabled = true
                }
            }
        }

        val parentActivity = requireActivity()

        // Registering with this fragment as owner ties the callback to its lifecycle, so it is
        // removed when the fragment is destroyed.
        parentActivity.onBackPressedDispatcher.addCallback(this, callback)
        backCallback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DomoNotificationNavFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view tree alive.
        binding = null
    }
}
