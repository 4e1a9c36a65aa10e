/*
 * Fragment hosting a nested navigation graph that pops its own back stack on a back press and
 * forwards the press to the activity only when nothing was popped. Its view binding exists only
 * between onCreateView and onDestroyView, and isViewBound reports whether the fragment is inside
 * that window.
 */
package com.talribex.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.Navigation
import app.ui.binding2.SubdomoTabNavFragmentBinding

class MainNavFragment : BaseNavFragment() {
    /**
     * Null outside the onCreateView to onDestroyView window, where requireBinding throws.
     */
    private var binding: SubdomoTabNavFragmentBinding? = null
    private val requireBinding: SubdomoTabNavFragmentBinding get() = binding!!

    private var backPressedCallback: OnBackPressedCallback? = null

    override val navHostFragment: FragmentContainerView
        get() = requireBinding.navHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val navController = Navigation.findNavController(requireBinding.navHostFragment)
                val handled = navController.popBackStack()
                // Nothing handled inside the nested navigation: pass the back press on to the activity.
                if (!handled) {
                    // Disabling this callback first keeps the activity's dispatch from delivering
                    // the same press back here; it is re-enabled right after so later presses
                    // reach the fragment again.
                    backPressedCallback?.isEnabled = false
                    activity?.onBackPressed()
                    backPressedCallback?.isEnabled = true
                }
            }
        }
        // Registered with the fragment as lifecycle owner, so the dispatcher removes the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback!!)
    }

    override fun isViewBound(): Boolean = binding != null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SubdomoTabNavFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    fun reset() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
