/*
 * Hosts a navigation container and makes the system back button pop that inner navigation stack
 * first, handing back to the activity only when nothing is left to pop. The view binding exists
 * only between onCreateView and onDestroyView, and every access through requireBinding outside
 * that window throws.
 */
package com.talribex.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.Navigation
import app.ui.binding2.MeNavFragmentBinding

/**
 * 承载导航容器的 Fragment。
 */
class MeNavFragment : BaseNavFragment() {
    private var binding: MeNavFragmentBinding? = null
    private var backCallback: OnBackPressedCallback? = null

    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView.
     */
    private val requireBinding: MeNavFragmentBinding get() = binding!!

    override val navHostFragment: FragmentContainerView get() = requireBinding.navHostFragment

    override fun isViewBound(): Boolean {
        return binding != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!Navigation.findNavController(requireBinding.navHostFragment).popBackStack()) {
                    // The callback disables itself before forwarding, so the dispatcher skips it
                    // and back is not routed here again.
                    backCallback?.isEnabled = false
                    activity?.onBackPressed()
                    // Re-enabled right after so the next back press is handled here again.
                    backCallback?.isEnabled = true
                }
            }
        }
        // Tied to this fragment's lifecycle, so the dispatcher uses it only while the fragment is
        // started and drops it on destroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MeNavFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
