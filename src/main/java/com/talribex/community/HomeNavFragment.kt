/*
 * Navigation container for the home tab that inflates a view binding around the nav host and owns
 * the back press. Back first pops the inner navigation stack; when nothing is left to pop, the
 * callback steps aside and lets the activity handle back. refreshDomoHome recolours the container
 * and asks the hosted DomoHomeFragment, if it is the current one, to refresh.
 */
package com.talribex.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.Navigation
import app.ui.binding2.HomeNaviFragmentBinding

@StabilityInferred(parameters = 0)
class HomeNavFragment : BaseNavFragment() {

    override val navHostFragment: FragmentContainerView
        get() = binding.navHostFragment

    override fun isViewBound(): Boolean {
        return _binding != null
    }

    private var _binding: HomeNaviFragmentBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    private var backCallback: OnBackPressedCallback? = null

    /**
     * Returns early without a context but otherwise reads binding, so it needs a live view.
     */
    fun refreshDomoHome() {
        val ctx = context ?: return
        val container = binding.navHostFragment
        container.setBackgroundColor(ContextCompat.getColor(ctx, R.color.domo_background))
        val navHost = childFragmentManager.fragments.firstOrNull() ?: return
        val homeFragment = navHost.childFragmentManager.fragments.firstOrNull()
        (homeFragment as? DomoHomeFragment)?.refreshHome()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the dispatcher routes back presses
        // to it only while the fragment is started and drops it when the fragment is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val navController = Navigation.findNavController(binding.navHostFragment)
                val popped = navController.popBackStack()
                if (!popped) {
                    // Disabled around the activity call so the dispatcher skips this callback and
                    // falls through to the next handler instead of recursing; re-enabled
                    // afterwards for the next back press.
                    backCallback?.isEnabled = false
                    activity?.onBackPressed()
                    backCallback?.isEnabled = true
                }
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
        backCallback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call's return value is discarded; the binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = HomeNaviFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
